/*
 * Binds the free-size screen's layout to its views and applies one drawable. The static table maps
 * 27 view ids to slots in a 29-entry bindings array. The public constructor fills that array from
 * the inflated root, and the private one passes the entries to the parent class in the parent's
 * parameter order. The only bound work is setting a pressed-state drawable on the back image,
 * which runs when dirty bit 0x2 is set. invalidateAll sets that bit and requestRebind schedules
 * executeBindings, and the dirty flags are read and cleared under the instance lock.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.FreeSizeFragmentViewModel;

public class FragmentFreeSizeBindingImpl extends FragmentFreeSizeBinding  {

    /**
     * Null because this layout has no included layouts, and mapBindings accepts null for that
     * argument.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each entry maps a view id to its slot in the bindings array. Slots 0 and 1 are not in
        // this table; the constructor takes them as the root layout and the back image.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.headerView, 2);
        sViewsWithIds.put(R.id.headerBorderBottomView, 3);
        sViewsWithIds.put(R.id.nestedScrollView, 4);
        sViewsWithIds.put(R.id.layoutPreview, 5);
        sViewsWithIds.put(R.id.inputSizeTextView, 6);
        sViewsWithIds.put(R.id.previewLayoutView, 7);
        sViewsWithIds.put(R.id.settingPaperTextView, 8);
        sViewsWithIds.put(R.id.unitTextview, 9);
        sViewsWithIds.put(R.id.unitRadioGroup, 10);
        sViewsWithIds.put(R.id.mmRadioButton, 11);
        sViewsWithIds.put(R.id.inchRadioButton, 12);
        sViewsWithIds.put(R.id.marginTextview, 13);
        sViewsWithIds.put(R.id.marginRadioGroup, 14);
        sViewsWithIds.put(R.id.normalRadioButton, 15);
        sViewsWithIds.put(R.id.minimumRadioButton, 16);
        sViewsWithIds.put(R.id.title2Textview, 17);
        sViewsWithIds.put(R.id.widthTextView, 18);
        sViewsWithIds.put(R.id.waringWidthImageView, 19);
        sViewsWithIds.put(R.id.widthEditText, 20);
        sViewsWithIds.put(R.id.inputWidthTextView, 21);
        sViewsWithIds.put(R.id.heightTextView, 22);
        sViewsWithIds.put(R.id.waringHeightImageView, 23);
        sViewsWithIds.put(R.id.heightEditText, 24);
        sViewsWithIds.put(R.id.inputHeightTextView, 25);
        sViewsWithIds.put(R.id.bottomSpacer, 26);
        sViewsWithIds.put(R.id.bottomLayoutView, 27);
        sViewsWithIds.put(R.id.applyButton, 28);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentFreeSizeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 is the size of the bindings array: slots 0 through 28, where 28 is the highest slot
        // in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private FragmentFreeSizeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which matches the empty
        // onFieldChange. The casts follow the parent constructor's parameter order, not slot
        // order; for example, slot 28 is passed first and slot 1 second.
        super(bindingComponent, root, 0
            , (jp.co.fenrovex.ic.photolayout.ui.view.customview.MessageButton) bindings[28]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.FrameLayout) bindings[27]
            , (android.widget.Space) bindings[26]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[2]
            , (android.widget.EditText) bindings[24]
            , (android.widget.TextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[12]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[21]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.RadioGroup) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[16]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[11]
            , (androidx.core.widget.NestedScrollView) bindings[4]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[15]
            , (jp.co.fenrovex.ic.photolayout.ui.view.customview.FreeSizeLayoutView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[17]
            , (android.widget.RadioGroup) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.EditText) bindings[20]
            , (android.widget.TextView) bindings[18]
            );
        // The tags on the back image and the root are cleared after mapping, and setRootTag then
        // tags the root with this binding. invalidateAll comes last, so the first pass is
        // requested only after every field is assigned.
        this.backImageView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing replaces any earlier bits with 0x2, the only bit
                // executeBindings tests, so the back image drawable is applied on the next pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 20 is accepted. Any other id returns false, so the caller can tell that
        // nothing was set.
        if (20 == variableId) {
            setViewModel((FreeSizeFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable FreeSizeFragmentViewModel ViewModel) {
        // Only stores the model. It sets no dirty bit and requests no rebind, and executeBindings
        // does not read mViewModel.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no cases, every call returns false and no local field change can mark this binding
        // dirty.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared inside the lock, so a change that arrives during
            // the pass sets bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // The drawable is loaded through AppCompatResources with the back image's own context.
            // This runs only when bit 0x2 was set, which here happens only through invalidateAll.
            jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.drawablePressed(this.backImageView, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.backImageView.getContext(), R.drawable.navi_back_dwn));
        }
    }
    // dirty flag
    private long mDirtyFlags = -1L;

}
