/*
 * Implements the common confirm binding: the constructor maps the inflated root into a four-slot
 * array, keeps the root layout and the three named views, and marks itself dirty. No variables are
 * bound, so executeBindings just clears the flag. hasPendingBindings stays true from construction
 * or invalidateAll until then.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.MessageButton;

public class LayoutCommonConfirmBindingImpl extends LayoutCommonConfirmBinding {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   private long mDirtyFlags = -1L;
   private final ConstraintLayout mboundView0;

   static {
      sViewsWithIds.put(R.id.borderFooter, 1);
      sViewsWithIds.put(R.id.guideline, 2);
      // Slots are border 1, guideline 2 and button 3, so the constructor passes slots 1, 3 and 2
      // to fit the superclass order.
      sViewsWithIds.put(R.id.confirmButton, 3);
   }

   public LayoutCommonConfirmBindingImpl(DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
   }

   private LayoutCommonConfirmBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0, (View)bindings[1], (MessageButton)bindings[3], (Guideline)bindings[2]);
      this.mboundView0 = (ConstraintLayout)bindings[0];
      this.mboundView0.setTag(null);
      this.setRootTag(root);
      // Moves the flag from the field's initial -1 to 1 and schedules a rebind.
      this.invalidateAll();
   }

   public void executeBindings() {
      synchronized(this) {
         this.mDirtyFlags = 0L;
      }
   }

   public boolean hasPendingBindings() {
      synchronized(this) {
         if (this.mDirtyFlags != 0L) {
            return true;
         }
      }
      return false;
   }

   public void invalidateAll() {
      synchronized(this) {
         this.mDirtyFlags = 1L;
      }

      this.requestRebind();
   }

   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // No observed fields, since the constructor passed a local field count of 0, so there is
      // nothing to react to.
      return false;
   }

   public boolean setVariable(int variableId, Object variable) {
      return true;
   }
}
