/*
 * Binds the trimming screen layout: a ConstraintLayout root containing an image editor view,
 * bottom controls, a guide image and three included sub-layouts. mapBindings fills an 11-slot
 * array, and the constructor passes the typed entries up, registers the three child bindings and
 * calls invalidateAll. A child that reports a change with field id 0 sets its own dirty bit.
 * invalidateAll sets bit 0x10, the only bit that makes executeBindings push the rotate min and max
 * drawables into the slider sub-layout. Every pass then runs the three children's pending
 * bindings, slider first.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentTrimmingBindingImpl extends FragmentTrimmingBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        // The includes sit directly under the root: slider editor in slot 1, navigate bar in slot
        // 2 and progress overlay in slot 3.
        sIncludes.setIncludes(0, new String[] {"layout_slider_editor", "layout_navigate_bar", "layout_progressbar_overlay"}, new int[] {1, 2, 3}, new int[] {jp.co.fenrovex.ic.photolayout.R.layout.layout_slider_editor, jp.co.fenrovex.ic.photolayout.R.layout.layout_navigate_bar, jp.co.fenrovex.ic.photolayout.R.layout.layout_progressbar_overlay});
        sViewsWithIds = new SparseIntArray();
        // Id-located views fill slots 4 to 10, giving 11 slots in all with the root in slot 0.
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.printPreviewView, 4);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.bottomView, 5);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.rotate90Button, 6);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.fillFitButton, 7);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.fillFitButtonImg, 8);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.fillFitButtonTxt, 9);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.guideImageView, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentTrimmingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentTrimmingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 3 observed local fields: the progress overlay is 0, the navigate bar 1 and the
        // slider 2. These match the cases in onFieldChange and the bits 0x1, 0x2 and 0x4.
        super(bindingComponent, root, 3
            , (android.view.View) bindings[5]
            , (jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (jp.co.fenrovex.ic.photolayout.ui.view.customview.ImageEditorView) bindings[4]
            , (jp.co.fenrovex.ic.photolayout.databinding.LayoutProgressbarOverlayBinding) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (jp.co.fenrovex.ic.photolayout.databinding.LayoutSliderEditorBinding) bindings[1]
            );
        // Children must be registered before invalidateAll, which calls invalidateAll on each of
        // them.
        setContainedBinding(this.confirmEditLayout);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.progressBarOverlayView);
        setContainedBinding(this.rotationSliderView);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with 0x10 alone, dropping any child bits. The children are
                // invalidated themselves on the next lines, so their passes still run.
                mDirtyFlags = 0x10L;
        }
        rotationSliderView.invalidateAll();
        confirmEditLayout.invalidateAll();
        progressBarOverlayView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True if this binding or any of the three children has work; the children are checked in
        // the same order as executeBindings runs them.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (rotationSliderView.hasPendingBindings()) {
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 20 is handled, and its value is cast to the trimming view model; other ids
        // report false.
        if (20 == variableId) {
            setViewModel((jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.TrimmingFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.TrimmingFragmentViewModel ViewModel) {
        // Stores the reference only; executeBindings reads nothing from it.
        this.mViewModel = ViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwards the owner to each included binding so their observation follows the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        rotationSliderView.setLifecycleOwner(lifecycleOwner);
        confirmEditLayout.setLifecycleOwner(lifecycleOwner);
        progressBarOverlayView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers are fixed by the constructor order: 0 is the overlay, 1 the navigate bar
        // and 2 the slider; other ids report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeProgressBarOverlayView((jp.co.fenrovex.ic.photolayout.databinding.LayoutProgressbarOverlayBinding) object, fieldId);
            case 1 :
                return onChangeConfirmEditLayout((jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding) object, fieldId);
            case 2 :
                return onChangeRotationSliderView((jp.co.fenrovex.ic.photolayout.databinding.LayoutSliderEditorBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProgressBarOverlayView(jp.co.fenrovex.ic.photolayout.databinding.LayoutProgressbarOverlayBinding ProgressBarOverlayView, int fieldId) {
        // Any field id other than 0 is ignored and reported as unhandled.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeConfirmEditLayout(jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding ConfirmEditLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRotationSliderView(jp.co.fenrovex.ic.photolayout.databinding.LayoutSliderEditorBinding RotationSliderView, int fieldId) {
        // A field id of 0 from the slider sets 0x4; for example, flags of 0 become 0x4, so
        // hasPendingBindings is true. executeBindings tests only 0x10, so it leaves the slider
        // images as they are and just reruns the children.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so bits raised during the pass stay set for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs only after invalidateAll (bit 0x10). Both drawables are resolved against the root's
        // context and set on the slider binding before executeBindingsOn runs the slider's pass.
        if ((dirtyFlags & 0x10L) != 0) {
                this.rotationSliderView.setMaxImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), jp.co.fenrovex.ic.photolayout.R.drawable.rotate_max));
                this.rotationSliderView.setMinImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), jp.co.fenrovex.ic.photolayout.R.drawable.rotate_min));
        }
        // The children run in a fixed order: slider, navigate bar, then progress overlay.
        executeBindingsOn(rotationSliderView);
        executeBindingsOn(confirmEditLayout);
        executeBindingsOn(progressBarOverlayView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): progressBarOverlayView
        flag 1 (0x2L): confirmEditLayout
        flag 2 (0x4L): rotationSliderView
        flag 4 (0x10L): null
    flag mapping end*/
}
