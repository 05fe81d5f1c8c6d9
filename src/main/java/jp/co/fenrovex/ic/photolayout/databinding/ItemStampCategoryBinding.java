/*
 * Declares the binding for the item_stamp_category layout with two views, a category icon and a
 * radio button, and no bindable variables. The data binding library picks the concrete class by
 * layout id. The inflate and bind overloads differ only in the DataBindingComponent they pass,
 * defaulting to DataBindingUtil.getDefaultComponent().
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;

public abstract class ItemStampCategoryBinding extends ViewDataBinding {
  public final ImageView categoryIcon;

  public final RadioButton radioButton;

  public ItemStampCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView categoryIcon, RadioButton radioButton) {
    // The local field count comes from the implementation; for this layout it is 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.categoryIcon = categoryIcon;
    this.radioButton = radioButton;
  }

  @NonNull
  public static ItemStampCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemStampCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemStampCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates through the library so the result is the binding registered for
    // item_stamp_category.
    return ViewDataBinding.<ItemStampCategoryBinding>inflateInternal(inflater, R.layout.item_stamp_category, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemStampCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemStampCategoryBinding>inflateInternal(inflater, R.layout.item_stamp_category, null, false, component);
  }

  @NonNull
  public static ItemStampCategoryBinding bind(@NonNull View view) {
    // Uses the default component, like the inflate overloads without one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemStampCategoryBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds a binding over a view already inflated from this layout.
    return (ItemStampCategoryBinding)bind(component, view, R.layout.item_stamp_category);
  }
}
