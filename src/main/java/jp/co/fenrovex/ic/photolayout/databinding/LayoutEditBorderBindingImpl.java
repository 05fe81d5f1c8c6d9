/*
 * Fills LayoutEditBorderBinding from a view tree. mapBindings sorts the root, the two included
 * layouts and four id-only views into a seven-slot array, and the private constructor casts each
 * slot into its field. The layout has no variables of its own, so its dirty-flag word only tracks
 * the two nested bindings and a full-invalidate bit. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each forward to sliderView and confirmLayout after
 * handling their own state.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import jp.co.fenrovex.ic.photolayout.R;

public class LayoutEditBorderBindingImpl extends LayoutEditBorderBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;

    static {
        // Slot 0 is the root, slots 1 and 2 the included slider and navigate bar, and slots 3 to 6
        // the views listed in sViewsWithIds, so the size must stay 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[]{"layout_slider", "layout_navigate_bar"}, new int[]{1, 2}, new int[]{R.layout.layout_slider, R.layout.layout_navigate_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.borderRadioGroup, 3);
        sViewsWithIds.put(R.id.borderRadioButton, 4);
        sViewsWithIds.put(R.id.cornerRadioButton, 5);
        sViewsWithIds.put(R.id.lineTopView, 6);
    }

    public LayoutEditBorderBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    private LayoutEditBorderBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // The 2 is the local field count; field id 0 is confirmLayout and 1 is sliderView,
        // matching onFieldChange.
        super(bindingComponent, view, 2, (RadioButton) objArr[4], (RadioGroup) objArr[3], (ConstraintLayout) objArr[0], (LayoutNavigateBarBinding) objArr[2], (RadioButton) objArr[5], (View) objArr[6], (LayoutSliderBinding) objArr[1]);
        this.mDirtyFlags = -1;
        this.bottomLayout.setTag(null);
        setContainedBinding(this.confirmLayout);
        setContainedBinding(this.sliderView);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 4 sits above the two child bits 1 and 2 and marks a full rebind.
            this.mDirtyFlags = 4L;
        }
        this.sliderView.invalidateAll();
        this.confirmLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.sliderView.hasPendingBindings()) {
            return true;
        }
        if (this.confirmLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int i, Object obj) {
        // Accepts every variable id without storing anything, since executeBindings reads no
        // variables.
        return true;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.sliderView.setLifecycleOwner(lifecycleOwner);
        this.confirmLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        if (i == 0) {
            return onChangeConfirmLayout((LayoutNavigateBarBinding) obj, i2);
        }
        if (i != 1) {
            return false;
        }
        return onChangeSliderView((LayoutSliderBinding) obj, i2);
    }

    private boolean onChangeConfirmLayout(LayoutNavigateBarBinding layoutNavigateBarBinding, int i) {
        // Only property id 0, a change of the whole nested binding, marks the child bit; any other
        // id returns false and requests no rebind.
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeSliderView(LayoutSliderBinding layoutSliderBinding, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // The flags are cleared without being read because nothing here depends on them; the
            // nested bindings then run their own pending work.
            this.mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.sliderView);
        ViewDataBinding.executeBindingsOn(this.confirmLayout);
    }
}
