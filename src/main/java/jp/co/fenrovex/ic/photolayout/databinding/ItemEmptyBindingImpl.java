/*
 * Concrete binding for item_empty, whose only bound view is its root ConstraintLayout. It has no
 * variables or observed fields, so a rebind just clears the dirty flags and writes nothing to the
 * views. The constructor clears the root's tag, records the root and marks the binding dirty so
 * one rebind runs.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemEmptyBindingImpl extends ItemEmptyBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1;
    private final ConstraintLayout mboundView0;

    public ItemEmptyBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Asks for a single bound view, the root at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ItemEmptyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ConstraintLayout obj = (ConstraintLayout) bindings[0];
        this.mboundView0 = obj;
        obj.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag this binding uses; it keeps hasPendingBindings true until the
            // next executeBindings.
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
        // Returns true for every id and ignores the value, since the layout declares no variables
        // to store it in.
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the only work a rebind does, which turns hasPendingBindings
            // back to false.
            this.mDirtyFlags = 0;
        }
    }
}
