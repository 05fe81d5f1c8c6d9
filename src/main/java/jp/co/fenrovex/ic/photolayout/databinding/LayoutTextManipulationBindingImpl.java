/*
 * Binds a panel of four included item rows (edit, bring to front, send to back, add) inside a
 * linear layout, plus an optional slide-out child binding, and gives each row a fixed label string
 * and selector drawable. The constructor maps the inflated tree into seven slots, hands them to
 * the superclass, registers the four rows as contained bindings and invalidates everything so the
 * first pass writes labels and icons. mDirtyFlags is the shared state: onFieldChange sets one bit
 * per row, invalidateAll sets 0x10, and executeBindings snapshots and clears it under the lock
 * before applying text and cascading into each row.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import jp.co.fenrovex.ic.photolayout.R;

public class LayoutTextManipulationBindingImpl extends LayoutTextManipulationBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven slots, matching the count passed to mapBindings: 0 is the root, 1 the row
        // container, 2 the slide-out view, and 3 to 6 the rows.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The four item_edit_text includes all sit under the container at slot 1 and land in slots
        // 3 to 6.
        sIncludes.setIncludes(1, 
            new String[]{"item_edit_text", "item_edit_text", "item_edit_text", "item_edit_text"},
            new int[]{3, 4, 5, 6},
            new int[]{jp.co.fenrovex.ic.photolayout.R.layout.item_edit_text,
                jp.co.fenrovex.ic.photolayout.R.layout.item_edit_text,
                jp.co.fenrovex.ic.photolayout.R.layout.item_edit_text,
                jp.co.fenrovex.ic.photolayout.R.layout.item_edit_text});
        sViewsWithIds = new SparseIntArray();
        // The slide-out view is found by id and stored at slot 2; the constructor wraps it only
        // when it was found, otherwise the field gets null.
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.slideOutLayout, 2);
    }
    /**
     * Row container at slot 1, held only so its mapping tag can be cleared.
     */
    private final LinearLayout mboundView1;

    public LayoutTextManipulationBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutTextManipulationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 4 gives one observed field per row, ids 0 to 3 as handled in
        // onFieldChange. Arguments follow the superclass parameter order, not slot order, so slot
        // 6 is passed first.
        super(bindingComponent, root, 4
            , (jp.co.fenrovex.ic.photolayout.databinding.ItemEditTextBinding) bindings[6]
            , (jp.co.fenrovex.ic.photolayout.databinding.ItemEditTextBinding) bindings[4]
            , (jp.co.fenrovex.ic.photolayout.databinding.ItemEditTextBinding) bindings[3]
            , (jp.co.fenrovex.ic.photolayout.databinding.ItemEditTextBinding) bindings[5]
            , (bindings[2] != null) ? jp.co.fenrovex.ic.photolayout.databinding.LayoutSlideOutBinding.bind((android.view.View) bindings[2]) : null
            , (android.widget.LinearLayout) bindings[0]
            );
        // Each row is registered as a contained binding so its rebind requests are tied to this
        // binding.
        setContainedBinding(this.addTextView);
        setContainedBinding(this.bringToFrontView);
        setContainedBinding(this.editTextView);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        // Clears the marker tag used while mapping views to slots.
        this.mboundView1.setTag(null);
        setContainedBinding(this.sendToBackView);
        this.textManipulationBaseLayout.setTag(null);
        // Stores this binding on the root so a later bind on the same view finds this instance.
        setRootTag(root);
        // Sets 0x10 so the first executeBindings writes every label and icon.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending row bits are dropped; executeBindings
                // never tests those bits, only 0x10.
                mDirtyFlags = 0x10L;
        }
        // Rows are invalidated too, so their own full passes run during the cascade.
        editTextView.invalidateAll();
        bringToFrontView.invalidateAll();
        sendToBackView.invalidateAll();
        addTextView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are checked first, then each row in turn; the first pending one returns
            // true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (editTextView.hasPendingBindings()) {
            return true;
        }
        if (bringToFrontView.hasPendingBindings()) {
            return true;
        }
        if (sendToBackView.hasPendingBindings()) {
            return true;
        }
        if (addTextView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // The layout declares no variables, so nothing is stored and true is returned for every
        // id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Forwarding the owner keeps each row's observations tied to the same lifecycle as this
        // binding.
        super.setLifecycleOwner(lifecycleOwner);
        editTextView.setLifecycleOwner(lifecycleOwner);
        bringToFrontView.setLifecycleOwner(lifecycleOwner);
        sendToBackView.setLifecycleOwner(lifecycleOwner);
        addTextView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0 to 3 map to bringToFront, edit, sendToBack and add in that order, matching bits
        // 0x1, 0x2, 0x4 and 0x8; any other id returns false and triggers no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeBringToFrontView((jp.co.fenrovex.ic.photolayout.databinding.ItemEditTextBinding) object, fieldId);
            case 1 :
                return onChangeEditTextView((jp.co.fenrovex.ic.photolayout.databinding.ItemEditTextBinding) object, fieldId);
            case 2 :
                return onChangeSendToBackView((jp.co.fenrovex.ic.photolayout.databinding.ItemEditTextBinding) object, fieldId);
            case 3 :
                return onChangeAddTextView((jp.co.fenrovex.ic.photolayout.databinding.ItemEditTextBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBringToFrontView(jp.co.fenrovex.ic.photolayout.databinding.ItemEditTextBinding BringToFrontView, int fieldId) {
        // Only fieldId 0, a whole-object change, marks the row dirty; other property ids return
        // false.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEditTextView(jp.co.fenrovex.ic.photolayout.databinding.ItemEditTextBinding EditTextView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSendToBackView(jp.co.fenrovex.ic.photolayout.databinding.ItemEditTextBinding SendToBackView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAddTextView(jp.co.fenrovex.ic.photolayout.databinding.ItemEditTextBinding AddTextView, int fieldId) {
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
        // Snapshot and clear happen together under the lock, so a change arriving mid-pass sets a
        // fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Labels and icons are written only for the 0x10 bit, set by invalidateAll or the initial
        // all-ones value. Example: after onChangeEditTextView, dirtyFlags is 0x2, this block is
        // skipped and only the row cascade below runs.
        if ((dirtyFlags & 0x10L) != 0) {
                this.addTextView.setLabel(getRoot().getResources().getString(R.string.gl_Setting_Add_Object));
                this.addTextView.setSrcImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(),R.drawable.deco_text_selector));
                this.bringToFrontView.setLabel(getRoot().getResources().getString(R.string.gl_Setting_Bring_Layer_To_Front));
                this.bringToFrontView.setSrcImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(),R.drawable.bring_to_front_selector));
                this.editTextView.setLabel(getRoot().getResources().getString(R.string.gl_Setting_Edit_Object));
                this.editTextView.setSrcImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(),R.drawable.edit_text_selector));
                this.sendToBackView.setLabel(getRoot().getResources().getString(R.string.gl_Setting_Bring_Layer_To_Back));
                this.sendToBackView.setSrcImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(),R.drawable.bring_to_back_selector));
        }
        // Runs each row's pending bindings now, so the labels set above reach the row views in
        // this same pass.
        ViewDataBinding.executeBindingsOn(editTextView);
        ViewDataBinding.executeBindingsOn(bringToFrontView);
        ViewDataBinding.executeBindingsOn(sendToBackView);
        ViewDataBinding.executeBindingsOn(addTextView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bringToFrontView
        flag 1 (0x2L): editTextView
        flag 2 (0x4L): sendToBackView
        flag 3 (0x8L): addTextView
        flag 4 (0x10L): null
    flag mapping end*/
}
