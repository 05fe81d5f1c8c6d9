/*
 * Implements the paper selection item binding by copying a PaperItemViewData onto the views.
 * setPaperDisplay stores the data, marks it dirty and requests a rebind. executeBindings then
 * reads the name, product name and image resource, and follows the item's isSelected
 * ObservableField to set the radio button. That field is registered as local field 0, so its
 * changes arrive through onFieldChange, set only their own dirty bit, and refresh only the radio
 * button.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PaperSelectFragmentViewModel;

public class ItemPaperSelectBindingImpl extends ItemPaperSelectBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * sViewsWithIds is null because no view needs a slot without also having a binding expression.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // bit 0: paperDisplay.isSelected, bit 1: paperDisplay, bit 2: invalidate all
    private long mDirtyFlags = -1L;
    private final ConstraintLayout mboundView0;

    public ItemPaperSelectBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 5 is the slot count: root at 0, the radio button at 1, the name and product text views
        // at 2 and 3, and the image at 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            // Taking and clearing the flags under the lock keeps any change flagged during this
            // pass for the next one.
            this.mDirtyFlags = 0;
        }
        PaperSelectFragmentViewModel.PaperItemViewData paperDisplay = this.mPaperDisplay;
        String paperDisplayPaperName = null;
        int paperDisplayPaperImage = 0;
        boolean paperDisplayIsSelectedGet = false;
        String paperDisplayPaperProductName = null;
        ObservableField<java.lang.Boolean> paperDisplayIsSelected = null;

        // 0x7 covers isSelected, paperDisplay and invalidate-all, because a new item also means a
        // different isSelected field to read and observe.
        if ((dirtyFlags & 0x7L) != 0) {


                if (paperDisplay != null) {
                    // read paperDisplay.isSelected
                    paperDisplayIsSelected = paperDisplay.isSelected();
                }
                // This moves the listener on local field 0 to the current field; when paperDisplay
                // is null the value passed is null and no field is observed.
                updateRegistration(0, paperDisplayIsSelected);


                // safeUnbox turns a null Boolean into false, so an unset or missing selection
                // leaves the radio button unchecked.
                if (paperDisplayIsSelected != null) {
                    // read paperDisplay.isSelected.get()
                    paperDisplayIsSelectedGet = safeUnbox(paperDisplayIsSelected.get());
                }
        }
        // 0x6 skips these reads when only isSelected changed. For example, flags 0x1 refresh the
        // radio button alone, while 0x2 refresh everything.
        if ((dirtyFlags & 0x6L) != 0) {

                if (paperDisplay != null) {
                    // read paperDisplay.paperName
                    paperDisplayPaperName = paperDisplay.getPaperName();
                    // read paperDisplay.paperProductName
                    paperDisplayPaperProductName = paperDisplay.getPaperProductName();
                    // read paperDisplay.paperImage
                    paperDisplayPaperImage = paperDisplay.getPaperImage();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // With a null paperDisplay this passes resource 0 and null texts.
            this.paperImageImageView.setImageResource(paperDisplayPaperImage);
            TextViewBindingAdapter.setText(this.paperNameTextView, paperDisplayPaperName);
            TextViewBindingAdapter.setText(this.paperProductNameTextView, paperDisplayPaperProductName);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Comparing first avoids calling setChecked when the state already matches.
            if (this.supportedPapersRadioButton.isChecked() != paperDisplayIsSelectedGet) {
                this.supportedPapersRadioButton.setChecked(paperDisplayIsSelectedGet);
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Any set bit, including the initial -1, counts as pending.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 2 is set; together with the 0x7 and 0x6 masks it makes the next pass
                // redo every view.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered field, so any other localFieldId is ignored.
                return onChangePaperDisplayIsSelected((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePaperDisplayIsSelected(androidx.databinding.ObservableField<java.lang.Boolean> PaperDisplayIsSelected, int fieldId) {
        // ObservableField reports its value changes with field id 0, so only those changes set bit
        // 0 and schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 12 is the same id that setPaperDisplay passes to notifyPropertyChanged; any other id is
        // reported as not set.
        if (12 == variableId) {
            setPaperDisplay((PaperSelectFragmentViewModel.PaperItemViewData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPaperDisplay(PaperSelectFragmentViewModel.PaperItemViewData PaperDisplay) {
        this.mPaperDisplay = PaperDisplay;
        synchronized(this) {
            // Bit 1 makes the next pass re-read the item's text and image and re-register its
            // isSelected field.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        // requestRebind schedules executeBindings; this setter does not update the views
        // immediately.
        super.requestRebind();
    }

    private ItemPaperSelectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 reserves the single observation slot used for isSelected.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RadioButton) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.paperImageImageView.setTag(null);
        this.paperNameTextView.setTag(null);
        this.paperProductNameTextView.setTag(null);
        this.supportedPapersRadioButton.setTag(null);
        setRootTag(root);
        // The constructor ends by setting bit 2 so the first executeBindings fills every view.
        invalidateAll();
    }

}
