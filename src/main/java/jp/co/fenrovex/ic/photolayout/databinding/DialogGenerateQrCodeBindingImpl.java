/*
 * Concrete binding for the QR-code dialog that maps the inflated view tree into an array by slot
 * and passes those entries to the parent constructor. Slot 0 is the root, slot 1 is the included
 * navigate bar, and slots 2 to 5 are the views with ids. The layout binds no variables, so all
 * rebind state is a dirty-flag bitmask. Flag 0 marks a change in the nested bar, and flag 1 marks
 * a full invalidation. executeBindings only clears these flags and cascades to the nested binding.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.fenrovex.ic.photolayout.BR;

public class DialogGenerateQrCodeBindingImpl extends DialogGenerateQrCodeBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six slots are needed: the root, the included bar and four views with ids.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        // The layout included inside the root (slot 0) is stored at binding slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"layout_navigate_bar"},
            new int[] {1},
            new int[] {jp.co.fenrovex.ic.photolayout.R.layout.layout_navigate_bar});
        // Views that have ids but no binding expressions get fixed slots, so mapBindings knows
        // where to place them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.url_input_edit_text, 2);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.button_bar_layout, 3);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.paste_button, 4);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.open_browser_button, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DialogGenerateQrCodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns a six-entry array indexed as in the
        // static tables.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DialogGenerateQrCodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives one observed slot, localFieldId 0, which holds the
        // navigate bar binding.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[3]
            , (jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding) bindings[1]
            , (jp.co.fenrovex.ic.photolayout.ui.view.customview.RoundedRectangleButton) bindings[5]
            , (jp.co.fenrovex.ic.photolayout.ui.view.customview.RoundedRectangleButton) bindings[4]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared, and setRootTag then stores this binding on the view so later
        // bind calls on it can find it.
        this.mboundView0.setTag(null);
        // Registers the nested binding in local field 0, so its changes arrive through
        // onFieldChange.
        setContainedBinding(this.navigateBarLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 replaces all pending flags with flag 1 alone, and the cascade
                // below invalidates the nested bar separately.
                mDirtyFlags = 0x2L;
        }
        navigateBarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the nested bar counts as pending for this binding too, even when its own
        // flags are 0.
        if (navigateBarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and returns true for any variableId.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included bar observes the same lifecycle owner as this binding.
        navigateBarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeNavigateBarLayout((jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNavigateBarLayout(jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding NavigateBarLayout, int fieldId) {
        // Only a whole-binding change (BR._all) sets flag 0 and returns true, and any other
        // fieldId returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // The flags are cleared under the lock before the nested bar runs, so a change that
            // arrives during execution sets fresh flags instead of being lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(navigateBarLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): navigateBarLayout
        flag 1 (0x2L): null
        flag mapping end*/
}
