/*
 * Concrete binding for item_favorite, whose root is a RelativeLayout. The check-mark and color
 * views are found by their resource ids through the sViewsWithIds table and handed to the base
 * class. No variables are bound, so a rebind only clears the dirty flags.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import jp.co.fenrovex.ic.photolayout.R;

public class ItemFavoriteBindingImpl extends ItemFavoriteBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view resource ids to slots in the array that mapBindings returns; filled once by the
     * static block below.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;
    private final RelativeLayout mboundView0;

    static {
        // Slot 1 feeds checkedImageView and slot 2 feeds favoriteColorImageView in the private
        // constructor; changing either number without changing the casts there mixes up the views.
        sViewsWithIds.put(R.id.checkedImageView, 1);
        sViewsWithIds.put(R.id.favoriteColorImageView, 2);
    }

    public ItemFavoriteBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root at 0 plus the two id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemFavoriteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (View) bindings[1], (ShapeableImageView) bindings[2]);
        RelativeLayout obj = (RelativeLayout) bindings[0];
        this.mboundView0 = obj;
        // Only the root's tag is cleared, because the child views are found by id here rather than
        // by tag.
        obj.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // The single flag bit keeps hasPendingBindings true until the first executeBindings
            // runs.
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
        // Any id is accepted and the value dropped, as the layout has no variables.
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // With no variables, clearing the flags is all a rebind does.
            this.mDirtyFlags = 0;
        }
    }
}
