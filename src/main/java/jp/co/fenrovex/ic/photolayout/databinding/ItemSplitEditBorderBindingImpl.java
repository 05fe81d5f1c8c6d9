/*
 * Implements ItemSplitEditBorderBinding: each of the three setters stores its value, sets its own
 * dirty bit, notifies listeners and requests a rebind. executeBindings then writes only the views
 * whose inputs changed. Bits are 0x1 for the source image, 0x2 for the title, 0x4 for the pressed
 * image and 0x8 for a full refresh. No observable fields are watched, so only setter calls and
 * invalidateAll cause updates.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt;

public class ItemSplitEditBorderBindingImpl extends ItemSplitEditBorderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // borderSelectedView has no bound expression, so it is found by its id and placed in slot
        // 3 of the bindings array.
        sViewsWithIds.put(R.id.borderSelectedView, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemSplitEditBorderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the root, 1 the tool image, 2 the tool label and 3 the border view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemSplitEditBorderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, since none of the inputs is observable.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // borderSelectedView is not cleared here since it was found by id, not by tag.
        this.toolTextView.setTag(null);
        this.toolsImageView.setTag(null);
        setRootTag(root);
        // Runs after the view fields are assigned, so the first pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies inside all three masks in executeBindings, so a full refresh rewrites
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ids 16, 19 and 17 map to srcImage, title and srcImagePressed; any other id
        // returns false.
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

    public void setSrcImage(@Nullable android.graphics.drawable.Drawable SrcImage) {
        this.mSrcImage = SrcImage;
        synchronized(this) {
            // Each setter sets only its own bit, so two setters called before a pass combine, for
            // example 0x1 | 0x2 gives 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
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
        // Always false, because no observable field is registered that could change.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taken and cleared under the lock so bits set during this pass are kept for the next
            // one.
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable srcImage = mSrcImage;
        java.lang.String title = mTitle;
        android.graphics.drawable.Drawable srcImagePressed = mSrcImagePressed;
        // 0xa is title or full refresh; for example after setTitle alone the flags are 0x2, so
        // only the text is written and both image steps are skipped.
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.toolTextView, title);
        }
        // 0x9 is source image or full refresh.
        if ((dirtyFlags & 0x9L) != 0) {
            this.toolsImageView.setImageDrawable(srcImage);
        }
        // 0xc is pressed image or full refresh; the pressed drawable goes to the app helper
        // ViewExtKt.drawablePressed.
        if ((dirtyFlags & 0xcL) != 0) {
            ViewExtKt.drawablePressed(this.toolsImageView, srcImagePressed);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
