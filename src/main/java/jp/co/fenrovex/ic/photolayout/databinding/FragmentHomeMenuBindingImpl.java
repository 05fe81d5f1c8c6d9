/*
 * Binds the home menu layout. The constructor maps the inflated view tree into an 11-slot array,
 * passes the typed views up to FragmentHomeMenuBinding, and marks itself dirty so the first
 * executeBindings call gives the back button its pressed drawable. All binding state lives in
 * mDirtyFlags, guarded by synchronizing on this: invalidateAll sets a bit, hasPendingBindings
 * reports it, and executeBindings consumes it. The view model is only stored, and no observable
 * fields are watched.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.View;

import jp.co.fenrovex.ic.photolayout.R;

public class FragmentHomeMenuBindingImpl extends FragmentHomeMenuBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots in the bindings array. Slot 0 is the root, and slot 1
     * (backImageView) is not listed here, so mapBindings finds that view by its binding tag rather
     * than by its id.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.headerView, 2);
        sViewsWithIds.put(R.id.titleTextView, 3);
        sViewsWithIds.put(R.id.headerBorderBottomView, 4);
        sViewsWithIds.put(R.id.appInfoLinearLayout, 5);
        sViewsWithIds.put(R.id.applicationImageImageView, 6);
        sViewsWithIds.put(R.id.applicationModelNameTextView, 7);
        sViewsWithIds.put(R.id.informationVersionTextView, 8);
        sViewsWithIds.put(R.id.copyrightTextView, 9);
        sViewsWithIds.put(R.id.menuItemsRecyclerView, 10);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentHomeMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The size 11 covers slots 0 through 10, which matches the highest index used in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentHomeMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        // Clears the tag that marked this view for mapBindings once the view has been captured.
        this.backImageView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root so a later bind call on the same view tree can find it.
        setRootTag(root);
        // Starting dirty makes the first pass apply the back button drawable.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x2 is the only bit executeBindings reads, so
                // invalidating replaces the all-ones start value with exactly that bit.
                mDirtyFlags = 0x2L;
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
        // Only id 20 is handled. Any other id returns false so the caller knows it was not set
        // here.
        if (20 == variableId) {
            setViewModel((jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.HomeMenuFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.HomeMenuFragmentViewModel ViewModel) {
        // Only stores the reference. No dirty bit is set and no rebind is requested, because no
        // view reads the view model.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable fields are registered and every change
        // report returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means an invalidate that arrives during this pass
        // sets a fresh bit for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after invalidateAll, dirtyFlags is 2, and 2 & 2 is nonzero, so the drawable is
        // passed to drawablePressed. A second call with no invalidate sees 0 and does nothing.
        if ((dirtyFlags & 0x2L) != 0) {
                androidx.appcompat.widget.AppCompatImageView backImageView = this.backImageView;
                jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.drawablePressed(backImageView, androidx.appcompat.content.res.AppCompatResources.getDrawable(backImageView.getContext(), R.drawable.navi_back_dwn));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
