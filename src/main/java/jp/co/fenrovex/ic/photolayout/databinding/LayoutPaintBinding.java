/*
 * Typed binding for layout_paint. It exposes pen, eraser, blur pen, erase-all, ribbon, brush and
 * color views, plus two included layouts bound as their own objects, paintNavigateBarLayout and
 * penWidthSlider. It holds two variables, a Float progressDefault and a PreviewFragmentViewModel.
 * Each has an abstract setter left to the concrete subclass and a getter that returns the stored
 * value. Short inflate and bind overloads add the default component and delegate to long
 * overloads, which pass R.layout.layout_paint to ViewDataBinding.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel;

public abstract class LayoutPaintBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView blurPenImageView;

  @NonNull
  public final ImageView colorImageView;

  @NonNull
  public final RelativeLayout colorLayout;

  @NonNull
  public final RecyclerView colorRecyclerView;

  @NonNull
  public final AppCompatImageView eraseAllImageVIew;

  @NonNull
  public final TextView eraseAllLabelTextView;

  @NonNull
  public final LinearLayout eraseAllView;

  @NonNull
  public final AppCompatImageView eraserImageView;

  @NonNull
  public final LinearLayout paintBaseLayout;

  /**
   * A LayoutPaintNavigateBarBinding, a different type from the LayoutNavigateBarBinding used by
   * the overcoat layout; its views are reached through it.
   */
  @NonNull
  public final LayoutPaintNavigateBarBinding paintNavigateBarLayout;

  @NonNull
  public final ShapeableImageView penColorImageView;

  @NonNull
  public final TextView penColorLabelTextView;

  @NonNull
  public final RelativeLayout penColorView;

  @NonNull
  public final AppCompatImageView penImageView;

  @NonNull
  public final TextView penWidthLabelTextView;

  /**
   * A nested LayoutSliderBinding, not a view; its own views and pending bindings belong to that
   * object.
   */
  @NonNull
  public final LayoutSliderBinding penWidthSlider;

  @NonNull
  public final LinearLayout penWidthView;

  @NonNull
  public final AppCompatImageView ribbonBrushImageView;

  @NonNull
  public final RelativeLayout ribbonBrushView;

  @NonNull
  public final ShapeableImageView ribbonImageView;

  @NonNull
  public final TextView ribbonLabelTextView;

  @NonNull
  public final RelativeLayout ribbonLayout;

  @NonNull
  public final RecyclerView ribbonRecyclerView;

  @NonNull
  public final ImageView ribbonThumbImageView;

  /**
   * A boxed Float, so it is null until a value is set; callers unboxing it must check for null
   * first.
   */
  @Bindable
  protected Float mProgressDefault;

  /**
   * Null until setViewModel is called.
   */
  @Bindable
  protected PreviewFragmentViewModel mViewModel;

  /**
   * Parameters are positional and follow the field names in alphabetical order. Several share a
   * type, such as the RelativeLayouts colorLayout, penColorView, ribbonBrushView and ribbonLayout,
   * so passing them in another order compiles but binds the wrong views. _localFieldCount is
   * forwarded unchanged.
   */
  public LayoutPaintBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView blurPenImageView, ImageView colorImageView, RelativeLayout colorLayout,
      RecyclerView colorRecyclerView, AppCompatImageView eraseAllImageVIew,
      TextView eraseAllLabelTextView, LinearLayout eraseAllView, AppCompatImageView eraserImageView,
      LinearLayout paintBaseLayout, LayoutPaintNavigateBarBinding paintNavigateBarLayout,
      ShapeableImageView penColorImageView, TextView penColorLabelTextView,
      RelativeLayout penColorView, AppCompatImageView penImageView,
      TextView penWidthLabelTextView, LayoutSliderBinding penWidthSlider,
      LinearLayout penWidthView, AppCompatImageView ribbonBrushImageView,
      RelativeLayout ribbonBrushView, ShapeableImageView ribbonImageView,
      TextView ribbonLabelTextView, RelativeLayout ribbonLayout, RecyclerView ribbonRecyclerView,
      ImageView ribbonThumbImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.blurPenImageView = blurPenImageView;
    this.colorImageView = colorImageView;
    this.colorLayout = colorLayout;
    this.colorRecyclerView = colorRecyclerView;
    this.eraseAllImageVIew = eraseAllImageVIew;
    this.eraseAllLabelTextView = eraseAllLabelTextView;
    this.eraseAllView = eraseAllView;
    this.eraserImageView = eraserImageView;
    this.paintBaseLayout = paintBaseLayout;
    this.paintNavigateBarLayout = paintNavigateBarLayout;
    this.penColorImageView = penColorImageView;
    this.penColorLabelTextView = penColorLabelTextView;
    this.penColorView = penColorView;
    this.penImageView = penImageView;
    this.penWidthLabelTextView = penWidthLabelTextView;
    this.penWidthSlider = penWidthSlider;
    this.penWidthView = penWidthView;
    this.ribbonBrushImageView = ribbonBrushImageView;
    this.ribbonBrushView = ribbonBrushView;
    this.ribbonImageView = ribbonImageView;
    this.ribbonLabelTextView = ribbonLabelTextView;
    this.ribbonLayout = ribbonLayout;
    this.ribbonRecyclerView = ribbonRecyclerView;
    this.ribbonThumbImageView = ribbonThumbImageView;
  }

  /**
   * Implemented by the concrete subclass; the getter below only reads the stored field.
   */
  public abstract void setProgressDefault(@Nullable Float progressDefault);

  @Nullable
  public Float getProgressDefault() {
    // Returns null when no value has been set.
    return mProgressDefault;
  }

  /**
   * Like setProgressDefault, implemented by the concrete subclass.
   */
  public abstract void setViewModel(@Nullable PreviewFragmentViewModel viewModel);

  @Nullable
  public PreviewFragmentViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static LayoutPaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the layout is added to root; otherwise root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutPaintBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving attachment to the caller.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutPaintBinding bind(@NonNull View view) {
    // The view must be the root of an already inflated layout_paint.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This routine is deprecated. Use the version without the DataBindingComponent parameter.
   */
  @Deprecated
  @NonNull
  public static LayoutPaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates layout_paint and returns the binding that ViewDataBinding creates for that layout
    // id, typed as this class.
    return ViewDataBinding.<LayoutPaintBinding>inflateInternal(inflater, R.layout.layout_paint, root, attachToRoot, component);
  }

  /**
   * This routine is deprecated. Use the version without the DataBindingComponent parameter.
   */
  @Deprecated
  @NonNull
  public static LayoutPaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutPaintBinding>inflateInternal(inflater, R.layout.layout_paint, null, false, component);
  }

  /**
   * This routine is deprecated. Use the version without the DataBindingComponent parameter.
   */
  @Deprecated
  @NonNull
  public static LayoutPaintBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding registered for layout_paint being this type.
    return (LayoutPaintBinding) ViewDataBinding.bind(component, view, R.layout.layout_paint);
  }
}
