/*
 * Binds the printer-manual fragment layout: the root ConstraintLayout, an included header binding,
 * two image views, a ViewPager2, a TabLayout and a MessageButton, with a title string pushed into
 * the header. Setters and invalidateAll record work as bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the instance lock, then applies only the
 * parts they select. Because the header is a child binding, invalidation, pending checks, the
 * lifecycle owner and rebinding are forwarded to it along with this binding's own state.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.MessageButton;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrinterManualFragmentViewModel;

public class FragmentPrinterManualBindingImpl extends FragmentPrinterManualBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout has seven binding slots. Slot 0, the root, includes layout_header, and that
        // header's binding lands in slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"layout_header"},
            new int[] {3},
            new int[] {R.layout.layout_header});
        // Views found by id fill slots 4 to 6. Slots 1 and 2 hold the two image views, which are
        // located by their binding tags instead, so the constructor clears those tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.printerManualViewPager, 4);
        sViewsWithIds.put(R.id.tabLayout, 5);
        sViewsWithIds.put(R.id.okButton, 6);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentPrinterManualBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentPrinterManualBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 1 because the included header is observed field 0, matching the
        // single case in onFieldChange.
        super(bindingComponent, root, 1
            , (LayoutHeaderBinding) bindings[3]
            , (AppCompatImageView) bindings[2]
            , (MessageButton) bindings[6]
            , (AppCompatImageView) bindings[1]
            , (ViewPager2) bindings[4]
            , (TabLayout) bindings[5]
            );
        // Makes this binding the parent of the header binding, so the two are rebound together.
        setContainedBinding(this.headerView);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nextImageView.setTag(null);
        this.preImageView.setTag(null);
        setRootTag(root);
        // Construction ends with a full invalidation, so the first executeBindings sets the title
        // and both drawables.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs: bit 3 alone stands for a full rebind, and the 0xa
                // mask in executeBindings treats it as covering the title too.
                mDirtyFlags = 0x8L;
        }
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
        // Pending work in the header counts even when this binding's own flags are 0.
        if (headerView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 19 goes to setTitle and 20 to setViewModel. Any other id leaves the state
        // untouched and returns false.
        if (19 == variableId) {
            setTitle((String) variable);
        }
        else if (20 == variableId) {
            setViewModel((PrinterManualFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable PrinterManualFragmentViewModel ViewModel) {
        // Only stores the reference for getViewModel. It sets no dirty bit and requests no rebind.
        this.mViewModel = ViewModel;
    }
    @Override
    public void setTitle(@Nullable String title) {
        this.mTitle = title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Reports the title change under id 19, the same id that setVariable maps to setTitle.
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included header observes with the same lifecycle owner as this binding.
        headerView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeaderView((LayoutHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeaderView(LayoutHeaderBinding HeaderView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0 is matched by neither mask in executeBindings. Returning true reports
                    // that the header change was taken.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a setter that runs during binding
            // sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String title = mTitle;

        // title changed or full rebind
        if ((dirtyFlags & 0xaL) != 0) {
            // Example: after only setTitle, the flags are 0x2. Since 0x2 & 0xa is non-zero, the
            // title is pushed; since 0x2 & 0x8 is 0, the drawables are skipped.
            this.headerView.setTitle(title);
        }
        // full rebind only
        if ((dirtyFlags & 0x8L) != 0) {
            // Each image view gets its drawable resource through AppCompatResources, handed to
            // ViewExtKt.drawablePressed.
            jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.drawablePressed(this.nextImageView, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.nextImageView.getContext(), R.drawable.page_light_next_dwn));
            jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.drawablePressed(this.preImageView, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.preImageView.getContext(), R.drawable.page_light_prev_dwn));
        }
        // Runs on every pass, whatever bits were set, after the header's title has been updated
        // above.
        executeBindingsOn(headerView);
    }
    // bit 0: headerView, bit 1: title, bit 3: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
