/*
 * Typed view holder for the fragment_select_image_location layout. Each view with an id is exposed
 * as a public final field, and an optional SelectImageLocationFragmentViewModel is kept in a
 * protected slot. The static inflate and bind factories all hand
 * R.layout.fragment_select_image_location to ViewDataBinding and cast the result, so callers
 * receive the subclass registered for that layout. setViewModel is left abstract for that
 * subclass.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.RoundedRectangleButton;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SelectImageLocationFragmentViewModel;

public abstract class FragmentSelectImageLocationBinding extends ViewDataBinding {
  public final RecyclerView albumRecyclerView;

  public final AppCompatImageView backImageView;

  public final View getImageFromCameraBorderView;

  public final RoundedRectangleButton getImageFromCameraBtn;

  public final LinearLayout getImageFromCameraLayout;

  public final View getImageFromGooglePhotosBorderView;

  public final RoundedRectangleButton getImageFromGooglePhotosBtn;

  public final LinearLayout getImageFromGooglePhotosLayout;

  public final View headerBorderBottomView;

  public final View headerView;

  public final View locationBorderBottomView;

  public final LinearLayout photoLocationsLinearLayout;

  public final RecyclerView photoLocationsRecyclerView;

  public final AppCompatTextView selectImageLocationNoImageTextView;

  /**
   * Holds the view model last passed to setViewModel, and stays null until one is set.
   */
  protected SelectImageLocationFragmentViewModel mViewModel;

  /**
   * Stores each view argument unchanged into the field of the same name. _localFieldCount sizes
   * the observable slots in ViewDataBinding.
   */
  public FragmentSelectImageLocationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView albumRecyclerView, AppCompatImageView backImageView,
      View getImageFromCameraBorderView, RoundedRectangleButton getImageFromCameraBtn,
      LinearLayout getImageFromCameraLayout, View getImageFromGooglePhotosBorderView,
      RoundedRectangleButton getImageFromGooglePhotosBtn,
      LinearLayout getImageFromGooglePhotosLayout, View headerBorderBottomView, View headerView,
      View locationBorderBottomView, LinearLayout photoLocationsLinearLayout,
      RecyclerView photoLocationsRecyclerView,
      AppCompatTextView selectImageLocationNoImageTextView) {
    // The base state must exist before the fields are assigned, so super runs first.
    super(_bindingComponent, _root, _localFieldCount);
    this.albumRecyclerView = albumRecyclerView;
    this.backImageView = backImageView;
    this.getImageFromCameraBorderView = getImageFromCameraBorderView;
    this.getImageFromCameraBtn = getImageFromCameraBtn;
    this.getImageFromCameraLayout = getImageFromCameraLayout;
    this.getImageFromGooglePhotosBorderView = getImageFromGooglePhotosBorderView;
    this.getImageFromGooglePhotosBtn = getImageFromGooglePhotosBtn;
    this.getImageFromGooglePhotosLayout = getImageFromGooglePhotosLayout;
    this.headerBorderBottomView = headerBorderBottomView;
    this.headerView = headerView;
    this.locationBorderBottomView = locationBorderBottomView;
    this.photoLocationsLinearLayout = photoLocationsLinearLayout;
    this.photoLocationsRecyclerView = photoLocationsRecyclerView;
    this.selectImageLocationNoImageTextView = selectImageLocationNoImageTextView;
  }

  /**
   * The subclass only records the argument; null is accepted.
   */
  public abstract void setViewModel(@Nullable SelectImageLocationFragmentViewModel viewModel);

  @Nullable
  public SelectImageLocationFragmentViewModel getViewModel() {
    // Returns the stored reference without triggering any bind.
    return mViewModel;
  }

  @NonNull
  public static FragmentSelectImageLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default DataBindingComponent, which is null unless the app installed one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSelectImageLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates with root as the parent, attaching only when attachToRoot is true. The cast relies
    // on this layout id mapping to this type's subclass.
    return (FragmentSelectImageLocationBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_select_image_location, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSelectImageLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless form that delegates to the overload taking a component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSelectImageLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false leave the returned root view unattached.
    return (FragmentSelectImageLocationBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_select_image_location, null, false, component);
  }

  public static FragmentSelectImageLocationBinding bind(@NonNull View view) {
    // Binds over a view tree already inflated from this layout instead of inflating again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSelectImageLocationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Resolves the binding for this layout id over the given view and casts it to this type.
    return (FragmentSelectImageLocationBinding)ViewDataBinding.bind(component, view, R.layout.fragment_select_image_location);
  }
}
