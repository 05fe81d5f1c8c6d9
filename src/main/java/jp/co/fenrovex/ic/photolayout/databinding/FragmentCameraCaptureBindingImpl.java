/*
 * Connects the camera-capture screen's views to a CameraCaptureFragmentViewModel. The constructor
 * maps the inflated tree into a 19-slot array, passes the typed views and seven nested bindings to
 * the superclass, and schedules a full bind. Changes to the view model, to three of its LiveData
 * fields, or to nested bindings set bits in mDirtyFlags under a lock. executeBindings takes and
 * clears those bits, rereads only the values behind the set bits, pushes them into views and
 * nested bindings, and then flushes each nested binding. invalidateAll, hasPendingBindings and
 * setLifecycleOwner also reach all seven nested bindings, so they stay in step with this one.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

public class FragmentCameraCaptureBindingImpl extends FragmentCameraCaptureBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The capacity of 19 matches the slot count that the constructor gives mapBindings. Each
        // setIncludes call takes a parent slot, the layout names, the target slots and the layout
        // resources. Here the root, slot 0, holds the loading overlay, which goes to slot 12.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(19);
        sIncludes.setIncludes(0, 
            new String[] {"layout_loading_overlay"},
            new int[] {12},
            new int[] {jp.co.fenrovex.ic.photolayout.R.layout.layout_loading_overlay});
        // The layout under slot 1 holds the frame, colour-adjust and filter panels, which go to
        // slots 6, 7 and 8. The constructor passes those slots to the superclass as layout
        // bindings of those three types.
        sIncludes.setIncludes(1, 
            new String[] {"layout_frame", "layout_editor_adjust", "layout_edit_filter"},
            new int[] {6, 7, 8},
            new int[] {jp.co.fenrovex.ic.photolayout.R.layout.layout_frame,
                jp.co.fenrovex.ic.photolayout.R.layout.layout_editor_adjust,
                jp.co.fenrovex.ic.photolayout.R.layout.layout_edit_filter});
        // Slot 3 is the LinearLayout kept as mboundView3. It includes the same decoration-item
        // layout three times, at slots 9, 10 and 11. The three copies are separate binding
        // objects, told apart only by their slot.
        sIncludes.setIncludes(3, 
            new String[] {"item_common_edit_decoration", "item_common_edit_decoration", "item_common_edit_decoration"},
            new int[] {9, 10, 11},
            new int[] {jp.co.fenrovex.ic.photolayout.R.layout.item_common_edit_decoration,
                jp.co.fenrovex.ic.photolayout.R.layout.item_common_edit_decoration,
                jp.co.fenrovex.ic.photolayout.R.layout.item_common_edit_decoration});
        // These views carry ids but no binding expressions, so mapBindings places them by id into
        // the fixed slots 13 to 18, after the include slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.previewLayout, 13);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.viewFinder, 14);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.previewImageView, 15);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.decorationImageView, 16);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.cancelImageView, 17);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.separatorView, 18);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView3;

    /**
     * mapBindings walks root once and fills a 19-entry array using the include and id tables
     * above. The private constructor then reads typed entries out of that array by index.
     */
    public FragmentCameraCaptureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentCameraCaptureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 10 is the number of observable slots, 0 to 9. These are the same indexes
        // that onFieldChange switches on and that updateLiveDataRegistration uses for slots 2, 3
        // and 4.
        super(bindingComponent, root, 10
            , (jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (jp.co.fenrovex.ic.photolayout.databinding.LayoutEditorAdjustBinding) bindings[7]
            , (jp.co.fenrovex.ic.photolayout.databinding.LayoutFrameBinding) bindings[6]
            , (jp.co.fenrovex.ic.photolayout.databinding.LayoutEditFilterBinding) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[16]
            , (jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding) bindings[11]
            , (jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding) bindings[9]
            , (android.widget.LinearLayout) bindings[2]
            , (jp.co.fenrovex.ic.photolayout.databinding.LayoutLoadingOverlayBinding) bindings[12]
            , (jp.co.fenrovex.ic.photolayout.ui.view.customview.CameraPreviewView) bindings[15]
            , (android.widget.FrameLayout) bindings[13]
            , (android.view.View) bindings[18]
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.camera.view.PreviewView) bindings[14]
            );
        // Nested bindings are attached with setContainedBinding so that they belong to this
        // binding. Plain views get setTag(null) to clear the tag that mapBindings used to locate
        // them.
        setContainedBinding(this.adjustButton);
        this.cameraCaptureContainer.setTag(null);
        setContainedBinding(this.cameraColorAdjust);
        setContainedBinding(this.cameraFrame);
        setContainedBinding(this.cameraImageFilter);
        this.cameraSwitchImageView.setTag(null);
        this.captureImageView.setTag(null);
        setContainedBinding(this.filterButton);
        setContainedBinding(this.frameButton);
        this.imageEditLayout.setTag(null);
        setContainedBinding(this.loadingOverlayView);
        // mboundView3 has no binding expression of its own. It is kept only so that its locating
        // tag can be cleared, because it is the parent of the three decoration items.
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.toolsLayout.setTag(null);
        // setRootTag associates this binding with root. The invalidateAll that follows replaces
        // the all-ones starting flags with 0x800 and requests the first bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // 0x800 is flag 11, the "null" entry in the mapping at the end of the class. Every mask
        // that executeBindings tests contains it: 0xc1c, 0xc04, 0xc00, 0xc08, 0xc10 and 0x800. A
        // full invalidation therefore reruns every branch, including the one-time drawable and
        // title setup.
        synchronized(this) {
                mDirtyFlags = 0x800L;
        }
        // Each nested binding is invalidated as well, so that the single rebind requested
        // afterwards also redraws their content.
        cameraFrame.invalidateAll();
        cameraColorAdjust.invalidateAll();
        cameraImageFilter.invalidateAll();
        frameButton.invalidateAll();
        adjustButton.invalidateAll();
        filterButton.invalidateAll();
        loadingOverlayView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The binding reports pending work if its own flags are nonzero. Otherwise it checks each
        // nested binding in turn and returns at the first one that has pending work. Only its own
        // flags are read under the lock.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (cameraFrame.hasPendingBindings()) {
            return true;
        }
        if (cameraColorAdjust.hasPendingBindings()) {
            return true;
        }
        if (cameraImageFilter.hasPendingBindings()) {
            return true;
        }
        if (frameButton.hasPendingBindings()) {
            return true;
        }
        if (adjustButton.hasPendingBindings()) {
            return true;
        }
        if (filterButton.hasPendingBindings()) {
            return true;
        }
        if (loadingOverlayView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id other than 20 leaves the binding untouched and returns false, so a
        // caller can tell that the variable did not belong to this layout.
        boolean variableSet = true;
        // 20 is the binding id of the viewModel variable
        if (20 == variableId) {
            setViewModel((jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CameraCaptureFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CameraCaptureFragmentViewModel ViewModel) {
        // The field is stored before the flag is raised. Bit 0x400 (flag 10) lies in every
        // view-model mask, 0xc1c, 0xc04, 0xc00, 0xc08 and 0xc10, but not in the 0x800 static
        // branch. As a result, swapping the view model rereads all of its values without reloading
        // drawables.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        // Listeners on this binding are notified under id 20, and requestRebind then schedules
        // executeBindings to apply the new view model.
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Every nested binding gets the same owner, so LiveData observed inside them follows the
        // same lifecycle as this binding's own slots 2 to 4.
        super.setLifecycleOwner(lifecycleOwner);
        cameraFrame.setLifecycleOwner(lifecycleOwner);
        cameraColorAdjust.setLifecycleOwner(lifecycleOwner);
        cameraImageFilter.setLifecycleOwner(lifecycleOwner);
        frameButton.setLifecycleOwner(lifecycleOwner);
        adjustButton.setLifecycleOwner(lifecycleOwner);
        filterButton.setLifecycleOwner(lifecycleOwner);
        loadingOverlayView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot an observed object was registered under, as listed in the flag
        // mapping. Slots 2 to 4 are registered in executeBindings. An unknown slot falls through
        // and returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeFrameButton((jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding) object, fieldId);
            case 1 :
                return onChangeLoadingOverlayView((jp.co.fenrovex.ic.photolayout.databinding.LayoutLoadingOverlayBinding) object, fieldId);
            case 2 :
                return onChangeViewModelCurrentFrameCategory((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 3 :
                return onChangeViewModelLoadingOverlay((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 4 :
                return onChangeViewModelCurrentMode((androidx.lifecycle.LiveData<jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CameraCaptureFragmentViewModel.Mode>) object, fieldId);
            case 5 :
                return onChangeCameraColorAdjust((jp.co.fenrovex.ic.photolayout.databinding.LayoutEditorAdjustBinding) object, fieldId);
            case 6 :
                return onChangeCameraImageFilter((jp.co.fenrovex.ic.photolayout.databinding.LayoutEditFilterBinding) object, fieldId);
            case 7 :
                return onChangeAdjustButton((jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding) object, fieldId);
            case 8 :
                return onChangeCameraFrame((jp.co.fenrovex.ic.photolayout.databinding.LayoutFrameBinding) object, fieldId);
            case 9 :
                return onChangeFilterButton((jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler reacts only to fieldId 0, which is a change of the whole object, by ORing in
     * the single bit for its slot, bit 1 << slot. Here slot 0 gives 0x1. Any other fieldId returns
     * false and leaves the flags untouched.
     */
    private boolean onChangeFrameButton(jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoadingOverlayView(jp.co.fenrovex.ic.photolayout.databinding.LayoutLoadingOverlayBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 is inside mask 0xc04. A new frame-category value therefore rereads the LiveData and
     * reaches cameraFrame.setFrameCategory in the next executeBindings pass.
     */
    private boolean onChangeViewModelCurrentFrameCategory(androidx.lifecycle.MutableLiveData ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 is inside mask 0xc08. A new overlay value therefore recomputes the loading overlay's
     * visibility on the next pass.
     */
    private boolean onChangeViewModelLoadingOverlay(androidx.lifecycle.MutableLiveData ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 is inside mask 0xc10. A mode change therefore recomputes all four mode visibilities
     * together.
     */
    private boolean onChangeViewModelCurrentMode(androidx.lifecycle.LiveData<jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CameraCaptureFragmentViewModel.Mode> ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCameraColorAdjust(jp.co.fenrovex.ic.photolayout.databinding.LayoutEditorAdjustBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCameraImageFilter(jp.co.fenrovex.ic.photolayout.databinding.LayoutEditFilterBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAdjustButton(jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCameraFrame(jp.co.fenrovex.ic.photolayout.databinding.LayoutFrameBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFilterButton(jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and zeroed under the lock. Any change that arrives while this pass
        // runs sets fresh bits and schedules another pass, so it is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A local copy of mViewModel means that every read in this pass uses one reference, even
        // if setViewModel replaces the field meanwhile.
        jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CameraCaptureFragmentViewModel viewModel = mViewModel;
        // 0xc1c is the union of the view-model, static, frame-category, overlay and mode bits. If
        // none of them is set, all reads are skipped. This block also encloses every view update
        // down to the overlay visibility.
        if ((dirtyFlags & 0xc1cL) != 0) {

            jp.co.fenrovex.ic.photolayout.model.layout.FrameCategory viewModelCurrentFrameCategoryGet = null;
            // For example, after setViewModel the flags are 0x400. Since 0x400 & 0xc04 is nonzero,
            // the frame category is read again.
            if ((dirtyFlags & 0xc04L) != 0) {

                    // read viewModel.currentFrameCategory
                    androidx.lifecycle.LiveData<jp.co.fenrovex.ic.photolayout.model.layout.FrameCategory> viewModelCurrentFrameCategory = null;
                if ((dirtyFlags & 0xc04L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.currentFrameCategory
                        viewModelCurrentFrameCategory = viewModel.getCurrentFrameCategory();
                    }
                    // Registering slot 2 replaces whatever was observed there with the new
                    // LiveData, or stops observing if it is null. Later value changes then arrive
                    // through onFieldChange as slot 2.
                    updateLiveDataRegistration(2, viewModelCurrentFrameCategory);


                    if (viewModelCurrentFrameCategory != null) {
                        // read viewModel.currentFrameCategory.getValue()
                        viewModelCurrentFrameCategoryGet = viewModelCurrentFrameCategory.getValue();
                    }
                }
            }
            // These two values are plain method calls, not LiveData, so nothing observes them.
            // They are refreshed only when the view model changes or a full invalidation happens
            // (0xc00), and they stay false when viewModel is null.
            boolean viewModelIsSupportedFrame = false;
            boolean viewModelIsSupportedCustomFrame = false;
            if ((dirtyFlags & 0xc00L) != 0) {

                    // read viewModel.isSupportedFrame()
                    viewModelIsSupportedFrame = false;
                    // read viewModel.isSupportedCustomFrame()
                    viewModelIsSupportedCustomFrame = false;
                if ((dirtyFlags & 0xc00L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isSupportedFrame()
                        viewModelIsSupportedFrame = viewModel.isSupportedFrame();
                        // read viewModel.isSupportedCustomFrame()
                        viewModelIsSupportedCustomFrame = viewModel.isSupportedCustomFrame();
                    }
                }
            }
            androidx.lifecycle.LiveData<java.lang.Boolean> viewModelLoadingOverlay = null;
            java.lang.Boolean viewModelLoadingOverlayGet = null;
            // When viewModel, its LiveData or the value is null, safeUnbox turns the null Boolean
            // into false. The overlay is then set to View.GONE.
            int loadingOverlayViewGetRootAndroidVisibilityViewVISIBLEViewGONE = 0;
            if ((dirtyFlags & 0xc08L) != 0) {

                if (viewModel != null) {
                    // read viewModel.loadingOverlay
                    viewModelLoadingOverlay = viewModel.getLoadingOverlay();
                }
                updateLiveDataRegistration(3, viewModelLoadingOverlay);


                if (viewModelLoadingOverlay != null) {
                    // read viewModel.loadingOverlay.getValue()
                    viewModelLoadingOverlayGet = viewModelLoadingOverlay.getValue();
                }


                // read viewModel.loadingOverlay.getValue()
                boolean viewModelLoadingOverlayGetBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoadingOverlayGet);
                // Bits 0x1000 and 0x2000 are set only on the local copy and are never written back
                // to mDirtyFlags. They just record which visibility branch was taken.
                if ((dirtyFlags & 0xc08L) != 0) {
                    if(viewModelLoadingOverlayGetBoolean) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }


                    // read viewModel.loadingOverlay.getValue() ? View.VISIBLE : View.GONE
                    loadingOverlayViewGetRootAndroidVisibilityViewVISIBLEViewGONE = ((viewModelLoadingOverlayGetBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

                // read viewModel.currentMode
                androidx.lifecycle.LiveData<jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CameraCaptureFragmentViewModel.Mode> viewModelCurrentMode = null;
                // read viewModel.currentMode.equals(Mode.IMAGE_FILTER)
                boolean viewModelCurrentModeEqualsModeIMAGEFILTER = false;
                // read viewModel.currentMode.equals(Mode.CAPTURE)
                boolean viewModelCurrentModeEqualsModeCAPTUREFget = false;
                // read viewModel.currentMode
                jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CameraCaptureFragmentViewModel.Mode viewModelCurrentModeGet = null;
                // read viewModel.currentMode.equals(Mode.FRAME)
                boolean viewModelCurrentModeEqualsModeFRAME = false;
                // read viewModel.currentMode.equals(Mode.COLOR_ADJUST)
                boolean viewModelCurrentModeEqualsModeCOLORADJUST = false;
            // If viewModel, currentMode or its value is null, all four booleans stay false. In
            // that case setVisibility receives false for every mode panel and for imageEditLayout.
            if ((dirtyFlags & 0xc10L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.currentMode
                        viewModelCurrentMode = viewModel.getCurrentMode();
                    }
                    updateLiveDataRegistration(4, viewModelCurrentMode);


                    if (viewModelCurrentMode != null) {
                        // read viewModel.currentMode.getValue()
                        viewModelCurrentModeGet = viewModelCurrentMode.getValue();
                    }


                    // Each boolean compares the current value against one Mode constant. The
                    // colour-adjust, frame and filter panels each follow their own mode, and
                    // imageEditLayout follows CAPTURE.
                    if (viewModelCurrentModeGet != null) {
                        // read viewModel.currentMode.getValue().equals(Mode.IMAGE_FILTER)
                        viewModelCurrentModeEqualsModeIMAGEFILTER = viewModelCurrentModeGet.equals(jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CameraCaptureFragmentViewModel.Mode.IMAGE_FILTER);
                        // read viewModel.currentMode.getValue().equals(Mode.CAPTURE)
                        viewModelCurrentModeEqualsModeCAPTUREFget = viewModelCurrentModeGet.equals(jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CameraCaptureFragmentViewModel.Mode.CAPTURE);
                        // read viewModel.currentMode.getValue().equals(Mode.FRAME)
                        viewModelCurrentModeEqualsModeFRAME = viewModelCurrentModeGet.equals(jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CameraCaptureFragmentViewModel.Mode.FRAME);
                        // read viewModel.currentMode.getValue().equals(Mode.COLOR_ADJUST)
                        viewModelCurrentModeEqualsModeCOLORADJUST = viewModelCurrentModeGet.equals(jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CameraCaptureFragmentViewModel.Mode.COLOR_ADJUST);
                    }
            }
        // Flag 11 is set only by invalidateAll. Icons, pressed-state drawables and titles are
        // therefore loaded once per full invalidation and not on every view-model change.
        if ((dirtyFlags & 0x800L) != 0) {

            this.adjustButton.setSrcImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), jp.co.fenrovex.ic.photolayout.R.drawable.edit_adjustment_nml));
            this.adjustButton.setSrcImagePressed(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), jp.co.fenrovex.ic.photolayout.R.drawable.edit_adjustment_dwn));
            this.adjustButton.setTitle(getRoot().getResources().getString(jp.co.fenrovex.ic.photolayout.R.string.gl_Setting_Select_Photo_Adjust));
            jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.drawablePressed(this.cameraSwitchImageView, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.cameraSwitchImageView.getContext(), jp.co.fenrovex.ic.photolayout.R.drawable.in_out_dwn));
            jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.drawablePressed(this.captureImageView, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.captureImageView.getContext(), jp.co.fenrovex.ic.photolayout.R.drawable.shutter_dwn));
            this.filterButton.setSrcImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), jp.co.fenrovex.ic.photolayout.R.drawable.edit_filter_nml));
            this.filterButton.setSrcImagePressed(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), jp.co.fenrovex.ic.photolayout.R.drawable.edit_filter_dwn));
            this.filterButton.setTitle(getRoot().getResources().getString(jp.co.fenrovex.ic.photolayout.R.string.gl_Setting_Filter));
            this.frameButton.setSrcImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), jp.co.fenrovex.ic.photolayout.R.drawable.deco_frame_nml));
            this.frameButton.setSrcImagePressed(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), jp.co.fenrovex.ic.photolayout.R.drawable.deco_frame_dwn));
            this.frameButton.setTitle(getRoot().getResources().getString(jp.co.fenrovex.ic.photolayout.R.string.gl_Setting_Frame));
        }
        if ((dirtyFlags & 0xc10L) != 0) {

            jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.setVisibility(this.cameraColorAdjust.getRoot(), viewModelCurrentModeEqualsModeCOLORADJUST);
            jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.setVisibility(this.cameraFrame.getRoot(), viewModelCurrentModeEqualsModeFRAME);
            jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.setVisibility(this.cameraImageFilter.getRoot(), viewModelCurrentModeEqualsModeIMAGEFILTER);
            jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.setVisibility(this.imageEditLayout, viewModelCurrentModeEqualsModeCAPTUREFget);
        }
        // setFrameCategory receives null whenever the view model, its LiveData or the current
        // value is absent.
        if ((dirtyFlags & 0xc04L) != 0) {

            this.cameraFrame.setFrameCategory(viewModelCurrentFrameCategoryGet);
        }
        // Both support flags are pushed together, with the values read under the same 0xc00
        // condition.
        if ((dirtyFlags & 0xc00L) != 0) {

            this.cameraFrame.setIsSupportedFrame(viewModelIsSupportedFrame);
            this.cameraFrame.setIsSupportedCustomFrame(viewModelIsSupportedCustomFrame);
        }
        if ((dirtyFlags & 0xc08L) != 0) {

            // The overlay is shown or hidden through the nested binding's root view, using the
            // value computed under 0xc08.
            this.loadingOverlayView.getRoot().setVisibility(loadingOverlayViewGetRootAndroidVisibilityViewVISIBLEViewGONE);
        }
        }
        // The nested bindings are flushed after this binding's own updates. Values just pushed
        // into them, such as the frame category and the button titles, are therefore applied in
        // this same pass.
        executeBindingsOn(cameraFrame);
        executeBindingsOn(cameraColorAdjust);
        executeBindingsOn(cameraImageFilter);
        executeBindingsOn(frameButton);
        executeBindingsOn(adjustButton);
        executeBindingsOn(filterButton);
        executeBindingsOn(loadingOverlayView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): frameButton
        flag 1 (0x2L): loadingOverlayView
        flag 2 (0x4L): viewModel.currentFrameCategory
        flag 3 (0x8L): viewModel.loadingOverlay
        flag 4 (0x10L): viewModel.currentMode
        flag 5 (0x20L): cameraColorAdjust
        flag 6 (0x40L): cameraImageFilter
        flag 7 (0x80L): adjustButton
        flag 8 (0x100L): cameraFrame
        flag 9 (0x200L): filterButton
        flag 10 (0x400L): viewModel
        flag 11 (0x800L): null
        flag 12 (0x1000L): viewModel.loadingOverlay.getValue() ? View.VISIBLE : View.GONE
        flag 13 (0x2000L): viewModel.loadingOverlay.getValue() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
