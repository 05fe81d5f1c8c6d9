/*
 * Binds a label string and a drawable onto a row made of a LinearLayout holding an image view and
 * a text view. Each setter stores its value, sets a dirty bit and requests a rebind.
 * executeBindings later takes and clears the bits under the object's lock and writes only the
 * changed values into the views. Bit 1 marks the label, bit 2 the drawable and bit 4 a full
 * refresh.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemEditPaintClearBindingImpl extends ItemEditPaintClearBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Starts with every bit set; the constructor then replaces this with the full-refresh bit 4
     * through invalidateAll.
     */
    private long mDirtyFlags = -1;
    private final LinearLayout mboundView0;

    public ItemEditPaintClearBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Collects three views: index 0 is the root LinearLayout, 1 the image view and 2 the text
        // view, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemEditPaintClearBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[1], (AppCompatTextView) bindings[2]);
        this.itemImageView.setTag((Object) null);
        this.labelTextView.setTag((Object) null);
        LinearLayout obj = (LinearLayout) bindings[0];
        this.mboundView0 = obj;
        obj.setTag((Object) null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings writes both the drawable and the
        // label, even while both are still null.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // Accepts only the two ids that the setters below pass to notifyPropertyChanged; any other
        // id returns false, and a value of the wrong type fails its cast with a
        // ClassCastException.
        if (7 == variableId) {
            setLabel((String) variable);
        } else if (16 != variableId) {
            return false;
        } else {
            setSrcImage((Drawable) variable);
        }
        return true;
    }

    @Override // jp.co.fenrovex.ic.photolayout.databinding.ItemEditPaintClearBinding
    public void setLabel(String Label) {
        this.mLabel = Label;
        synchronized (this) {
            // OR keeps earlier pending bits, so setting the label after the drawable still leaves
            // both to be written on the next pass.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override // jp.co.fenrovex.ic.photolayout.databinding.ItemEditPaintClearBinding
    public void setSrcImage(Drawable SrcImage) {
        this.mSrcImage = SrcImage;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String label = this.mLabel;
        Drawable srcImage = this.mSrcImage;
        // Mask 5 keeps bits 1 and 4: after only setLabel the flags are 1, so the text is written,
        // while 1 & 6 is 0 and the image is left alone; after invalidateAll the flags are 4 and
        // both masks match.
        long labelDirty = dirtyFlags & 5;
        if ((dirtyFlags & 6) != 0) {
            this.itemImageView.setImageDrawable(srcImage);
        }
        if (labelDirty != 0) {
            TextViewBindingAdapter.setText(this.labelTextView, label);
        }
    }
}
