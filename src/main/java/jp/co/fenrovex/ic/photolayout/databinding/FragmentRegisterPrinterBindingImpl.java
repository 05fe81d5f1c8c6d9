/*
 * Concrete binding for fragment_register_printer. The constructor maps the inflated tree into
 * eleven slots and passes them by index to the parent's view fields. There are no included layouts
 * and no observed fields, so the only binding work is setting the back image view's drawable. That
 * happens when invalidateAll has set bit 0x2, and setViewModel only keeps the reference.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.MessageButton;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.QrFinderView;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.RegisterPrinterFragmentViewModel;

@SuppressWarnings("unchecked")
public class FragmentRegisterPrinterBindingImpl extends FragmentRegisterPrinterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Nine views found by id fill slots 2 to 10. Slot 0 (the root) and slot 1 (backImageView)
        // are found by their binding tags instead, which is why only those two tags are cleared
        // below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.qrSurfacePreview, 2);
        sViewsWithIds.put(R.id.qrFinderView, 3);
        sViewsWithIds.put(R.id.headerView, 4);
        sViewsWithIds.put(R.id.titleTextView, 5);
        sViewsWithIds.put(R.id.headerLine, 6);
        sViewsWithIds.put(R.id.qrDescriptionText, 7);
        sViewsWithIds.put(R.id.manualRegisterTextView, 8);
        sViewsWithIds.put(R.id.layoutFooter, 9);
        sViewsWithIds.put(R.id.manualRegistrationButton, 10);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentRegisterPrinterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentRegisterPrinterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 matches the empty switch in onFieldChange, because nothing here
        // is observed.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[1]
            , (View) bindings[6]
            , (View) bindings[4]
            , (FrameLayout) bindings[9]
            , (TextView) bindings[8]
            , (MessageButton) bindings[10]
            , (TextView) bindings[7]
            , (QrFinderView) bindings[3]
            , (SurfaceView) bindings[2]
            , (TextView) bindings[5]
            );
        this.backImageView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit, so the first executeBindings applies the back drawable.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit this binding tests. Assigning it discards any other bits.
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
        // Only variable id 20 is accepted. Any other id returns false without changing state.
        if (20 == variableId) {
            setViewModel((RegisterPrinterFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable RegisterPrinterFragmentViewModel ViewModel) {
        // Sets no dirty bit and requests no rebind, and executeBindings does not read the view
        // model.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // Returns false for every id, since no fields are registered and no change can mark bits.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means bits set during binding survive
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // full rebind only
        if ((dirtyFlags & 0x2L) != 0) {
            // Example: construction leaves the flags at 0x2, so the first pass applies
            // navi_back_dwn. A later pass with flags 0 skips this, and the drawable is set again
            // only after invalidateAll.
            jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.drawablePressed(this.backImageView, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.backImageView.getContext(), R.drawable.navi_back_dwn));
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
