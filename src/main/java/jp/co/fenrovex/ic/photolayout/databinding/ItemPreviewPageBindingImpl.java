/*
 * Implements the preview-page binding. It collects the layout's three views, tracks a three-bit
 * dirty mask, and on each pass sends the page's preview bitmap to the image view and sets the
 * progress bar's visibility. Setting previewPage, or a change in its observable previewBitmap,
 * sets a bit and requests a rebind. executeBindings takes and clears the mask under the lock,
 * re-registers on the current previewBitmap field and reads its value. A null page, a null field
 * and a null bitmap all have the same effect: the image helper receives null and the progress bar
 * helper receives true.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel;

public class ItemPreviewPageBindingImpl extends ItemPreviewPageBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id table, mapBindings fills the array only from the views' binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemPreviewPageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: 0 is the root ConstraintLayout, 1 the image view and 2 the progress bar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemPreviewPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.ProgressBar) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Unlike the other views, the image view is given a literal tag instead of null, so it
        // keeps a tag after mapping.
        this.previewImageView.setTag("previewImageView");
        this.progressBarView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because flag 2 alone already passes the 0x7 guard and
                // forces a full pass.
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
        // Variable id 13 is the only one accepted. Any other id returns false without changing
        // state.
        if (13 == variableId) {
            setPreviewPage((PreviewFragmentViewModel.PagePreviewItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPreviewPage(@Nullable PreviewFragmentViewModel.PagePreviewItem PreviewPage) {
        // The field is set before the dirty bit, so the requested rebind reads the new page.
        this.mPreviewPage = PreviewPage;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the previewBitmap ObservableField registered in
                // executeBindings. The cast depends on that field being the only one registered in
                // slot 0.
                return onChangePreviewPagePreviewBitmap((androidx.databinding.ObservableField<android.graphics.Bitmap>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePreviewPagePreviewBitmap(androidx.databinding.ObservableField<android.graphics.Bitmap> PreviewPagePreviewBitmap, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 sets dirty flag 0 and returns true; other ids return false and leave
            // the mask as it is.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the mask together under the lock means a bitmap that arrives
            // during a pass sets a new bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<android.graphics.Bitmap> previewPagePreviewBitmap = null;
        jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel.PagePreviewItem previewPage = mPreviewPage;
        boolean previewPageVisibilityProgressBarViewGONEViewVISIBLE = false;
        android.graphics.Bitmap previewPagePreviewBitmapGet = null;

        if ((dirtyFlags & 0x7L) != 0) {
                if (previewPage != null) {
                    // read previewPage.previewBitmap
                    previewPagePreviewBitmap = previewPage.getPreviewBitmap();
                }
                // Runs even when the field is null, so a null page or field clears the
                // registration held in slot 0.
                updateRegistration(0, previewPagePreviewBitmap);

                if (previewPagePreviewBitmap != null) {
                    // read previewPage.previewBitmap.get()
                    previewPagePreviewBitmapGet = previewPagePreviewBitmap.get();
                }

            // the progress bar shows while no bitmap is loaded
            if(previewPagePreviewBitmapGet == null) {
                // Example: a page whose previewBitmap holds null yields true here. Once a bitmap
                // is stored in the field, flag 0 is set, and the next pass reads the bitmap and
                // leaves this value false.
                previewPageVisibilityProgressBarViewGONEViewVISIBLE = true;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // Both helpers run on every pass, so clearing the bitmap sends null to the image view
            // and true to the progress bar again.
            jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.setPreviewPageBitmap(this.previewImageView, previewPagePreviewBitmapGet);
            jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.setVisibility(this.progressBarView, previewPageVisibilityProgressBarViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): previewPage.previewBitmap
        flag 1 (0x2L): previewPage
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
