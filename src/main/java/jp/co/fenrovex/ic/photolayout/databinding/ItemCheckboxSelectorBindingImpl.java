/*
 * Shows a text label and a radio button whose checked state follows a nullable Boolean. setLabel
 * and setChecked each store their value, set their own dirty bit and request a rebind.
 * executeBindings takes and clears the bits under the lock and updates only the views whose bits
 * are set, the label through mask 0x5 and the radio button through mask 0x6, so the invalidate bit
 * 0x4 refreshes both. The radio button is written only when its current state differs from the
 * bound value.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemCheckboxSelectorBindingImpl extends ItemCheckboxSelectorBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ItemCheckboxSelectorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root ConstraintLayout at 0, the RadioButton at 1 and the label TextView
        // at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemCheckboxSelectorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RadioButton) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.radioButton.setTag(null);
        setRootTag(root);
        // Schedules the first bind; with nothing set the label gets null and the radio button ends
        // up unchecked.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies in both masks used by executeBindings, so a full invalidation rebinds
                // the label and the radio button.
                mDirtyFlags = 0x4L;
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
        // Id 7 selects the label and id 1 the checked value; the casts throw on a wrong type, and
        // unknown ids return false.
        if (7 == variableId) {
            setLabel((java.lang.String) variable);
        }
        else if (1 == variableId) {
            setChecked((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLabel(@Nullable java.lang.String Label) {
        this.mLabel = Label;
        synchronized(this) {
            // Only the label bit is set, so the next bind leaves the radio button alone unless
            // another bit is pending.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setChecked(@Nullable java.lang.Boolean Checked) {
        this.mChecked = Checked;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setter racing the bind sets new bits for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String label = mLabel;
        java.lang.Boolean checked = mChecked;
        boolean viewModelChecked = false;

        if ((dirtyFlags & 0x6L) != 0) {



                // safeUnbox turns a null Boolean into false, so setChecked(null) unchecks the
                // button instead of throwing.
                viewModelChecked = androidx.databinding.ViewDataBinding.safeUnbox(checked);
        }
        // 0x5 is the label bit 0x1 plus the invalidate bit 0x4; for example, after only setChecked
        // the flags are 0x2 and the text is not touched.
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView2, label);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Writes only when the state differs, so an unchanged value makes no call on the radio
            // button.
            if (this.radioButton.isChecked() != viewModelChecked) {
                this.radioButton.setChecked(viewModelChecked);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): label
        flag 1 (0x2L): checked
        flag 2 (0x4L): null
    flag mapping end*/
}
