/*
 * Declares the typed view holder for the fragment_preview layout: a final field for each view or
 * included sub-layout binding, a bindable slot for the preview view model, and static factories.
 * Callers inflate or bind through these factories, which return a concrete subclass; that subclass
 * supplies the constructor arguments and implements setViewModel. Fragment code then reads the
 * fields directly. Fields typed as Layout…Binding are nested bindings for included layouts, so
 * their own views are reached through them rather than through this class.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.PhotoPreviewView;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.SamplePenView;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel;

public abstract class FragmentPreviewBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backImageView;

  /**
   * This is a nested binding, not a view: the included editor layout's views are reached through
   * it.
   */
  @NonNull
  public final LayoutCommonEditorBinding decorationArea;

  @NonNull
  public final LayoutEditBackgroundBinding editBackgroundLayout;

  /**
   * A container view in the layout, held so fragment code can reach it directly.
   */
  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final View headerBorderBottomView;

  @NonNull
  public final View headerView;

  @NonNull
  public final FrameLayout layoutBottom;

  @NonNull
  public final LayoutEditorAdjustBinding layoutEditAdjust;

  @NonNull
  public final LayoutEditBorderBinding layoutEditBorder;

  @NonNull
  public final LayoutEditDecorationBinding layoutEditDecoration;

  @NonNull
  public final LayoutEditFavoriteColorBinding layoutEditFavoriteColor;

  @NonNull
  public final LayoutEditFilterBinding layoutEditFilter;

  @NonNull
  public final LayoutEditImageBinding layoutEditImage;

  /**
   * Named layoutEditPaint but typed LayoutPaintManipulationBinding: the field name follows the
   * include's id, while the type follows the included layout.
   */
  @NonNull
  public final LayoutPaintManipulationBinding layoutEditPaint;

  @NonNull
  public final LayoutEditQrBinding layoutEditQr;

  @NonNull
  public final LayoutFrameBinding layoutFrame;

  @NonNull
  public final LayoutOvercoatBinding layoutOvercoat;

  /**
   * This is distinct from layoutEditPaint; being a LayoutPaintBinding, it points at a different
   * included layout.
   */
  @NonNull
  public final LayoutPaintBinding layoutPaint;

  @NonNull
  public final LayoutStampBinding layoutStamp;

  @NonNull
  public final LayoutTextBinding layoutText;

  @NonNull
  public final LayoutTextManipulationBinding layoutTextManipulation;

  /**
   * The loading overlay and the progress overlay below are separate included layouts, each reached
   * through its own binding object.
   */
  @NonNull
  public final LayoutLoadingOverlayBinding loadingOverlayView;

  @NonNull
  public final ConstraintLayout photoLayoutContainer;

  /**
   * A custom view declared directly in this layout rather than through an include, so it is held
   * by its concrete type.
   */
  @NonNull
  public final PhotoPreviewView photoPreviewView;

  @NonNull
  public final RecyclerView previewPageRecycler;

  @NonNull
  public final FrameLayout printPreviewFrameArea;

  @NonNull
  public final LayoutProgressbarOverlayBinding progressBarOverlayView;

  @NonNull
  public final SamplePenView samplePenView;

  @NonNull
  public final AppCompatImageView shareImageView;

  @NonNull
  public final TextView subTitleTextView;

  @NonNull
  public final TextView titleTextView;

  @Bindable
  protected PreviewFragmentViewModel mViewModel;

  /**
   * Each view arrives already located by the subclass, and the argument order is alphabetical by
   * field name, so callers must pass them in exactly this order. _localFieldCount tells the base
   * class how many observable fields it tracks.
   */
  public FragmentPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView backImageView, LayoutCommonEditorBinding decorationArea,
      LayoutEditBackgroundBinding editBackgroundLayout,
      FragmentContainerView fragmentContainerView, View headerBorderBottomView, View headerView,
      FrameLayout layoutBottom, LayoutEditorAdjustBinding layoutEditAdjust,
      LayoutEditBorderBinding layoutEditBorder, LayoutEditDecorationBinding layoutEditDecoration,
      LayoutEditFavoriteColorBinding layoutEditFavoriteColor,
      LayoutEditFilterBinding layoutEditFilter, LayoutEditImageBinding layoutEditImage,
      LayoutPaintManipulationBinding layoutEditPaint, LayoutEditQrBinding layoutEditQr,
      LayoutFrameBinding layoutFrame, LayoutOvercoatBinding layoutOvercoat,
      LayoutPaintBinding layoutPaint, LayoutStampBinding layoutStamp, LayoutTextBinding layoutText,
      LayoutTextManipulationBinding layoutTextManipulation,
      LayoutLoadingOverlayBinding loadingOverlayView, ConstraintLayout photoLayoutContainer,
      PhotoPreviewView photoPreviewView, RecyclerView previewPageRecycler,
      FrameLayout printPreviewFrameArea, LayoutProgressbarOverlayBinding progressBarOverlayView,
      SamplePenView samplePenView, AppCompatImageView shareImageView, TextView subTitleTextView,
      TextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    // Every field is final and assigned once here, so the references never change for the
    // binding's life.
    this.backImageView = backImageView;
    this.decorationArea = decorationArea;
    this.editBackgroundLayout = editBackgroundLayout;
    this.fragmentContainerView = fragmentContainerView;
    this.headerBorderBottomView = headerBorderBottomView;
    this.headerView = headerView;
    this.layoutBottom = layoutBottom;
    this.layoutEditAdjust = layoutEditAdjust;
    this.layoutEditBorder = layoutEditBorder;
    this.layoutEditDecoration = layoutEditDecoration;
    this.layoutEditFavoriteColor = layoutEditFavoriteColor;
    this.layoutEditFilter = layoutEditFilter;
    this.layoutEditImage = layoutEditImage;
    this.layoutEditPaint = layoutEditPaint;
    this.layoutEditQr = layoutEditQr;
    this.layoutFrame = layoutFrame;
    this.layoutOvercoat = layoutOvercoat;
    this.layoutPaint = layoutPaint;
    this.layoutStamp = layoutStamp;
    this.layoutText = layoutText;
    this.layoutTextManipulation = layoutTextManipulation;
    this.loadingOverlayView = loadingOverlayView;
    this.photoLayoutContainer = photoLayoutContainer;
    this.photoPreviewView = photoPreviewView;
    this.previewPageRecycler = previewPageRecycler;
    this.printPreviewFrameArea = printPreviewFrameArea;
    this.progressBarOverlayView = progressBarOverlayView;
    this.samplePenView = samplePenView;
    this.shareImageView = shareImageView;
    this.subTitleTextView = subTitleTextView;
    this.titleTextView = titleTextView;
  }

  /**
   * Abstract, so each concrete subclass decides whether storing the view model schedules a rebind.
   */
  public abstract void setViewModel(@Nullable PreviewFragmentViewModel viewModel);

  @Nullable
  public PreviewFragmentViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component from DataBindingUtil and delegates to the four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_preview. When attachToRoot is false, root only
    // supplies layout parameters for the inflated view.
    return ViewDataBinding.<FragmentPreviewBinding>inflateInternal(inflater, R.layout.fragment_preview, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no layout parameters from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned tree is left unattached for the caller to
    // add.
    return ViewDataBinding.<FragmentPreviewBinding>inflateInternal(inflater, R.layout.fragment_preview, null, false, component);
  }

  @NonNull
  public static FragmentPreviewBinding bind(@NonNull View view) {
    // Meant for a view already inflated from fragment_preview; it delegates with the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPreviewBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for this view under R.layout.fragment_preview and casts it to this
    // type.
    return (FragmentPreviewBinding)bind(component, view, R.layout.fragment_preview);
  }
}
