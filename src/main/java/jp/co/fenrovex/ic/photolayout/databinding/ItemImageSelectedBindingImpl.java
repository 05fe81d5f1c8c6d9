/*
 * Concrete binding for the selected image item. The constructor maps the views into a three-slot
 * array and passes the remove and selected image views up. It clears the binding tags on the root
 * and the remove view, then marks the binding dirty. A pass with bit 0 set loads photo_delete_dwn
 * with the remove view's context and passes it to drawablePressed for that view. The selected
 * image view is not touched here.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;

@SuppressLint("RestrictedApi")
public class ItemImageSelectedBindingImpl extends ItemImageSelectedBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the selected image view is found by id, in slot 2. The remove view reaches slot 1
        // through its binding tag, and the root sits in slot 0.
        sViewsWithIds.put(R.id.selectedImageImageView, 2);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    public ItemImageSelectedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemImageSelectedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[1]
            , (AppCompatImageView) bindings[2]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Removes the binding tag now that the view is held in removeImageView. The selected image
        // view has no such tag to clear.
        this.removeImageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // No variable fields exist here, so any id is reported as set while nothing is stored.
        boolean variableSet = true;
            return variableSet;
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
            // Copying and clearing under the lock means an invalidateAll that arrives during the
            // pass sets bit 0 again and schedules one more pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
                    jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.drawablePressed(this.removeImageView, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.removeImageView.getContext(), R.drawable.photo_delete_dwn));
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
