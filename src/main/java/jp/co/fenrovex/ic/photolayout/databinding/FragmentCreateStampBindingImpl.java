/*
 * Binds the fragment_create_stamp views and keeps the progress overlay's visibility in step with
 * the view model's loading LiveData. mapBindings fills five slots: the root ConstraintLayout in 0,
 * the three included bindings in 1 to 3, and the crop view in 4. mDirtyFlags is guarded by
 * synchronizing on this. Its bits are 0x1 for a loading change; 0x2, 0x4 and 0x8 for the three
 * included bindings; 0x10 for a new view model; and 0x20 for a full invalidation. executeBindings
 * takes and clears the bits, re-registers and reads loading, hands the view model to layoutTool
 * and sets the overlay visibility. It then runs the three included bindings.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LifecycleOwner;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.CropCustomStampView;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CreateStampFragmentViewModel;

public class FragmentCreateStampBindingImpl extends FragmentCreateStampBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // Root slot 0 includes three layouts, whose bindings go to slots 1, 2 and 3 in that order.
        sIncludes.setIncludes(0, 
            new String[] {"layout_tool_create_stamp", "layout_navigate_bar", "layout_progressbar_overlay"},
            new int[] {1, 2, 3},
            new int[] {R.layout.layout_tool_create_stamp, R.layout.layout_navigate_bar,
                R.layout.layout_progressbar_overlay});
        sViewsWithIds = new SparseIntArray();
        // cropView is the only view found by id, in slot 4.
        sViewsWithIds.put(R.id.cropView, 4);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentCreateStampBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentCreateStampBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 4 matches the four cases in onFieldChange.
        super(bindingComponent, root, 4
            , (jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding) bindings[2]
            , (jp.co.fenrovex.ic.photolayout.ui.view.customview.CropCustomStampView) bindings[4]
            , (jp.co.fenrovex.ic.photolayout.databinding.LayoutToolCreateStampBinding) bindings[1]
            , (jp.co.fenrovex.ic.photolayout.databinding.LayoutProgressbarOverlayBinding) bindings[3]
            );
        // Each included binding is linked to this one as its container.
        setContainedBinding(this.confirmEditLayout);
        setContainedBinding(this.layoutTool);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.progressBarOverlayView);
        // Stores this binding on root so a later bind on the same view finds it instead of making
        // a new one.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 falls in both masks, 0x31 and 0x30, so a full invalidation re-reads
                // loading, updates the overlay and passes the view model to layoutTool again.
                mDirtyFlags = 0x20L;
        }
        // The children are invalidated too, so each included layout redraws its own views on the
        // next pass.
        layoutTool.invalidateAll();
        confirmEditLayout.invalidateAll();
        progressBarOverlayView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own bits are checked first, then each child in turn; the first one with pending work
        // makes the result true.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutTool.hasPendingBindings()) {
            return true;
        }
        if (confirmEditLayout.hasPendingBindings()) {
            return true;
        }
        if (progressBarOverlayView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 20 is the same id sent to notifyPropertyChanged; any other id returns false with nothing
        // changed.
        if (20 == variableId) {
            setViewModel((jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CreateStampFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CreateStampFragmentViewModel ViewModel) {
        // Example: with only 0x10 set, 0x10 & 0x31 is nonzero, so loading is fetched from the new
        // view model and observed, and 0x10 & 0x30 is nonzero, so layoutTool gets the new view
        // model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // updateLiveDataRegistration observes loading with the owner set here, and each child gets
        // the same owner for its own LiveData.
        super.setLifecycleOwner(lifecycleOwner);
        layoutTool.setLifecycleOwner(lifecycleOwner);
        confirmEditLayout.setLifecycleOwner(lifecycleOwner);
        progressBarOverlayView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots: 0 is the loading LiveData, 1 is layoutTool, 2 is the progress overlay and 3 is
        // confirmEditLayout; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading((MutableLiveData) object, fieldId);
            case 1 :
                return onChangeLayoutTool((jp.co.fenrovex.ic.photolayout.databinding.LayoutToolCreateStampBinding) object, fieldId);
            case 2 :
                return onChangeProgressBarOverlayView((jp.co.fenrovex.ic.photolayout.databinding.LayoutProgressbarOverlayBinding) object, fieldId);
            case 3 :
                return onChangeConfirmEditLayout((jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoading(MutableLiveData ViewModelLoading, int fieldId) {
        // 0x1 is inside 0x31 but not 0x30, so a new loading value updates the overlay without
        // passing the view model to layoutTool again.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutTool(jp.co.fenrovex.ic.photolayout.databinding.LayoutToolCreateStampBinding LayoutTool, int fieldId) {
        // 0x2 here, like 0x4 and 0x8 below, lies outside both masks tested in executeBindings, so
        // it only marks work as pending.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProgressBarOverlayView(jp.co.fenrovex.ic.photolayout.databinding.LayoutProgressbarOverlayBinding ProgressBarOverlayView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeConfirmEditLayout(jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding ConfirmEditLayout, int fieldId) {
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
        // The bits are taken and cleared under the lock, so changes made during the pass are kept
        // for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CreateStampFragmentViewModel viewModel = mViewModel;
        // Stays false when the view model is null, when loading is null, or when the value is
        // null, because safeUnbox turns a null Boolean into false.
        boolean viewModelLoadingInt1 = false;
        LiveData viewModelLoadingInt1Cast = null;

        if ((dirtyFlags & 0x31L) != 0) {


                // With a null view model the LiveData stays null, and registering null in slot 0
                // drops the observation of any earlier loading LiveData.
                if (viewModel != null) {
                    viewModelLoadingInt1Cast = viewModel.getLoading();
                }
                updateLiveDataRegistration(0, viewModelLoadingInt1Cast);


                if (viewModelLoadingInt1Cast != null) {
                    // read viewModel.loading.getValue()
                    viewModelLoadingInt1 = ViewDataBinding.safeUnbox((Boolean) viewModelLoadingInt1Cast.getValue());
                }
        }
        // 0x30 leaves out 0x1, so a loading change alone never calls layoutTool.setViewModel.
        if ((dirtyFlags & 0x30L) != 0) {

            this.layoutTool.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // The overlay root gets the loading flag, which is false whenever it could not be
            // read.
            ViewExtKt.setVisibility(this.progressBarOverlayView.getRoot(), viewModelLoadingInt1);
        }
        // The children run after this binding has set their inputs, in the order layoutTool,
        // confirmEditLayout, progressBarOverlayView.
        ViewDataBinding.executeBindingsOn(layoutTool);
        ViewDataBinding.executeBindingsOn(confirmEditLayout);
        ViewDataBinding.executeBindingsOn(progressBarOverlayView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
