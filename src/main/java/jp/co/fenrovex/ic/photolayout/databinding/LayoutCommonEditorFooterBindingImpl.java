/*
 * Binds the footer layout's views and, on a rebind after invalidation, passes the
 * print_setting_dwn drawable to ViewExtKt.drawablePressed for the print settings image. The
 * constructor maps the seven view slots, keeps the root ConstraintLayout and calls invalidateAll,
 * which sets the single dirty bit and requests a rebind. executeBindings then copies and clears
 * the flags under the lock and runs the drawable step only if that bit was set. No variable or
 * observed field exists, so only another invalidateAll sets the bit again.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import jp.co.fenrovex.ic.photolayout.R;

public class LayoutCommonEditorFooterBindingImpl extends LayoutCommonEditorFooterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final ConstraintLayout mboundView0;

    static {
        // Slots 2–6 are found by view id; slot 0 (the root) and slot 1 (the print settings image)
        // come from the binding tags that the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.line, 2);
        sViewsWithIds.put(R.id.copyNumberArea, 3);
        sViewsWithIds.put(R.id.copyNumberTextView, 4);
        sViewsWithIds.put(R.id.guideline, 5);
        sViewsWithIds.put(R.id.printTextView, 6);
    }

    public LayoutCommonEditorFooterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutCommonEditorFooterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (android.view.View) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (jp.co.fenrovex.ic.photolayout.ui.view.customview.MessageButton) bindings[6]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.printSettingImageView.setTag(null);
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
        // Accepts any variable id and stores nothing, since this binding holds no variables.
        return true;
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
            mDirtyFlags = 0;
        }
        // Bit 0x1 is set only by invalidateAll, so after the first pass this drawable call repeats
        // only on a full invalidation.
        if ((dirtyFlags & 0x1L) != 0) {
                jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.drawablePressed(this.printSettingImageView, androidx.appcompat.content.res.AppCompatResources.getDrawable(printSettingImageView.getContext(), R.drawable.print_setting_dwn));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
