/*
 * Typed handle for the zoom image screen layout. It holds the swipe container at the root, a pager
 * for previews, a loading overlay and four image views, plus a slot for the view model. The static
 * inflate and bind methods pass fragment_zoom_image to the ViewDataBinding base. The base builds
 * the concrete subclass, which hands these views to the constructor in a fixed order.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.SwipeConstrainLayout;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.ZoomPhotoFragmentViewModel;

@SuppressWarnings("unused")
public abstract class FragmentZoomImageBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView hideImageView;

  @NonNull
  public final AppCompatImageView imageSelectImageView;

  @NonNull
  public final FrameLayout loadingOriginalPhotoView;

  @NonNull
  public final AppCompatImageView nextImageImageView;

  @NonNull
  public final ViewPager2 previewImageViewPager;

  @NonNull
  public final AppCompatImageView previousImageImageView;

  /**
   * Root view of the layout, which the subclass takes from slot 0.
   */
  @NonNull
  public final SwipeConstrainLayout swipeLayout;

  /**
   * Written only by the subclass's setViewModel and read back by getViewModel.
   */
  @Bindable
  protected ZoomPhotoFragmentViewModel mViewModel;

  /**
   * Views arrive already cast by the subclass, and the parameter order must match the order it
   * passes them in.
   */
  public FragmentZoomImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView hideImageView, AppCompatImageView imageSelectImageView,
      FrameLayout loadingOriginalPhotoView, AppCompatImageView nextImageImageView,
      ViewPager2 previewImageViewPager, AppCompatImageView previousImageImageView,
      SwipeConstrainLayout swipeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hideImageView = hideImageView;
    this.imageSelectImageView = imageSelectImageView;
    this.loadingOriginalPhotoView = loadingOriginalPhotoView;
    this.nextImageImageView = nextImageImageView;
    this.previewImageViewPager = previewImageViewPager;
    this.previousImageImageView = previousImageImageView;
    this.swipeLayout = swipeLayout;
  }

  public abstract void setViewModel(@Nullable ZoomPhotoFragmentViewModel viewModel);

  @Nullable
  public ZoomPhotoFragmentViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates with no parent and without attaching, so the caller adds the root view.
   */
  @NonNull
  public static FragmentZoomImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is false, root only supplies layout params.
   */
  @NonNull
  public static FragmentZoomImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentZoomImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides which binding class inflateInternal creates and returns.
    return ViewDataBinding.<FragmentZoomImageBinding>inflateInternal(inflater, R.layout.fragment_zoom_image, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentZoomImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentZoomImageBinding>inflateInternal(inflater, R.layout.fragment_zoom_image, null, false, component);
  }

  /**
   * Expects a root view inflated from fragment_zoom_image, since the lookup goes by that layout
   * id.
   */
  public static FragmentZoomImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentZoomImageBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentZoomImageBinding)bind(component, view, R.layout.fragment_zoom_image);
  }
}
