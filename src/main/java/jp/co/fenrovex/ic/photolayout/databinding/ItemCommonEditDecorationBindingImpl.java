/*
 * Binds a title, an image and a pressed-state image into a tool item made of a ConstraintLayout, a
 * text view and an image view. Each of the three setters stores its value, sets its own dirty bit
 * (0x1, 0x2 or 0x4) and requests a rebind, and invalidateAll sets 0x8. executeBindings takes and
 * clears the bits under the lock and runs three independent blocks, so only the views tied to
 * changed values are touched, while bit 0x8 falls in every mask and refreshes all of them.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemCommonEditDecorationBindingImpl extends ItemCommonEditDecorationBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemCommonEditDecorationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root ConstraintLayout at 0, toolsImageView at 1 and toolTextView at 2;
        // the constructor casts them in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemCommonEditDecorationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolTextView.setTag(null);
        this.toolsImageView.setTag(null);
        setRootTag(root);
        // Schedules the first bind; with nothing set, the text, the image and the pressed drawable
        // all receive null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies in all three masks (0xa, 0x9, 0xc), so a full invalidation rebinds
                // every view.
                mDirtyFlags = 0x8L;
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
        // Ids 16, 19 and 17 select srcImage, title and srcImagePressed; other ids return false
        // without touching state.
        if (16 == variableId) {
            setSrcImage((android.graphics.drawable.Drawable) variable);
        }
        else if (19 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (17 == variableId) {
            setSrcImagePressed((android.graphics.drawable.Drawable) variable);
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
            // Only the image bit is set, so the title and the pressed drawable are not rebound for
            // this change.
            mDirtyFlags |= 0x1L;
        }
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
    public void setSrcImagePressed(@Nullable android.graphics.drawable.Drawable SrcImagePressed) {
        this.mSrcImagePressed = SrcImagePressed;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock so changes made during the bind are kept for the
            // next pass.
            mDirtyFlags = 0;
        }
        // All three fields are read into locals together, so one pass uses a consistent set even
        // if a setter runs meanwhile.
        android.graphics.drawable.Drawable srcImage = mSrcImage;
        java.lang.String title = mTitle;
        android.graphics.drawable.Drawable srcImagePressed = mSrcImagePressed;
        // 0xa is the title bit 0x2 plus the invalidate bit 0x8; for example, after only setTitle
        // the flags 0x2 match this block but neither 0x9 nor 0xc, so both images are left alone.
        if ((dirtyFlags & 0xaL) != 0) {

            TextViewBindingAdapter.setText(this.toolTextView, title);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // A null srcImage clears the image view.
            this.toolsImageView.setImageDrawable(srcImage);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // The pressed drawable goes through ViewExtKt.drawablePressed, and only when bit 0x4
            // or 0x8 is set.
            jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.drawablePressed(this.toolsImageView, srcImagePressed);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): srcImage
        flag 1 (0x2L): title
        flag 2 (0x4L): srcImagePressed
        flag 3 (0x8L): null
    flag mapping end*/
}
