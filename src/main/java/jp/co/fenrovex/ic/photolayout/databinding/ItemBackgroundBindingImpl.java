/*
 * Concrete binding for the background tile: the public constructor gathers the root and the two
 * views with ids into an array, and the private one passes slots 1 and 2 to the base class. No
 * variables or observed fields exist, so the dirty flag only records whether executeBindings has
 * run since the last invalidateAll.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;

public class ItemBackgroundBindingImpl extends ItemBackgroundBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The views with ids go into slots 1 to 2; slot 0 is the root, tagged "layout/item_background_0".
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;
    private final ConstraintLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.backgroundView, 1);
        sViewsWithIds.put(R.id.checkedImageView, 2);
    }

    public ItemBackgroundBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Array size 3: the root at slot 0, backgroundView at 1 and checkedImageView at 2,
        // matching sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemBackgroundBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields; slots 1 and 2 become the base class's public views.
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[1], (AppCompatImageView) bindings[2]);
        ConstraintLayout obj = (ConstraintLayout) bindings[0];
        this.mboundView0 = obj;
        // Clearing the root's layout tag before setRootTag lets this binding be stored on the root
        // in its place.
        obj.setTag((Object) null);
        setRootTag(root);
        // Sets the flag and requests a rebind, so hasPendingBindings stays true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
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
        // Accepts any id and ignores the value; the layout declares no variables to set.
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
