/*
 * Concrete binding for layout_edit_image. It turns PreviewFragmentViewModel state into view
 * visibility and gives five included decoration buttons their icons and titles. mapBindings fills
 * 14 slots from the include and id tables, and the constructor casts them into fields and
 * registers the six included bindings as children. Setting the model, a LiveData change or a child
 * change ORs a bit into mDirtyFlags. executeBindings takes and clears those bits, reads only the
 * model values the set bits need, applies them to views, then runs each child. LiveData
 * observations in local fields 0 and 1 follow isSupportedAdjustmentAndFilter and toolMode, so new
 * values trigger another pass.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode;
import jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel;

public class LayoutEditImageBindingImpl extends LayoutEditImageBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are 14 slots: 0 root, 1 LinearLayout, 2 FrameLayout, 3 close image, 4 overlay, 5
        // to 9 decoration buttons, 10 footer, and 11 to 13 views found only by id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(14);
        // The footer include sits directly under the root (slot 0), and its binding lands in slot
        // 10.
        sIncludes.setIncludes(0, 
            new String[] {"layout_common_editor_footer"},
            new int[] {10},
            new int[] {R.layout.layout_common_editor_footer});
        // The five buttons are included inside the LinearLayout in slot 1. Slots 5 to 9 become
        // replace, rotate, adjust, filter and favoriteColor in that order, as the constructor's
        // casts show.
        sIncludes.setIncludes(1, 
            new String[] {"item_common_edit_decoration", "item_common_edit_decoration", "item_common_edit_decoration", "item_common_edit_decoration", "item_common_edit_decoration"},
            new int[] {5, 6, 7, 8, 9},
            new int[] {R.layout.item_common_edit_decoration,
                R.layout.item_common_edit_decoration,
                R.layout.item_common_edit_decoration,
                R.layout.item_common_edit_decoration,
                R.layout.item_common_edit_decoration});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.layoutToolSelectionImage, 11);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.leftGradationPart, 12);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.rightGradationPart, 13);
    }
    /**
     * mboundView1 is the container in slot 1 that includes the buttons. mboundView2 is the slot-2
     * FrameLayout, whose visibility follows printerMode not being idPhoto.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.FrameLayout mboundView2;

    public LayoutEditImageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private LayoutEditImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 8 local fields: two LiveData observations (ids 0 and 1) and six child bindings
        // (ids 2 to 7), matching the cases in onFieldChange.
        super(bindingComponent, root, 8
            , (jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding) bindings[9]
            , (jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding) bindings[8]
            , (jp.co.fenrovex.ic.photolayout.databinding.LayoutCommonEditorFooterBinding) bindings[10]
            , (android.widget.HorizontalScrollView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (android.view.View) bindings[4]
            , (jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding) bindings[6]
            );
        // Each included binding is registered as contained, so its rebind requests and change
        // notices reach this parent, which then runs it through executeBindingsOn.
        setContainedBinding(this.adjustButton);
        // Clearing the tags that mapBindings used to locate views, so no view keeps a
        // binding-internal tag. setRootTag afterwards stores this binding on root.
        this.closeImageView.setTag(null);
        this.editImageBaseLayout.setTag(null);
        setContainedBinding(this.favoriteColorButton);
        setContainedBinding(this.filterButton);
        setContainedBinding(this.layoutFooter);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.overlayView.setTag(null);
        setContainedBinding(this.replaceButton);
        setContainedBinding(this.rotateButton);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 triggers the block that sets icons and titles. It is also part of every
                // model mask (0x303, 0x301, 0x302, 0x300), so it refreshes all model-dependent
                // views too. Bits such as 0x100 are dropped here, because 0x200 already covers
                // their work.
                mDirtyFlags = 0x200L;
        }
        // Children are invalidated as well so their own bindings rerun when this binding executes
        // them.
        replaceButton.invalidateAll();
        rotateButton.invalidateAll();
        adjustButton.invalidateAll();
        filterButton.invalidateAll();
        favoriteColorButton.invalidateAll();
        layoutFooter.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // After this binding's own bits, any dirty child also counts as pending for the whole
        // layout.
        if (replaceButton.hasPendingBindings()) {
            return true;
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
        if (layoutFooter.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 20 is the variable id for viewModel, the same number setViewModel announces. Any other
        // id is ignored and reported with false.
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
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x100 lies in all four model masks, so a new model re-reads every model value and
            // updates those views. The icon and title block, guarded only by 0x200, is left alone.
            mDirtyFlags |= 0x100L;
        }
        // Observers of this binding are told property 20 changed before the rebind is scheduled.
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0 and 1 match the numbers passed to updateLiveDataRegistration, and ids 2 to 7 are
        // the child bindings. Each handler ORs in its own bit.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsSupportedAdjustmentAndFilter((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelToolMode((androidx.lifecycle.LiveData<jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel.ToolMode>) object, fieldId);
            case 2 :
                return onChangeRotateButton((jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding) object, fieldId);
            case 3 :
                return onChangeAdjustButton((jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding) object, fieldId);
            case 4 :
                return onChangeFavoriteColorButton((jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding) object, fieldId);
            case 5 :
                return onChangeReplaceButton((jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding) object, fieldId);
            case 6 :
                return onChangeLayoutFooter((jp.co.fenrovex.ic.photolayout.databinding.LayoutCommonEditorFooterBinding) object, fieldId);
            case 7 :
                return onChangeFilterButton((jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsSupportedAdjustmentAndFilter(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsSupportedAdjustmentAndFilter, int fieldId) {
        // Only fieldId 0 marks the bit. Any other id returns false, so no rebind is requested for
        // it.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelToolMode(androidx.lifecycle.LiveData<jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel.ToolMode> ViewModelToolMode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRotateButton(jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding RotateButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // The child bits 0x4 to 0x80 keep hasPendingBindings true. The children
                    // themselves are refreshed by executeBindingsOn at the end of executeBindings.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAdjustButton(jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding AdjustButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFavoriteColorButton(jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding FavoriteColorButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeReplaceButton(jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding ReplaceButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutFooter(jp.co.fenrovex.ic.photolayout.databinding.LayoutCommonEditorFooterBinding LayoutFooter, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFilterButton(jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding FilterButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Every child gets the same owner, so LiveData used inside the included layouts is
        // observed under the same lifecycle as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        replaceButton.setLifecycleOwner(lifecycleOwner);
        rotateButton.setLifecycleOwner(lifecycleOwner);
        adjustButton.setLifecycleOwner(lifecycleOwner);
        filterButton.setLifecycleOwner(lifecycleOwner);
        favoriteColorButton.setLifecycleOwner(lifecycleOwner);
        layoutFooter.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock. A change that lands while views are
            // being updated then sets new bits for a later pass instead of being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each local starts at a default and is assigned only under the same mask that later
        // applies it, so no stale value reaches a view.
        int viewModelIsSupportedAdjustmentAndFilterViewVISIBLEViewGONE = 0;
        PrintMode viewModelPrinterMode = null;
        LiveData<Boolean> viewModelIsSupportedAdjustmentAndFilter = null;
        boolean viewModelToolModeDRAG_IMAGE = false;
        boolean viewModelIsSupportedAdjustmentAndFilterBoolean = false;
        PreviewFragmentViewModel viewModel = mViewModel;
        LiveData<PreviewFragmentViewModel.ToolMode> viewModelToolMode = null;
        boolean viewModelIsAllowableResizableImage = false;
        boolean viewModelIsAllowableReplaceImage = false;
        boolean viewModelPrinterModeIdPhoto = false;
        boolean viewModelPrinterModeNotIdPhoto = false;

        // 0x303 combines the model bit, the constant bit and both LiveData bits. A pass triggered
        // only by child bits reads nothing from the model.
        if ((dirtyFlags & 0x303L) != 0) {
            if ((dirtyFlags & 0x301L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isSupportedAdjustmentAndFilter
                    viewModelIsSupportedAdjustmentAndFilter = viewModel.isSupportedAdjustmentAndFilter();
                }
                // Observation slot 0 follows whichever LiveData the current model returns. A new
                // model swaps the observed object, and a null model or null LiveData removes the
                // observation.
                updateLiveDataRegistration(0, viewModelIsSupportedAdjustmentAndFilter);

                // read viewModel.isSupportedAdjustmentAndFilter.getValue().booleanValue()
                viewModelIsSupportedAdjustmentAndFilterBoolean = safeUnbox(viewModelIsSupportedAdjustmentAndFilter != null ? viewModelIsSupportedAdjustmentAndFilter.getValue() : null);
                if ((dirtyFlags & 0x301L) != 0) {
                    if (viewModelIsSupportedAdjustmentAndFilterBoolean) {
                        // 0x800 or 0x400 is recorded in the local copy to note which branch of the
                        // visibility choice this pass took.
                        dirtyFlags |= 0x800L;
                    }
                    else {
                        dirtyFlags |= 0x400L;
                    }
                }
                // read viewModel.isSupportedAdjustmentAndFilter.getValue().booleanValue() ? View.VISIBLE : View.GONE
                viewModelIsSupportedAdjustmentAndFilterViewVISIBLEViewGONE = ((viewModelIsSupportedAdjustmentAndFilterBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x302L) != 0) {
                if (viewModel != null) {
                    // read viewModel.toolMode
                    viewModelToolMode = viewModel.getToolMode();
                }
                // Observation slot 1 follows the toolMode LiveData in the same way as slot 0
                // follows isSupportedAdjustmentAndFilter.
                updateLiveDataRegistration(1, viewModelToolMode);

                // read viewModel.toolMode.getValue() == DRAG_IMAGE
                viewModelToolModeDRAG_IMAGE = (viewModelToolMode != null ? viewModelToolMode.getValue() : null) == PreviewFragmentViewModel.ToolMode.DRAG_IMAGE;
            }
            if ((dirtyFlags & 0x300L) != 0) {
                // These are plain getters, not LiveData, so they are re-read only when the model
                // is replaced or everything is invalidated. A change inside the same model does
                // not reach these views by itself.
                if (viewModel != null) {
                    // read viewModel.isAllowableReplaceImage
                    viewModelIsAllowableReplaceImage = viewModel.isAllowableReplaceImage();
                    // read viewModel.isAllowableResizableImage
                    viewModelIsAllowableResizableImage = viewModel.isAllowableResizableImage();
                    // read viewModel.printerMode
                    viewModelPrinterMode = viewModel.getPrinterMode();
                }
                // read viewModel.printerMode == PrintMode.idPhoto
                viewModelPrinterModeIdPhoto = viewModelPrinterMode == PrintMode.idPhoto;
                viewModelPrinterModeNotIdPhoto = viewModelPrinterMode != PrintMode.idPhoto;
            }
        }
        // Runs on the first bind and after every invalidateAll. It gives each button its normal
        // and pressed drawables and a title string, and gives closeImageView a pressed drawable.
        if ((dirtyFlags & 0x200L) != 0) {
            this.adjustButton.setSrcImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.edit_adjustment_nml));
            this.adjustButton.setSrcImagePressed(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.edit_adjustment_dwn));
            this.adjustButton.setTitle(getRoot().getResources().getString(R.string.gl_Setting_Select_Photo_Adjust));
            ViewExtKt.drawablePressed(this.closeImageView, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.closeImageView.getContext(), R.drawable.close_tool_dwn));
            this.favoriteColorButton.setSrcImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.preset_nml));
            this.favoriteColorButton.setSrcImagePressed(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.preset_dwn));
            this.favoriteColorButton.setTitle(getRoot().getResources().getString(R.string.gl_Setting_Preset));
            this.filterButton.setSrcImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.edit_filter_nml));
            this.filterButton.setSrcImagePressed(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.edit_filter_dwn));
            this.filterButton.setTitle(getRoot().getResources().getString(R.string.gl_Setting_Filter));
            this.replaceButton.setSrcImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.photo_replace_nml));
            this.replaceButton.setSrcImagePressed(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.photo_replace_dwn));
            this.replaceButton.setTitle(getRoot().getResources().getString(R.string.gl_Setting_Select_Photo_Change));
            this.rotateButton.setSrcImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.edit_trimming_nml));
            this.rotateButton.setSrcImagePressed(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.edit_trimming_dwn));
            this.rotateButton.setTitle(getRoot().getResources().getString(R.string.gl_Setting_Select_Photo_Triming));
        }
        if ((dirtyFlags & 0x301L) != 0) {
            // The three buttons share one value. GONE also removes their space from the row,
            // rather than leaving gaps.
            this.adjustButton.getRoot().setVisibility(viewModelIsSupportedAdjustmentAndFilterViewVISIBLEViewGONE);
            this.favoriteColorButton.getRoot().setVisibility(viewModelIsSupportedAdjustmentAndFilterViewVISIBLEViewGONE);
            this.filterButton.getRoot().setVisibility(viewModelIsSupportedAdjustmentAndFilterViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x300L) != 0) {
            // The four views are driven by the booleans read through plain getters. Each view gets
            // its boolean through ViewExtKt.setVisibility.
            ViewExtKt.setVisibility(this.layoutFooter.getRoot(), viewModelPrinterModeIdPhoto);
            ViewExtKt.setVisibility(this.mboundView2, viewModelPrinterModeNotIdPhoto);
            ViewExtKt.setVisibility(this.replaceButton.getRoot(), viewModelIsAllowableReplaceImage);
            ViewExtKt.setVisibility(this.rotateButton.getRoot(), viewModelIsAllowableResizableImage);
        }
        if ((dirtyFlags & 0x302L) != 0) {
            // The overlay gets true only while the tool mode equals DRAG_IMAGE.
            ViewExtKt.setVisibility(this.overlayView, viewModelToolModeDRAG_IMAGE);
        }
        // Children run after this binding's own updates, so the drawables and titles set on them
        // above are bound in this same pass.
        executeBindingsOn(replaceButton);
        executeBindingsOn(rotateButton);
        executeBindingsOn(adjustButton);
        executeBindingsOn(filterButton);
        executeBindingsOn(favoriteColorButton);
        executeBindingsOn(layoutFooter);
    }
    /**
     * Starts with all bits set so everything counts as dirty. The constructor's invalidateAll then
     * replaces this with 0x200.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isSupportedAdjustmentAndFilter
        flag 1 (0x2L): viewModel.toolMode
        flag 2 (0x4L): rotateButton
        flag 3 (0x8L): adjustButton
        flag 4 (0x10L): favoriteColorButton
        flag 5 (0x20L): replaceButton
        flag 6 (0x40L): layoutFooter
        flag 7 (0x80L): filterButton
        flag 8 (0x100L): viewModel
        flag 9 (0x200L): null
        flag 10 (0x400L): viewModel.isSupportedAdjustmentAndFilter.getValue().booleanValue() ? View.VISIBLE : View.GONE
        flag 11 (0x800L): viewModel.isSupportedAdjustmentAndFilter.getValue().booleanValue() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
