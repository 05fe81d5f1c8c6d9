/*
 * Binds the custom-stamp fragment layout to a StampFragmentViewModel. Three LiveData values drive
 * the header buttons, two mode panels, the select button and the empty-state text. setViewModel
 * and the LiveData observers only set dirty bits and ask for a rebind. executeBindings later takes
 * and clears those bits under the lock, reads the current values and updates only the views whose
 * inputs changed. The three observers sit in local field slots 0 to 2, the same numbers used by
 * onFieldChange and updateLiveDataRegistration.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import androidx.appcompat.content.res.AppCompatResources;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.StampFragmentViewModel;

public class FragmentCustomStampBindingImpl extends FragmentCustomStampBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views are looked up by id alone, with no binding expression, and land in slots 12
        // to 14 of the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolsLayout, 12);
        sViewsWithIds.put(R.id.selectTextView, 13);
        sViewsWithIds.put(R.id.stampRecyclerView, 14);
    }
    /**
     * These three views are bound only for visibility and are kept private instead of being public
     * fields of the base class.
     */
    private final ConstraintLayout mboundView0;
    private final RelativeLayout mboundView1;
    private final RelativeLayout mboundView8;
    // Dirty bits: 0x1 loading, 0x2 isSelectCustomStamp, 0x4 stampCountLiveData, 0x8 viewModel, 0x10 full rebind
    private long mDirtyFlags = -1L;

    public FragmentCustomStampBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree into a 15-slot array: tagged bound views fill slots
        // 0 to 11, and the id-only views fill slots 12 to 14.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentCustomStampBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of LiveData observer slots. The view arguments must follow the base
        // constructor's parameter order, or the casts pick up the wrong views.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (android.widget.LinearLayout) bindings[12]
            );
        // mapBindings found these views through their layout tags; the tags are cleared once the
        // views are held in fields.
        this.backImageView.setTag(null);
        this.cameraButton.setTag(null);
        this.cameraImageView.setTag(null);
        this.deleteImageView.setTag(null);
        this.imageButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView8 = (android.widget.RelativeLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.selectButton.setTag(null);
        this.selectImageImageView.setTag(null);
        this.selectImageView.setTag(null);
        this.stampEmptyTextView.setTag(null);
        // Links the root view to this binding so that a later bind on the same root finds it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 is part of every mask tested in executeBindings, so this alone makes
                // the next pass recompute and reapply everything.
                mDirtyFlags = 0x10L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 20 goes to setViewModel; any other id returns false, telling the caller this layout
        // has no such variable.
        if (20 == variableId) {
            setViewModel((jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.StampFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.StampFragmentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // The viewModel bit is in every value mask, so replacing the view model re-reads and
            // re-registers all three LiveData objects.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateLiveDataRegistration. Returning true
        // makes the base class schedule a rebind; unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading((MutableLiveData) object, fieldId);
            case 1 :
                return onChangeViewModelIsSelectCustomStamp((MutableLiveData) object, fieldId);
            case 2 :
                return onChangeViewModelStampCountLiveData((MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoading(MutableLiveData ViewModelLoading, int fieldId) {
        // A fieldId of 0 means the LiveData value itself changed; any other fieldId is ignored and
        // triggers no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsSelectCustomStamp(MutableLiveData ViewModelIsSelectCustomStamp, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStampCountLiveData(MutableLiveData ViewModelStampCountLiveData, int fieldId) {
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
        // Copying and zeroing the flags under the lock means a change that arrives during this
        // pass sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StampFragmentViewModel viewModel = mViewModel;
        LiveData<?> viewModelLoading = null;
        LiveData<?> viewModelStampCountLiveData = null;
        LiveData<?> viewModelIsSelectCustomStamp = null;
        Boolean viewModelLoadingGetValue = null;
        Integer viewModelStampCountLiveDataGetValue = null;
        Boolean viewModelIsSelectCustomStampGetValue = null;
        boolean viewModelLoadingGetValueUnboxed = false;
        int viewModelStampCountLiveDataGetValueUnboxed = 0;
        boolean viewModelIsSelectCustomStampGetValueUnboxed = false;
        boolean notViewModelLoadingGetValueUnboxed = false;
        boolean viewModelStampCountLiveDataGetValueUnboxedIntZero = false;
        boolean safeUnboxNotViewModelLoadingGetValueUnboxed = false;
        boolean notViewModelLoadingAndStampCountZero = false;
        boolean viewModelStampCountLiveDataGetValueUnboxedIntGreaterThanZero = false;
        boolean safeUnboxNotViewModelIsSelectCustomStampGetValueUnboxed = false;

        if ((dirtyFlags & 0x1fL) != 0) {

            // Mask 0x1d covers loading, stamp count, viewModel and full rebind. Loading and count
            // are read together because the empty-text visibility needs both.
            if ((dirtyFlags & 0x1dL) != 0) {

                if (viewModel != null) {
                    viewModelLoading = viewModel.getLoading();
                    viewModelStampCountLiveData = viewModel.getStampCountLiveData();
                }
                // Points slots 0 and 2 at the current view model's LiveData, so a swapped view
                // model stops the old objects from triggering rebinds.
                updateLiveDataRegistration(0, viewModelLoading);
                updateLiveDataRegistration(2, viewModelStampCountLiveData);

                if (viewModelLoading != null) {
                    viewModelLoadingGetValue = (Boolean) viewModelLoading.getValue();
                }
                if (viewModelStampCountLiveData != null) {
                    viewModelStampCountLiveDataGetValue = (Integer) viewModelStampCountLiveData.getValue();
                }

                // safeUnbox turns null into false or 0. With no values yet, this gives not-loading
                // and a count of 0, so the empty text gets true and the select button gets false.
                viewModelLoadingGetValueUnboxed = ViewDataBinding.safeUnbox(viewModelLoadingGetValue);
                viewModelStampCountLiveDataGetValueUnboxed = ViewDataBinding.safeUnbox(viewModelStampCountLiveDataGetValue);
                notViewModelLoadingGetValueUnboxed = !viewModelLoadingGetValueUnboxed;
                viewModelStampCountLiveDataGetValueUnboxedIntZero = viewModelStampCountLiveDataGetValueUnboxed == 0;
                // Mask 0x19 limits this to changes that affect only the loading state.
                if ((dirtyFlags & 0x19L) != 0) {
                    safeUnboxNotViewModelLoadingGetValueUnboxed = ViewDataBinding.safeUnbox(notViewModelLoadingGetValueUnboxed);
                }
                // Worked example: loading false and count 0 give true; loading true gives false;
                // count 3 gives false.
                notViewModelLoadingAndStampCountZero = notViewModelLoadingGetValueUnboxed & viewModelStampCountLiveDataGetValueUnboxedIntZero;
                // Mask 0x1c limits this to changes that affect only the count. A count of 0 gives
                // false and a count of 2 gives true.
                if ((dirtyFlags & 0x1cL) != 0) {
                    viewModelStampCountLiveDataGetValueUnboxedIntGreaterThanZero = viewModelStampCountLiveDataGetValueUnboxed > 0;
                }
            }

            // Mask 0x1a covers the selection-mode LiveData, the viewModel and full rebind; it
            // registers slot 1.
            if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    viewModelIsSelectCustomStamp = viewModel.isSelectCustomStamp();
                }
                updateLiveDataRegistration(1, viewModelIsSelectCustomStamp);

                if (viewModelIsSelectCustomStamp != null) {
                    viewModelIsSelectCustomStampGetValue = (Boolean) viewModelIsSelectCustomStamp.getValue();
                }

                viewModelIsSelectCustomStampGetValueUnboxed = ViewDataBinding.safeUnbox(viewModelIsSelectCustomStampGetValue);
                // The mode flag and its negation go to the two panels below, so exactly one of
                // them receives true.
                safeUnboxNotViewModelIsSelectCustomStampGetValueUnboxed = ViewDataBinding.safeUnbox(!viewModelIsSelectCustomStampGetValueUnboxed);
            }
        }
        // These drawables depend on no variable, so they are applied only on a full rebind and not
        // on value changes.
        if ((dirtyFlags & 0x10L) != 0) {
            ViewExtKt.drawablePressed(this.backImageView, AppCompatResources.getDrawable(this.backImageView.getContext(), R.drawable.navi_back_dwn));
            ViewExtKt.drawablePressed(this.cameraImageView, AppCompatResources.getDrawable(this.cameraImageView.getContext(), R.drawable.add_from_camera_dwn));
            ViewExtKt.drawablePressed(this.deleteImageView, AppCompatResources.getDrawable(this.deleteImageView.getContext(), R.drawable.delete_framed_dwn));
            ViewExtKt.drawablePressed(this.selectImageImageView, AppCompatResources.getDrawable(this.selectImageImageView.getContext(), R.drawable.add_from_album_dwn));
            // selectImageView receives both a disabled and a pressed drawable, so both calls are
            // needed.
            ViewExtKt.drawableDisable(this.selectImageView, AppCompatResources.getDrawable(this.selectImageView.getContext(), R.drawable.select_custom_stamp_disabled));
            ViewExtKt.drawablePressed(this.selectImageView, AppCompatResources.getDrawable(this.selectImageView.getContext(), R.drawable.select_custom_stamp_dwn));
        }
        // The camera and image buttons get the not-loading flag, so loading true passes false to
        // both.
        if ((dirtyFlags & 0x19L) != 0) {
            ViewExtKt.enableChildren(this.cameraButton, safeUnboxNotViewModelLoadingGetValueUnboxed);
            ViewExtKt.enableChildren(this.imageButton, safeUnboxNotViewModelLoadingGetValueUnboxed);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            ViewExtKt.setVisibility(this.mboundView1, safeUnboxNotViewModelIsSelectCustomStampGetValueUnboxed);
            ViewExtKt.setVisibility(this.mboundView8, viewModelIsSelectCustomStampGetValueUnboxed);
        }
        // The select button gets true only when the stamp count is above zero.
        if ((dirtyFlags & 0x1cL) != 0) {
            ViewExtKt.enableChildren(this.selectButton, viewModelStampCountLiveDataGetValueUnboxedIntGreaterThanZero);
        }
        if ((dirtyFlags & 0x1dL) != 0) {
            // The empty text gets true only when not loading and the count is zero.
            ViewExtKt.setVisibility(this.stampEmptyTextView, notViewModelLoadingAndStampCountZero);
        }
    }
}
