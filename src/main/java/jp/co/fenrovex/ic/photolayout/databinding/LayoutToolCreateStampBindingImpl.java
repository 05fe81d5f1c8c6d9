/*
 * Binds the stamp tool panel to a CreateStampFragmentViewModel. The stamp type LiveData decides
 * which child panel is shown and which of three tabs is selected, and the model is handed on to
 * the stamp text child. setViewModel or a stamp type change sets bits in mDirtyFlags;
 * executeBindings then reads getStampType, moves the LiveData observation to local field 2,
 * compares the value with CustomStampType constants and applies visibility and selection. Both
 * included children are contained, so invalidation, pending checks, the lifecycle owner and
 * execution are forwarded to them.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CustomStampType;
import jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CreateStampFragmentViewModel;

public class LayoutToolCreateStampBindingImpl extends LayoutToolCreateStampBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Nine slots, matching the count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // Both includes sit inside the tools container at slot 4: the shape layout lands in slot 5
        // and the stamp text layout in slot 6.
        sIncludes.setIncludes(4, 
            new String[]{"layout_select_shape", "layout_stamp_text"},
            new int[]{5, 6},
            new int[]{jp.co.fenrovex.ic.photolayout.R.layout.layout_select_shape,
                jp.co.fenrovex.ic.photolayout.R.layout.layout_stamp_text});
        sViewsWithIds = new SparseIntArray();
        // modeLayout and the divider are found by id at slots 7 and 8; slots 1 to 3 are the tabs.
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.modeLayout, 7);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.line, 8);
    }
    private final android.widget.LinearLayout mboundView0;

    public LayoutToolCreateStampBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LayoutToolCreateStampBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 3 covers the two children (0 and 1) and the stamp type LiveData
        // (2). The tabs map as slot 1 color, slot 3 edge and slot 2 text.
        super(bindingComponent, root, 3
            , (jp.co.fenrovex.ic.photolayout.databinding.LayoutSelectShapeBinding) bindings[5]
            , (jp.co.fenrovex.ic.photolayout.databinding.LayoutStampTextBinding) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (android.view.View) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        setContainedBinding(this.layoutShape);
        setContainedBinding(this.layoutStrength);
        this.layoutTools.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.stampColorTextView.setTag(null);
        this.stampEdgeTextView.setTag(null);
        this.stampTextTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of every mask in executeBindings, so a full invalidation recomputes
                // everything.
                mDirtyFlags = 0x10L;
        }
        layoutShape.invalidateAll();
        layoutStrength.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutShape.hasPendingBindings()) {
            return true;
        }
        if (layoutStrength.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 20 is the view model, the same id notified in setViewModel; any other id returns
        // false.
        if (20 == variableId) {
            setViewModel((CreateStampFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(CreateStampFragmentViewModel ViewModel) {
        // The field is written before the bit is set, so the pass that reads it sees the new
        // model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 falls in both the 0x1c and 0x18 masks, so a new model recomputes the stamp state
            // and is passed to the child.
            mDirtyFlags |= 0x8L;
        }
        // Notifies listeners on this binding for id 20, then schedules executeBindings.
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutShape.setLifecycleOwner(lifecycleOwner);
        // LiveData changes only reach these bindings once a lifecycle owner is set.
        layoutStrength.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutShape((jp.co.fenrovex.ic.photolayout.databinding.LayoutSelectShapeBinding) object, fieldId);
            case 1 :
                return onChangeLayoutStrength((jp.co.fenrovex.ic.photolayout.databinding.LayoutStampTextBinding) object, fieldId);
            case 2 :
                // Local field 2 is the stamp type LiveData registered in executeBindings.
                return onChangeViewModelStampType((MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutShape(jp.co.fenrovex.ic.photolayout.databinding.LayoutSelectShapeBinding LayoutShape, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutStrength(jp.co.fenrovex.ic.photolayout.databinding.LayoutStampTextBinding LayoutStrength, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStampType(MutableLiveData ViewModelStampType, int fieldId) {
        // Only fieldId 0 marks the stamp type dirty; other ids return false and trigger no rebind.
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
        // Snapshot and clear happen under the lock, so a change arriving mid-pass gets a fresh bit
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData viewModelStampType = null;
        CustomStampType viewModelStampTypeGetValue = null;
        boolean viewModelStampTypePHOTO = false;
        boolean viewModelStampTypeEDGE = false;
        boolean viewModelStampTypeTEXT = false;
        boolean viewModelStampTypeNotPHOTO = false;
        CreateStampFragmentViewModel viewModel = mViewModel;

        // 0x1c combines 0x4 stamp type, 0x8 view model and 0x10 full invalidation. Child bits
        // alone skip it: with dirtyFlags 0x2, only the child passes at the end run.
        if ((dirtyFlags & 0x1cL) != 0) {
            if (viewModel != null) {
                // With no model the LiveData stays null, and the registration below then drops any
                // earlier observation.
                viewModelStampType = viewModel.getStampType();
            }
            // Moves local field 2 to the current LiveData, so later value changes call
            // onChangeViewModelStampType; replacing the model stops watching the old one.
            updateLiveDataRegistration(2, viewModelStampType);
            if (viewModelStampType != null) {
                viewModelStampTypeGetValue = (CustomStampType) viewModelStampType.getValue();
            }
            // A null value, from no model or an empty LiveData, makes NotPHOTO true and the other
            // three flags false: strength panel on, shape panel off, no tab selected.
            viewModelStampTypeNotPHOTO = viewModelStampTypeGetValue != CustomStampType.PHOTO;
            viewModelStampTypePHOTO = viewModelStampTypeGetValue == CustomStampType.PHOTO;
            viewModelStampTypeTEXT = viewModelStampTypeGetValue == CustomStampType.TEXT;
            viewModelStampTypeEDGE = viewModelStampTypeGetValue == CustomStampType.EDGE;
        }
        if ((dirtyFlags & 0x1cL) != 0) {
                // PHOTO and NotPHOTO are negations, so exactly one of the two child panels gets
                // true.
                ViewExtKt.setVisibility(this.layoutShape.getRoot(), viewModelStampTypePHOTO);
                ViewExtKt.setVisibility(this.layoutStrength.getRoot(), viewModelStampTypeNotPHOTO);
                // The color tab is selected for PHOTO, the edge and text tabs for their own types.
                this.stampColorTextView.setSelected(viewModelStampTypePHOTO);
                this.stampEdgeTextView.setSelected(viewModelStampTypeEDGE);
                this.stampTextTextView.setSelected(viewModelStampTypeTEXT);
        }
        // 0x18 covers a new model or full invalidation; a stamp type change alone does not pass
        // the model again.
        if ((dirtyFlags & 0x18L) != 0) {
            this.layoutStrength.setViewModel(viewModel);
        }
        // Children run after the model is passed, so they use it in this same pass.
        ViewDataBinding.executeBindingsOn(layoutShape);
        ViewDataBinding.executeBindingsOn(layoutStrength);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutShape
        flag 1 (0x2L): layoutStrength
        flag 2 (0x4L): viewModel.stampType
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
