/*
 * Holds typed references to each view and nested binding of the fragment_split_preview layout, so
 * fragment code reaches them without looking up ids. All inflate overloads end in
 * ViewDataBinding.inflateInternal with that layout id, and the bind overloads wrap a view that is
 * already inflated. The overloads without a component argument pass DataBindingUtil's default
 * component. Because setViewModel is abstract, a concrete subclass decides how the model is
 * stored, while getViewModel reads the shared mViewModel field.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.SplitPhotoPreviewView;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SplitPreviewFragmentViewModel;

/**
 * Abstract because setViewModel has no body here, so inflating or binding must yield a subclass
 * that implements it.
 */
public abstract class FragmentSplitPreviewBinding extends ViewDataBinding {
  /**
   * The five buttons, adjust, favorite color, filter, rotate and split border, share the
   * ItemCommonEditDecorationBinding type, so each is a nested binding rather than a plain view.
   */
  @NonNull
  public final ItemCommonEditDecorationBinding adjustButton;

  @NonNull
  public final AppCompatImageView backImageView;

  @NonNull
  public final RelativeLayout decorationArea;

  @NonNull
  public final ItemCommonEditDecorationBinding favoriteColorButton;

  @NonNull
  public final ItemCommonEditDecorationBinding filterButton;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final View headerBorderBottomView;

  @NonNull
  public final View headerView;

  @NonNull
  public final FrameLayout layoutBottom;

  /**
   * The four editor panels are nested bindings, so their own child views are reached through these
   * fields.
   */
  @NonNull
  public final LayoutEditorAdjustBinding layoutEditAdjust;

  @NonNull
  public final LayoutEditSplitBorderBinding layoutEditBorder;

  @NonNull
  public final LayoutEditFavoriteColorBinding layoutEditFavoriteColor;

  @NonNull
  public final LayoutEditFilterBinding layoutEditFilter;

  @NonNull
  public final LayoutCommonEditorFooterBinding layoutFooter;

  @NonNull
  public final HorizontalScrollView layoutToolSelectionImage;

  @NonNull
  public final AppCompatImageView leftGradationPart;

  @NonNull
  public final FrameLayout printPreviewFrameArea;

  @NonNull
  public final LayoutProgressbarOverlayBinding progressBarOverlayView;

  @NonNull
  public final AppCompatImageView rightGradationPart;

  @NonNull
  public final ItemCommonEditDecorationBinding rotateButton;

  @NonNull
  public final AppCompatImageView shareImageView;

  @NonNull
  public final ItemCommonEditDecorationBinding splitBorderButton;

  @NonNull
  public final ConstraintLayout splitPhotoLayoutContainer;

  @NonNull
  public final SplitPhotoPreviewView splitPhotoPreviewView;

  @NonNull
  public final TextView subTitleTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Backing field for getViewModel. Nothing in this class assigns it, so it stays null until the
   * subclass's setViewModel stores a model.
   */
  protected SplitPreviewFragmentViewModel mViewModel;

  /**
   * Takes the root view and every child reference already resolved by the caller. The first three
   * arguments go to ViewDataBinding, and _localFieldCount sizes its tracking of observable fields.
   */
  public FragmentSplitPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ItemCommonEditDecorationBinding adjustButton, AppCompatImageView backImageView,
      RelativeLayout decorationArea, ItemCommonEditDecorationBinding favoriteColorButton,
      ItemCommonEditDecorationBinding filterButton, FragmentContainerView fragmentContainerView,
      View headerBorderBottomView, View headerView, FrameLayout layoutBottom,
      LayoutEditorAdjustBinding layoutEditAdjust, LayoutEditSplitBorderBinding layoutEditBorder,
      LayoutEditFavoriteColorBinding layoutEditFavoriteColor,
      LayoutEditFilterBinding layoutEditFilter, LayoutCommonEditorFooterBinding layoutFooter,
      HorizontalScrollView layoutToolSelectionImage, AppCompatImageView leftGradationPart,
      FrameLayout printPreviewFrameArea, LayoutProgressbarOverlayBinding progressBarOverlayView,
      AppCompatImageView rightGradationPart, ItemCommonEditDecorationBinding rotateButton,
      AppCompatImageView shareImageView, ItemCommonEditDecorationBinding splitBorderButton,
      ConstraintLayout splitPhotoLayoutContainer, SplitPhotoPreviewView splitPhotoPreviewView,
      TextView subTitleTextView, TextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adjustButton = adjustButton;
    this.backImageView = backImageView;
    this.decorationArea = decorationArea;
    this.favoriteColorButton = favoriteColorButton;
    this.filterButton = filterButton;
    this.fragmentContainerView = fragmentContainerView;
    this.headerBorderBottomView = headerBorderBottomView;
    this.headerView = headerView;
    this.layoutBottom = layoutBottom;
    this.layoutEditAdjust = layoutEditAdjust;
    this.layoutEditBorder = layoutEditBorder;
    this.layoutEditFavoriteColor = layoutEditFavoriteColor;
    this.layoutEditFilter = layoutEditFilter;
    this.layoutFooter = layoutFooter;
    this.layoutToolSelectionImage = layoutToolSelectionImage;
    this.leftGradationPart = leftGradationPart;
    this.printPreviewFrameArea = printPreviewFrameArea;
    this.progressBarOverlayView = progressBarOverlayView;
    this.rightGradationPart = rightGradationPart;
    this.rotateButton = rotateButton;
    this.shareImageView = shareImageView;
    this.splitBorderButton = splitBorderButton;
    this.splitPhotoLayoutContainer = splitPhotoLayoutContainer;
    this.splitPhotoPreviewView = splitPhotoPreviewView;
    this.subTitleTextView = subTitleTextView;
    this.titleTextView = titleTextView;
  }

  /**
   * The parameter is nullable, so passing null is allowed and can clear the model.
   */
  public abstract void setViewModel(@Nullable SplitPreviewFragmentViewModel viewModel);

  @Nullable
  public SplitPreviewFragmentViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSplitPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and the default component, so the root is not attached anywhere; the
    // caller must add it to a hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSplitPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToParent true with a non-null parent adds the root to that parent during
    // inflation, and with a null parent no attachment happens.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSplitPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The actual inflation step, where the layout id ties this binding to fragment_split_preview,
    // and the object returned is the generated subclass.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_split_preview, parent, attachToParent, component)
      ;
  }

  @NonNull
  @Deprecated
  public static FragmentSplitPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with parent fixed to null and attachToParent false.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_split_preview, null, false, component)
      ;
  }

  public static FragmentSplitPreviewBinding bind(@NonNull View view) {
    // Used when the view was inflated elsewhere; the view must be the root of
    // fragment_split_preview.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSplitPreviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind returns a general binding, so the cast narrows it. The cast fails if the
    // view was not built from this layout.
    return (FragmentSplitPreviewBinding)bind(component, view, R.layout.fragment_split_preview);
  }
}
