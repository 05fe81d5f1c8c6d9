/*
 * Concrete binding for the zoom image screen. It maps views into seven slots and, on a full
 * refresh, gives three image controls their pressed-state drawables through
 * ViewExtKt.drawablePressed. The view model is stored but never read. The only bit that leads to
 * work is the full-refresh bit set by invalidateAll, which the constructor calls once to schedule
 * the first pass.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.ZoomPhotoFragmentViewModel;

@SuppressWarnings({"unchecked", "deprecation"})
public class FragmentZoomImageBindingImpl extends FragmentZoomImageBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 4 to 6 come from this id map. Slot 0 is the swipe layout root, and slots 1 to 3
        // are the image controls reached by tag.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loadingOriginalPhotoView, 4);
        sViewsWithIds.put(R.id.previewImageViewPager, 5);
        sViewsWithIds.put(R.id.imageSelectImageView, 6);
    }

    public FragmentZoomImageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a seven-element array that the private constructor casts to fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentZoomImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, so onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (android.widget.FrameLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.viewpager2.widget.ViewPager2) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (jp.co.fenrovex.ic.photolayout.ui.view.customview.SwipeConstrainLayout) bindings[0]
            );
        // Clears the lookup tags on the views found by tag, including the root.
        this.hideImageView.setTag(null);
        this.nextImageImageView.setTag(null);
        this.previousImageImageView.setTag(null);
        this.swipeLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x2, the bit executeBindings tests before applying the drawables.
                mDirtyFlags = 0x2L;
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
        // Id 20 is the only accepted variable; every other id returns false.
        if (20 == variableId) {
            setViewModel((jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.ZoomPhotoFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable ZoomPhotoFragmentViewModel ViewModel) {
        // Stores only the reference. No bit is set and no rebind is requested, so a new model
        // triggers no pass.
        this.mViewModel = ViewModel;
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
            // Taken and cleared under the lock, so an invalidateAll from another thread lands in
            // the fresh mask and causes another pass.
            mDirtyFlags = 0;
        }
        // batch finished
        if ((dirtyFlags & 0x2L) != 0) {

            // Example: after construction the mask is 0x2, so each control gets its drawable once.
            // A later setViewModel sets no bit, so these calls do not repeat until invalidateAll
            // runs. AppCompatResources loads each drawable with that view's own context.
            jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.drawablePressed(this.hideImageView, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.hideImageView.getContext(), R.drawable.close_tool_dwn));
            jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.drawablePressed(this.nextImageImageView, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.nextImageImageView.getContext(), R.drawable.page_dark_next_dwn));
            jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.drawablePressed(this.previousImageImageView, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.previousImageImageView.getContext(), R.drawable.page_dark_prev_dwn));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
