/*
 * Abstract binding for the item_checkbox_selector layout that exposes its RadioButton and holds
 * the label and checked values a subclass binds into the views. The setters are abstract so the
 * implementation can mark which value changed and request a rebind, while the getters just return
 * the stored fields. The static inflate and bind overloads fill in the default binding component
 * and delegate to ViewDataBinding with this layout's resource id.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;

public abstract class ItemCheckboxSelectorBinding extends ViewDataBinding {

  @NonNull
  public final RadioButton radioButton;

  @Bindable
  protected String mLabel;

  /**
   * Boxed so it can be null; the implementation unboxes null as false.
   */
  @Bindable
  protected Boolean mChecked;

  public ItemCheckboxSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton radioButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radioButton = radioButton;
  }

  /**
   * Implementations must store the value and schedule a rebind; assigning the field alone would
   * not update the views.
   */
  public abstract void setLabel(@Nullable String label);

  @Nullable
  public String getLabel() {
    return mLabel;
  }

  public abstract void setChecked(@Nullable Boolean checked);

  @Nullable
  public Boolean getChecked() {
    return mChecked;
  }

  @NonNull
  public static ItemCheckboxSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemCheckboxSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemCheckboxSelectorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCheckboxSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are forwarded, so with attachToRoot true the inflated view is added to
    // root.
    return ViewDataBinding.<ItemCheckboxSelectorBinding>inflateInternal(inflater, R.layout.item_checkbox_selector, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemCheckboxSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemCheckboxSelectorBinding>inflateInternal(inflater, R.layout.item_checkbox_selector, null, false, component);
  }

  @NonNull
  @Deprecated
  public static ItemCheckboxSelectorBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view against the item_checkbox_selector layout id and casts the
    // result to this type.
    return (ItemCheckboxSelectorBinding)bind(component, view, R.layout.item_checkbox_selector);
  }
}
