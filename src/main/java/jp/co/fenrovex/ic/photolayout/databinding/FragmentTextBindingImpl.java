/*
 * Binds the text-entry fragment layout: a LinearLayout root holding two included sub-layouts (a
 * text tool bar and a navigate bar) plus an edit text. The constructor maps the inflated view tree
 * into a slot array, hands the slots to the parent class, links the two child bindings and marks
 * everything dirty. Changes reported by either child set that child's dirty bit. executeBindings
 * clears the bits and re-runs the children's own bindings, since this layout binds no values of
 * its own.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentTextBindingImpl extends FragmentTextBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // Slot 0, the root, contains both includes: the tool bar goes to slot 1 and the navigate
        // bar to slot 2, each inflated from its own layout resource.
        sIncludes.setIncludes(0, new String[] {"layout_text_tool_bar", "layout_navigate_bar"}, new int[] {1, 2}, new int[] {jp.co.fenrovex.ic.photolayout.R.layout.layout_text_tool_bar, jp.co.fenrovex.ic.photolayout.R.layout.layout_navigate_bar});
        sViewsWithIds = new SparseIntArray();
        // The edit text is found by its id and placed in slot 3, so the slot array needs 4 entries
        // in all.
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.inputEditText, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and returns the 4-slot array that the private
        // constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed local fields, one per included binding, matching the
        // localFieldId cases 0 and 1 in onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.AppCompatEditText) bindings[3]
            , (jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding) bindings[2]
            , (jp.co.fenrovex.ic.photolayout.databinding.LayoutTextToolBarBinding) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Both includes are registered as contained bindings before invalidateAll, which calls
        // into each of them.
        setContainedBinding(this.navigateBarLayout);
        setContainedBinding(this.textToolBarLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any earlier bits with 0x4 alone, the bit that the flag mapping ties to
                // no child.
                mDirtyFlags = 0x4L;
        }
        textToolBarLayout.invalidateAll();
        navigateBarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work if this binding or either child still has a rebind due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (textToolBarLayout.hasPendingBindings()) {
            return true;
        }
        if (navigateBarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        textToolBarLayout.setLifecycleOwner(lifecycleOwner);
        navigateBarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes by slot: 0 is the tool bar and 1 the navigate bar; any other id reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeTextToolBarLayout((jp.co.fenrovex.ic.photolayout.databinding.LayoutTextToolBarBinding) object, fieldId);
            case 1 :
                return onChangeNavigateBarLayout((jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTextToolBarLayout(jp.co.fenrovex.ic.photolayout.databinding.LayoutTextToolBarBinding TextToolBarLayout, int fieldId) {
        // Only a fieldId of 0 marks the tool bar bit; for example, flags of 0 become 0x1, so
        // hasPendingBindings turns true.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNavigateBarLayout(jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding NavigateBarLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // The bits are dropped without being read, because no view here depends on them; the
            // only work is the two child passes below.
            mDirtyFlags = 0;
        }
        executeBindingsOn(textToolBarLayout);
        executeBindingsOn(navigateBarLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): textToolBarLayout
        flag 1 (0x2L): navigateBarLayout
        flag 2 (0x4L): null
    flag mapping end*/
}
