/*
 * Binds the edit-background layout to a PreviewFragmentViewModel: each rebind reads the model's
 * customBackgroundType LiveData, compares its value with PHOTO, DESIGN, NONE and COLOR, and uses
 * the four results to set panel visibility and tab selection. State lives in mDirtyFlags, a bit
 * set guarded by synchronized(this); setViewModel, LiveData changes and invalidateAll add bits,
 * and executeBindings swaps it to zero. The included navigate bar is a child binding, and
 * invalidation, pending checks, the lifecycle owner and execution are each passed on to it. The
 * LiveData is registered again on each recompute, so the LiveData of a replaced model stops
 * causing rebinds.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LifecycleOwner;

import jp.co.fenrovex.ic.photolayout.R;

public class LayoutEditBackgroundBindingImpl extends LayoutEditBackgroundBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seventeen slots: the included layout_navigate_bar, placed under the root at slot 0,
        // fills slot 9; ids fill slots 10–16; slots 0–8 hold the tagged views whose tags the
        // constructor clears.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(0, new String[]{"layout_navigate_bar"}, new int[]{9}, new int[]{R.layout.layout_navigate_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.horizontalScrollView, 10);
        sViewsWithIds.put(R.id.backgroundTabLayout, 11);
        sViewsWithIds.put(R.id.lineTopView, 12);
        sViewsWithIds.put(R.id.backgroundColorRecyclerView, 13);
        sViewsWithIds.put(R.id.backgroundDesignRecyclerView, 14);
        sViewsWithIds.put(R.id.deleteBackgroundPhotoButton, 15);
        sViewsWithIds.put(R.id.backgroundPhotoRecyclerView, 16);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView5;

    public LayoutEditBackgroundBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private LayoutEditBackgroundBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observer slots, 0 for confirmLayout and 1 for customBackgroundType, matching the
        // cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.RelativeLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (android.widget.LinearLayout) bindings[11]
            , (jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding) bindings[9]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.HorizontalScrollView) bindings[10]
            , (android.view.View) bindings[12]
            );
        this.backgroundColorLayout.setTag(null);
        this.backgroundColorTextView.setTag(null);
        this.backgroundDesignLayout.setTag(null);
        this.backgroundDesignTextView.setTag(null);
        this.backgroundNoneImageView.setTag(null);
        this.backgroundPhotoLayout.setTag(null);
        this.backgroundPhotoTextView.setTag(null);
        // Slot 9 holds a binding, not a view, so this binding becomes its container instead of
        // clearing a tag.
        setContainedBinding(this.confirmLayout);
        this.editBackgroundBaseLayout.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 marks a full refresh; it lies inside the 0xe mask, so the next
                // executeBindings recomputes every background view.
                mDirtyFlags = 0x8L;
        }
        // The included bar keeps its own dirty flags, so it must be invalidated separately.
        confirmLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included bar counts too, because executeBindings always passes on to
        // it.
        if (confirmLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The bar gets the same owner, so its own bindings follow the same lifecycle.
        confirmLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 20 is accepted, the same id that setViewModel sends through
        // notifyPropertyChanged; any other id returns false and stores nothing.
        if (20 == variableId) {
            setViewModel((jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel ViewModel) {
        // The field is written before the flag is raised, so the rebind that 0x4 triggers reads
        // the new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeConfirmLayout((jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding) object, fieldId);
            case 1 :
                return onChangeViewModelCustomBackgroundType((MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeConfirmLayout(jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding ConfirmLayout, int fieldId) {
        // Only fieldId 0 sets 0x1; that bit lies outside the 0xe mask, so it does not recompute
        // the background views and only the pass into the bar through executeBindingsOn acts on
        // it.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCustomBackgroundType(MutableLiveData ViewModelCustomBackgroundType, int fieldId) {
        // Sets 0x2, which lies inside the 0xe mask, so the next pass reads the LiveData value
        // again and refreshes every panel.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so changes that arrive during this pass
            // set new bits and request another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel viewModel = mViewModel;
        jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BackgroundItem.CustomBackgroundType viewModelCustomBackgroundTypeGetValue = null;
        boolean viewModelCustomBackgroundTypeNone = false;
        boolean viewModelCustomBackgroundTypeDesign = false;
        boolean viewModelCustomBackgroundTypeColor = false;
        LiveData viewModelCustomBackgroundType = null;
        boolean viewModelCustomBackgroundTypePhoto = false;

        // Example: after setViewModel alone the flags are 0x4 and 0x4 & 0xe = 0x4, so this block
        // runs; after only a navigate bar change they are 0x1 and 0x1 & 0xe = 0, so it is skipped.
        if ((dirtyFlags & 0xeL) != 0) {



                // With a null model the LiveData stays null, its value stays null, and all four
                // comparisons below yield false.
                if (viewModel != null) {
                    // read viewModel.customBackgroundType
                    viewModelCustomBackgroundType = viewModel.getCustomBackgroundType();
                }
                // Called even with null so that slot 1 drops the previous model's LiveData; a
                // non-null LiveData is observed through the lifecycle owner.
                updateLiveDataRegistration(1, viewModelCustomBackgroundType);


                if (viewModelCustomBackgroundType != null) {
                    // read viewModel.customBackgroundType.getValue()
                    viewModelCustomBackgroundTypeGetValue = (jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BackgroundItem.CustomBackgroundType) viewModelCustomBackgroundType.getValue();
                }


                // read viewModel.customBackgroundType.getValue() == jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BackgroundItem.CustomBackgroundType.PHOTO
                viewModelCustomBackgroundTypePhoto = (viewModelCustomBackgroundTypeGetValue) == (jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BackgroundItem.CustomBackgroundType.PHOTO);
                // read viewModel.customBackgroundType.getValue() == jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BackgroundItem.CustomBackgroundType.DESIGN
                viewModelCustomBackgroundTypeDesign = (viewModelCustomBackgroundTypeGetValue) == (jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BackgroundItem.CustomBackgroundType.DESIGN);
                // read viewModel.customBackgroundType.getValue() == jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BackgroundItem.CustomBackgroundType.NONE
                viewModelCustomBackgroundTypeNone = (viewModelCustomBackgroundTypeGetValue) == (jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BackgroundItem.CustomBackgroundType.NONE);
                // read viewModel.customBackgroundType.getValue() == jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BackgroundItem.CustomBackgroundType.COLOR
                viewModelCustomBackgroundTypeColor = (viewModelCustomBackgroundTypeGetValue) == (jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BackgroundItem.CustomBackgroundType.COLOR);
        }
        // Same mask as above, so the views are written only when the flags were recomputed.
        if ((dirtyFlags & 0xeL) != 0) {

            // Example: with the value COLOR only viewModelCustomBackgroundTypeColor is true, so
            // backgroundColorLayout gets true for visibility and its label is selected, while the
            // design and photo panels, the none image and mboundView5 all get false.
            jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.setVisibility(this.backgroundColorLayout, viewModelCustomBackgroundTypeColor);
                this.backgroundColorTextView.setSelected(viewModelCustomBackgroundTypeColor);
                jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.setVisibility(this.backgroundDesignLayout, viewModelCustomBackgroundTypeDesign);
                this.backgroundDesignTextView.setSelected(viewModelCustomBackgroundTypeDesign);
                this.backgroundNoneImageView.setSelected(viewModelCustomBackgroundTypeNone);
                jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.setVisibility(this.backgroundPhotoLayout, viewModelCustomBackgroundTypePhoto);
                this.backgroundPhotoTextView.setSelected(viewModelCustomBackgroundTypePhoto);
                // mboundView5 follows the NONE flag, the same one that selects
                // backgroundNoneImageView.
                jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.setVisibility(this.mboundView5, viewModelCustomBackgroundTypeNone);
        }
        // Runs on every pass whatever the flags, so the included bar can apply its own pending
        // bindings.
        executeBindingsOn(confirmLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): confirmLayout
        flag 1 (0x2L): viewModel.customBackgroundType
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
