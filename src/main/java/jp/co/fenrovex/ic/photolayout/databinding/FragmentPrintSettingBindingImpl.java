/*
 * Binds the fragment_print_setting layout: a static table gives each view id a slot in the array
 * that mapBindings fills from the inflated tree, and the constructor casts those slots into the
 * typed fields of FragmentPrintSettingBinding. Slot 0 is the root ConstraintLayout, and slots 1 to
 * 11 come from the id table. No binding expressions are evaluated, so the dirty flag only records
 * that work is pending: invalidateAll sets it, executeBindings clears it and hasPendingBindings
 * reports it. The view model is only stored.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.fenrovex.ic.photolayout.R;

public class FragmentPrintSettingBindingImpl extends FragmentPrintSettingBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each id maps to a fixed slot that the private constructor reads back, so changing a
        // number on one side only hands a field the wrong view or makes its cast fail.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.headerView, 1);
        sViewsWithIds.put(R.id.titleTextView, 2);
        sViewsWithIds.put(R.id.headerLine, 3);
        sViewsWithIds.put(R.id.recycler, 4);
        sViewsWithIds.put(R.id.doNotShowAgainLinearLayoutView, 5);
        sViewsWithIds.put(R.id.doNotShowAgainCheckBox, 6);
        sViewsWithIds.put(R.id.doNotShowAgainTextView, 7);
        sViewsWithIds.put(R.id.layoutFooter, 8);
        sViewsWithIds.put(R.id.borderFooterView, 9);
        sViewsWithIds.put(R.id.cancelImageView, 10);
        sViewsWithIds.put(R.id.applyImageView, 11);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentPrintSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots cover index 0 for the root plus the eleven ids above; for example
        // R.id.recycler lands in slot 4 and becomes the RecyclerView argument.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentPrintSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which is why onFieldChange always
        // returns false. The arguments follow the superclass parameter order, not slot order, so
        // applyImageView from slot 11 comes first.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (android.view.View) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (android.widget.CheckBox) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[1]
            , (android.widget.RelativeLayout) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 stands for a full rebind, and requestRebind then schedules
                // executeBindings.
                mDirtyFlags = 0x2L;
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
        // 20 is the id of the viewModel variable
        if (20 == variableId) {
            setViewModel((jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrintSettingFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrintSettingFragmentViewModel ViewModel) {
        // No dirty bit is set here, so storing a view model schedules no rebind by itself.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing under the same lock as invalidateAll keeps a concurrent invalidation either
            // consumed by this pass or left pending for the next one.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
