/*
 * Gives typed access to the shape-selection layout: a RecyclerView and two AppCompatImageView
 * fields. All inflate overloads converge on ViewDataBinding.inflateInternal with
 * R.layout.layout_select_shape. Both bind overloads converge on ViewDataBinding.bind with that id.
 * Overloads lacking a component use DataBindingUtil.getDefaultComponent(). The views arrive
 * through the constructor from the concrete subclass and are final, so they stay the same objects
 * for the binding's life.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.fenrovex.ic.photolayout.R;

public abstract class LayoutSelectShapeBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView leftGradationPart;

  @NonNull
  public final AppCompatImageView rightGradationPart;

  @NonNull
  public final RecyclerView shapeRecycleView;

  /**
   * Parameter order is left image, right image, recycler, and the subclass must pass its looked-up
   * views in exactly this order. The two image views share a type, so a swap would still compile.
   */
  public LayoutSelectShapeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView leftGradationPart, AppCompatImageView rightGradationPart,
      RecyclerView shapeRecycleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftGradationPart = leftGradationPart;
    this.rightGradationPart = rightGradationPart;
    this.shapeRecycleView = shapeRecycleView;
  }

  @NonNull
  public static LayoutSelectShapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutSelectShapeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSelectShapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutSelectShapeBinding>inflateInternal(inflater, R.layout.layout_select_shape, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutSelectShapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to passing a null parent and attachToRoot false, so the caller attaches the
    // returned root itself.
    return ViewDataBinding.<LayoutSelectShapeBinding>inflateInternal(inflater, R.layout.layout_select_shape, null, false, component);
  }

  public static LayoutSelectShapeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSelectShapeBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutSelectShapeBinding)bind(component, view, R.layout.layout_select_shape);
  }
}
