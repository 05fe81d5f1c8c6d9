/*
 * Drives the stamp editing panel from a PreviewFragmentViewModel. It sets fixed icons and titles
 * on six included toolbar buttons, and passes the edit button a flag saying whether the view
 * model's selected item is a CustomStampItem. Changes arrive as bits in mDirtyFlags from the
 * setter, from the included bindings and from the observed selectedItem LiveData; each sets its
 * bit under the object lock. executeBindings takes and clears the bits, recomputes only the groups
 * whose mask matches, then runs the pending bindings of every included button. invalidateAll, the
 * lifecycle owner and pending-state queries are forwarded to all six included bindings.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LifecycleOwner;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CustomStampItem;
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.LayoutItem;
import jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel;

public class LayoutStampBindingImpl extends LayoutStampBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        // The six included layouts sit inside the view at slot 1, the main menu. They fill slots 3
        // to 8 in the order edit, add, bring to front, send to back, copy, flip, as the
        // constructor casts them.
        sIncludes.setIncludes(1
            , new String[] {"item_common_edit_decoration", "item_common_edit_decoration", "item_common_edit_decoration", "item_common_edit_decoration", "item_common_edit_decoration", "item_common_edit_decoration"}
            , new int[] {3, 4, 5, 6, 7, 8}
            , new int[] {R.layout.item_common_edit_decoration, R.layout.item_common_edit_decoration, R.layout.item_common_edit_decoration, R.layout.item_common_edit_decoration, R.layout.item_common_edit_decoration, R.layout.item_common_edit_decoration});
        sViewsWithIds = new SparseIntArray();
        // Views without binding expressions are found by id and take the last three of the twelve
        // slots.
        sViewsWithIds.put(R.id.horizontalScrollView, 9);
        sViewsWithIds.put(R.id.leftGradationPart, 10);
        sViewsWithIds.put(R.id.rightGradationPart, 11);
    }

    public LayoutStampBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private LayoutStampBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are seven local fields, ids 0 to 6 as handled in onFieldChange: six for the
        // included bindings and one for the selectedItem LiveData.
        super(bindingComponent, root, 7
            , (ItemCommonEditDecorationBinding) bindings[4]
            , (ItemCommonEditDecorationBinding) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (ItemCommonEditDecorationBinding) bindings[7]
            , (ItemCommonEditDecorationBinding) bindings[3]
            , (ItemCommonEditDecorationBinding) bindings[8]
            , (HorizontalScrollView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (LinearLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (ItemCommonEditDecorationBinding) bindings[6]
            , (ConstraintLayout) bindings[0]
            );
        // Registering each included binding as contained routes a rebind it requests through this
        // binding.
        setContainedBinding(this.addStampView);
        setContainedBinding(this.bringToFrontView);
        this.closeStampImageView.setTag(null);
        setContainedBinding(this.copyView);
        setContainedBinding(this.editCustomStamp);
        setContainedBinding(this.flipView);
        this.mainMenu.setTag(null);
        setContainedBinding(this.sendToBackView);
        this.stampBaseLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so only the 0x100 bit stays, and it selects both
                // the static-resource group and the selected-item group in executeBindings.
                mDirtyFlags = 0x100L;
        }
        // Each included binding is invalidated too, so its own bindings are rerun on the next
        // pass.
        editCustomStamp.invalidateAll();
        addStampView.invalidateAll();
        bringToFrontView.invalidateAll();
        sendToBackView.invalidateAll();
        copyView.invalidateAll();
        flipView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work if this binding or any of the six included ones has unapplied
            // changes; the checks stop at the first true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (editCustomStamp.hasPendingBindings()) {
            return true;
        }
        if (addStampView.hasPendingBindings()) {
            return true;
        }
        if (bringToFrontView.hasPendingBindings()) {
            return true;
        }
        if (sendToBackView.hasPendingBindings()) {
            return true;
        }
        if (copyView.hasPendingBindings()) {
            return true;
        }
        if (flipView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 20 is accepted, the same id setViewModel passes to
        // notifyPropertyChanged; other ids return false.
        if (20 == variableId) {
            setViewModel((PreviewFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable PreviewFragmentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x80 falls inside the 0x1a0 mask, so the next pass re-reads selectedItem from
            // the new model and re-registers its observer.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The same owner is passed to every included binding, so they observe LiveData on the same
        // lifecycle as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        editCustomStamp.setLifecycleOwner(lifecycleOwner);
        addStampView.setLifecycleOwner(lifecycleOwner);
        bringToFrontView.setLifecycleOwner(lifecycleOwner);
        sendToBackView.setLifecycleOwner(lifecycleOwner);
        copyView.setLifecycleOwner(lifecycleOwner);
        flipView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps each local field id to its source. The ids are not in declaration order: for
        // example, 2 is flipView and 5 is the selectedItem LiveData.
        switch (localFieldId) {
            case 0 :
                return onChangeEditCustomStamp((ItemCommonEditDecorationBinding) object, fieldId);
            case 1 :
                return onChangeAddStampView((ItemCommonEditDecorationBinding) object, fieldId);
            case 2 :
                return onChangeFlipView((ItemCommonEditDecorationBinding) object, fieldId);
            case 3 :
                return onChangeBringToFrontView((ItemCommonEditDecorationBinding) object, fieldId);
            case 4 :
                return onChangeSendToBackView((ItemCommonEditDecorationBinding) object, fieldId);
            case 5 :
                return onChangeViewModelSelectedItem((MutableLiveData) object, fieldId);
            case 6 :
                return onChangeCopyView((ItemCommonEditDecorationBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEditCustomStamp(ItemCommonEditDecorationBinding EditCustomStamp, int fieldId) {
        // Only field id 0 marks this binding dirty; any other id returns false, so no rebind is
        // requested for it.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAddStampView(ItemCommonEditDecorationBinding AddStampView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlipView(ItemCommonEditDecorationBinding FlipView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBringToFrontView(ItemCommonEditDecorationBinding BringToFrontView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSendToBackView(ItemCommonEditDecorationBinding SendToBackView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectedItem(MutableLiveData ViewModelSelectedItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x20 lies inside mask 0x1a0, so a new selected item value re-evaluates
                    // the flag passed to the edit button.
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCopyView(ItemCommonEditDecorationBinding CopyView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock; bits that setters set while the views
            // are being updated stay for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PreviewFragmentViewModel viewModel = mViewModel;
        boolean bool = false;
        LiveData viewModelSelectedItem = null;
        LayoutItem viewModelSelectedItemGetValue = null;
        // 0x1a0 combines selectedItem (0x20), viewModel (0x80) and invalidateAll (0x100). For
        // example, after setViewModel alone the flags are 0x80, so this group runs while the 0x100
        // group below is skipped.
        long dirtyFlagsTmp = (dirtyFlags & 0x1a0L);
        if (dirtyFlagsTmp != 0) {
            if (viewModel != null) {
                // read viewModel.selectedItem
                viewModelSelectedItem = viewModel.getSelectedItem();
            }
            // This runs even when the view model or its LiveData is null, so a previously observed
            // LiveData is dropped and slot 5 tracks the current one.
            updateLiveDataRegistration(5, viewModelSelectedItem);
    
    
            if (viewModelSelectedItem != null) {
                // read viewModel.selectedItem.getValue()
                viewModelSelectedItemGetValue = (LayoutItem) viewModelSelectedItem.getValue();
            }


            // instanceof is false for null, so with no view model, no LiveData or no selected
            // value the flag stays false.
            bool = viewModelSelectedItemGetValue instanceof CustomStampItem;
        }
        long dirtyFlagsTmp1 = (dirtyFlags & 0x100L);
        // Fixed drawables and strings are loaded only on a full invalidation (bit 0x100), not on
        // view-model or selection changes.
        if ((dirtyFlagsTmp1) != 0) {

                // Each toolbar button receives a normal image, a pressed image and a title, read
                // from the root view's context and resources.
                this.addStampView.setSrcImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.deco_stamp_nml));
                this.addStampView.setSrcImagePressed(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.deco_stamp_dwn));
            this.addStampView.setTitle(getRoot().getResources().getString(R.string.gl_Setting_Add_Object));

                this.bringToFrontView.setSrcImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.bring_to_front_nml));
                this.bringToFrontView.setSrcImagePressed(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.bring_to_front_dwn));
            this.bringToFrontView.setTitle(getRoot().getResources().getString(R.string.gl_Setting_Bring_Layer_To_Front));
            androidx.appcompat.widget.AppCompatImageView closeStampImageViewAndroidAppCompatAppDrawableClose_tool_dwn = this.closeStampImageView;
            // The close image gets only a pressed-state drawable through the extension helper; its
            // normal image is not set here.
            ViewExtKt.drawablePressed(closeStampImageViewAndroidAppCompatAppDrawableClose_tool_dwn, androidx.appcompat.content.res.AppCompatResources.getDrawable(closeStampImageViewAndroidAppCompatAppDrawableClose_tool_dwn.getContext(), R.drawable.close_tool_dwn));

                this.copyView.setSrcImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.duplicate_nml));
                this.copyView.setSrcImagePressed(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.duplicate_dwn));
            this.copyView.setTitle(getRoot().getResources().getString(R.string.gl_Setting_Copy_Object));

                this.editCustomStamp.setSrcImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.edit_stamp_nml));
                this.editCustomStamp.setSrcImagePressed(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.edit_stamp_dwn));
            this.editCustomStamp.setTitle(getRoot().getResources().getString(R.string.gl_Setting_Edit_Object));

                this.flipView.setSrcImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.flip_h_nml));
                this.flipView.setSrcImagePressed(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.flip_h_dwn));
            this.flipView.setTitle(getRoot().getResources().getString(R.string.gl_Flip));

                this.sendToBackView.setSrcImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.bring_to_back_nml));
                this.sendToBackView.setSrcImagePressed(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.bring_to_back_dwn));
            this.sendToBackView.setTitle(getRoot().getResources().getString(R.string.gl_Setting_Bring_Layer_To_Back));
        }
        if ((dirtyFlagsTmp) != 0) {

            // The CustomStampItem check computed above is handed to the visibility helper together
            // with the edit button's root view.
            ViewExtKt.setVisibility(this.editCustomStamp.getRoot(), bool);
        }
        // Included bindings are executed last and unconditionally, so values set on them above are
        // applied in this same pass.
        ViewDataBinding.executeBindingsOn(editCustomStamp);
        ViewDataBinding.executeBindingsOn(addStampView);
        ViewDataBinding.executeBindingsOn(bringToFrontView);
        ViewDataBinding.executeBindingsOn(sendToBackView);
        ViewDataBinding.executeBindingsOn(copyView);
        ViewDataBinding.executeBindingsOn(flipView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): editCustomStamp
        flag 1 (0x2L): addStampView
        flag 2 (0x4L): flipView
        flag 3 (0x8L): bringToFrontView
        flag 4 (0x10L): sendToBackView
        flag 5 (0x20L): viewModel.selectedItem
        flag 6 (0x40L): copyView
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): invalidateAll
    flag mapping end*/
}
