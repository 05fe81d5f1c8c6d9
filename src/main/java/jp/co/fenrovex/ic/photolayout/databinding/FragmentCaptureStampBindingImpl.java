/*
 * Maps the fragment_capture_stamp views into the FragmentCaptureStampBinding fields and reapplies
 * bindings when its dirty bits call for it. mapBindings fills a 10-slot array from the root using
 * the static include and id tables, and the private constructor casts each slot into the matching
 * field. mDirtyFlags is read and written under a lock on this and records what changed: 0x1 for
 * the included layoutTool binding, 0x2 for the view model, and 0x4 for a full invalidation.
 * executeBindings takes and clears those bits. It then passes the view model to layoutTool, sets
 * pressed-state drawables on the camera-switch and capture buttons on a full invalidation, and
 * finally runs layoutTool's own pending bindings.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.CameraPreviewView;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.ShapeView;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CreateStampFragmentViewModel;

public class FragmentCaptureStampBindingImpl extends FragmentCaptureStampBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        // Slot 0, the root, includes layout_tool_create_stamp, and that include's binding is
        // stored in slot 3 of the 10-slot array.
        sIncludes.setIncludes(0, 
            new String[] {"layout_tool_create_stamp"},
            new int[] {3},
            new int[] {R.layout.layout_tool_create_stamp});
        // Only views looked up by id are listed here, in slots 4 to 9; slots 1 and 2 are the two
        // image views whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.viewFinder, 4);
        sViewsWithIds.put(R.id.thresholdImageView, 5);
        sViewsWithIds.put(R.id.cropView, 6);
        sViewsWithIds.put(R.id.footerView, 7);
        sViewsWithIds.put(R.id.borderFooterView, 8);
        sViewsWithIds.put(R.id.cancelImageView, 9);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentCaptureStampBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentCaptureStampBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 matches the single case 0 handled in onFieldChange, which is
        // layoutTool.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (jp.co.fenrovex.ic.photolayout.ui.view.customview.ShapeView) bindings[6]
            , (android.widget.FrameLayout) bindings[7]
            , (jp.co.fenrovex.ic.photolayout.databinding.LayoutToolCreateStampBinding) bindings[3]
            , (jp.co.fenrovex.ic.photolayout.ui.view.customview.CameraPreviewView) bindings[5]
            , (androidx.camera.view.PreviewView) bindings[4]
            );
        // Clears the tags on the two tagged views once mapBindings has used them to locate the
        // views.
        this.cameraSwitchImageView.setTag(null);
        this.captureImageView.setTag(null);
        setContainedBinding(this.layoutTool);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so a later bind on the same root can find it.
        setRootTag(root);
        // Called last so that every field is assigned before the first rebind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assignment, not OR: any earlier bits are replaced by 0x4. That bit alone satisfies both
        // tests in executeBindings, because 0x4 & 0x6 and 0x4 & 0x4 are both nonzero.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // The included binding is invalidated too, so its views are refreshed along with this
        // layout's views.
        layoutTool.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts as pending here, even when this binding's own
        // bits are all zero.
        if (layoutTool.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 20 is the id this class also passes to notifyPropertyChanged for the view model; any
        // other id returns false and changes nothing.
        if (20 == variableId) {
            setViewModel((jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CreateStampFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CreateStampFragmentViewModel ViewModel) {
        // The field is stored before the bit is set, so a rebind that runs afterwards reads the
        // new value. Example: with only 0x2 set, 0x2 & 0x6 is nonzero and layoutTool.setViewModel
        // runs, but 0x2 & 0x4 is zero, so the drawables are not reset.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding the owner lets the included binding observe its LiveData with the same
        // lifecycle as this one.
        layoutTool.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, layoutTool, is handled; any other id returns false, and no rebind is
        // requested for it.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutTool((jp.co.fenrovex.ic.photolayout.databinding.LayoutToolCreateStampBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutTool(jp.co.fenrovex.ic.photolayout.databinding.LayoutToolCreateStampBinding LayoutTool, int fieldId) {
        // Sets 0x1, which is in neither mask tested by executeBindings (0x6 and 0x4), so it only
        // marks work as pending; returning true tells the caller that the change was taken.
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
        // Copying and clearing the bits under the lock means that a change arriving while bindings
        // run sets fresh bits for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CreateStampFragmentViewModel viewModel = mViewModel;
        if ((dirtyFlags & 0x6L) != 0) {

            this.layoutTool.setViewModel(viewModel);
        }
        // 0x4 comes only from invalidateAll, or from the all-ones starting value, so the drawables
        // are set once per full invalidation.
        if ((dirtyFlags & 0x4L) != 0) {

            ViewExtKt.drawablePressed(this.cameraSwitchImageView, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.cameraSwitchImageView.getContext(), R.drawable.in_out_dwn));
            ViewExtKt.drawablePressed(this.captureImageView, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.captureImageView.getContext(), R.drawable.shutter_dwn));
        }
        // Runs after layoutTool.setViewModel so the included binding applies the view model it was
        // just given.
        ViewDataBinding.executeBindingsOn(layoutTool);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
