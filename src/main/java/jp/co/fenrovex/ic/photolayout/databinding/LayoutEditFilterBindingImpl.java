/*
 * Concrete binding for layout_edit_filter. The static tables tell mapBindings which of five slots
 * each view fills, and the constructor casts those slots into the base fields. The layout binds no
 * variables, so all binding work forwards to the included navigate-bar binding: invalidation,
 * pending checks, lifecycle owner and executeBindings each cascade to layoutConfirm. A change
 * reported by layoutConfirm sets bit 0x1 in mDirtyFlags, which keeps hasPendingBindings true until
 * executeBindings clears the bits.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.fenrovex.ic.photolayout.R;

public class LayoutEditFilterBindingImpl extends LayoutEditFilterBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The five slots are 0 for the root layout, 1 for the included navigate bar, and 2 to 4
        // for the views found only by id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        // The include sits directly under the root (slot 0), and its binding object is placed in
        // slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"layout_navigate_bar"},
            new int[] {1},
            new int[] {R.layout.layout_navigate_bar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.filterRecycleView, 2);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.leftGradationPart, 3);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.rightGradationPart, 4);
    }

    public LayoutEditFilterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutEditFilterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is 1 local field, because layoutConfirm is observed as local field 0, which is the
        // only case onFieldChange handles.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            );
        // Clears the tag mapBindings used to locate the root layout. setRootTag then stores this
        // binding on root, so a later bind(view) on the same view finds it.
        this.editFilterBaseLayout.setTag(null);
        setContainedBinding(this.layoutConfirm);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the flag for a full rebind. With no bound expressions here, it only makes
                // the binding report pending until the next execution.
                mDirtyFlags = 0x2L;
        }
        layoutConfirm.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutConfirm.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variableId is answered with true, and nothing is stored, because this layout has
        // no variables to assign.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutConfirm((jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutConfirm(jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding LayoutConfirm, int fieldId) {
        // Only fieldId 0 from the child marks this binding dirty. Any other id returns false and
        // requests no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutConfirm.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // The flags are cleared before the child runs, so a change the child reports during
            // its own pass sets a fresh bit instead of being lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(layoutConfirm);
    }
    /**
     * Starts with all bits set so the binding counts as pending from the moment the field is
     * initialised. The constructor's invalidateAll then narrows it to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutConfirm
        flag 1 (0x2L): null
    flag mapping end*/
}
