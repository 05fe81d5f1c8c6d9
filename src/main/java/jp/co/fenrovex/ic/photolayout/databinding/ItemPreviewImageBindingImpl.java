/*
 * Implements the preview-image binding. It maps the layout's views into an array, keeps them in
 * fields, and tracks a three-bit dirty mask of what must be rebound. Setting contentWrapPhoto, or
 * a change in its observable bindingContent, sets a bit and requests a rebind. executeBindings
 * then takes and clears the mask under the lock, re-registers on the current bindingContent field
 * and reads its value. It passes that value to three view helpers, which receive null whenever the
 * variable or its field is null.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ContentWrapPhoto;

public class ItemPreviewImageBindingImpl extends ItemPreviewImageBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only split_view is listed, mapped to slot 4 of the bindings array. The other bound views
        // are found by their binding tags, which the constructor later clears with setTag(null).
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.split_view, 4);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ItemPreviewImageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the size of the bindings array: slot 0 is the root RelativeLayout, and slots 1 to 4
        // are the child views that the private constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemPreviewImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots do not follow the superclass parameter order: pixels comes from slot 3, the
        // preview image from 1, the shooting date from 2 and the split view from 4. If the
        // layout's view order changes, these indexes must change with it.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.view.View) bindings[4]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pixelsTextView.setTag(null);
        this.previewImageView.setTag(null);
        this.shootingDateTextView.setTag(null);
        // setRootTag attaches this binding to the root view. invalidateAll then marks everything
        // dirty and schedules the first binding pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because flag 2 alone already passes the 0x7 guard in
                // executeBindings and forces every expression to run.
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
        // Variable id 2 is the only one accepted. Any other id leaves all state untouched and
        // returns false.
        if (2 == variableId) {
            setContentWrapPhoto((ContentWrapPhoto) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setContentWrapPhoto(@Nullable ContentWrapPhoto ContentWrapPhoto) {
        // The field is written before the dirty bit is set, so the rebind requested afterwards
        // reads the new object.
        this.mContentWrapPhoto = ContentWrapPhoto;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the ObservableField registered by updateRegistration(0, ...) in
        // executeBindings. The cast relies on that field being the only one registered in slot 0.
        switch (localFieldId) {
            case 0 :
                return onChangeContentWrapPhotoBindingContent((androidx.databinding.ObservableField<ContentWrapPhoto>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContentWrapPhotoBindingContent(androidx.databinding.ObservableField<ContentWrapPhoto> ContentWrapPhotoBindingContent, int fieldId) {
        // Only fieldId 0 sets dirty flag 0 and returns true; any other id returns false and leaves
        // the mask unchanged.
        switch (fieldId) {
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
            // The mask is copied and cleared in one locked step. A change that arrives while the
            // views are being updated sets a fresh bit and leads to another pass, so it is not
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<ContentWrapPhoto> contentWrapPhotoBindingContent = null;
        jp.co.fenrovex.ic.photolayout.ui.view.adapter.ContentWrapPhoto contentWrapPhoto = mContentWrapPhoto;
        jp.co.fenrovex.ic.photolayout.ui.view.adapter.ContentWrapPhoto contentWrapPhotoBindingContentGet = null;

        // 0x7 covers all three flags, so any dirty bit re-reads the whole chain and updates all
        // three views together.
        if ((dirtyFlags & 0x7L) != 0) {
                if (contentWrapPhoto != null) {
                    // read contentWrapPhoto.bindingContent
                    contentWrapPhotoBindingContent = contentWrapPhoto.getBindingContent();
                }
                // Runs even when the field is null, so a null photo or a missing bindingContent
                // clears the registration held in slot 0.
                updateRegistration(0, contentWrapPhotoBindingContent);

                if (contentWrapPhotoBindingContent != null) {
                    // read contentWrapPhoto.bindingContent.get()
                    contentWrapPhotoBindingContentGet = contentWrapPhotoBindingContent.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // The same value, possibly null, goes to all three helpers on every pass.
            jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.updatePixelZoomImage(this.pixelsTextView, contentWrapPhotoBindingContentGet);
            jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.loadPreviewImage(this.previewImageView, contentWrapPhotoBindingContentGet);
            jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.updateShootingDateZoomImage(this.shootingDateTextView, contentWrapPhotoBindingContentGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): contentWrapPhoto.bindingContent
        flag 1 (0x2L): contentWrapPhoto
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
