/*
 * Binds the slider editor layout by pushing a maximum and a minimum drawable into two image views,
 * while the seek bar is only exposed as a view reference. Each setter stores its drawable, sets a
 * dirty bit under the object lock and requests a rebind. executeBindings later snapshots and
 * clears the bits, then updates only the image views whose own bit or the full-invalidate bit was
 * set. The constructor's call to invalidateAll makes the first pass write both images.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;

public class LayoutSliderEditorBindingImpl extends LayoutSliderEditorBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The seek bar is found by its view id and stored at slot 3 of the four-slot bindings
        // array. Slots 0 to 2 hold the root and the two image views, which are located by their
        // tags.
        sViewsWithIds.put(R.id.seekBar, 3);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public LayoutSliderEditorBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutSliderEditorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[3]
            );
        this.maxImageView.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.minImageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so only bit 0x4 remains, which executeBindings
                // treats as "update both images".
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable ids 8 and 10 are accepted; any other id returns false and leaves the
        // binding unchanged.
        if (8 == variableId) {
            setMaxImage((Drawable) variable);
        }
        else if (10 == variableId) {
            setMinImage((Drawable) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMaxImage(@Nullable Drawable MaxImage) {
        this.mMaxImage = MaxImage;
        synchronized(this) {
            // Bit 0x1 makes the next executeBindings update only the maximum image view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public void setMinImage(@Nullable Drawable MinImage) {
        this.mMinImage = MinImage;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Drawable maxImage = mMaxImage;
        // Mask 0x5 covers the max-image bit and the invalidate-all bit. After setMaxImage alone
        // the flags are 0x1, giving 0x1 here and 0x0 for mask 0x6, so only the maximum view is
        // rewritten.
        long dirtyFlagsTmp = (dirtyFlags & 0x5L);
        Drawable minImage = mMinImage;
        long dirtyFlagsTmp1 = (dirtyFlags & 0x6L);
        if ((dirtyFlagsTmp) != 0) {
            this.maxImageView.setImageDrawable(maxImage);
        }
        if ((dirtyFlagsTmp1) != 0) {
            this.minImageView.setImageDrawable(minImage);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): maxImage
        flag 1 (0x2L): minImage
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
