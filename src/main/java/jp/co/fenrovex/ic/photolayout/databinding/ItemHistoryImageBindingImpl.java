/*
 * Concrete binding for the history image item. The constructor collects the views into a five-slot
 * array and clears the tags on the root and on the choose and zoom views. It then requests a first
 * binding pass. That pass loads the check_on_dwn and zoom_dwn drawables and passes each, with its
 * view, to drawablePressed. Later passes do the same only after invalidateAll sets bit 0 again.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.OutlineTextView;

@SuppressLint("RestrictedApi")
public class ItemHistoryImageBindingImpl extends ItemHistoryImageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the thumbnail and the position text are found by id, in slots 3 and 4. mapBindings
        // fills slots 1 and 2, for the choose and zoom views, from their binding tags, and slot 0
        // holds the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.thumbnailImageView, 3);
        sViewsWithIds.put(R.id.imagePositionTextview, 4);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public ItemHistoryImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemHistoryImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read as 1 choose, 4 position text, 3 thumbnail, 2 zoom, to match the parent
        // constructor's parameter order.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[1]
            , (OutlineTextView) bindings[4]
            , (AppCompatImageView) bindings[3]
            , (AppCompatImageView) bindings[2]
            );
        // Removes the tags by which mapBindings found these views, now that they are held in
        // fields.
        this.chooseImageView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.zoomImageView.setTag(null);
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
        // The flags are copied and cleared under the lock. An invalidateAll that arrives during
        // the pass sets bit 0 again and schedules another pass rather than being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
                    jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.drawablePressed(this.chooseImageView, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.chooseImageView.getContext(), R.drawable.check_on_dwn));
                    jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.drawablePressed(this.zoomImageView, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.zoomImageView.getContext(), R.drawable.zoom_dwn));
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
