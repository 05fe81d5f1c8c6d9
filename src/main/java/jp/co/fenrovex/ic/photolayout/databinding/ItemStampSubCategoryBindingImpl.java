/*
 * Fills in the stamp sub-category binding: at construction it maps the views of the inflated root
 * into a two-slot array, keeps the root layout and the text view, and marks itself dirty. With no
 * variables or observed fields, a rebind only clears the single dirty flag. So hasPendingBindings
 * is true from construction or invalidateAll until executeBindings runs.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;

public class ItemStampSubCategoryBindingImpl extends ItemStampSubCategoryBinding {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   private long mDirtyFlags = -1L;
   private final ConstraintLayout mboundView0;

   static {
      // Slot 0 is the root; the text view goes to slot 1, the index the constructor casts to
      // TextView.
      sViewsWithIds.put(R.id.subCategoryTextView, 1);
   }

   public ItemStampSubCategoryBindingImpl(DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
   }

   private ItemStampSubCategoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0, (TextView)bindings[1]);
      this.mboundView0 = (ConstraintLayout)bindings[0];
      this.mboundView0.setTag(null);
      this.setRootTag(root);
      // Sets the flag from the field's starting -1 to 1 and schedules a rebind, so the first
      // executeBindings brings it to zero.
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
