/*
 * Declares the typed handle for the stamp preview screen. Public final fields expose each view
 * that has an id. The included layouts (confirmEditView, eraserModeButton, eraserSliderLayout,
 * transparentLayout, transparentModeButton) appear as their own binding objects rather than as
 * plain views. A subclass supplies the constructor arguments from the inflated tree and implements
 * setViewModel, which writes mViewModel. Every static inflate and bind method funnels into
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the fragment_stamp_preview layout
 * id, using DataBindingUtil's default component when the caller gives none.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.EditCustomStampView;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.MessageButton;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.SamplePenView;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.StampPreviewFragmentViewModel;

public abstract class FragmentStampPreviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backImageView;

  @NonNull
  public final MessageButton completeButton;

  @NonNull
  public final LayoutNavigateBarBinding confirmEditView;

  @NonNull
  public final FrameLayout confirmLayout;

  @NonNull
  public final EditCustomStampView editStampView;

  @NonNull
  public final FrameLayout eraserLayout;

  /**
   * eraserModeButton and transparentModeButton share one binding type and are told apart only by
   * field.
   */
  @NonNull
  public final ItemCommonEditDecorationBinding eraserModeButton;

  @NonNull
  public final LayoutSliderBinding eraserSliderLayout;

  @NonNull
  public final View headerBorderBottomView;

  @NonNull
  public final RelativeLayout layoutHeader;

  @NonNull
  public final AppCompatImageView redoImageView;

  @NonNull
  public final SamplePenView samplePenView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final LinearLayout toolLayout;

  @NonNull
  public final LayoutEditTransparencyBinding transparentLayout;

  @NonNull
  public final ItemCommonEditDecorationBinding transparentModeButton;

  @NonNull
  public final AppCompatImageView undoImageView;

  /**
   * Stays null until a subclass's setViewModel stores a model here; getViewModel reads it back.
   */
  protected StampPreviewFragmentViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks. The view arguments are
   * stored exactly as passed, with no null checks.
   */
  public FragmentStampPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backImageView, MessageButton completeButton,
      LayoutNavigateBarBinding confirmEditView, FrameLayout confirmLayout,
      EditCustomStampView editStampView, FrameLayout eraserLayout,
      ItemCommonEditDecorationBinding eraserModeButton, LayoutSliderBinding eraserSliderLayout,
      View headerBorderBottomView, RelativeLayout layoutHeader, AppCompatImageView redoImageView,
      SamplePenView samplePenView, TextView titleTextView, LinearLayout toolLayout,
      LayoutEditTransparencyBinding transparentLayout,
      ItemCommonEditDecorationBinding transparentModeButton, AppCompatImageView undoImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backImageView = backImageView;
    this.completeButton = completeButton;
    this.confirmEditView = confirmEditView;
    this.confirmLayout = confirmLayout;
    this.editStampView = editStampView;
    this.eraserLayout = eraserLayout;
    this.eraserModeButton = eraserModeButton;
    this.eraserSliderLayout = eraserSliderLayout;
    this.headerBorderBottomView = headerBorderBottomView;
    this.layoutHeader = layoutHeader;
    this.redoImageView = redoImageView;
    this.samplePenView = samplePenView;
    this.titleTextView = titleTextView;
    this.toolLayout = toolLayout;
    this.transparentLayout = transparentLayout;
    this.transparentModeButton = transparentModeButton;
    this.undoImageView = undoImageView;
  }

  /**
   * null is an accepted value. The implementation both stores the model and schedules a rebind.
   */
  public abstract void setViewModel(@Nullable StampPreviewFragmentViewModel viewModel);

  @Nullable
  public StampPreviewFragmentViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentStampPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentStampPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStampPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The result is cast, so inflateInternal must return a binding of this type for this layout
    // id.
    return (FragmentStampPreviewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_stamp_preview, root, attachToRoot, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static FragmentStampPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // The null parent and attachToRoot false return the root view unattached.
    return (FragmentStampPreviewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_stamp_preview, null, false, bindingComponent);
  }

  public static FragmentStampPreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentStampPreviewBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Binds a view that is already inflated instead of inflating one. The cast assumes the tree
    // came from the same layout.
    return (FragmentStampPreviewBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.fragment_stamp_preview);
  }
}
