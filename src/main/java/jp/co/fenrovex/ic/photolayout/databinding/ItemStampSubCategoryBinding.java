/*
 * Holds the text view of the stamp sub-category item layout and offers static ways to get a
 * binding for it, either by binding an already inflated view or by inflating
 * item_stamp_sub_category. Each overload without a component argument fetches DataBindingUtil's
 * default component and passes it to the overload that takes one. That overload hands the layout
 * id to ViewDataBinding and casts the result.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;

public abstract class ItemStampSubCategoryBinding extends ViewDataBinding {
   public final TextView subCategoryTextView;

   public ItemStampSubCategoryBinding(Object bindingComponent, View root, int localFieldCount, TextView subCategoryTextView) {
      super(bindingComponent, root, localFieldCount);
      this.subCategoryTextView = subCategoryTextView;
   }

   /**
    * The cast in the overload this calls assumes the view was inflated from
    * item_stamp_sub_category.
    */
   public static ItemStampSubCategoryBinding bind(View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static ItemStampSubCategoryBinding bind(View view, Object component) {
      return (ItemStampSubCategoryBinding)ViewDataBinding.bind(component, view, R.layout.item_stamp_sub_category);
   }

   public static ItemStampSubCategoryBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
   }

   public static ItemStampSubCategoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static ItemStampSubCategoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
      return (ItemStampSubCategoryBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_stamp_sub_category, root, attachToRoot, component);
   }

   @Deprecated
   public static ItemStampSubCategoryBinding inflate(LayoutInflater inflater, Object component) {
      // Passes a null parent and no attaching, so the returned root has no parent until the caller
      // adds it.
      return (ItemStampSubCategoryBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_stamp_sub_category, null, false, component);
   }
}
