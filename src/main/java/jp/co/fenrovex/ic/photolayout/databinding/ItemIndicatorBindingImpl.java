/*
 * Binds the indicator item layout: a root ConstraintLayout, two AppCompatImageView arrows and a
 * TabLayout, all taken from a four-slot array built by mapBindings. The layout has no variables
 * and no observed fields. The only binding work is a one-time pass in executeBindings that hands
 * each arrow a drawable through ViewExtKt.drawablePressed. The private constructor clears the view
 * tags and calls invalidateAll, which schedules that pass through requestRebind.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;

public class ItemIndicatorBindingImpl extends ItemIndicatorBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The tab layout has an id but no binding expression, so it is listed here to receive slot
        // 3 of the mapped array.
        sViewsWithIds.put(R.id.tab_layout, 3);
    }

    // bit 0: invalidate all
    private long mDirtyFlags = -1L;
    private final ConstraintLayout mboundView0;

    public ItemIndicatorBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 4 is the slot count: the root is at 0, the two image views are at 1 and 2, and the tab
        // layout is at 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            // The flags are copied and reset under the lock, so a change flagged while the views
            // are being updated is kept for the next pass.
            this.mDirtyFlags = 0;
        }
        // Only bit 0 is ever tested. The initial -1 value and invalidateAll both set it, so the
        // drawables are applied on the first pass and again after each full invalidation.
        if ((dirtyFlags & 0x1) != 0) {
            jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.drawablePressed(this.nextImageView, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.nextImageView.getContext(), R.drawable.page_light_next_dwn));
            jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.drawablePressed(this.preImageView, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.preImageView.getContext(), R.drawable.page_light_prev_dwn));
        }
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
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing is enough here because 0x1 is the only flag this
                // binding has.
                mDirtyFlags = 0x1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call passes a local field count of 0, so nothing is observed and no change is
        // ever handled.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is reported as set, even though nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    private ItemIndicatorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (com.google.android.material.tabs.TabLayout) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nextImageView.setTag(null);
        this.preImageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
