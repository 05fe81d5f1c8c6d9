/*
 * Holds the text and image views of the tool item layout and offers static ways to bind an
 * inflated view or to inflate item_tool. The overloads without a component fetch DataBindingUtil's
 * default component and delegate to the forms that take one. Those forms pass the layout id to
 * ViewDataBinding and cast the result.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;

public abstract class ItemToolBinding extends ViewDataBinding {
   public final TextView toolTextView;
   public final AppCompatImageView toolsImageView;

   /**
    * Views arrive already found and cast; the parameter order, text then image, is the order the
    * implementing constructor must follow.
    */
   public ItemToolBinding(Object bindingComponent, View root, int localFieldCount, TextView toolTextView, AppCompatImageView toolsImageView) {
      super(bindingComponent, root, localFieldCount);
      this.toolTextView = toolTextView;
      this.toolsImageView = toolsImageView;
   }

   public static ItemToolBinding bind(View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static ItemToolBinding bind(View view, Object component) {
      return (ItemToolBinding)ViewDataBinding.bind(component, view, R.layout.item_tool);
   }

   public static ItemToolBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
   }

   public static ItemToolBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static ItemToolBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
      return (ItemToolBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_tool, root, attachToRoot, component);
   }

   @Deprecated
   public static ItemToolBinding inflate(LayoutInflater inflater, Object component) {
      // No parent and no attaching, so the caller places the returned root itself.
      return (ItemToolBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_tool, null, false, component);
   }
}
