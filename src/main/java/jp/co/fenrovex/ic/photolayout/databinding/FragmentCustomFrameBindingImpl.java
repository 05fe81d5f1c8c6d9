/*
 * Binds the custom frame fragment's layout to a CustomFrameFragmentViewModel, keeping the undo,
 * redo and clear buttons, the pen slider and the mode panels in step with the model's LiveData.
 * Each observed source and the view model owns one bit of mDirtyFlags. Change callbacks and
 * setters set those bits and ask for a rebind, and executeBindings takes and clears them, then
 * reads only the values the set bits affect. The three included layouts have their own bindings,
 * which get invalidation, lifecycle owner and execution passed down from this one. With a null
 * view model every derived flag comes out false, so all these views are hidden or disabled.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LifecycleOwner;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CustomFrameFragmentViewModel;

public class FragmentCustomFrameBindingImpl extends FragmentCustomFrameBinding {

    /**
     * Each setIncludes call ties a container slot (2, 4 or 5) to the slot that will hold the
     * included layout's binding (8, 9 or 10). The 25 matches the slot count passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * These views are located by resource id rather than binding tag, each paired with its slot in
     * the bindings array. Slots 11 to 24 are only passed to the base class and are never touched
     * in executeBindings.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(25);
        sIncludes.setIncludes(2, new String[] {"layout_slider"}, new int[] {8}, new int[] {R.layout.layout_slider});
        sIncludes.setIncludes(4, new String[] {"layout_slider_editor"}, new int[] {9}, new int[] {R.layout.layout_slider_editor});
        sIncludes.setIncludes(5, new String[] {"layout_navigate_bar"}, new int[] {10}, new int[] {R.layout.layout_navigate_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.editFrameView, 11);
        sViewsWithIds.put(R.id.samplePenView, 12);
        sViewsWithIds.put(R.id.draggableLayout, 13);
        sViewsWithIds.put(R.id.draggableImageView, 14);
        sViewsWithIds.put(R.id.adjustTextView, 15);
        sViewsWithIds.put(R.id.layoutFooter, 16);
        sViewsWithIds.put(R.id.modeRadioGroup, 17);
        sViewsWithIds.put(R.id.shapeButton, 18);
        sViewsWithIds.put(R.id.sizeButton, 19);
        sViewsWithIds.put(R.id.shapeRecyclerView, 20);
        sViewsWithIds.put(R.id.rotate90Button, 21);
        sViewsWithIds.put(R.id.fillFitButton, 22);
        sViewsWithIds.put(R.id.fillFitButtonImg, 23);
        sViewsWithIds.put(R.id.fillFitButtonTxt, 24);
    }
    /**
     * These are bound views with no public field in the base class, kept here so their binding
     * tags can be cleared in the constructor.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final RelativeLayout mboundView2;
    @NonNull
    private final ConstraintLayout mboundView5;
    /**
     * Bits 0x1 to 0x40 follow local fields 0 to 6: slider, pen selection, rotation slider,
     * navigate bar, canRedo, canUndo and editMode. 0x80 marks a new view model and 0x100 a full
     * invalidation.
     */
    private long mDirtyFlags = -1L;

    public FragmentCustomFrameBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Fills a 25-slot array with the layout's views and included bindings, using the two
        // static tables, and hands it to the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    private FragmentCustomFrameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of local field ids that onFieldChange dispatches and
        // updateLiveDataRegistration uses. Each cast takes the slot filled by mapBindings, so the
        // order must match the base class constructor's parameters.
        super(bindingComponent, root, 7
                , (android.widget.TextView) bindings[15]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[14]
                , (android.widget.LinearLayout) bindings[13]
                , (jp.co.fenrovex.ic.photolayout.ui.view.customview.EditCustomFrameView) bindings[11]
                , (android.widget.LinearLayout) bindings[22]
                , (android.widget.ImageView) bindings[23]
                , (android.widget.TextView) bindings[24]
                , (android.widget.LinearLayout) bindings[16]
                , (android.widget.RadioGroup) bindings[17]
                , (jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding) bindings[10]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
                , (android.widget.LinearLayout) bindings[21]
                , (jp.co.fenrovex.ic.photolayout.databinding.LayoutSliderEditorBinding) bindings[9]
                , (jp.co.fenrovex.ic.photolayout.ui.view.customview.SamplePenView) bindings[12]
                , (android.widget.RadioButton) bindings[18]
                , (android.widget.RelativeLayout) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[20]
                , (android.widget.RadioButton) bindings[19]
                , (android.widget.LinearLayout) bindings[4]
                , (jp.co.fenrovex.ic.photolayout.databinding.LayoutSliderBinding) bindings[8]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
                );
        // Removes the binding tags that mapBindings used to locate these views.
        this.clearButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[5];
        this.mboundView5.setTag(null);
        // Marks each included binding as contained in this one.
        setContainedBinding(this.navigateBarLayout);
        this.redoImageView.setTag(null);
        setContainedBinding(this.rotationSliderView);
        this.shapeLayout.setTag(null);
        this.sizeLayout.setTag(null);
        setContainedBinding(this.sliderView);
        this.undoImageView.setTag(null);
        // Stores this binding on the root view so a later bind on that view can find it.
        // invalidateAll then schedules the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Only 0x100 is set, but every mask in executeBindings includes that bit, so the next pass
     * recomputes every value and also reapplies the drawables and the default slider progress. The
     * included bindings are invalidated as well before the rebind is requested.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        sliderView.invalidateAll();
        rotationSliderView.invalidateAll();
        navigateBarLayout.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true if this binding or any of the three included bindings has unapplied changes.
     * The lock covers only the read of this binding's own flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (sliderView.hasPendingBindings()) {
            return true;
        }
        if (rotationSliderView.hasPendingBindings()) {
            return true;
        }
        if (navigateBarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only variable id 20, the view model, is accepted; any other id returns false and changes
     * nothing. Passing a value of another type for id 20 makes the cast throw.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (20 == variableId) {
            setViewModel((jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CustomFrameFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The model is stored before 0x80 is set, so the next executeBindings reads the new model and
     * re-registers its LiveData. notifyPropertyChanged(20) informs this binding's observers, and
     * requestRebind schedules the pass.
     */
    @Override
    public void setViewModel(@Nullable jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CustomFrameFragmentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    /**
     * Passes the same owner to the three included bindings, so their LiveData observation follows
     * it too.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        sliderView.setLifecycleOwner(lifecycleOwner);
        rotationSliderView.setLifecycleOwner(lifecycleOwner);
        navigateBarLayout.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Called when the observable registered under localFieldId changes; ids 1, 4, 5 and 6 match
     * the updateLiveDataRegistration calls in executeBindings. A true result means a rebind is
     * needed, and unknown ids return false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSliderView((jp.co.fenrovex.ic.photolayout.databinding.LayoutSliderBinding) object, fieldId);
            case 1 :
                return onChangeViewModelIsSelectPenItem((MutableLiveData) object, fieldId);
            case 2 :
                return onChangeRotationSliderView((jp.co.fenrovex.ic.photolayout.databinding.LayoutSliderEditorBinding) object, fieldId);
            case 3 :
                return onChangeNavigateBarLayout((jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding) object, fieldId);
            case 4 :
                return onChangeViewModelCanRedo((MutableLiveData) object, fieldId);
            case 5 :
                return onChangeViewModelCanUndo((MutableLiveData) object, fieldId);
            case 6 :
                return onChangeViewModelEditMode((MutableLiveData) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler reacts only to fieldId 0, a whole-object change, by setting its own dirty bit;
     * any other field id returns false. Bit 0x1 here, like 0x4 and 0x8, is in no mask of
     * executeBindings, so it only makes hasPendingBindings report true.
     */
    private boolean onChangeSliderView(jp.co.fenrovex.ic.photolayout.databinding.LayoutSliderBinding SliderView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 is in every mask that drives the undo, redo, clear and slider views.
     */
    private boolean onChangeViewModelIsSelectPenItem(MutableLiveData ViewModelIsSelectPenItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRotationSliderView(jp.co.fenrovex.ic.photolayout.databinding.LayoutSliderEditorBinding RotationSliderView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNavigateBarLayout(jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding NavigateBarLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 is in the masks for the redo and clear buttons but not the undo button.
     */
    private boolean onChangeViewModelCanRedo(MutableLiveData ViewModelCanRedo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 is in the masks for the undo and clear buttons but not the redo button.
     */
    private boolean onChangeViewModelCanUndo(MutableLiveData ViewModelCanUndo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 is in every mask, since the mode decides both which panel shows and whether pen
     * selection counts.
     */
    private boolean onChangeViewModelEditMode(MutableLiveData ViewModelEditMode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * The flags are copied and zeroed under the lock, so changes arriving mid-pass set fresh bits
     * for the next pass. Bits above 0x100 are set only in the local copy and record which branch a
     * value took, so later steps read only the LiveData they need.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each local starts at the value its views get when its inputs are not read.
        // viewModelCanUndoOrCanRedo starts true so that it stays true when canUndo is true.
        boolean viewModelEditModeModeSIZE = false;
        MutableLiveData ViewModelCanRedo = null;
        CustomFrameFragmentViewModel viewModel = mViewModel;
        LiveData viewModelEditMode = null;
        LiveData ViewModelCanUndo = null;
        LiveData viewModelIsSelectPenItem = null;
        boolean viewModelIsSelectPenItemJavaLangBooleanFalse = false;
        boolean viewModelCanUndoJavaLangBooleanFalse = false;
        boolean viewModelEditModeModeSHAPE = false;
        java.lang.Boolean viewModelCanUndoJavaLangBoolea = null;
        boolean viewModelCanRedoJavaLangBooleanFalse = false;
        CustomFrameFragmentViewModel.ToolMode viewModelEditModeGetValue = null;
        java.lang.Boolean viewModelCanRedoJavaLangBoolea = null;
        boolean viewModelCanUndoOrCanRedo = true;
        boolean clearButtonEnabled = false;

        // 0x1f2 covers every input except the three included bindings.
        if ((dirtyFlags & 0x1f2L) != 0) {

                if (viewModel != null) {
                    // read ViewModel.editMode
                    viewModelEditMode = viewModel.getEditMode();
                }
                // The observer for editMode is set at local field 6 on each such pass, so a later
                // editMode change reaches onChangeViewModelEditMode.
                updateLiveDataRegistration(6, viewModelEditMode);

                if (viewModelEditMode != null) {
                    // read ViewModel.editMode.getValue()
                    viewModelEditModeGetValue = (CustomFrameFragmentViewModel.ToolMode) viewModelEditMode.getValue();
                }

                // read ViewModel.editMode.getValue() == ToolMode.SHAPE
                viewModelEditModeModeSHAPE = (viewModelEditModeGetValue) == (CustomFrameFragmentViewModel.ToolMode.SHAPE);
                // 0x1000 marks SHAPE mode, the only case in which pen selection is read below.
                if((dirtyFlags & 0x1f2L) != 0) {
                    if(viewModelEditModeModeSHAPE) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                // SIZE is only needed for sizeLayout, whose mask is 0x1C0, so canUndo or canRedo
                // changes skip this comparison.
                if((dirtyFlags & 0x1c0L) != 0) {

                        // read ViewModel.editMode.getValue() == ToolMode.SIZE
                        viewModelEditModeModeSIZE = (viewModelEditModeGetValue) == (CustomFrameFragmentViewModel.ToolMode.SIZE);
                }
        }
        // isSelectPenItem is read, and its observer at field 1 refreshed, only here.
        if ((dirtyFlags & 0x1000L) != 0) {

                if (viewModel != null) {
                    // read ViewModel.isSelectPenItem
                    viewModelIsSelectPenItem = viewModel.isSelectPenItem();
                }
                updateLiveDataRegistration(1, viewModelIsSelectPenItem);

                // read ViewModel.isSelectPenItem.getValue()
                viewModelIsSelectPenItemJavaLangBooleanFalse = ViewDataBinding.safeUnbox(viewModelIsSelectPenItem != null ? (java.lang.Boolean) viewModelIsSelectPenItem.getValue() : null);
        }

        // Each pair of bits records, per button, whether pen selection is on: 0x4000/0x2000 for
        // redo, 0x10000/0x8000 for undo, and 0x40000/0x20000 for clear. A pair is set only when
        // that button's inputs changed.
        if ((dirtyFlags & 0x1f2L) != 0) {
            // the pen selection only counts in SHAPE mode
            if (!viewModelEditModeModeSHAPE) {
                viewModelIsSelectPenItemJavaLangBooleanFalse = false;
            }
            if((dirtyFlags & 0x1d2L) != 0) {
                if(viewModelIsSelectPenItemJavaLangBooleanFalse) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            if((dirtyFlags & 0x1e2L) != 0) {
                if(viewModelIsSelectPenItemJavaLangBooleanFalse) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            if((dirtyFlags & 0x1f2L) != 0) {
                if(viewModelIsSelectPenItemJavaLangBooleanFalse) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
        }
        else {
            viewModelIsSelectPenItemJavaLangBooleanFalse = false;
        }
        // 0x54000 is the union of the three "pen on" bits. canRedo and canUndo are read and
        // observed only when pen selection is on for a button that needs them.
        if ((dirtyFlags & 0x54000L) != 0) {

                if ((dirtyFlags & 0x4000L) != 0) {

                        if (viewModel != null) {
                            // read ViewModel.canRedo
                            ViewModelCanRedo = viewModel.getCanRedo();
                        }
                        updateLiveDataRegistration(4, ViewModelCanRedo);

                        if (ViewModelCanRedo != null) {
                            // read ViewModel.canRedo.getValue()
                            viewModelCanRedoJavaLangBoolea = (java.lang.Boolean) ViewModelCanRedo.getValue();
                        }

                        viewModelCanRedoJavaLangBooleanFalse = ViewDataBinding.safeUnbox(viewModelCanRedoJavaLangBoolea);
                }
                if ((dirtyFlags & 0x50000L) != 0) {

                        if (viewModel != null) {
                            // read ViewModel.canUndo
                            ViewModelCanUndo = viewModel.getCanUndo();
                        }
                        updateLiveDataRegistration(5, ViewModelCanUndo);

                        // read ViewModel.canUndo.getValue()
                        viewModelCanUndoJavaLangBooleanFalse = ViewDataBinding.safeUnbox(ViewModelCanUndo != null ? (java.lang.Boolean) ViewModelCanUndo.getValue() : viewModelCanUndoJavaLangBoolea);
                        // For the clear button, 0x400 records canUndo true and 0x200 canUndo
                        // false; only the false case goes on to read canRedo.
                        if((dirtyFlags & 0x40000L) != 0) {
                            if(viewModelCanUndoJavaLangBooleanFalse) {
                                    dirtyFlags |= 0x400L;
                            }
                            else {
                                    dirtyFlags |= 0x200L;
                            }
                        }
                }
        }

        // Because && binds tighter than ?:, redo is enabled only when its inputs changed, pen
        // selection is on and canRedo is true. Undo follows the same rule with canUndo.
        boolean redoEnabled = (dirtyFlags & 0x1d2L) != 0 && viewModelIsSelectPenItemJavaLangBooleanFalse ? viewModelCanRedoJavaLangBooleanFalse : false;
        boolean undoEnabled = (dirtyFlags & 0x1e2L) != 0 ? (viewModelIsSelectPenItemJavaLangBooleanFalse ? viewModelCanUndoJavaLangBooleanFalse : false) : false;
        // Example: SHAPE mode with the pen selected, canUndo false and canRedo true sets 0x1000,
        // 0x40000 and then 0x200. canRedo is read here as true, so the clear button ends up
        // enabled.
        if ((dirtyFlags & 0x200L) != 0) {
            // canUndo is false, so canRedo decides
            if (viewModel != null) {
                ViewModelCanRedo = viewModel.getCanRedo();
            }
            updateLiveDataRegistration(4, ViewModelCanRedo);
            viewModelCanRedoJavaLangBooleanFalse = ViewDataBinding.safeUnbox(ViewModelCanRedo != null ? (java.lang.Boolean) ViewModelCanRedo.getValue() : viewModelCanRedoJavaLangBoolea);
        }
        // Without 0x40000 the combined undo-or-redo value is false, so clear stays disabled
        // whenever pen selection is off.
        if ((dirtyFlags & 0x40000L) != 0) {
            if (!viewModelCanUndoJavaLangBooleanFalse) {
                viewModelCanUndoOrCanRedo = viewModelCanRedoJavaLangBooleanFalse;
            }
        }
        else {
            viewModelCanUndoOrCanRedo = false;
        }
        if ((dirtyFlags & 0x1f2L) != 0 && viewModelIsSelectPenItemJavaLangBooleanFalse) {
            clearButtonEnabled = viewModelCanUndoOrCanRedo;
        }
        // setEnabled runs on any input change, including when pen selection is off, so clear is
        // actively disabled in that case.
        if ((dirtyFlags & 0x1f2L) != 0) {
            this.clearButton.setEnabled(clearButtonEnabled);
        }
        // 0x100 is set only by invalidateAll, so the drawables and the slider's default progress
        // of 12 are applied on the first pass and after each full invalidation, not on ordinary
        // changes.
        if ((dirtyFlags & 0x100L) != 0) {
            ViewExtKt.drawableDisable(this.clearButton, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.clearButton.getContext(), R.drawable.clear_stroke_disabled));
            ViewExtKt.drawablePressed(this.clearButton, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.clearButton.getContext(), R.drawable.clear_stroke_dwn));
            this.rotationSliderView.setMaxImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.rotate_max));
            this.rotationSliderView.setMinImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.rotate_min));
            this.sliderView.setMaxImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.pen_max));
            this.sliderView.setMaxImageDisabled(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.pen_max_disabled));
            this.sliderView.setMinImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.pen_min));
            this.sliderView.setMinImageDisabled(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.pen_min_disabled));
            this.sliderView.setProgressDefault(12);
        }
        // Pen selection drives undo and redo visibility and whether the slider is enabled; canUndo
        // or canRedo changes alone do not reach this block.
        if ((dirtyFlags & 0x1C2L) != 0) {
            ViewExtKt.setVisibility(this.redoImageView, viewModelIsSelectPenItemJavaLangBooleanFalse);
            this.sliderView.setEnabled(viewModelIsSelectPenItemJavaLangBooleanFalse);
            ViewExtKt.setVisibility(this.undoImageView, viewModelIsSelectPenItemJavaLangBooleanFalse);
        }
        if ((dirtyFlags & 0x1d2L) != 0) {
            this.redoImageView.setEnabled(redoEnabled);
        }
        // The shape and size panels follow editMode only, so a null mode hides both.
        if ((dirtyFlags & 0x1C0L) != 0) {
            ViewExtKt.setVisibility(this.shapeLayout, viewModelEditModeModeSHAPE);
            ViewExtKt.setVisibility(this.sizeLayout, viewModelEditModeModeSIZE);
        }
        if ((dirtyFlags & 0x1e2L) != 0) {
            this.undoImageView.setEnabled(undoEnabled);
        }
        // The included bindings run after this one, so the values set on them above are applied in
        // the same pass.
        executeBindingsOn(sliderView);
        executeBindingsOn(rotationSliderView);
        executeBindingsOn(navigateBarLayout);
    }
}
