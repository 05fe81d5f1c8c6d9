/*
 * Binds the stamp text tool layout to a CreateStampFragmentViewModel. The view model's stampType
 * LiveData decides, through ViewExtKt.setVisibility, whether invertButton is shown, and
 * invertImageView gets its pressed drawable on each full invalidation. setViewModel, onFieldChange
 * and invalidateAll record changes as bits in mDirtyFlags under the object lock. executeBindings
 * later takes those bits out and applies only the updates they call for. The constructor ends with
 * invalidateAll so that the first executeBindings pass sees the full-refresh bit.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt;

public class LayoutStampTextBindingImpl extends LayoutStampTextBinding {

    // Variables
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Untagged views are given fixed slots 3 to 6 of the bindings array that mapBindings
        // fills. Slots 0 to 2 hold the root, invertButton and invertImageView, which is why the
        // array has 7 entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.strengthTextView, 3);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.minImageView, 4);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.seekBar, 5);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.maxImageView, 6);
    }

    // Properties
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    // Constructor
    public LayoutStampTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private LayoutStampTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable slots; slot 0 is the stampType LiveData that
        // executeBindings registers.
        super(bindingComponent, root, 1
                , (android.widget.LinearLayout) bindings[1]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
                , (androidx.appcompat.widget.AppCompatSeekBar) bindings[5]
                , (android.widget.TextView) bindings[3]
        );
        // Clears the tags by which mapBindings located these views in the inflated tree.
        this.invertButton.setTag(null);
        this.invertImageView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so earlier bits are dropped. Bit 0x4 alone is enough
                // because it lies inside mask 0x7 and also selects the drawable step.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 20 is accepted and routed to setViewModel; any other id returns false
        // and changes nothing.
        if (20 == variableId) {
            setViewModel((jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CreateStampFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CreateStampFragmentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 lies inside mask 0x7, so the next pass rereads stampType from the new view
            // model. The drawable step, which is gated on 0x4, is not repeated.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelStampType((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelStampType(androidx.lifecycle.MutableLiveData ViewModelStampType, int fieldId) {
        // Only field id 0 marks bit 0x1; returning true signals that a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags in one locked step keeps any change made while the
        // bindings run for the next pass, instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CreateStampFragmentViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CustomStampType> viewModelStampType = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelStampTypeEqualsStaticUtilRefCustomStampTypeTEXT = false;
        jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CustomStampType viewModelStampType1 = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.stampType
                    viewModelStampType = viewModel.getStampType();
                }
                // Runs even when viewModel is null and then passes null, so slot 0 follows the
                // current view model's stampType, or nothing when there is none.
                updateLiveDataRegistration(0, viewModelStampType);


                // A missing view model or an unset LiveData value leaves the type null, and null
                // == TEXT is false.
                if (viewModelStampType != null) {
                    // read viewModel.stampType.getValue()
                    viewModelStampType1 = viewModelStampType.getValue();
                }


                // read viewModel.stampType.getValue() == CustomStampType.TEXT
                androidxDatabindingViewDataBindingSafeUnboxViewModelStampTypeEqualsStaticUtilRefCustomStampTypeTEXT = (viewModelStampType1) == (jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CustomStampType.TEXT);
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // Example: a stamp type of TEXT passes true. Any other type, or no type, passes false.
            ViewExtKt.setVisibility(this.invertButton, androidxDatabindingViewDataBindingSafeUnboxViewModelStampTypeEqualsStaticUtilRefCustomStampTypeTEXT);
        }
        if ((dirtyFlags & 0x4L) != 0) {

                // Gated on 0x4 alone, so it runs after invalidateAll but not when only the view
                // model or stampType has changed.
                ViewExtKt.drawablePressed(this.invertImageView, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.invertImageView.getContext(), jp.co.fenrovex.ic.photolayout.R.drawable.invert_dwn));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.stampType
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
