/*
 * Builds LayoutEditDecorationBinding from a three-slot array: the root LinearLayout and the two
 * included item_edit_decoration layouts. A full invalidate sets bit 4, and executeBindings uses
 * that bit alone to push an icon and a title into both nested bindings, then flushes them. Changes
 * reported by the nested bindings set bits 1 and 2, which only cause the nested bindings to run
 * again; the resources are not reloaded.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import jp.co.fenrovex.ic.photolayout.R;

public class LayoutEditDecorationBindingImpl extends LayoutEditDecorationBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;
    private final LinearLayout mboundView0;

    static {
        // Slot 0 holds the root and slots 1 and 2 the two includes; no views are mapped by id
        // alone, so sViewsWithIds stays null.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"item_edit_decoration", "item_edit_decoration"}, new int[]{1, 2}, new int[]{R.layout.item_edit_decoration, R.layout.item_edit_decoration});
        sViewsWithIds = null;
    }

    public LayoutEditDecorationBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    private LayoutEditDecorationBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // Slot 1 becomes bringToFrontButton and slot 2 sendToBackButton, following the include
        // order given in the static block.
        super(bindingComponent, view, 2, (ItemEditDecorationBinding) objArr[1], (ItemEditDecorationBinding) objArr[2]);
        this.mDirtyFlags = -1;
        setContainedBinding(this.bringToFrontButton);
        this.mboundView0 = (LinearLayout) objArr[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.sendToBackButton);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 lies above the child bits 1 and 2 and is the only bit executeBindings checks
            // before setting resources.
            this.mDirtyFlags = 4;
        }
        this.bringToFrontButton.invalidateAll();
        this.sendToBackButton.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.bringToFrontButton.hasPendingBindings()) {
            return true;
        }
        if (this.sendToBackButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int i, Object obj) {
        return true;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.bringToFrontButton.setLifecycleOwner(lifecycleOwner);
        this.sendToBackButton.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        // Field id 0 reaches sendToBackButton (bit 1) and id 1 reaches bringToFrontButton (bit 2);
        // any other id is ignored.
        if (i == 0) {
            return onChangeSendToBackButton((ItemEditDecorationBinding) obj, i2);
        }
        if (i != 1) {
            return false;
        }
        return onChangeBringToFrontButton((ItemEditDecorationBinding) obj, i2);
    }

    private boolean onChangeSendToBackButton(ItemEditDecorationBinding itemEditDecorationBinding, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeBringToFrontButton(ItemEditDecorationBinding itemEditDecorationBinding, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long j;
        synchronized (this) {
            // Reading and clearing the flags under one lock means a change flagged after this
            // point schedules a fresh pass instead of being lost.
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Example: after invalidateAll, j is 4, so both icons and titles are set. If only
        // sendToBackButton reported a change, j is 1 and 1 & 4 is 0, so only the nested bindings
        // run.
        if ((j & 4) != 0) {
            this.bringToFrontButton.setSrcImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.bring_to_front_nml));
            this.bringToFrontButton.setTitle(getRoot().getResources().getString(R.string.gl_Setting_Bring_Layer_To_Front));
            this.sendToBackButton.setSrcImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.bring_to_front_nml));
            this.sendToBackButton.setTitle(getRoot().getResources().getString(R.string.gl_Setting_Bring_Layer_To_Back));
        }
        // Runs after the setters so the nested bindings apply the values just assigned.
        ViewDataBinding.executeBindingsOn(this.bringToFrontButton);
        ViewDataBinding.executeBindingsOn(this.sendToBackButton);
    }
}
