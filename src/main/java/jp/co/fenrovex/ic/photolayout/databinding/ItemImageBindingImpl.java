/*
 * Concrete binding for the image item. The constructor fills a four-slot array of views and hands
 * them to the parent. It clears the binding tags on the root, choose and zoom views, then marks
 * the binding dirty. Each binding pass with bit 0 set loads check_on_dwn for the choose view and
 * zoom_dwn for the zoom view. It passes each drawable, with its view, to drawablePressed.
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

@SuppressLint("RestrictedApi")
public class ItemImageBindingImpl extends ItemImageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 3 holds the thumbnail, found by id. The choose and zoom views reach slots 1 and 2
        // through their binding tags, and slot 0 is the root.
        sViewsWithIds.put(R.id.thumbnailImageView, 3);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public ItemImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 root, 1 choose, 2 zoom, 3 thumbnail.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[1]
            , (AppCompatImageView) bindings[3]
            , (AppCompatImageView) bindings[2]
            );
        // Clears the tags mapBindings used to locate the choose, root and zoom views. The
        // thumbnail was found by id and has none to clear.
        this.chooseImageView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.zoomImageView.setTag(null);
        setRootTag(root);
        // Sets bit 0 and requests a rebind, so the pressed drawables are applied on the first
        // pass.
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
        // Reads and zeroes the flags in one locked step. A concurrent invalidateAll then either
        // lands before the copy or schedules a new pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 0 is the only flag in use. invalidateAll sets it, so the drawables are loaded again
        // on every full invalidation.
        if ((dirtyFlags & 0x1L) != 0) {
                    jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.drawablePressed(this.chooseImageView, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.chooseImageView.getContext(), R.drawable.check_on_dwn));
                    jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.drawablePressed(this.zoomImageView, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.zoomImageView.getContext(), R.drawable.zoom_dwn));
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
