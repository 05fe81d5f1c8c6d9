/*
 * Pushes a paint item's label and drawable into its text and image views. setLabel and setSrcImage
 * each store their value, set one dirty bit, fire a property change and request a rebind.
 * executeBindings takes and clears the flags under the lock, then updates only the affected views.
 * The full-refresh bit set by invalidateAll is part of both masks, so the first pass fills both
 * views.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemEditPaintBindingImpl extends ItemEditPaintBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemEditPaintBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three tagged views map to slots 0 to 2: root, image and label. No id map is needed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemEditPaintBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.itemImageView.setTag(null);
        this.labelTextView.setTag(null);
        // The root LinearLayout is kept only so its binding tag can be cleared.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets just the full-refresh bit 0x4, in place of all ones, for the first pass.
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
        // 7 routes to setLabel and 16 to setSrcImage; any other id returns false and changes
        // nothing.
        if (7 == variableId) {
            setLabel((java.lang.String) variable);
        }
        else if (16 == variableId) {
            setSrcImage((android.graphics.drawable.Drawable) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLabel(@Nullable java.lang.String Label) {
        this.mLabel = Label;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id 7 that setVariable maps to setLabel.
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setSrcImage(@Nullable android.graphics.drawable.Drawable SrcImage) {
        this.mSrcImage = SrcImage;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared atomically, so a setter racing with this pass marks a
            // new bit and schedules another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String label = mLabel;
        android.graphics.drawable.Drawable srcImage = mSrcImage;
        // 0x6 is the drawable bit 0x2 plus the full bit 0x4. Example: after only setSrcImage, the
        // flags are 0x2; 0x2 & 0x6 is nonzero, so the image updates, while 0x2 & 0x5 = 0 keeps the
        // label.
        if ((dirtyFlags & 0x6L) != 0) {
            this.itemImageView.setImageDrawable(srcImage);
        }
        // 0x5 is the label bit 0x1 plus the full bit; a null label goes to setText unchanged.
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelTextView, label);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): label
        flag 1 (0x2L): srcImage
        flag 2 (0x4L): null
    flag mapping end*/
}
