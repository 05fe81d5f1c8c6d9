/*
 * Concrete binding for the login popup. mapBindings places the root LinearLayout in slot 0 and the
 * five id-bearing views in slots 1 to 5, and the constructor hands those five views to the
 * superclass. The layout has no variables, includes or observed fields. Its single dirty flag
 * therefore tracks only whether a bind is pending, and executeBindings just clears it.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentCanonIdLoginPopupBindingImpl extends FragmentCanonIdLoginPopupBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts. Slot 0 is left to the root, so the ids start at slot 1.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.canonIdLoginPopupView, 1);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.headerView, 2);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.titleTextView, 3);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.canonIDLoginButton, 4);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.cancelButton, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentCanonIdLoginPopupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentCanonIdLoginPopupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 matches the empty switch in onFieldChange, since nothing in
        // this layout is observed.
        super(bindingComponent, root, 0
            , (jp.co.fenrovex.ic.photolayout.ui.view.customview.MessageButton) bindings[5]
            , (jp.co.fenrovex.ic.photolayout.ui.view.customview.MessageButton) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // The root keeps no binding expression. It is stored only so that its locating tag can be
        // cleared before setRootTag associates the binding with it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag. requestRebind schedules executeBindings, which clears it.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slots are registered, so every change notification returns false and never requests a
        // rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // No view depends on data, so a bind only resets the flag. After that, hasPendingBindings
        // returns false until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
