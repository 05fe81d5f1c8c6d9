/*
 * Concrete binding for the firmware update screen. It places views into twelve slots, copies three
 * strings from the view model into text views, sets the header title and drives the nested header
 * binding. Changes are tracked in the bit mask mDirtyFlags: setViewModel, invalidateAll and header
 * field changes set bits, and requestRebind schedules work. executeBindings then takes and clears
 * the mask under the object lock and updates only the views whose bits were set. Calls that touch
 * pending state or lifecycle also forward to headerView, so the nested binding follows this one.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.UpdateFirmwareFragmentViewModel;

@SuppressWarnings({"unchecked", "deprecation"})
public class FragmentUpdateFirmwareBindingImpl extends FragmentUpdateFirmwareBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Twelve slots: index 0 is the root layout, index 4 receives the included layout_header
        // binding, and indexes 1 to 3 are left for the text views reached by tag.
        sIncludes = new IncludedLayouts(12);
        sIncludes.setIncludes(0, 
            new String[] {"layout_header"},
            new int[] {4},
            new int[] {R.layout.layout_header});
        // Maps plain view ids to slots 5 to 11 so mapBindings can place views that carry no
        // binding expression.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.descriptionTextView, 5);
        sViewsWithIds.put(R.id.currentFirmwareInfoArea, 6);
        sViewsWithIds.put(R.id.currentFirmwareVersionLabel, 7);
        sViewsWithIds.put(R.id.LatestFirmwareInfoArea, 8);
        sViewsWithIds.put(R.id.latestFirmwareVersionLabel, 9);
        sViewsWithIds.put(R.id.showFirmChangesButton, 10);
        sViewsWithIds.put(R.id.nextButton, 11);
    }

    public FragmentUpdateFirmwareBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and fills a 12-element array, then the private
        // constructor casts each slot to its field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentUpdateFirmwareBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed fields. Local field 0 is the header binding, which
        // onFieldChange handles.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (jp.co.fenrovex.ic.photolayout.databinding.LayoutHeaderBinding) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (jp.co.fenrovex.ic.photolayout.ui.view.customview.MessageButton) bindings[11]
            , (jp.co.fenrovex.ic.photolayout.ui.view.customview.RoundedRectangleButton) bindings[10]
            );
        // Clears the tags used to find the bound views so they do not stay on the views after
        // lookup.
        this.currentFirmwareVersionView.setTag(null);
        this.firmwareMainLayout.setTag(null);
        // Makes this binding the header's container, so header changes are reported back through
        // onFieldChange.
        setContainedBinding(this.headerView);
        this.latestFirmwareFilesizeView.setTag(null);
        this.latestFirmwareVersionView.setTag(null);
        setRootTag(root);
        // Marks a full refresh so the first executeBindings fills the texts and the header title.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the mask rather than ORing into it. 0x4 alone still passes both the
                // 0x6 and the 0x4 tests in executeBindings, so every view is rewritten.
                mDirtyFlags = 0x4L;
        }
        // The header binding keeps its own mask, so it must be invalidated separately.
        headerView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A header with pending work also counts, so anything waiting on this binding also waits
        // on the header.
        if (headerView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 20 is accepted. Any other id leaves state untouched and returns false,
        // so the caller knows nothing was set.
        if (20 == variableId) {
            setViewModel((jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.UpdateFirmwareFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable UpdateFirmwareFragmentViewModel ViewModel) {
        // The field is written before the bit is set, and executeBindings reads mViewModel when it
        // runs, so the last model assigned before a pass is the one displayed.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies @Bindable observers of this property, then schedules a rebind that runs
        // executeBindings later.
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner down so the nested binding observes with the same lifecycle as
        // this one.
        headerView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the only observed field, the header binding counted in the
        // constructor.
        switch (localFieldId) {
            case 0 :
                return onChangeHeaderView((jp.co.fenrovex.ic.photolayout.databinding.LayoutHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeaderView(jp.co.fenrovex.ic.photolayout.databinding.LayoutHeaderBinding HeaderView, int fieldId) {
        // Only fieldId 0 marks the header dirty; any other field id returns false and leaves the
        // mask unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 is not tested in executeBindings, but it makes hasPendingBindings
                    // report true until the next pass clears the mask.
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
            // Taking and clearing the mask in one locked step means a bit set by another thread
            // during the view updates lands in the fresh mask and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelLatestFirmwareVersion = null;
        java.lang.String viewModelCurrentFirmwareVersion = null;
        java.lang.String viewModelSizeFileFirmwareUpdate = null;
        jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.UpdateFirmwareFragmentViewModel viewModel = mViewModel;
        java.lang.String androidStringStringGlFirmupLatestFileSize = null;

        // Mask 0x6 combines the view model bit 0x2 and the full-refresh bit 0x4. After
        // setViewModel alone, dirty is 0x2, so the three texts are rewritten but the header title
        // is not. After a header change alone, dirty is 0x1 and neither block runs.
        if ((dirtyFlags & 0x6L) != 0) {



                // With no view model the three strings stay null, and the file size string below
                // is still formatted, with a null argument.
                if (viewModel != null) {
                    // read viewModel.latestFirmwareVersion
                    viewModelLatestFirmwareVersion = viewModel.getLatestFirmwareVersion();
                    // read viewModel.sizeFileFirmwareUpdate
                    viewModelSizeFileFirmwareUpdate = viewModel.getSizeFileFirmwareUpdate();
                    // read viewModel.currentFirmwareVersion
                    viewModelCurrentFirmwareVersion = viewModel.getCurrentFirmwareVersion();
                }

                // read latestFirmwareFilesizeView.getResources().getString(R.string.gl_Firmup_Latest_File_Size, viewModel.sizeFileFirmwareUpdate)
                androidStringStringGlFirmupLatestFileSize = latestFirmwareFilesizeView.getResources().getString(R.string.gl_Firmup_Latest_File_Size, viewModelSizeFileFirmwareUpdate);
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.currentFirmwareVersionView, viewModelCurrentFirmwareVersion);
            TextViewBindingAdapter.setText(this.latestFirmwareFilesizeView, androidStringStringGlFirmupLatestFileSize);
            TextViewBindingAdapter.setText(this.latestFirmwareVersionView, viewModelLatestFirmwareVersion);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The title comes from a fixed resource, so it is set only on a full refresh (0x4),
            // never on a view model change alone.
            this.headerView.setTitle(getRoot().getResources().getString(R.string.gl_Menu_Firmup_Title));
        }
        // Runs on every pass so the header applies its own pending changes, including the title
        // just set, in the same pass.
        executeBindingsOn(headerView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): headerView
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
