/*
 * Binds the custom-background fragment layout to a CustomBackgroundFragmentViewModel. The public
 * constructor maps the inflated view tree into an array of views and included bindings, hands them
 * to the superclass and calls invalidateAll. Changes are recorded as bits in mDirtyFlags by
 * setViewModel, by the handlers that onFieldChange dispatches to, and by invalidateAll.
 * executeBindings later takes and clears that mask under the object lock and applies only the
 * updates it selects. The three included bindings receive every invalidate, pending check,
 * lifecycle owner and execute call that this binding receives.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import jp.co.fenrovex.ic.photolayout.R;

public class FragmentCustomBackgroundBindingImpl extends FragmentCustomBackgroundBinding  {

    /**
     * Records, for the parent view slots 1, 2 and 3, which included layout each holds; the
     * included binding objects land at slots 6, 4 and 5 of the bindings array.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size 18 must match the count passed to mapBindings in the public constructor, giving
        // slots 0 to 17.
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(1, 
            new String[] {"layout_navigate_bar"},
            new int[] {6},
            new int[] {jp.co.fenrovex.ic.photolayout.R.layout.layout_navigate_bar});
        sIncludes.setIncludes(2, 
            new String[] {"layout_slider_editor"},
            new int[] {4},
            new int[] {R.layout.layout_slider_editor});
        sIncludes.setIncludes(3, 
            new String[] {"layout_slider"},
            new int[] {5},
            new int[] {R.layout.layout_slider});
        // Maps each view id to the array slot (7 to 17) where mapBindings stores that view; the
        // private constructor casts each slot to a fixed type, so a slot holding a different view
        // type fails with ClassCastException.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.editBackgroundView, 7);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.draggableLayout, 8);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.draggableImageView, 9);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.adjustTextView, 10);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.modeRadioGroup, 11);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.rotateButton, 12);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.blurButton, 13);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.rotate90Button, 14);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.fillFitButton, 15);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.fillFitButtonImg, 16);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.fillFitButtonTxt, 17);
    }
    /**
     * Root ConstraintLayout from slot 0, held so its tag can be cleared.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * mapBindings walks the root once and fills the 18-slot array that the private constructor
     * unpacks.
     */
    public FragmentCustomBackgroundBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentCustomBackgroundBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed local fields, matching onFieldChange cases 0 to 3.
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[10]
            , (android.widget.RadioButton) bindings[13]
            , (android.widget.FrameLayout) bindings[3]
            , (jp.co.fenrovex.ic.photolayout.databinding.LayoutSliderBinding) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (jp.co.fenrovex.ic.photolayout.ui.view.customview.EditCustomBackgroundView) bindings[7]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.RadioGroup) bindings[11]
            , (jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding) bindings[6]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.RadioButton) bindings[12]
            , (android.widget.LinearLayout) bindings[2]
            , (jp.co.fenrovex.ic.photolayout.databinding.LayoutSliderEditorBinding) bindings[4]
            );
        // Tags on views located during mapping are cleared to null once the views are in the
        // array.
        this.blurLayout.setTag(null);
        // Registers each included binding with this one as its container.
        setContainedBinding(this.blurSliderView);
        this.layoutFooter.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.navigateBarLayout);
        this.rotateLayout.setTag(null);
        setContainedBinding(this.rotationSliderView);
        // Attaches this binding to the root view so it can be looked up from that view.
        setRootTag(root);
        // Forces the first pass to read editMode and to set the slider icons.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing the all-ones initial value; 0x20 & 0x38 is
                // nonzero, so the next pass runs both the visibility block and the icon block.
                mDirtyFlags = 0x20L;
        }
        rotationSliderView.invalidateAll();
        blurSliderView.invalidateAll();
        navigateBarLayout.invalidateAll();
        // Schedules a pass; children were invalidated first so they rebind in the same pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (rotationSliderView.hasPendingBindings()) {
            return true;
        }
        if (blurSliderView.hasPendingBindings()) {
            return true;
        }
        if (navigateBarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 20: viewModel
        if (20 == variableId) {
            setViewModel((jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CustomBackgroundFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CustomBackgroundFragmentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        rotationSliderView.setLifecycleOwner(lifecycleOwner);
        blurSliderView.setLifecycleOwner(lifecycleOwner);
        navigateBarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeRotationSliderView((jp.co.fenrovex.ic.photolayout.databinding.LayoutSliderEditorBinding) object, fieldId);
            case 1 :
                return onChangeNavigateBarLayout((jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding) object, fieldId);
            case 2 :
                return onChangeBlurSliderView((jp.co.fenrovex.ic.photolayout.databinding.LayoutSliderBinding) object, fieldId);
            case 3 :
                return onChangeViewModelEditMode((androidx.lifecycle.MutableLiveData<jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CustomBackgroundFragmentViewModel.ToolMode>) object, fieldId);
        }
        return false;
    }
    /**
     * Sets bit 0x1 only when fieldId is 0, the whole-object change; any other fieldId returns
     * false and leaves the flags untouched.
     */
    private boolean onChangeRotationSliderView(jp.co.fenrovex.ic.photolayout.databinding.LayoutSliderEditorBinding RotationSliderView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNavigateBarLayout(jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding NavigateBarLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBlurSliderView(jp.co.fenrovex.ic.photolayout.databinding.LayoutSliderBinding BlurSliderView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 is inside 0x38, so a new editMode value makes the next pass recompute both
     * visibility flags.
     */
    private boolean onChangeViewModelEditMode(androidx.lifecycle.MutableLiveData<jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CustomBackgroundFragmentViewModel.ToolMode> ViewModelEditMode, int fieldId) {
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
        // Snapshot and reset under the lock, so a change that arrives during this pass sets fresh
        // bits for a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A local copy, so the whole pass uses a single view model instance even if setViewModel
        // runs meanwhile.
        jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CustomBackgroundFragmentViewModel viewModel = mViewModel;
        jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CustomBackgroundFragmentViewModel.ToolMode viewModelEditModeGetValue = null;
        androidx.lifecycle.MutableLiveData<jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CustomBackgroundFragmentViewModel.ToolMode> viewModelEditMode = null;
        boolean viewModelEditModeSetSliderEditMode = false;
        boolean viewModelEditModeBlur = false;

        // 0x38 is 0x8, 0x10 and 0x20 together: an editMode change, a new view model, or a full
        // invalidation.
        if ((dirtyFlags & 0x38L) != 0) {

                if (viewModel != null) {
                    // read viewModel.editMode
                    viewModelEditMode = viewModel.getEditMode();
                }
                // Points observer slot 3 at the current LiveData, or at none when the view model
                // is null, so later value changes come back through onFieldChange case 3.
                updateLiveDataRegistration(3, viewModelEditMode);

                // If the view model, its LiveData or its value is null, both flags below stay
                // false.
                if (viewModelEditMode != null) {
                    // read viewModel.editMode.getValue()
                    viewModelEditModeGetValue = viewModelEditMode.getValue();
                }

                // read (viewModel.editMode.getValue()) == (jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CustomBackgroundFragmentViewModel.ToolMode.ROTATE)
                viewModelEditModeSetSliderEditMode = (viewModelEditModeGetValue) == (jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CustomBackgroundFragmentViewModel.ToolMode.ROTATE);

                // read (viewModel.editMode.getValue()) == (jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CustomBackgroundFragmentViewModel.ToolMode.BLUR)
                viewModelEditModeBlur = (viewModelEditModeGetValue) == (jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CustomBackgroundFragmentViewModel.ToolMode.BLUR);
        }

        if ((dirtyFlags & 0x38L) != 0) {
            // Uses the flags computed above; with no view model both calls receive false.
            jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.setVisibility(this.blurLayout, viewModelEditModeBlur);
            jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.setVisibility(this.rotateLayout, viewModelEditModeSetSliderEditMode);
        }
        // Bit 0x20 is set only by invalidateAll, so icons and the blur default of 0 are applied on
        // a full invalidation and not on ordinary updates; the rotation slider gets icons but no
        // default here.
        if ((dirtyFlags & 0x20L) != 0) {
            this.blurSliderView.setMaxImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.blur_max));
            this.blurSliderView.setMinImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.blur_min));
            this.blurSliderView.setProgressDefault(0);
            this.rotationSliderView.setMaxImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.rotate_max));
            this.rotationSliderView.setMinImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.rotate_min));
        }
        // Children run after their properties were set above, so the new icons and default take
        // effect in this same pass.
        executeBindingsOn(rotationSliderView);
        executeBindingsOn(blurSliderView);
        executeBindingsOn(navigateBarLayout);
    }
    /**
     * Every bit set at first; the constructor's invalidateAll overwrites this with 0x20 before any
     * pass runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): rotationSliderView
        flag 1 (0x2L): navigateBarLayout
        flag 2 (0x4L): blurSliderView
        flag 3 (0x8L): viewModel.editMode
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): static resources (set by invalidateAll)
    flag mapping end*/
}
