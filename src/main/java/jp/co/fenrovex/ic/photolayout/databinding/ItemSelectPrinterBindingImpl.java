/*
 * Shows one printer entry in a selectable list from a SelectPrinterViewModel.PrinterItemViewData:
 * its image, its title, a registered-date line, and a radio button that mirrors the entry's
 * selected state. Three things set bits in mDirtyFlags and ask for a rebind: setting the item
 * through setPrinterDisplay or setVariable, a change to the item's observable selected field, and
 * invalidateAll. executeBindings later takes and clears those bits under the object lock and
 * writes only the views the set bits touch. Bit 0x1 marks a selection change, 0x2 a new item and
 * 0x4 a full refresh.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SelectPrinterViewModel;

public class ItemSelectPrinterBindingImpl extends ItemSelectPrinterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemSelectPrinterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots are mapped: slot 0 is the root layout, 1 the radio button, 2 the title, 3 the
        // date text and 4 the image, matching the casts in the next constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemSelectPrinterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable fields this binding can watch; the item's selected
        // field is watched as local field 0.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RadioButton) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the view tags that mapBindings read to locate these views.
        this.mboundView0.setTag(null);
        this.printerImageImageView.setTag(null);
        this.printerNameTextView.setTag(null);
        this.registeredDateTextView.setTag(null);
        this.supportedPrintersImageViewImageView.setTag(null);
        setRootTag(root);
        // Runs after the view fields are assigned, so the first pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x4 alone falls inside every mask executeBindings
                // tests, so all views are rewritten.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 14 is the variable id for printerDisplay; any other id leaves the binding unchanged and
        // returns false.
        if (14 == variableId) {
            setPrinterDisplay((jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SelectPrinterViewModel.PrinterItemViewData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPrinterDisplay(@Nullable jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SelectPrinterViewModel.PrinterItemViewData PrinterDisplay) {
        this.mPrinterDisplay = PrinterDisplay;
        synchronized(this) {
            // Only the item bit is set; the selection bit is not needed because the 0x7 branch in
            // executeBindings re-reads isSelected whenever 0x2 is set.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePrinterDisplayIsSelected((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Reacts only when fieldId is 0, the whole-value change of the ObservableField; other field
     * ids return false and mark nothing dirty.
     */
    private boolean onChangePrinterDisplayIsSelected(androidx.databinding.ObservableField<java.lang.Boolean> PrinterDisplayIsSelected, int fieldId) {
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears in one locked step, so a change that arrives during this pass sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SelectPrinterViewModel.PrinterItemViewData printerDisplay = mPrinterDisplay;
        int printerDisplayImage = 0;
        String printerDisplayPrinterTitle = null;
        String printerDisplayRegisteredDate = null;
        boolean printerDisplayRegisteredDateIsEmpty = false;
        boolean printerDisplayRegisteredDateIsNotEmpty = false;
        ObservableField<Boolean> printerDisplayIsSelected = null;
        boolean printerDisplayIsSelectedValue = false;
        String registrationDateText = null;
        String registeredDateText = null;

        // Entered for any of the three bits; the inner 0x6 block reads the item's image, title and
        // date only when the item itself changed or a full refresh was asked, so a selection-only
        // change skips them.
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x6L) != 0) {
                if (printerDisplay != null) {
                    printerDisplayImage = printerDisplay.getImage();
                    printerDisplayPrinterTitle = printerDisplay.getPrinterTitle();
                    printerDisplayRegisteredDate = printerDisplay.getRegisteredDate();
                }

                // A null item or null date leaves isEmpty false and so takes the 0x8 path; for
                // example a date of "" gives isEmpty true and sets 0x10.
                printerDisplayRegisteredDateIsEmpty = (printerDisplayRegisteredDate) != null ? printerDisplayRegisteredDate.isEmpty() : false;
                // 0x10: empty date is shown as is, 0x8: date is shown with its label
                if ((dirtyFlags & 0x6L) != 0) {
                    if (printerDisplayRegisteredDateIsEmpty) {
                        dirtyFlags |= 0x10L;
                    }
                    else {
                        dirtyFlags |= 0x8L;
                    }
                }
                printerDisplayRegisteredDateIsNotEmpty = !printerDisplayRegisteredDateIsEmpty;
            }
            if (printerDisplay != null) {
                printerDisplayIsSelected = printerDisplay.isSelected();
            }
            // Registers on each pass so the binding follows the selected field of whichever item
            // is current; a null item passes null here.
            updateRegistration(0, printerDisplayIsSelected);

            // safeUnbox turns a null field or null value into false, so the button then shows
            // unchecked.
            printerDisplayIsSelectedValue = ViewDataBinding.safeUnbox(printerDisplayIsSelected != null ? printerDisplayIsSelected.get() : null);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Reached only when 0x8 was set above, formatting the date into the
            // gl_Printer_Registration_Date string.
            registrationDateText = registeredDateTextView.getResources().getString(R.string.gl_Printer_Registration_Date, printerDisplayRegisteredDate);
        }

        if ((dirtyFlags & 0x6L) != 0) {
            // An empty date is passed through as is; otherwise the labelled text from the step
            // above is used.
            registeredDateText = printerDisplayRegisteredDateIsEmpty ? printerDisplayRegisteredDate : registrationDateText;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.printerImageImageView.setImageResource(printerDisplayImage);
            TextViewBindingAdapter.setText(this.printerNameTextView, printerDisplayPrinterTitle);
            TextViewBindingAdapter.setText(this.registeredDateTextView, registeredDateText);
            // Passes the not-empty flag to the app's ViewExtKt.setVisibility helper, so "" gives
            // false and any other date gives true.
            ViewExtKt.setVisibility(this.registeredDateTextView, printerDisplayRegisteredDateIsNotEmpty);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            CompoundButton supportedPrintersButton = this.supportedPrintersImageViewImageView;
            // Writes only when the state differs, so a rebind that leaves the selection alone does
            // not touch the button.
            if (supportedPrintersButton.isChecked() != printerDisplayIsSelectedValue) {
                supportedPrintersButton.setChecked(printerDisplayIsSelectedValue);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
