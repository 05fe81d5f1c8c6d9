/*
 * Concrete binding for item_footer, whose only bound view is its root, held as a plain View. With
 * no variables or observed fields, each rebind just resets the dirty flags. The constructor clears
 * the root's tag and calls invalidateAll so one rebind is scheduled.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemFooterBindingImpl extends ItemFooterBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1;
    private final View mboundView0;

    public ItemFooterBindingImpl(DataBindingComponent bindingComponent, View root) {
        // One bound view is requested: the root at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ItemFooterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        View obj = (View) bindings[0];
        this.mboundView0 = obj;
        // Clears the root's tag once it has been mapped.
        obj.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // The one flag bit this class uses; it stays set until executeBindings clears it.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id without storing the value, since nothing is bound.
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // Resetting the flags is the whole rebind, and it makes hasPendingBindings return
            // false.
            this.mDirtyFlags = 0;
        }
    }
}
