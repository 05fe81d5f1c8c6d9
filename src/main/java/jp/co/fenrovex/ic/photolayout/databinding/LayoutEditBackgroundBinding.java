/*
 * Declares the typed view handles and the PreviewFragmentViewModel variable for the
 * layout_edit_background layout, plus the static entry points that inflate or bind it. The fields
 * cover three background panels with their recycler views and tab labels, a none image, a delete
 * button and the included navigate bar, which is held as its own LayoutNavigateBarBinding.
 * setViewModel is abstract: LayoutEditBackgroundBindingImpl stores the model, marks it dirty and
 * requests a rebind, while getViewModel here only reads the stored field. The overloads without a
 * component pass DataBindingUtil.getDefaultComponent() on to the ones that take it.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel;

public abstract class LayoutEditBackgroundBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout backgroundColorLayout;

  @NonNull
  public final RecyclerView backgroundColorRecyclerView;

  @NonNull
  public final AppCompatTextView backgroundColorTextView;

  @NonNull
  public final RelativeLayout backgroundDesignLayout;

  @NonNull
  public final RecyclerView backgroundDesignRecyclerView;

  @NonNull
  public final AppCompatTextView backgroundDesignTextView;

  @NonNull
  public final AppCompatImageView backgroundNoneImageView;

  @NonNull
  public final RelativeLayout backgroundPhotoLayout;

  @NonNull
  public final RecyclerView backgroundPhotoRecyclerView;

  @NonNull
  public final AppCompatTextView backgroundPhotoTextView;

  @NonNull
  public final LinearLayout backgroundTabLayout;

  /**
   * The included layout is kept as a binding rather than a view; its root is reached through
   * getRoot(), and the enclosing binding drives its rebinding.
   */
  @NonNull
  public final LayoutNavigateBarBinding confirmLayout;

  @NonNull
  public final ImageView deleteBackgroundPhotoButton;

  @NonNull
  public final LinearLayout editBackgroundBaseLayout;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final View lineTopView;

  @Bindable
  protected PreviewFragmentViewModel mViewModel;

  public LayoutEditBackgroundBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout backgroundColorLayout, RecyclerView backgroundColorRecyclerView,
      AppCompatTextView backgroundColorTextView, RelativeLayout backgroundDesignLayout,
      RecyclerView backgroundDesignRecyclerView, AppCompatTextView backgroundDesignTextView,
      AppCompatImageView backgroundNoneImageView, RelativeLayout backgroundPhotoLayout,
      RecyclerView backgroundPhotoRecyclerView, AppCompatTextView backgroundPhotoTextView,
      LinearLayout backgroundTabLayout, LayoutNavigateBarBinding confirmLayout,
      ImageView deleteBackgroundPhotoButton, LinearLayout editBackgroundBaseLayout,
      HorizontalScrollView horizontalScrollView, View lineTopView) {
    // _localFieldCount is the number of observer slots; the Impl passes 2, one for the included
    // bar and one for the view model's background-type LiveData.
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundColorLayout = backgroundColorLayout;
    this.backgroundColorRecyclerView = backgroundColorRecyclerView;
    this.backgroundColorTextView = backgroundColorTextView;
    this.backgroundDesignLayout = backgroundDesignLayout;
    this.backgroundDesignRecyclerView = backgroundDesignRecyclerView;
    this.backgroundDesignTextView = backgroundDesignTextView;
    this.backgroundNoneImageView = backgroundNoneImageView;
    this.backgroundPhotoLayout = backgroundPhotoLayout;
    this.backgroundPhotoRecyclerView = backgroundPhotoRecyclerView;
    this.backgroundPhotoTextView = backgroundPhotoTextView;
    this.backgroundTabLayout = backgroundTabLayout;
    this.confirmLayout = confirmLayout;
    this.deleteBackgroundPhotoButton = deleteBackgroundPhotoButton;
    this.editBackgroundBaseLayout = editBackgroundBaseLayout;
    this.horizontalScrollView = horizontalScrollView;
    this.lineTopView = lineTopView;
  }

  @NonNull
  public static LayoutEditBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutEditBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutEditBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root, which must then be non-null.
    return (LayoutEditBackgroundBinding)ViewDataBinding.<LayoutEditBackgroundBinding>inflateInternal(inflater, R.layout.layout_edit_background, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutEditBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root comes back detached and has no container layout params; the
    // caller adds getRoot() itself.
    return (LayoutEditBackgroundBinding)ViewDataBinding.<LayoutEditBackgroundBinding>inflateInternal(inflater, R.layout.layout_edit_background, null, false, component);
  }

  public static LayoutEditBackgroundBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutEditBackgroundBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated layout_edit_background, since that layout id selects
    // the concrete class.
    return (LayoutEditBackgroundBinding)bind(component, view, R.layout.layout_edit_background);
  }

  /**
   * Implementations store the model and request a rebind; passing null makes all four
   * background-type flags false on the next pass.
   */
  public abstract void setViewModel(@Nullable PreviewFragmentViewModel viewModel);

  @Nullable
  public PreviewFragmentViewModel getViewModel() {
    // Returns whatever setViewModel last stored, or null before the first call.
    return mViewModel;
  }
}
