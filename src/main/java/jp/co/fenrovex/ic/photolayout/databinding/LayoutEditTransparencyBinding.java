/*
 * Declares the typed holder for layout_edit_transparency. It keeps final references to the
 * layout's views and a nested slider binding, plus one bindable view-model variable. The view
 * model is written through the abstract setViewModel, which a subclass implements to store it and
 * schedule a rebind, and is read back with getViewModel. The static inflate overloads default the
 * component to DataBindingUtil.getDefaultComponent() and all route to inflateInternal with
 * R.layout.layout_edit_transparency, while bind wraps an existing view.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.fenrovex.ic.photolayout.R;

public abstract class LayoutEditTransparencyBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final AppCompatRadioButton colorButton;

  @NonNull
  public final FrameLayout colorLayout;

  @NonNull
  public final RecyclerView colorRecycleView;

  @NonNull
  public final AppCompatImageView leftGradationPart;

  @NonNull
  public final AppCompatImageView rightGradationPart;

  /**
   * Nested slider binding; the subclass shows or hides its root view and sets its images and
   * default progress.
   */
  @NonNull
  public final LayoutSliderBinding sliderView;

  @NonNull
  public final View tabBottomView;

  @NonNull
  public final RadioGroup toolRadioGroup;

  @NonNull
  public final AppCompatRadioButton transparentButton;

  @Bindable
  protected jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.StampPreviewFragmentViewModel mViewModel;

  /**
   * Assigns references only; mViewModel stays null until setViewModel is called.
   */
  public LayoutEditTransparencyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatRadioButton colorButton, FrameLayout colorLayout,
      RecyclerView colorRecycleView, AppCompatImageView leftGradationPart,
      AppCompatImageView rightGradationPart, LayoutSliderBinding sliderView, View tabBottomView,
      RadioGroup toolRadioGroup, AppCompatRadioButton transparentButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.colorButton = colorButton;
    this.colorLayout = colorLayout;
    this.colorRecycleView = colorRecycleView;
    this.leftGradationPart = leftGradationPart;
    this.rightGradationPart = rightGradationPart;
    this.sliderView = sliderView;
    this.tabBottomView = tabBottomView;
    this.toolRadioGroup = toolRadioGroup;
    this.transparentButton = transparentButton;
  }

  /**
   * The subclass stores the model, sets its dirty bit, notifies property 20 and requests a rebind;
   * null is accepted.
   */
  public abstract void setViewModel(
      @Nullable jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.StampPreviewFragmentViewModel viewModel);

  @Nullable
  public jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.StampPreviewFragmentViewModel getViewModel(
      ) {
    // Returns whatever setViewModel last stored, or null before any call.
    return mViewModel;
  }

  @NonNull
  public static LayoutEditTransparencyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutEditTransparencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutEditTransparencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated tree is added to root; otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<LayoutEditTransparencyBinding>inflateInternal(inflater, R.layout.layout_edit_transparency, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutEditTransparencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root gets no layout parameters from a container.
    return ViewDataBinding.<LayoutEditTransparencyBinding>inflateInternal(inflater, R.layout.layout_edit_transparency, null, false, component);
  }

  public static LayoutEditTransparencyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutEditTransparencyBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of the base bind; the view is expected to come from
    // layout_edit_transparency.
    return (LayoutEditTransparencyBinding)bind(component, view, R.layout.layout_edit_transparency);
  }
}
