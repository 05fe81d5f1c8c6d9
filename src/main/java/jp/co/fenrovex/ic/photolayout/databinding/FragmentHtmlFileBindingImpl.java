/*
 * Binds the HTML file layout, which embeds the layout_header layout. The constructor maps seven
 * slots, registers the header binding as a contained binding, and invalidates both itself and the
 * header. From then on, changes in the header arrive through onFieldChange as local field 0 and
 * set bit 0x1. executeBindings writes nothing to this layout's own views and only drives the
 * header's bindings; hasPendingBindings and setLifecycleOwner likewise forward to the header.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import jp.co.fenrovex.ic.photolayout.R;

public class FragmentHtmlFileBindingImpl extends FragmentHtmlFileBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seven entries match the seven binding slots. setIncludes records that the root (slot 0)
        // holds one layout_header include whose binding goes to slot 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[]{"layout_header"}, new int[]{1}, new int[]{R.layout.layout_header});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.contentsWebView, 2);
        sViewsWithIds.put(R.id.borderFooter, 3);
        sViewsWithIds.put(R.id.bottomView, 4);
        sViewsWithIds.put(R.id.disagreeButton, 5);
        sViewsWithIds.put(R.id.agreeButton, 6);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentHtmlFileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentHtmlFileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field 0 for the header binding.
        super(bindingComponent, root, 1
            , (jp.co.fenrovex.ic.photolayout.ui.view.customview.MessageButton) bindings[6]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            , (android.webkit.WebView) bindings[2]
            , (jp.co.fenrovex.ic.photolayout.ui.view.customview.MessageButton) bindings[5]
            , (jp.co.fenrovex.ic.photolayout.databinding.LayoutHeaderBinding) bindings[1]
            );
        // Registers the header so that its change notifications reach onFieldChange as local field
        // 0.
        setContainedBinding(this.headerView);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-invalidate bit and is distinct from the header-change bit 0x1,
                // although executeBindings clears all bits alike.
                mDirtyFlags = 0x4L;
        }
        // The header is invalidated as well, so one full refresh redraws both layouts.
        headerView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header counts as pending here, because this binding's
        // executeBindings is what runs it.
        if (headerView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (20 == variableId) {
            setViewModel((jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.HtmlFileFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.HtmlFileFragmentViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the header the same lifecycle owner as this binding.
        headerView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeaderView((jp.co.fenrovex.ic.photolayout.databinding.LayoutHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeaderView(jp.co.fenrovex.ic.photolayout.databinding.LayoutHeaderBinding HeaderView, int fieldId) {
        // Only fieldId 0 sets the header bit, and returning true tells the base class the change
        // needs a rebind. Example: the header reports fieldId 0, the flags become 1, and
        // hasPendingBindings stays true until executeBindings resets them.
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
            mDirtyFlags = 0;
        }
        // Runs the header's bindings in the same pass, after this binding's flags have been reset.
        executeBindingsOn(headerView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
