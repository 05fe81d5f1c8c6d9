/*
 * Moves the title string and source drawable of an edit-decoration item into its text view and top
 * image. Each setter stores its value, sets its own dirty bit, fires a property change and
 * requests a rebind. executeBindings later takes and clears the flags under the lock and updates
 * only the views whose bits are set. invalidateAll sets a third bit that both masks include, so a
 * full pass refreshes both views.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemEditDecorationBindingImpl extends ItemEditDecorationBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public ItemEditDecorationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots, one per tagged view: root layout, top image and title text. sViewsWithIds
        // is null because every view is found by its binding tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemEditDecorationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            );
        this.itemEditView.setTag(null);
        this.titleEditTextView.setTag(null);
        this.topImageView.setTag(null);
        setRootTag(root);
        // Swaps the all-ones starting flags for the full-refresh bit 0x4, so the first pass fills
        // both views, even when they are null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id changes nothing and returns false.
        if (16 == variableId) {
            setSrcImage((android.graphics.drawable.Drawable) variable);
        }
        else if (19 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSrcImage(@Nullable android.graphics.drawable.Drawable SrcImage) {
        this.mSrcImage = SrcImage;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 16 is the same id that setVariable maps to setSrcImage, so listeners of that property
        // see the new drawable.
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one locked step means a setter that runs during the pass
            // sets a fresh bit and triggers its own rebind, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable srcImage = mSrcImage;
        java.lang.String title = mTitle;
        // 0x6 is the title bit 0x2 plus the full bit 0x4. Example: after only setTitle, the flags
        // are 0x2; 0x2 & 0x6 = 0x2, so the text updates, while 0x2 & 0x5 = 0 leaves the image
        // alone.
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleEditTextView, title);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // 0x5 is the drawable bit 0x1 plus the full bit; a null srcImage clears the image.
            this.topImageView.setImageDrawable(srcImage);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): srcImage
        flag 1 (0x2L): title
        flag 2 (0x4L): null
    flag mapping end*/
}
