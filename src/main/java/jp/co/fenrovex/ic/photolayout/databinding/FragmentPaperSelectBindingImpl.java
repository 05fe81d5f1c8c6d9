/*
 * Connects the paper-selection layout's views to the binding base class and applies its single
 * binding expression. The static tables tell mapBindings which array slot each included layout and
 * each view with an id fills. The private constructor hands those slots to the superclass fields,
 * registers the included confirm binding and marks everything dirty. Pending work is kept as bits
 * in mDirtyFlags under synchronized(this): 0x4 comes from invalidateAll and makes executeBindings
 * set the back button's pressed drawable, while 0x1 is raised when the included binding reports a
 * change. The included binding is invalidated, checked for pending work, given the lifecycle owner
 * and executed together with this one.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import androidx.appcompat.content.res.AppCompatResources;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt;

public class FragmentPaperSelectBindingImpl extends FragmentPaperSelectBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eight slots, the same count passed to mapBindings; the root at index 0 includes
        // layout_common_confirm, whose binding lands in slot 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"layout_common_confirm"},
            new int[] {2},
            new int[] {R.layout.layout_common_confirm});
        // Views with ids get slots 3 to 7. Slot 1, the back image, is not listed here, so it is
        // found through its binding tag, which the constructor then clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.headerView, 3);
        sViewsWithIds.put(R.id.titleTextView, 4);
        sViewsWithIds.put(R.id.headerBorderBottomView, 5);
        sViewsWithIds.put(R.id.descriptionTextView, 6);
        sViewsWithIds.put(R.id.selectPaperRecyclerView, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentPaperSelectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentPaperSelectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 means the included bottom binding is the only observed field,
        // at local id 0, which is what onFieldChange switches on. The casts follow the superclass
        // parameter order, not slot order.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (jp.co.fenrovex.ic.photolayout.databinding.LayoutCommonConfirmBinding) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.TextView) bindings[4]
            );
        this.backImageView.setTag(null);
        // Registers the included binding so its changes come back through onFieldChange.
        setContainedBinding(this.bottomLayoutView);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending 0x1 bit is replaced. 0x4 alone still
                // forces the drawable step, and the included binding runs on every pass anyway.
                mDirtyFlags = 0x4L;
        }
        bottomLayoutView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here because executeBindings runs
        // it.
        if (bottomLayoutView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 20 is handled, by casting to the paper-select view model; a different object
        // type under that id fails the cast. Any other id changes nothing and returns false.
        if (20 == variableId) {
            setViewModel((jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PaperSelectFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PaperSelectFragmentViewModel ViewModel) {
        // The model is stored without setting a dirty bit or requesting a rebind. executeBindings
        // never reads it, so nothing on screen changes.
        this.mViewModel = ViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        bottomLayoutView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBottomLayoutView((jp.co.fenrovex.ic.photolayout.databinding.LayoutCommonConfirmBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBottomLayoutView(jp.co.fenrovex.ic.photolayout.databinding.LayoutCommonConfirmBinding BottomLayoutView, int fieldId) {
        // Only fieldId 0 marks the include dirty; any other field id is reported as unhandled.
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
        synchronized(this) {
            // Snapshot and clear under the lock, so changes arriving while bindings run set fresh
            // bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // This runs only when the 0x4 bit is set, as in 0x4 or 0x5; a pass with just 0x1 skips
            // it. drawablePressed receives the back image and its navi_back_dwn drawable.
            ViewExtKt.drawablePressed(this.backImageView, AppCompatResources.getDrawable(this.backImageView.getContext(), R.drawable.navi_back_dwn));
        }
        // The include executes regardless of which bits were set.
        executeBindingsOn(bottomLayoutView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bottomLayoutView
        flag 2 (0x4L): set by invalidateAll
    flag mapping end*/
}
