/*
 * Connects the print-history layout's views to the binding base class and applies its only binding
 * expressions, the pressed drawables of the back and delete images. The static id table tells
 * mapBindings which of the 15 slots each view with an id fills. The private constructor hands the
 * slots to the superclass fields, clears the tags on tagged views and marks the binding dirty.
 * State is one bit, 0x2, in mDirtyFlags; invalidateAll sets it and executeBindings consumes it
 * under synchronized(this). No field is observed, so onFieldChange never reports a change.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.fenrovex.ic.photolayout.R;

public class FragmentPrintHistoryBindingImpl extends FragmentPrintHistoryBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings gets null here.
        sIncludes = null;
        // Views with ids take slots 3 to 14. Slots 1 and 2, the back and delete images, are
        // absent, so they are found through their binding tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.headerView, 3);
        sViewsWithIds.put(R.id.titleTextView, 4);
        sViewsWithIds.put(R.id.headerBorderBottomView, 5);
        sViewsWithIds.put(R.id.thumbnailListRecyclerView, 6);
        sViewsWithIds.put(R.id.printHistoryNoImageTextView, 7);
        sViewsWithIds.put(R.id.footerBorderBottomView, 8);
        sViewsWithIds.put(R.id.bottomLayoutView, 9);
        sViewsWithIds.put(R.id.pageCountImageView, 10);
        sViewsWithIds.put(R.id.selectedCountTextView, 11);
        sViewsWithIds.put(R.id.printButton, 12);
        sViewsWithIds.put(R.id.loadingPhotosLayoutView, 13);
        sViewsWithIds.put(R.id.fragmentContainerView, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentPrintHistoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the highest slot, 14, plus one for index 0, the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentPrintHistoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which matches onFieldChange always
        // returning false.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.view.View) bindings[8]
            , (androidx.fragment.app.FragmentContainerView) bindings[14]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[3]
            , (android.widget.FrameLayout) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (jp.co.fenrovex.ic.photolayout.ui.view.customview.MessageButton) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        // Clears the tags that mapBindings used to locate the two images.
        this.backImageView.setTag(null);
        this.deleteImageView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all bits with 0x2, the only bit executeBindings reads.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // With no included bindings, this binding's own flags are the only source of pending
            // work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 20 is handled; any other id returns false and changes nothing.
        if (20 == variableId) {
            setViewModel((jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrintHistoryFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrintHistoryFragmentViewModel ViewModel) {
        // Stored without setting a dirty bit, so no rebind follows; executeBindings never reads
        // it.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and reset under the lock, so bits set during this pass wait for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Both images get pressed-state drawables: navi_back_dwn for the back image and
            // delete_framed_dwn for the delete image. Once the bit is consumed, they are set again
            // only after another invalidateAll.
            jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.drawablePressed(this.backImageView, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.backImageView.getContext(), R.drawable.navi_back_dwn));
            jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.drawablePressed(this.deleteImageView, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.deleteImageView.getContext(), R.drawable.delete_framed_dwn));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): set by invalidateAll
    flag mapping end*/
}
