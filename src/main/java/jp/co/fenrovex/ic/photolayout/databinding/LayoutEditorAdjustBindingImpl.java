/*
 * Concrete adjust binding: it finds the layout's views with mapBindings, registers the slider and
 * navigate bar bindings as children, and on a full invalidation gives the slider its max and min
 * images from brightness_max and brightness_min and a default progress of 50. Pending work is a
 * bit set in mDirtyFlags guarded by synchronized(this); invalidateAll and the child change
 * callbacks set bits, requestRebind schedules executeBindings, and that method takes and clears
 * the bits, applies the slider values, then runs each child's own pending bindings.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import androidx.appcompat.content.res.AppCompatResources;

import jp.co.fenrovex.ic.photolayout.BR;
import jp.co.fenrovex.ic.photolayout.R;

public class LayoutEditorAdjustBindingImpl extends LayoutEditorAdjustBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Nine slots in total: 0 is the root, the included layout_slider and layout_navigate_bar
        // bindings land in 1 and 2 under the root, and views found by id fill 3 to 8; the
        // constructor's casts depend on exactly these indices.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"layout_slider", "layout_navigate_bar"},
            new int[] {1, 2},
            new int[] {R.layout.layout_slider,
                R.layout.layout_navigate_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.adjustRadioGroup, 3);
        sViewsWithIds.put(R.id.brightnessButton, 4);
        sViewsWithIds.put(R.id.contrastButton, 5);
        sViewsWithIds.put(R.id.saturationButton, 6);
        sViewsWithIds.put(R.id.colorTemperatureButton, 7);
        sViewsWithIds.put(R.id.borderView, 8);
    }

    public LayoutEditorAdjustBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LayoutEditorAdjustBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed local fields, matching cases 0 and 1 in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.RadioGroup) bindings[3]
            , (android.view.View) bindings[8]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioButton) bindings[7]
            , (jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding) bindings[2]
            , (android.widget.RadioButton) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.RadioButton) bindings[6]
            , (jp.co.fenrovex.ic.photolayout.databinding.LayoutSliderBinding) bindings[1]
            );
        this.layoutBottom.setTag(null);
        // Makes this binding the parent of the child, so invalidations of the child reach
        // onFieldChange here.
        setContainedBinding(this.sliderView);
        setContainedBinding(this.confirmEditView);
        setRootTag(root);
        // Schedules the first executeBindings pass with bit 0x4 set, which is what makes that pass
        // apply the slider images and progress default.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: only bit 0x4 stays set, replacing the initial all-ones
                // value and any child bits, because the children are invalidated directly below.
                mDirtyFlags = 0x4L;
        }
        sliderView.invalidateAll();
        confirmEditView.invalidateAll();
        requestRebind();
    }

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
        if (confirmEditView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        sliderView.setLifecycleOwner(lifecycleOwner);
        confirmEditView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is confirmEditView and 1 is sliderView; returning true tells the base
        // class a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeConfirmEditView((jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding) object, fieldId);
            case 1 :
                return onChangeSliderView((jp.co.fenrovex.ic.photolayout.databinding.LayoutSliderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeConfirmEditView(jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding ConfirmEditView, int fieldId) {
        // Only BR._all, meaning the whole child was invalidated, sets a bit; any other field id is
        // ignored and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSliderView(jp.co.fenrovex.ic.photolayout.databinding.LayoutSliderBinding SliderView, int fieldId) {
        if (fieldId == BR._all) {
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
            // Copying and clearing inside the lock means a change arriving while bindings run sets
            // a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 0x4 comes from invalidateAll, while child changes set only 0x1 or 0x2; for
        // dirtyFlags 0x2 the test 0x2 & 0x4 is 0, so the slider values are left alone.
        if ((dirtyFlags & 0x4L) != 0) {
                this.sliderView.setMaxImage(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.brightness_max));
                this.sliderView.setMinImage(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.brightness_min));
                this.sliderView.setProgressDefault(50);
        }
        // Children run on every pass regardless of this binding's bits, and each child works from
        // its own pending state.
        executeBindingsOn(sliderView);
        executeBindingsOn(confirmEditView);
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): confirmEditView
        flag 1 (0x2L): sliderView
        flag 2 (0x4L): null
    flag mapping end*/
}
