/*
 * Declares the typed holder for the fragment_custom_frame layout, with one final field per view or
 * included binding, all assigned once in the constructor. mViewModel holds the current
 * CustomFrameFragmentViewModel; setViewModel is abstract, and getViewModel returns whatever a
 * subclass last stored. Every static inflate and bind factory passes
 * R.layout.fragment_custom_frame to ViewDataBinding, and the non-deprecated overloads only add
 * DataBindingUtil.getDefaultComponent() as the component.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.EditCustomFrameView;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.SamplePenView;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CustomFrameFragmentViewModel;

public abstract class FragmentCustomFrameBinding extends ViewDataBinding {
  public final TextView adjustTextView;

  public final ImageView clearButton;

  public final ImageView draggableImageView;

  public final LinearLayout draggableLayout;

  public final EditCustomFrameView editFrameView;

  public final LinearLayout fillFitButton;

  public final ImageView fillFitButtonImg;

  public final TextView fillFitButtonTxt;

  public final LinearLayout layoutFooter;

  public final RadioGroup modeRadioGroup;

  /**
   * navigateBarLayout, rotationSliderView and sliderView are bindings of included layouts rather
   * than views; reach their views through those bindings.
   */
  public final LayoutNavigateBarBinding navigateBarLayout;

  public final AppCompatImageView redoImageView;

  public final LinearLayout rotate90Button;

  public final LayoutSliderEditorBinding rotationSliderView;

  public final SamplePenView samplePenView;

  public final RadioButton shapeButton;

  public final RelativeLayout shapeLayout;

  public final RecyclerView shapeRecyclerView;

  public final RadioButton sizeButton;

  public final LinearLayout sizeLayout;

  public final LayoutSliderBinding sliderView;

  public final AppCompatImageView undoImageView;

  /**
   * Null until a subclass's setViewModel stores a value; getViewModel returns it unchanged.
   */
  protected CustomFrameFragmentViewModel mViewModel;

  /**
   * Arguments are stored as given; _localFieldCount goes to ViewDataBinding to size its table of
   * observed fields. Many parameters share a type (several LinearLayout, ImageView and TextView),
   * so a caller that swaps two of them still compiles but assigns the wrong views.
   */
  public FragmentCustomFrameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView adjustTextView, ImageView clearButton, ImageView draggableImageView,
      LinearLayout draggableLayout, EditCustomFrameView editFrameView,
      LinearLayout fillFitButton, ImageView fillFitButtonImg, TextView fillFitButtonTxt,
      LinearLayout layoutFooter, RadioGroup modeRadioGroup,
      LayoutNavigateBarBinding navigateBarLayout, AppCompatImageView redoImageView,
      LinearLayout rotate90Button, LayoutSliderEditorBinding rotationSliderView,
      SamplePenView samplePenView, RadioButton shapeButton, RelativeLayout shapeLayout,
      RecyclerView shapeRecyclerView, RadioButton sizeButton, LinearLayout sizeLayout,
      LayoutSliderBinding sliderView, AppCompatImageView undoImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adjustTextView = adjustTextView;
    this.clearButton = clearButton;
    this.draggableImageView = draggableImageView;
    this.draggableLayout = draggableLayout;
    this.editFrameView = editFrameView;
    this.fillFitButton = fillFitButton;
    this.fillFitButtonImg = fillFitButtonImg;
    this.fillFitButtonTxt = fillFitButtonTxt;
    this.layoutFooter = layoutFooter;
    this.modeRadioGroup = modeRadioGroup;
    this.navigateBarLayout = navigateBarLayout;
    this.redoImageView = redoImageView;
    this.rotate90Button = rotate90Button;
    this.rotationSliderView = rotationSliderView;
    this.samplePenView = samplePenView;
    this.shapeButton = shapeButton;
    this.shapeLayout = shapeLayout;
    this.shapeRecyclerView = shapeRecyclerView;
    this.sizeButton = sizeButton;
    this.sizeLayout = sizeLayout;
    this.sliderView = sliderView;
    this.undoImageView = undoImageView;
  }

  public abstract void setViewModel(CustomFrameFragmentViewModel viewModel);

  public CustomFrameFragmentViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * When attachToRoot is true the inflated tree is added to root; otherwise root is used only for
   * layout parameters.
   */
  public static FragmentCustomFrameBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and no attachment, so the root view gets no layout parameters from a
   * parent.
   */
  public static FragmentCustomFrameBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds an already inflated view of this layout instead of inflating a new one.
   */
  public static FragmentCustomFrameBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overloads take the component as a plain Object and pass it straight through with
   * the layout id.
   */
  @Deprecated
  public static FragmentCustomFrameBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentCustomFrameBinding>inflateInternal(inflater, R.layout.fragment_custom_frame, root, attachToRoot, component);
  }

  @Deprecated
  public static FragmentCustomFrameBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<FragmentCustomFrameBinding>inflateInternal(inflater, R.layout.fragment_custom_frame, null, false, component);
  }

  @Deprecated
  public static FragmentCustomFrameBinding bind(View view, Object component) {
    // The cast relies on the inherited static bind returning the binding for
    // fragment_custom_frame.
    return (FragmentCustomFrameBinding)bind(component, view, R.layout.fragment_custom_frame);
  }
}
