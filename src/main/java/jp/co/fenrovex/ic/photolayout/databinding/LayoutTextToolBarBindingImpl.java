/*
 * Concrete tool bar binding with no variables and no observed fields: the constructor maps six
 * id-tagged views plus the root LinearLayout into seven slots and passes six of them to the
 * superclass. The only state is a single dirty bit that invalidateAll sets and executeBindings
 * clears without touching any view, so hasPendingBindings turns false after one pass.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LayoutTextToolBarBindingImpl extends LayoutTextToolBarBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings resolves only views found by id.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 6 are found by id; slot 0 is the root.
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.keyboardImageView, 1);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.textColorImageView, 2);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.textFontTextView, 3);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.textStyleLayout, 4);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.textStyleImageView, 5);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.textBackgroundImageView, 6);
    }
    /**
     * Root LinearLayout at slot 0, held only so its mapping tag can be cleared.
     */
    private final android.widget.LinearLayout mboundView0;

    public LayoutTextToolBarBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutTextToolBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed. The slot order differs from the
        // argument order: slot 6, the background image, is the second argument.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag, so any invalidation reduces to this one bit.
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
    public boolean setVariable(int variableId, Object variable)  {
        // No variables exist; true is returned for every id and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is ever registered, so a change never schedules a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the bit is the whole pass, after which hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
