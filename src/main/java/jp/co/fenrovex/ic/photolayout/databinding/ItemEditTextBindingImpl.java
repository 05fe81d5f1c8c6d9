/*
 * Binds a label string and a drawable onto the image view and text view of the item_edit_text row,
 * whose root is a LinearLayout. setLabel and setSrcImage store the value, OR a dirty bit into
 * mDirtyFlags and request a rebind. executeBindings swaps the flags to zero under the lock, then
 * writes the drawable, the text, or both, depending on which bits were set. invalidateAll sets bit
 * 4, which matches both write masks.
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

public class ItemEditTextBindingImpl extends ItemEditTextBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Every bit is set until the constructor calls invalidateAll, so hasPendingBindings already
     * reports true while the object is being built.
     */
    private long mDirtyFlags = -1;
    private final LinearLayout mboundView0;

    public ItemEditTextBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Asks for three bound views: the root at index 0, the image view at 1 and the text view
        // at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemEditTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[1], (AppCompatTextView) bindings[2]);
        // Clears the tags on the bound views once they have been mapped, so the views no longer
        // carry the layout's binding tags.
        this.itemImageView.setTag((Object) null);
        this.labelTextView.setTag((Object) null);
        LinearLayout obj = (LinearLayout) bindings[0];
        this.mboundView0 = obj;
        obj.setTag((Object) null);
        setRootTag(root);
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
        // Routes the id 7 to setLabel and the id 16 to setSrcImage, the same ids these setters
        // announce; any other id returns false.
        if (7 == variableId) {
            setLabel((String) variable);
        } else if (16 != variableId) {
            return false;
        } else {
            setSrcImage((Drawable) variable);
        }
        return true;
    }

    @Override // jp.co.fenrovex.ic.photolayout.databinding.ItemEditTextBinding
    public void setLabel(String Label) {
        this.mLabel = Label;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override // jp.co.fenrovex.ic.photolayout.databinding.ItemEditTextBinding
    public void setSrcImage(Drawable SrcImage) {
        this.mSrcImage = SrcImage;
        synchronized (this) {
            // Bit 2 marks the drawable; bits already set for the label stay set.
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
        // Reading and zeroing the flags in one locked step means a setter running at the same time
        // lands its bit either in this pass or in the next one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String label = this.mLabel;
        Drawable srcImage = this.mSrcImage;
        long labelDirty = dirtyFlags & 5;
        // Mask 6 keeps bits 2 and 4: for flags of 3 (both setters called) both masks match; for
        // flags of 2 only the image is written.
        if ((dirtyFlags & 6) != 0) {
            this.itemImageView.setImageDrawable(srcImage);
        }
        if (labelDirty != 0) {
            TextViewBindingAdapter.setText(this.labelTextView, label);
        }
    }
}
