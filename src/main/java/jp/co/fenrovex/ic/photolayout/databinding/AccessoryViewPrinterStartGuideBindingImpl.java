/*
 * Maps the inflated start-guide views into the binding and keeps the included indicator binding in
 * step with this one. The static tables tell mapBindings where each view goes in a four-slot
 * array: slot 0 holds the root, slot 1 the included item_indicator binding, and slots 2 and 3 the
 * image and the pager. Pending state lives in mDirtyFlags, guarded by this object's lock.
 * invalidateAll and field-change callbacks set bits, hasPendingBindings reads them, and
 * executeBindings clears them and then runs the included binding's pending work.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.View;

import jp.co.fenrovex.ic.photolayout.R;

public class AccessoryViewPrinterStartGuideBindingImpl extends AccessoryViewPrinterStartGuideBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four slots, matching the count passed to mapBindings. Index 0, the root, includes
        // item_indicator, whose binding lands in slot 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[] {"item_indicator"}, new int[] {1}, new int[] {R.layout.item_indicator});
        sViewsWithIds = new android.util.SparseIntArray();
        // Fixed slots let the constructor cast bindings[2] and bindings[3] straight to the
        // matching field types.
        sViewsWithIds.put(R.id.chapterImageView, 2);
        sViewsWithIds.put(R.id.startGuideViewPager, 3);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public AccessoryViewPrinterStartGuideBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AccessoryViewPrinterStartGuideBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observed local fields; bottomBar is field 0, which onFieldChange
        // depends on.
        super(bindingComponent, root, 1
            , (jp.co.fenrovex.ic.photolayout.databinding.ItemIndicatorBinding) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (androidx.viewpager2.widget.ViewPager2) bindings[3]
            );
        // Makes this binding the container of bottomBar, so a rebind requested inside the included
        // layout goes through this one.
        setContainedBinding(this.bottomBar);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag the mapping step left on the root before setRootTag stores this binding
        // on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full rebind, and 0x1 records bottomBar changes. The included
                // binding is invalidated too, so both rebind together.
                mDirtyFlags = 0x2L;
        }
        bottomBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A rebind pending in the included layout counts as pending here, since executeBindings
        // runs it.
        if (bottomBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included layout observes the same lifecycle as this one.
        bottomBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBottomBar((jp.co.fenrovex.ic.photolayout.databinding.ItemIndicatorBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBottomBar(jp.co.fenrovex.ic.photolayout.databinding.ItemIndicatorBinding BottomBar, int fieldId) {
        // fieldId 0 is the catch-all id for a change to the whole object; any other id is ignored
        // and returns false.
        if (fieldId == 0) {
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
            // Flags are cleared under the lock before the work starts, so a change that arrives
            // during execution sets a fresh bit and is not lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(bottomBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
