/*
 * Holds the footer border view, confirm button and guideline of the common confirm layout, and
 * offers static ways to bind an inflated view or inflate layout_common_confirm. Overloads without
 * a component take DataBindingUtil's default and delegate to those with one. Those pass the layout
 * id to ViewDataBinding and cast the result.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.MessageButton;

public abstract class LayoutCommonConfirmBinding extends ViewDataBinding {
   public final View borderFooter;
   public final MessageButton confirmButton;
   public final Guideline guideline;

   /**
    * Parameter order is border, button, guideline; the implementing constructor must pass its
    * mapped views in this order, whatever slots they hold.
    */
   public LayoutCommonConfirmBinding(Object bindingComponent, View root, int localFieldCount, View borderFooter, MessageButton confirmButton, Guideline guideline) {
      super(bindingComponent, root, localFieldCount);
      this.borderFooter = borderFooter;
      this.confirmButton = confirmButton;
      this.guideline = guideline;
   }

   public static LayoutCommonConfirmBinding bind(View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static LayoutCommonConfirmBinding bind(View view, Object component) {
      // The cast assumes the view was inflated from layout_common_confirm.
      return (LayoutCommonConfirmBinding)ViewDataBinding.bind(component, view, R.layout.layout_common_confirm);
   }

   public static LayoutCommonConfirmBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
   }

   public static LayoutCommonConfirmBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static LayoutCommonConfirmBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
      return (LayoutCommonConfirmBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_common_confirm, root, attachToRoot, component);
   }

   @Deprecated
   public static LayoutCommonConfirmBinding inflate(LayoutInflater inflater, Object component) {
      // Inflates with no parent and without attaching, so the caller must add the returned root.
      return (LayoutCommonConfirmBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_common_confirm, null, false, component);
   }
}
