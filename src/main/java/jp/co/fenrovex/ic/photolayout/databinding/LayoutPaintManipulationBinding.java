/*
 * Declares the paint manipulation menu's binding, with final references to its two layouts, the
 * three edit-item bindings, the clear-item binding and an optional slide-out binding. Every static
 * factory ends in inflateInternal or bind with the layout_paint_manipulation resource. The
 * overloads without a component pass DataBindingUtil's default component.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;

public abstract class LayoutPaintManipulationBinding extends ViewDataBinding {
  @NonNull
  public final ItemEditPaintBinding bringToFrontView;

  @NonNull
  public final ItemEditPaintClearBinding clearView;

  @NonNull
  public final ItemEditPaintBinding editPaintView;

  @NonNull
  public final LinearLayout mainMenu;

  @NonNull
  public final LinearLayout paintManipulationBaseLayout;

  @NonNull
  public final ItemEditPaintBinding sendToBackView;

  /**
   * This is nullable because the subclass passes null when no view was mapped to its slot.
   */
  @Nullable
  public final LayoutSlideOutBinding slideOutLayout;

  /**
   * The local field count goes to ViewDataBinding; the subclass passes 4, one for each observed
   * item binding.
   */
  public LayoutPaintManipulationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ItemEditPaintBinding bringToFrontView,
      ItemEditPaintClearBinding clearView, ItemEditPaintBinding editPaintView,
      LinearLayout mainMenu, LinearLayout paintManipulationBaseLayout,
      ItemEditPaintBinding sendToBackView, LayoutSlideOutBinding slideOutLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bringToFrontView = bringToFrontView;
    this.clearView = clearView;
    this.editPaintView = editPaintView;
    this.mainMenu = mainMenu;
    this.paintManipulationBaseLayout = paintManipulationBaseLayout;
    this.sendToBackView = sendToBackView;
    this.slideOutLayout = slideOutLayout;
  }

  @NonNull
  public static LayoutPaintManipulationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutPaintManipulationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutPaintManipulationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Root is null and attach is false here, while the four-argument overload passes both through.
    return (LayoutPaintManipulationBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_paint_manipulation, null, false, component);
  }

  @NonNull
  @Deprecated
  public static LayoutPaintManipulationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (LayoutPaintManipulationBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_paint_manipulation, root, attachToRoot, component);
  }

  /**
   * Binds a view already inflated from layout_paint_manipulation, using the default component.
   */
  public static LayoutPaintManipulationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutPaintManipulationBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (LayoutPaintManipulationBinding)bind(component, view, R.layout.layout_paint_manipulation);
  }
}
