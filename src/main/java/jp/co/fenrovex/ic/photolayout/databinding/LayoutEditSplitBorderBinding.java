/*
 * Declares the typed holder for layout_edit_split_border, in which two instances of the same item
 * binding stand for the bordered and borderless choices, next to a nested navigate-bar binding and
 * the container views. The static inflate overloads default the component to
 * DataBindingUtil.getDefaultComponent(), and all of them end in inflateInternal with
 * R.layout.layout_edit_split_border. The bind overloads wrap a view that already exists. The
 * constructor assigns the references once, and the concrete subclass drives the binding.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;

public abstract class LayoutEditSplitBorderBinding extends androidx.databinding.ViewDataBinding {
  /**
   * Same binding type as borderless; the two differ only in the images and title the subclass sets
   * on each.
   */
  @NonNull
  public final ItemSplitEditBorderBinding bordered;

  @NonNull
  public final ItemSplitEditBorderBinding borderless;

  @NonNull
  public final ConstraintLayout editSplitBorderBaseLayout;

  /**
   * Nested navigate-bar binding, reached through this field rather than through its raw views.
   */
  @NonNull
  public final LayoutNavigateBarBinding layoutConfirm;

  @NonNull
  public final LinearLayout layoutSplitBorder;

  /**
   * Stores references only; the caller has already located each view and each nested binding.
   */
  public LayoutEditSplitBorderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ItemSplitEditBorderBinding bordered, ItemSplitEditBorderBinding borderless,
      ConstraintLayout editSplitBorderBaseLayout, LayoutNavigateBarBinding layoutConfirm,
      LinearLayout layoutSplitBorder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bordered = bordered;
    this.borderless = borderless;
    this.editSplitBorderBaseLayout = editSplitBorderBaseLayout;
    this.layoutConfirm = layoutConfirm;
    this.layoutSplitBorder = layoutSplitBorder;
  }

  @NonNull
  public static LayoutEditSplitBorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutEditSplitBorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutEditSplitBorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated tree is added to root or only takes layout
    // parameters from it.
    return ViewDataBinding.<LayoutEditSplitBorderBinding>inflateInternal(inflater, R.layout.layout_edit_split_border, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutEditSplitBorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root gets no layout parameters from a container.
    return ViewDataBinding.<LayoutEditSplitBorderBinding>inflateInternal(inflater, R.layout.layout_edit_split_border, null, false, component);
  }

  public static LayoutEditSplitBorderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutEditSplitBorderBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of the base bind; the view is expected to come from
    // layout_edit_split_border.
    return (LayoutEditSplitBorderBinding)bind(component, view, R.layout.layout_edit_split_border);
  }
}
