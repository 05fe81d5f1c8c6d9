/*
 * Binds the paint manipulation menu, whose three item_edit_paint includes and one
 * item_edit_paint_clear include under the main menu get labels and selector images from string and
 * drawable resources. That work is keyed by bit 0x10, which invalidateAll sets. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each handle the four children in the
 * same order: edit, bring to front, send to back, clear. A change reported by a child only marks
 * that child's bit, and the next pass runs the child's bindings without reloading the labels.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

public class LayoutPaintManipulationBindingImpl extends LayoutPaintManipulationBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven slots: 0 is the root, 1 the main menu and 2 the slide-out view, while 3 to 6 are
        // the includes in the order listed, which the constructor reads as edit, bring to front,
        // send to back and clear.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1, 
            new String[] {"item_edit_paint", "item_edit_paint", "item_edit_paint", "item_edit_paint_clear"},
            new int[] {3, 4, 5, 6},
            new int[] {jp.co.fenrovex.ic.photolayout.R.layout.item_edit_paint,
                jp.co.fenrovex.ic.photolayout.R.layout.item_edit_paint,
                jp.co.fenrovex.ic.photolayout.R.layout.item_edit_paint,
                jp.co.fenrovex.ic.photolayout.R.layout.item_edit_paint_clear});
        sViewsWithIds = new SparseIntArray();
        // Slot 2 is a plain view that the constructor wraps with LayoutSlideOutBinding.bind, or
        // leaves null if nothing was mapped there.
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.slideOutLayout, 2);
    }

    public LayoutPaintManipulationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 7 must match the IncludedLayouts size above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutPaintManipulationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 4 matches the four cases in onFieldChange, whose ids follow a
        // different order from the slots: 0 bring to front, 1 clear, 2 send to back, 3 edit.
        super(bindingComponent, root, 4
            , (jp.co.fenrovex.ic.photolayout.databinding.ItemEditPaintBinding) bindings[4]
            , (jp.co.fenrovex.ic.photolayout.databinding.ItemEditPaintClearBinding) bindings[6]
            , (jp.co.fenrovex.ic.photolayout.databinding.ItemEditPaintBinding) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (jp.co.fenrovex.ic.photolayout.databinding.ItemEditPaintBinding) bindings[5]
            , bindings[2] != null ? jp.co.fenrovex.ic.photolayout.databinding.LayoutSlideOutBinding.bind((android.view.View) bindings[2]) : null
            );
        setContainedBinding(this.bringToFrontView);
        setContainedBinding(this.clearView);
        setContainedBinding(this.editPaintView);
        this.mainMenu.setTag(null);
        this.paintManipulationBaseLayout.setTag(null);
        setContainedBinding(this.sendToBackView);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning drops any pending child bits in favor of 0x10 alone; the children are
                // invalidated directly, so their own passes still run.
                mDirtyFlags = 0x10L;
        }
        editPaintView.invalidateAll();
        bringToFrontView.invalidateAll();
        sendToBackView.invalidateAll();
        clearView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work means this binding has bits set or any of the four children does; the
            // checks return at the first hit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (editPaintView.hasPendingBindings()) {
            return true;
        }
        if (bringToFrontView.hasPendingBindings()) {
            return true;
        }
        if (sendToBackView.hasPendingBindings()) {
            return true;
        }
        if (clearView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Each child receives the same lifecycle owner as this binding.
        editPaintView.setLifecycleOwner(lifecycleOwner);
        bringToFrontView.setLifecycleOwner(lifecycleOwner);
        sendToBackView.setLifecycleOwner(lifecycleOwner);
        clearView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBringToFrontView((jp.co.fenrovex.ic.photolayout.databinding.ItemEditPaintBinding) object, fieldId);
            case 1 :
                return onChangeClearView((jp.co.fenrovex.ic.photolayout.databinding.ItemEditPaintClearBinding) object, fieldId);
            case 2 :
                return onChangeSendToBackView((jp.co.fenrovex.ic.photolayout.databinding.ItemEditPaintBinding) object, fieldId);
            case 3 :
                return onChangeEditPaintView((jp.co.fenrovex.ic.photolayout.databinding.ItemEditPaintBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBringToFrontView(jp.co.fenrovex.ic.photolayout.databinding.ItemEditPaintBinding BringToFrontView, int fieldId) {
        // Only field id 0 counts. The bits 0x1 to 0x8 set by these handlers mark the binding
        // pending, but no block in executeBindings tests them.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClearView(jp.co.fenrovex.ic.photolayout.databinding.ItemEditPaintClearBinding ClearView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSendToBackView(jp.co.fenrovex.ic.photolayout.databinding.ItemEditPaintBinding SendToBackView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEditPaintView(jp.co.fenrovex.ic.photolayout.databinding.ItemEditPaintBinding EditPaintView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 0x10 comes only from invalidateAll and the all-ones start value, so labels and
        // images are loaded from resources once per invalidation, not on each child change.
        if ((dirtyFlags & 0x10L) != 0) {
            bringToFrontView.setLabel(getRoot().getResources().getString(jp.co.fenrovex.ic.photolayout.R.string.gl_Setting_Bring_Layer_To_Front));
            bringToFrontView.setSrcImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), jp.co.fenrovex.ic.photolayout.R.drawable.bring_to_front_selector));
            clearView.setLabel(getRoot().getResources().getString(jp.co.fenrovex.ic.photolayout.R.string.gl_Setting_Paint_Clear));
            clearView.setSrcImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), jp.co.fenrovex.ic.photolayout.R.drawable.delete_selector));
            editPaintView.setLabel(getRoot().getResources().getString(jp.co.fenrovex.ic.photolayout.R.string.gl_Setting_Edit_Object));
            editPaintView.setSrcImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), jp.co.fenrovex.ic.photolayout.R.drawable.edit_paint_selector));
            sendToBackView.setLabel(getRoot().getResources().getString(jp.co.fenrovex.ic.photolayout.R.string.gl_Setting_Bring_Layer_To_Back));
            sendToBackView.setSrcImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), jp.co.fenrovex.ic.photolayout.R.drawable.bring_to_back_selector));
        }
        // batch finished
        executeBindingsOn(editPaintView);
        // The children run after the setters above, so their passes see the new labels and images.
        executeBindingsOn(bringToFrontView);
        executeBindingsOn(sendToBackView);
        executeBindingsOn(clearView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bringToFrontView
        flag 1 (0x2L): clearView
        flag 2 (0x4L): sendToBackView
        flag 3 (0x8L): editPaintView
        flag 4 (0x10L): null
    flag mapping end*/
}
