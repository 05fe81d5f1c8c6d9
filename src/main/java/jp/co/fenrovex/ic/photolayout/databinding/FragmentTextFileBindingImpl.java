/*
 * Binds the text-file screen layout: a ConstraintLayout root with a header, scrollable text, an
 * age-verification row and two message buttons. mapBindings fills a 13-slot array from the view
 * tree, which the constructor passes to the parent class as typed views. No view values are
 * observed. The only binding work is setting a pressed-state drawable on the back image whenever
 * bit 0x2 is dirty; invalidateAll sets that bit, and the constructor calls invalidateAll.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentTextFileBindingImpl extends FragmentTextFileBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so every slot holds a plain view.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Id-located views take slots 2 to 12. Slot 0 is the root and slot 1 is the back image,
        // which has no entry here and is found through its binding tag instead.
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.headerView, 2);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.titleTextView, 3);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.headerBorderBottomView, 4);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.footerView, 5);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.ageVerificationView, 6);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.ageVerificationCheckBox, 7);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.ageVerificationTextView, 8);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.disagreeButton, 9);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.agreeButton, 10);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.contentScrollView, 11);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.contentTextView, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentTextFileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentTextFileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 matches onFieldChange below, which observes nothing.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[6]
            , (jp.co.fenrovex.ic.photolayout.ui.view.customview.MessageButton) bindings[10]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ScrollView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (jp.co.fenrovex.ic.photolayout.ui.view.customview.MessageButton) bindings[9]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Its tag is cleared once the view is located, as with the root; the back image is the one
        // child with a binding expression.
        this.backImageView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks bit 0x2 so the first executeBindings sets the back-image drawable.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2, the single bit executeBindings tests.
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
        // Only variable id 20 is accepted, and other ids return false. The value is cast to the
        // view model type, so an object of another type throws ClassCastException.
        if (20 == variableId) {
            setViewModel((jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.TextFileFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.TextFileFragmentViewModel ViewModel) {
        // Stores the reference only; executeBindings reads nothing from it, so the views do not
        // change when it is set.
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
            // Copying and then clearing under the lock means bits set by another thread during
            // this pass are kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs only when invalidateAll has set 0x2 since the last pass; for example, flags of 0x2
        // apply the pressed drawable, found through the back image's own context, while flags of 0
        // skip it.
        if ((dirtyFlags & 0x2L) != 0) {
                    jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.drawablePressed(this.backImageView, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.backImageView.getContext(), jp.co.fenrovex.ic.photolayout.R.drawable.navi_back_dwn));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
