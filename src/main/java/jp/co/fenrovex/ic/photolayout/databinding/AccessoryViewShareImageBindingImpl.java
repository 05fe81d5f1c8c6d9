/*
 * Fills the share-image binding from a three-slot view mapping and tracks whether a rebind is
 * pending. There are no included layouts, so sIncludes is null. The root radio group takes slot 0,
 * and the two buttons take slots 1 and 2. With no observed fields and nothing to bind,
 * executeBindings only clears the dirty flags.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.View;

import jp.co.fenrovex.ic.photolayout.R;

public class AccessoryViewShareImageBindingImpl extends AccessoryViewShareImageBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.saveButton, 1);
        sViewsWithIds.put(R.id.shareButton, 2);
    }

    public AccessoryViewShareImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AccessoryViewShareImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed local fields, which is why onFieldChange returns false for every call.
        super(bindingComponent, root, 0
            , (android.widget.RadioGroup) bindings[0]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[1]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[2]
            );
        // Removes the tag the mapping step used on the root; setRootTag then stores this binding
        // there.
        this.radioGroup.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit set here. hasPendingBindings reports true until
                // executeBindings resets the flags to 0.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
