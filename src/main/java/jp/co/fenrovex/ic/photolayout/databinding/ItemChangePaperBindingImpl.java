/*
 * Binds a ChangePaper view model to a row made of a LinearLayout root, a navigate image, a paper
 * image and a title text. setViewModel stores the model, sets dirty bit 0x1 and requests a rebind,
 * while invalidateAll sets bit 0x2 instead. executeBindings later takes and clears the flags under
 * the object's lock, reads the model's paper image, title and selectability once, and pushes them
 * into the three views. Because both bits fall inside the 0x3 mask, any pending change redraws all
 * three views together.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.ChangePaper;

public class ItemChangePaperBindingImpl extends ItemChangePaperBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemChangePaperBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 4-slot array from root; the private constructor casts slot 0 to the
        // LinearLayout, 1 to the paper image, 2 to the text and 3 to the navigate image, so the
        // layout must yield views of those types in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemChangePaperBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which is why
        // onFieldChange returns false.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[3]
            , (AppCompatImageView) bindings[1]
            , (AppCompatTextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears each view's tag once it has been mapped, leaving setRootTag to tag only the root.
        this.mboundView0.setTag(null);
        this.navigate.setTag(null);
        this.paperSizeChangeImageView.setTag(null);
        this.paperSizeChangeTextView.setTag(null);
        setRootTag(root);
        // Schedules the first bind so the views get values even if no model is ever set; with a
        // null model they receive image resource 0, a null title and visibility false.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR replaces any pending bits with 0x2, which the 0x3 mask
                // in executeBindings still catches, so every view is rebound.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a bind is pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 20 is accepted; the cast throws if the value is not a ChangePaper, and
        // any other id returns false with no state change.
        if (20 == variableId) {
            setViewModel((ChangePaper) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ChangePaper ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // OR keeps other pending bits; the field is written before the flag, so the next
            // executeBindings reads the new model.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags in one locked step means a setter that runs during
            // the bind sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once into a local so all three views take values from the same
        // instance even if setViewModel runs mid-bind.
        jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.ChangePaper viewModel = mViewModel;
        int viewModelPaperImage = 0;
        java.lang.String viewModelTitlePaper = null;
        boolean viewModelIsPaperSelectable = false;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null model the defaults stay: image resource 0, null title and false
                // selectability.
                if (viewModel != null) {
                        // read viewModel.paperImage
                        viewModelPaperImage = viewModel.getPaperImage();
                        // read viewModel.titlePaper
                        viewModelTitlePaper = viewModel.getTitlePaper();
                        // read viewModel.isPaperSelectable
                        viewModelIsPaperSelectable = viewModel.isPaperSelectable();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The navigate image's visibility follows isPaperSelectable through
            // ViewExtKt.setVisibility; with a null model it receives false.
            jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.setVisibility(this.navigate, viewModelIsPaperSelectable);
            this.paperSizeChangeImageView.setImageResource(viewModelPaperImage);
            TextViewBindingAdapter.setText(this.paperSizeChangeTextView, viewModelTitlePaper);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
