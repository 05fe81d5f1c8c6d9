/*
 * Connects the split-preview fragment's inflated views to a SplitPreviewFragmentViewModel and to
 * eleven included child layouts, and shows or hides views based on three LiveData values. The
 * constructor maps all 27 views in one pass, and invalidateAll then forces a first full bind.
 * setViewModel, LiveData callbacks routed through onFieldChange, and invalidateAll only set bits
 * in mDirtyFlags and request a rebind. executeBindings later takes those bits, re-reads only the
 * values whose bits are set, applies visibility and static images, and finally runs each child
 * binding. mDirtyFlags is the state shared between these callers and executeBindings, and it is
 * guarded by synchronizing on this.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SplitPreviewFragmentViewModel;

/**
 * Concrete binding that fills the view fields declared by its base type and holds all of the
 * update logic.
 */
public class FragmentSplitPreviewBindingImpl extends FragmentSplitPreviewBinding  {

    /**
     * Lists the included layouts per parent slot of the binding array; mapBindings reads it to
     * create one child binding for each include.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 19 to 26 for views that have an id but no binding expression, so
     * mapBindings can still place them in the array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 27 matches the slot count passed to mapBindings, so every index used here and in
        // sViewsWithIds must stay below it.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(27);
        sIncludes.setIncludes(0, 
            new String[] {"layout_progressbar_overlay"},
            new int[] {18},
            new int[] {jp.co.fenrovex.ic.photolayout.R.layout.layout_progressbar_overlay});
        sIncludes.setIncludes(5, 
            new String[] {"layout_common_editor_footer"},
            new int[] {13},
            new int[] {jp.co.fenrovex.ic.photolayout.R.layout.layout_common_editor_footer});
        // The same item layout is included five times, each in its own slot 8 to 12, which gives
        // five independent ItemCommonEditDecorationBinding children under the LinearLayout in slot
        // 6.
        sIncludes.setIncludes(6, 
            new String[] {"item_common_edit_decoration", "item_common_edit_decoration", "item_common_edit_decoration", "item_common_edit_decoration", "item_common_edit_decoration"},
            new int[] {8, 9, 10, 11, 12},
            new int[] {jp.co.fenrovex.ic.photolayout.R.layout.item_common_edit_decoration, jp.co.fenrovex.ic.photolayout.R.layout.item_common_edit_decoration, jp.co.fenrovex.ic.photolayout.R.layout.item_common_edit_decoration, jp.co.fenrovex.ic.photolayout.R.layout.item_common_edit_decoration, jp.co.fenrovex.ic.photolayout.R.layout.item_common_edit_decoration});
        // Slot 7 hosts the four editor panels in slots 14 to 17, each with its own binding type.
        sIncludes.setIncludes(7, 
            new String[] {"layout_editor_adjust", "layout_edit_filter", "layout_edit_favorite_color", "layout_edit_split_border"},
            new int[] {14, 15, 16, 17},
            new int[] {jp.co.fenrovex.ic.photolayout.R.layout.layout_editor_adjust, jp.co.fenrovex.ic.photolayout.R.layout.layout_edit_filter, jp.co.fenrovex.ic.photolayout.R.layout.layout_edit_favorite_color, jp.co.fenrovex.ic.photolayout.R.layout.layout_edit_split_border});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.headerView, 19);
        sViewsWithIds.put(R.id.headerBorderBottomView, 20);
        sViewsWithIds.put(R.id.printPreviewFrameArea, 21);
        sViewsWithIds.put(R.id.splitPhotoPreviewView, 22);
        sViewsWithIds.put(R.id.layoutToolSelectionImage, 23);
        sViewsWithIds.put(R.id.leftGradationPart, 24);
        sViewsWithIds.put(R.id.rightGradationPart, 25);
        sViewsWithIds.put(R.id.fragmentContainerView, 26);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView6;

    /**
     * mapBindings walks the root once and returns the views and child bindings as an array in slot
     * order, which the private constructor then hands out.
     */
    public FragmentSplitPreviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    /**
     * Each argument is a positional cast of one slot; the order must follow the base constructor's
     * parameters, and a slot whose object has another type fails with ClassCastException here.
     */
    private FragmentSplitPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 14 is the number of local observable fields, matching onFieldChange ids 0 to 13: three
        // view-model LiveData values and eleven child bindings.
        super(bindingComponent, root, 14
            , (jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[5]
            , (jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding) bindings[11]
            , (jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding) bindings[10]
            , (androidx.fragment.app.FragmentContainerView) bindings[26]
            , (android.view.View) bindings[20]
            , (android.view.View) bindings[19]
            , (android.widget.FrameLayout) bindings[7]
            , (jp.co.fenrovex.ic.photolayout.databinding.LayoutEditorAdjustBinding) bindings[14]
            , (jp.co.fenrovex.ic.photolayout.databinding.LayoutEditSplitBorderBinding) bindings[17]
            , (jp.co.fenrovex.ic.photolayout.databinding.LayoutEditFavoriteColorBinding) bindings[16]
            , (jp.co.fenrovex.ic.photolayout.databinding.LayoutEditFilterBinding) bindings[15]
            , (jp.co.fenrovex.ic.photolayout.databinding.LayoutCommonEditorFooterBinding) bindings[13]
            , (android.widget.HorizontalScrollView) bindings[23]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[24]
            , (android.widget.FrameLayout) bindings[21]
            , (jp.co.fenrovex.ic.photolayout.databinding.LayoutProgressbarOverlayBinding) bindings[18]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[25]
            , (jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (jp.co.fenrovex.ic.photolayout.ui.view.customview.SplitPhotoPreviewView) bindings[22]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Child bindings are registered as contained, so their rebind requests are routed through
        // this parent.
        setContainedBinding(this.adjustButton);
        // Views that carry binding expressions have the temporary tag cleared once mapBindings has
        // located them.
        this.backImageView.setTag(null);
        this.decorationArea.setTag(null);
        setContainedBinding(this.favoriteColorButton);
        setContainedBinding(this.filterButton);
        this.layoutBottom.setTag(null);
        setContainedBinding(this.layoutEditAdjust);
        setContainedBinding(this.layoutEditBorder);
        setContainedBinding(this.layoutEditFavoriteColor);
        setContainedBinding(this.layoutEditFilter);
        setContainedBinding(this.layoutFooter);
        // Slot 6 has no base-class field, so it is kept here; it only hosts the five decoration
        // items.
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        setContainedBinding(this.progressBarOverlayView);
        setContainedBinding(this.rotateButton);
        this.shareImageView.setTag(null);
        setContainedBinding(this.splitBorderButton);
        this.splitPhotoLayoutContainer.setTag(null);
        this.subTitleTextView.setTag(null);
        this.titleTextView.setTag(null);
        // setRootTag lets the root view be resolved back to this binding; invalidateAll then
        // schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Plain assignment, not OR: pending partial bits can be dropped because 0x8000 is in the
        // mask of every block in executeBindings, so all of them run anyway.
        synchronized(this) {
                mDirtyFlags = 0x8000L;
        }
        // Each of the eleven included bindings is invalidated too, so each rebuilds fully when
        // executeBindingsOn reaches it.
        rotateButton.invalidateAll();
        adjustButton.invalidateAll();
        filterButton.invalidateAll();
        favoriteColorButton.invalidateAll();
        splitBorderButton.invalidateAll();
        layoutFooter.invalidateAll();
        layoutEditAdjust.invalidateAll();
        layoutEditFilter.invalidateAll();
        layoutEditFavoriteColor.invalidateAll();
        layoutEditBorder.invalidateAll();
        progressBarOverlayView.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true as soon as this binding or any child has unapplied changes; the own flags are
     * checked first under the lock, then the children in a fixed order.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (rotateButton.hasPendingBindings()) {
            return true;
        }
        if (adjustButton.hasPendingBindings()) {
            return true;
        }
        if (filterButton.hasPendingBindings()) {
            return true;
        }
        if (favoriteColorButton.hasPendingBindings()) {
            return true;
        }
        if (splitBorderButton.hasPendingBindings()) {
            return true;
        }
        if (layoutFooter.hasPendingBindings()) {
            return true;
        }
        if (layoutEditAdjust.hasPendingBindings()) {
            return true;
        }
        if (layoutEditFilter.hasPendingBindings()) {
            return true;
        }
        if (layoutEditFavoriteColor.hasPendingBindings()) {
            return true;
        }
        if (layoutEditBorder.hasPendingBindings()) {
            return true;
        }
        if (progressBarOverlayView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 20 is recognised. For any other id nothing is stored, and false tells
        // the caller the variable does not belong to this layout; a value of the wrong type throws
        // ClassCastException at the cast.
        boolean variableSet = true;
        // 20 is the id of the viewModel variable
        if (20 == variableId) {
            setViewModel((SplitPreviewFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Raising 0x4000 makes all three LiveData blocks and the model hand-off run on the next pass,
     * because 0x4000 is in each of their masks; a null model is accepted and leads to the default
     * visibilities.
     */
    @Override
    public void setViewModel(@Nullable SplitPreviewFragmentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        // Listeners on this binding are told that property 20 changed before the rebind is
        // scheduled.
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    /**
     * Every child gets the same owner, so LiveData observed inside the includes follows the same
     * lifecycle as this binding's own.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        rotateButton.setLifecycleOwner(lifecycleOwner);
        adjustButton.setLifecycleOwner(lifecycleOwner);
        filterButton.setLifecycleOwner(lifecycleOwner);
        favoriteColorButton.setLifecycleOwner(lifecycleOwner);
        splitBorderButton.setLifecycleOwner(lifecycleOwner);
        layoutFooter.setLifecycleOwner(lifecycleOwner);
        layoutEditAdjust.setLifecycleOwner(lifecycleOwner);
        layoutEditFilter.setLifecycleOwner(lifecycleOwner);
        layoutEditFavoriteColor.setLifecycleOwner(lifecycleOwner);
        layoutEditBorder.setLifecycleOwner(lifecycleOwner);
        progressBarOverlayView.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Dispatches change callbacks by local field id: 0, 2 and 4 are the view model's LiveData and
     * the rest are child bindings. Ids outside 0 to 13 return false, which means no rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoadImagesCompletedLiveData((androidx.lifecycle.LiveData) object, fieldId);
            case 1 :
                return onChangeLayoutEditBorder((jp.co.fenrovex.ic.photolayout.databinding.LayoutEditSplitBorderBinding) object, fieldId);
            case 2 :
                return onChangeViewModelIsSupportedAdjustmentAndFilter((androidx.lifecycle.LiveData) object, fieldId);
            case 3 :
                return onChangeSplitBorderButton((jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding) object, fieldId);
            case 4 :
                return onChangeViewModelCurrentEditState((androidx.lifecycle.LiveData) object, fieldId);
            case 5 :
                return onChangeLayoutEditFilter((jp.co.fenrovex.ic.photolayout.databinding.LayoutEditFilterBinding) object, fieldId);
            case 6 :
                return onChangeProgressBarOverlayView((jp.co.fenrovex.ic.photolayout.databinding.LayoutProgressbarOverlayBinding) object, fieldId);
            case 7 :
                return onChangeRotateButton((jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding) object, fieldId);
            case 8 :
                return onChangeAdjustButton((jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding) object, fieldId);
            case 9 :
                return onChangeFavoriteColorButton((jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding) object, fieldId);
            case 10 :
                return onChangeLayoutEditFavoriteColor((jp.co.fenrovex.ic.photolayout.databinding.LayoutEditFavoriteColorBinding) object, fieldId);
            case 11 :
                return onChangeLayoutFooter((jp.co.fenrovex.ic.photolayout.databinding.LayoutCommonEditorFooterBinding) object, fieldId);
            case 12 :
                return onChangeLayoutEditAdjust((jp.co.fenrovex.ic.photolayout.databinding.LayoutEditorAdjustBinding) object, fieldId);
            case 13 :
                return onChangeFilterButton((jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, a change of the whole object, sets a bit; other field ids return false and
     * are ignored. Every handler below follows this pattern with bit 1 << id, from 0x1 for field 0
     * up to 0x2000 for field 13.
     */
    private boolean onChangeViewModelLoadImagesCompletedLiveData(androidx.lifecycle.LiveData ViewModelLoadImagesCompletedLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * The child-binding bits (0x2, 0x8, 0x20 and so on) appear in no mask in executeBindings; the
     * child itself is refreshed by executeBindingsOn at the end of every pass.
     */
    private boolean onChangeLayoutEditBorder(jp.co.fenrovex.ic.photolayout.databinding.LayoutEditSplitBorderBinding LayoutEditBorder, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsSupportedAdjustmentAndFilter(androidx.lifecycle.LiveData ViewModelIsSupportedAdjustmentAndFilter, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSplitBorderButton(jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding SplitBorderButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCurrentEditState(androidx.lifecycle.LiveData ViewModelCurrentEditState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutEditFilter(jp.co.fenrovex.ic.photolayout.databinding.LayoutEditFilterBinding LayoutEditFilter, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProgressBarOverlayView(jp.co.fenrovex.ic.photolayout.databinding.LayoutProgressbarOverlayBinding ProgressBarOverlayView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRotateButton(jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding RotateButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAdjustButton(jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding AdjustButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFavoriteColorButton(jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding FavoriteColorButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutEditFavoriteColor(jp.co.fenrovex.ic.photolayout.databinding.LayoutEditFavoriteColorBinding LayoutEditFavoriteColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutFooter(jp.co.fenrovex.ic.photolayout.databinding.LayoutCommonEditorFooterBinding LayoutFooter, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutEditAdjust(jp.co.fenrovex.ic.photolayout.databinding.LayoutEditorAdjustBinding LayoutEditAdjust, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFilterButton(jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding FilterButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies pending changes in this order: visibility from the three LiveData values, static
     * images and titles, the model hand-off to the favorite-colour panel, the overlay, and then
     * every child binding.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a change that arrives during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelIsSupportedAdjustmentAndFilterViewVISIBLEViewGONE = 0;
        int viewModelCurrentEditStateViewVISIBLEViewGONE = 0;
        int viewModelLoadImagesCompletedLiveDataViewGONEViewVISIBLE = 0;
        androidx.lifecycle.LiveData viewModelIsSupportedAdjustmentAndFilter = null;
        androidx.lifecycle.LiveData viewModelCurrentEditState = null;
        boolean viewModelIsSupportedAdjustmentAndFilterGetValue = false;
        androidx.lifecycle.LiveData viewModelLoadImagesCompletedLiveData = null;
        boolean viewModelLoadImagesCompletedLiveDataGetValue = false;
        jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SplitPreviewFragmentViewModel.EditState viewModelCurrentEditStateGetValue = null;
        boolean viewModelCurrentEditStateIsPreview = false;
        // The model is read once, so the whole pass works against a single model even if
        // setViewModel runs meanwhile.
        jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SplitPreviewFragmentViewModel viewModel = mViewModel;

        // The mask 0xc001 runs this block on a full refresh (0x8000), a new model (0x4000) or a
        // loadImagesCompleted change (0x1).
        if ((dirtyFlags & 0xc001L) != 0) {


                if (viewModel != null) {
                    // read viewModel.loadImagesCompletedLiveData
                    viewModelLoadImagesCompletedLiveData = viewModel.getLoadImagesCompletedLiveData();
                }
                // Points observation for local field 0 at the current LiveData; with no model this
                // is null, which drops the old registration, so a replaced model stops driving
                // this binding.
                updateLiveDataRegistration(0, viewModelLoadImagesCompletedLiveData);


                // read viewModel.loadImagesCompletedLiveData.getValue(), a missing value counts as false
                viewModelLoadImagesCompletedLiveDataGetValue = safeUnbox(viewModelLoadImagesCompletedLiveData != null ? (java.lang.Boolean) viewModelLoadImagesCompletedLiveData.getValue() : null);
            // The branch bits 0x100000 and 0x200000 go only into the local copy and are not read
            // again in this pass.
            if((dirtyFlags & 0xc001L) != 0) {
                // Example: true gives GONE and hides the progress overlay once loading has
                // finished; a null model or a null value unboxes to false, so the overlay stays
                // VISIBLE.
                if(viewModelLoadImagesCompletedLiveDataGetValue) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
            // read viewModel.loadImagesCompletedLiveData.getValue() ? View.GONE : View.VISIBLE
            viewModelLoadImagesCompletedLiveDataViewGONEViewVISIBLE = ((viewModelLoadImagesCompletedLiveDataGetValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // The mask 0xc004 covers the adjustment-and-filter support flag (0x4); its result drives
        // the adjust, filter and favorite-colour buttons.
        if ((dirtyFlags & 0xc004L) != 0) {


                if (viewModel != null) {
                    // read viewModel.isSupportedAdjustmentAndFilter
                    viewModelIsSupportedAdjustmentAndFilter = viewModel.isSupportedAdjustmentAndFilter();
                }
                updateLiveDataRegistration(2, viewModelIsSupportedAdjustmentAndFilter);


                // read viewModel.isSupportedAdjustmentAndFilter.getValue(), a missing value counts as false
                viewModelIsSupportedAdjustmentAndFilterGetValue = safeUnbox(viewModelIsSupportedAdjustmentAndFilter != null ? (java.lang.Boolean) viewModelIsSupportedAdjustmentAndFilter.getValue() : null);
            if((dirtyFlags & 0xc004L) != 0) {
                if(viewModelIsSupportedAdjustmentAndFilterGetValue) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
            // read viewModel.isSupportedAdjustmentAndFilter.getValue() ? View.VISIBLE : View.GONE
            viewModelIsSupportedAdjustmentAndFilterViewVISIBLEViewGONE = ((viewModelIsSupportedAdjustmentAndFilterGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The mask 0xc010 covers currentEditState (0x10); a null LiveData or value leaves the
        // state null.
        if ((dirtyFlags & 0xc010L) != 0) {


                if (viewModel != null) {
                    // read viewModel.currentEditState
                    viewModelCurrentEditState = viewModel.getCurrentEditState();
                }
                updateLiveDataRegistration(4, viewModelCurrentEditState);


                if (viewModelCurrentEditState != null) {
                    // read viewModel.currentEditState.getValue()
                    viewModelCurrentEditStateGetValue = (jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SplitPreviewFragmentViewModel.EditState) viewModelCurrentEditState.getValue();
                }


                // read viewModel.currentEditState.getValue() == EditState.PREVIEW
                viewModelCurrentEditStateIsPreview = (viewModelCurrentEditStateGetValue) == (jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SplitPreviewFragmentViewModel.EditState.PREVIEW);
            if((dirtyFlags & 0xc010L) != 0) {
                // Example: PREVIEW gives VISIBLE for the back, share, title and subtitle views;
                // any other state, or null, gives GONE.
                if(viewModelCurrentEditStateIsPreview) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            // read viewModel.currentEditState.getValue() == EditState.PREVIEW ? View.VISIBLE : View.GONE
            viewModelCurrentEditStateViewVISIBLEViewGONE = ((viewModelCurrentEditStateIsPreview) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Only three of the five decoration buttons depend on this flag; the rotate and
        // split-border buttons keep their layout visibility.
        if ((dirtyFlags & 0xc004L) != 0) {

            this.adjustButton.getRoot().setVisibility(viewModelIsSupportedAdjustmentAndFilterViewVISIBLEViewGONE);
            this.favoriteColorButton.getRoot().setVisibility(viewModelIsSupportedAdjustmentAndFilterViewVISIBLEViewGONE);
            this.filterButton.getRoot().setVisibility(viewModelIsSupportedAdjustmentAndFilterViewVISIBLEViewGONE);
        }
        // Images and titles never depend on the model, so they are set only on a full refresh
        // (0x8000), not when the model is replaced.
        if ((dirtyFlags & 0x8000L) != 0) {

            this.adjustButton.setSrcImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.edit_adjustment_nml));
            this.adjustButton.setSrcImagePressed(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.edit_adjustment_dwn));
            this.adjustButton.setTitle(getRoot().getResources().getString(R.string.gl_Setting_Select_Photo_Adjust));
            // The back and share views get their pressed-state drawables through the project's
            // drawablePressed helper, while the child buttons take normal and pressed images
            // through setter pairs.
            jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.drawablePressed(this.backImageView, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.backImageView.getContext(), R.drawable.navi_back_dwn));
            this.favoriteColorButton.setSrcImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.preset_nml));
            this.favoriteColorButton.setSrcImagePressed(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.preset_dwn));
            this.favoriteColorButton.setTitle(getRoot().getResources().getString(R.string.gl_Setting_Preset));
            this.filterButton.setSrcImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.edit_filter_nml));
            this.filterButton.setSrcImagePressed(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.edit_filter_dwn));
            this.filterButton.setTitle(getRoot().getResources().getString(R.string.gl_Setting_Filter));
            this.rotateButton.setSrcImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.edit_trimming_nml));
            this.rotateButton.setSrcImagePressed(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.edit_trimming_dwn));
            this.rotateButton.setTitle(getRoot().getResources().getString(R.string.gl_Setting_Select_Photo_Triming));
            jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.drawablePressed(this.shareImageView, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.shareImageView.getContext(), R.drawable.share_preview_dwn));
            this.splitBorderButton.setSrcImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.split_border_nml));
            this.splitBorderButton.setSrcImagePressed(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.split_border_dwn));
            this.splitBorderButton.setTitle(getRoot().getResources().getString(R.string.gl_Setting_Border));
        }
        if ((dirtyFlags & 0xc010L) != 0) {

            this.backImageView.setVisibility(viewModelCurrentEditStateViewVISIBLEViewGONE);
            this.shareImageView.setVisibility(viewModelCurrentEditStateViewVISIBLEViewGONE);
            this.subTitleTextView.setVisibility(viewModelCurrentEditStateViewVISIBLEViewGONE);
            this.titleTextView.setVisibility(viewModelCurrentEditStateViewVISIBLEViewGONE);
        }
        // The mask 0xc000 hands the model to the favorite-colour panel on a full refresh or a
        // model change, so that panel works on the same model as this fragment.
        if ((dirtyFlags & 0xc000L) != 0) {

            this.layoutEditFavoriteColor.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0xc001L) != 0) {

            this.progressBarOverlayView.getRoot().setVisibility(viewModelLoadImagesCompletedLiveDataViewGONEViewVISIBLE);
        }
        // Children run after the parent has pushed titles, images, visibility and the model into
        // them, so they apply those values in this same pass; these calls happen on every pass
        // whatever bits were set.
        executeBindingsOn(rotateButton);
        executeBindingsOn(adjustButton);
        executeBindingsOn(filterButton);
        executeBindingsOn(favoriteColorButton);
        executeBindingsOn(splitBorderButton);
        executeBindingsOn(layoutFooter);
        executeBindingsOn(layoutEditAdjust);
        executeBindingsOn(layoutEditFilter);
        executeBindingsOn(layoutEditFavoriteColor);
        executeBindingsOn(layoutEditBorder);
        executeBindingsOn(progressBarOverlayView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
