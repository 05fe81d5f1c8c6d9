/*
 * Concrete binding for the QR-code layout. It maps the inflated views into a six-slot array, with
 * slot 1 holding the included navigate-bar binding, and hands them to the parent. The included
 * binding is handled as a child: invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each forward to it, and changes it reports mark this binding dirty through
 * onFieldChange. No variable is stored and no view value is set here; executeBindings only clears
 * the flags and runs the child's pending bindings.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import jp.co.fenrovex.ic.photolayout.R;

public class FragmentGenerateQrCodeBindingImpl extends FragmentGenerateQrCodeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // IncludedLayouts(6) matches the six-slot bindings array. The include sits under root slot
        // 0, and its binding is placed in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0
            , new String[] {"layout_navigate_bar"}
            , new int[] {1}
            , new int[] {R.layout.layout_navigate_bar});
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 5 are the views found by id; slot 0 is the root.
        sViewsWithIds.put(R.id.urlInputEditText, 2);
        sViewsWithIds.put(R.id.buttonBarLayout, 3);
        sViewsWithIds.put(R.id.pasteButton, 4);
        sViewsWithIds.put(R.id.openBrowserButton, 5);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public FragmentGenerateQrCodeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentGenerateQrCodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 covers field 0, the included navigate bar, which
        // setContainedBinding registers below.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[3]
            , (jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding) bindings[1]
            , (jp.co.fenrovex.ic.photolayout.ui.view.customview.RoundedRectangleButton) bindings[5]
            , (jp.co.fenrovex.ic.photolayout.ui.view.customview.RoundedRectangleButton) bindings[4]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers the child so its changes reach onFieldChange as local field 0.
        setContainedBinding(this.navigateBarLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so its own views are rebound in the same pass.
        navigateBarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, because executeBindings runs it.
        if (navigateBarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id even though nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding observes with the same owner.
        navigateBarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the navigate-bar binding; any other id falls through and
                // returns false.
                return onChangeNavigateBarLayout((jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNavigateBarLayout(jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding NavigateBarLayout, int fieldId) {
        // Only field id 0 sets bit 0x1 and returns true to ask for a rebind. Other field ids are
        // ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No bit is tested because no view value is set here, so the flags are only cleared.
            mDirtyFlags = 0;
        }
        // Runs the child's pending bindings so its views stay current with this pass.
        ViewDataBinding.executeBindingsOn(navigateBarLayout);
    }
    // dirty flag
    private long mDirtyFlags = -1L;

}
