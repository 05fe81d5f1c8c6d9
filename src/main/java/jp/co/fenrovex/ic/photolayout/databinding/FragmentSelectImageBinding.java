/*
 * Declares the typed view holder for the fragment_select_image layout. It keeps one public final
 * reference per view that has an id, plus a protected slot for the view model. Callers get an
 * instance only through the static inflate or bind factories. Each factory passes
 * R.layout.fragment_select_image to ViewDataBinding and casts the result, so the object returned
 * is the subclass the data binding mapper registers for that layout. Moving view-model data into
 * the views is left to that subclass through the abstract setViewModel. Every view field is
 * assigned once in the constructor and never reassigned.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SelectImageFragmentViewModel;

public abstract class FragmentSelectImageBinding extends ViewDataBinding {
  public final ImageView backImageView;

  /**
   * A nested binding for the included count layout rather than a plain view; the subclass builds
   * it only when that view exists, so it may be null.
   */
  public final LayoutCountSelectedPhotoBinding bottomLayoutView;

  public final AppCompatImageView calendarImageView;

  public final View centerBorderBottomView;

  public final TextView deselectAllTextView;

  public final View footerBorderBottomView;

  public final FragmentContainerView fragmentContainerView;

  public final View headerBorderBottomView;

  public final View headerView;

  public final TextView idPhotoSizeTextView;

  public final ImageView imageChangerImageView;

  public final AppCompatTextView imageDateTextView;

  public final AppCompatImageView imageLocationImageView;

  public final View imageSourceChangeView;

  public final RecyclerView layoutSelectionRecyclerView;

  public final AppCompatImageView leftGradationPart;

  public final FrameLayout loadingPrintPreviewFrameLayout;

  public final RelativeLayout locationRelativeLayout;

  public final TextView registerNewLayoutTextView;

  public final AppCompatImageView rightGradationPart;

  public final AppCompatCheckBox rotate90CheckBox;

  public final LinearLayout rotate90LinearLayoutView;

  public final AppCompatTextView rotate90TextView;

  public final AppCompatTextView selectImageNoImageTextView;

  public final TextView selectSourcePhotoTextView;

  public final RelativeLayout selectedImageListLayout;

  public final RecyclerView selectedImageListRecyclerView;

  public final AppCompatTextView textLocationTextView;

  public final RecyclerView thumbnailListRecyclerView;

  public final TextView titleTextView;

  /**
   * Holds the view model last given to setViewModel. getViewModel returns it unchanged, so it
   * reads null until a view model has been set.
   */
  protected SelectImageFragmentViewModel mViewModel;

  /**
   * Each view argument is stored as-is into the field of the same name. _localFieldCount tells
   * ViewDataBinding how many observable slots to reserve for change listening.
   */
  public FragmentSelectImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backImageView, LayoutCountSelectedPhotoBinding bottomLayoutView,
      AppCompatImageView calendarImageView, View centerBorderBottomView,
      TextView deselectAllTextView, View footerBorderBottomView,
      FragmentContainerView fragmentContainerView, View headerBorderBottomView, View headerView,
      TextView idPhotoSizeTextView, ImageView imageChangerImageView,
      AppCompatTextView imageDateTextView, AppCompatImageView imageLocationImageView,
      View imageSourceChangeView, RecyclerView layoutSelectionRecyclerView,
      AppCompatImageView leftGradationPart, FrameLayout loadingPrintPreviewFrameLayout,
      RelativeLayout locationRelativeLayout, TextView registerNewLayoutTextView,
      AppCompatImageView rightGradationPart, AppCompatCheckBox rotate90CheckBox,
      LinearLayout rotate90LinearLayoutView, AppCompatTextView rotate90TextView,
      AppCompatTextView selectImageNoImageTextView, TextView selectSourcePhotoTextView,
      RelativeLayout selectedImageListLayout, RecyclerView selectedImageListRecyclerView,
      AppCompatTextView textLocationTextView, RecyclerView thumbnailListRecyclerView,
      TextView titleTextView) {
    // The base constructor must run first; it stores the root and the component and sizes the
    // listener slots before any field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.backImageView = backImageView;
    this.bottomLayoutView = bottomLayoutView;
    this.calendarImageView = calendarImageView;
    this.centerBorderBottomView = centerBorderBottomView;
    this.deselectAllTextView = deselectAllTextView;
    this.footerBorderBottomView = footerBorderBottomView;
    this.fragmentContainerView = fragmentContainerView;
    this.headerBorderBottomView = headerBorderBottomView;
    this.headerView = headerView;
    this.idPhotoSizeTextView = idPhotoSizeTextView;
    this.imageChangerImageView = imageChangerImageView;
    this.imageDateTextView = imageDateTextView;
    this.imageLocationImageView = imageLocationImageView;
    this.imageSourceChangeView = imageSourceChangeView;
    this.layoutSelectionRecyclerView = layoutSelectionRecyclerView;
    this.leftGradationPart = leftGradationPart;
    this.loadingPrintPreviewFrameLayout = loadingPrintPreviewFrameLayout;
    this.locationRelativeLayout = locationRelativeLayout;
    this.registerNewLayoutTextView = registerNewLayoutTextView;
    this.rightGradationPart = rightGradationPart;
    this.rotate90CheckBox = rotate90CheckBox;
    this.rotate90LinearLayoutView = rotate90LinearLayoutView;
    this.rotate90TextView = rotate90TextView;
    this.selectImageNoImageTextView = selectImageNoImageTextView;
    this.selectSourcePhotoTextView = selectSourcePhotoTextView;
    this.selectedImageListLayout = selectedImageListLayout;
    this.selectedImageListRecyclerView = selectedImageListRecyclerView;
    this.textLocationTextView = textLocationTextView;
    this.thumbnailListRecyclerView = thumbnailListRecyclerView;
    this.titleTextView = titleTextView;
  }

  /**
   * The subclass writes the argument into mViewModel, marks it dirty and requests a rebind. A null
   * view model is accepted; the next bind then reads no LiveData and clears the date text.
   */
  public abstract void setViewModel(@Nullable SelectImageFragmentViewModel viewModel);

  @Nullable
  public SelectImageFragmentViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSelectImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default DataBindingComponent, which is null unless the app has
    // installed one through DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSelectImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout with root as the parent, attaching only when
    // attachToRoot is true. The cast holds because this layout id maps to a subclass of this type.
    return (FragmentSelectImageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_select_image, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSelectImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent; it delegates to the two-argument overload using the default
    // component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSelectImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the returned root view is attached to
    // nothing until the caller adds it.
    return (FragmentSelectImageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_select_image, null, false, component);
  }

  public static FragmentSelectImageBinding bind(@NonNull View view) {
    // Binds to a view tree already inflated from fragment_select_image instead of inflating a new
    // one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSelectImageBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind resolves the binding for this layout id over the given view; the result
    // is cast to this type.
    return (FragmentSelectImageBinding)ViewDataBinding.bind(component, view, R.layout.fragment_select_image);
  }
}
