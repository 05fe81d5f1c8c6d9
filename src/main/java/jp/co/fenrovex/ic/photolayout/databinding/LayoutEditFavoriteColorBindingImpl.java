/*
 * Fills LayoutEditFavoriteColorBinding and keeps the enabled state of its views in step with two
 * Boolean LiveData values of the view model. A dirty-flag word records what changed: bit 1 the
 * navigate bar, bit 2 the delete-enabled LiveData, bit 4 the apply-for-all LiveData, bit 8 a new
 * view model and bit 16 a full invalidate. setViewModel and onFieldChange set bits and request a
 * rebind. executeBindings takes and clears the word, reads only the values its bits cover,
 * re-registers observers and updates the affected views before flushing the navigate bar.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrintPreviewFragmentViewModel;

public class LayoutEditFavoriteColorBindingImpl extends LayoutEditFavoriteColorBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;

    static {
        // Slots 0 to 4 are the tagged views, slot 5 the navigate-bar include, and slot 6 the
        // RecyclerView, which is mapped by id only and never bound.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[]{"layout_navigate_bar"}, new int[]{5}, new int[]{R.layout.layout_navigate_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.favoriteColorRecyclerView, 6);
    }

    public LayoutEditFavoriteColorBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    private LayoutEditFavoriteColorBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // Local field ids: 0 is layoutConfirm, 1 the delete-enabled LiveData and 2 the
        // apply-for-all LiveData, as dispatched in onFieldChange.
        super(bindingComponent, view, 3, (AppCompatCheckBox) objArr[3], (LinearLayout) objArr[2], (AppCompatTextView) objArr[4], (ImageView) objArr[1], (LinearLayout) objArr[0], (RecyclerView) objArr[6], (LayoutNavigateBarBinding) objArr[5]);
        this.mDirtyFlags = -1;
        this.applyForAllCheckbox.setTag(null);
        this.applyForAllLayoutView.setTag(null);
        this.applyForAllTextView.setTag(null);
        this.deleteButton.setTag(null);
        this.editFavoriteColorBaseLayout.setTag(null);
        setContainedBinding(this.layoutConfirm);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 16;
        }
        this.layoutConfirm.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.layoutConfirm.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int i, Object obj) {
        // 20 is the generated id of the viewModel variable; any other id returns false.
        if (20 == i) {
            setViewModel((PrintPreviewFragmentViewModel) obj);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.layoutConfirm.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        if (i == 0) {
            return onChangeLayoutConfirm((LayoutNavigateBarBinding) obj, i2);
        }
        if (i == 1) {
            return onChangeViewModelFavoriteDeleteEnabled((LiveData) obj, i2);
        }
        if (i != 2) {
            return false;
        }
        return onChangeViewModelApplyForAllImagesEnabled((LiveData) obj, i2);
    }

    private boolean onChangeLayoutConfirm(LayoutNavigateBarBinding layoutNavigateBarBinding, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeViewModelFavoriteDeleteEnabled(LiveData liveData, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeViewModelApplyForAllImagesEnabled(LiveData liveData, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    @Override
    public void setViewModel(PrintPreviewFragmentViewModel printPreviewFragmentViewModel) {
        this.mViewModel = printPreviewFragmentViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        // Notifying id 20 lets observers of this binding see the new model; the rebind then reads
        // its LiveData.
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long j;
        boolean z = false;
        boolean z2;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        PrintPreviewFragmentViewModel viewModel = this.mViewModel;
        // 30 is 2|4|8|16, so every bit except the navigate bar's means the model must be read.
        if ((j & 30) != 0) {
            // 26 is 2|8|16: the delete LiveData changed, the model was replaced, or everything was
            // invalidated.
            if ((j & 26) != 0) {
                LiveData favoriteDeleteEnabled = null;
                if (viewModel != null) {
                    favoriteDeleteEnabled = viewModel.getFavoriteDeleteEnabled();
                }
                // Moves the observer for field id 1 onto the current LiveData, or drops it when
                // that is null, so later value changes come back through onFieldChange.
                updateLiveDataRegistration(1, favoriteDeleteEnabled);
                // safeUnbox turns a null value into false, so with no model or no value yet the
                // delete button is disabled.
                z2 = ViewDataBinding.safeUnbox(favoriteDeleteEnabled != null ? (Boolean) favoriteDeleteEnabled.getValue() : null);
            } else {
                z2 = false;
            }
            // 28 is 4|8|16, the same test for the apply-for-all LiveData on field id 2.
            if ((j & 28) != 0) {
                LiveData applyForAllImagesEnabled = null;
                if (viewModel != null) {
                    applyForAllImagesEnabled = viewModel.getApplyForAllImagesEnabled();
                }
                updateLiveDataRegistration(2, applyForAllImagesEnabled);
                z = ViewDataBinding.safeUnbox(applyForAllImagesEnabled != null ? (Boolean) applyForAllImagesEnabled.getValue() : null);
            }
        } else {
            z2 = false;
        }
        // z is only applied under the same mask that computed it, so its false default never
        // reaches the views.
        if ((j & 28) != 0) {
            this.applyForAllCheckbox.setEnabled(z);
            this.applyForAllLayoutView.setEnabled(z);
            this.applyForAllTextView.setEnabled(z);
        }
        // Example: if only the delete LiveData fired, j is 2, and 2 & 26 is 2, so the button is
        // updated. Meanwhile 2 & 28 and 2 & 16 are 0, so the rest is skipped.
        if ((j & 26) != 0) {
            this.deleteButton.setEnabled(z2);
        }
        // Bit 16 alone: the disabled and pressed delete drawables do not depend on the model, so
        // they are passed to the ViewExtKt helpers only on a full invalidate.
        if ((j & 16) != 0) {
            ImageView imageView = this.deleteButton;
            ViewExtKt.drawableDisable(imageView, androidx.appcompat.content.res.AppCompatResources.getDrawable(imageView.getContext(), R.drawable.delete_item_disabled));
            ImageView imageView2 = this.deleteButton;
            ViewExtKt.drawablePressed(imageView2, androidx.appcompat.content.res.AppCompatResources.getDrawable(imageView2.getContext(), R.drawable.delete_item_dwn));
        }
        ViewDataBinding.executeBindingsOn(this.layoutConfirm);
    }
}
