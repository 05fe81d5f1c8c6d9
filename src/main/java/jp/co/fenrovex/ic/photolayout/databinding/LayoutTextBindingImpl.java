/*
 * Binds the text editing panel to a PreviewFragmentViewModel. The value of its textToolMode
 * LiveData decides which of four sub-panels (the style row, background colour, text colour or
 * font) gets true from ViewExtKt.setVisibility; the others get false. Two included layouts, the
 * text tool bar and the navigate bar, have their own bindings. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings forward to them so that they refresh together with this
 * one. State changes set bits in mDirtyFlags under the object lock, and executeBindings takes and
 * clears those bits before applying the matching updates.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt;

public class LayoutTextBindingImpl extends LayoutTextBinding {

    // Variables
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Uses fourteen slots in all. The includes hang off the root at slot 0, with the tool bar
        // at slot 5 and the navigate bar at slot 6. The names, slots and layout ids in the three
        // arrays must stay aligned by position.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0
                , new String[] {"layout_text_tool_bar", "layout_navigate_bar"}
                , new int[] {5, 6}
                , new int[] {jp.co.fenrovex.ic.photolayout.R.layout.layout_text_tool_bar, jp.co.fenrovex.ic.photolayout.R.layout.layout_navigate_bar});
        sViewsWithIds = new android.util.SparseIntArray();
        // Untagged views take slots 7 to 13, after the tagged views at 0 to 4 and the two includes
        // at 5 and 6.
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.toolTextBorderView, 7);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.alignLeftImageView, 8);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.alignCenterImageView, 9);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.alignRightImageView, 10);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.textColorRecyclerView, 11);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.textFontRecyclerView, 12);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.textBackgroundColorRecyclerView, 13);
    }

    // Properties
    private final android.widget.LinearLayout mboundView1;

    // Constructor
    public LayoutTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private LayoutTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable slots: 0 for the tool bar binding, 1 for textToolMode,
        // 2 for the navigate bar binding. The arguments follow the superclass parameter order, not
        // slot order; for example, alignCenterImageView comes from slot 9 and textBaseLayout, the
        // root, from slot 0.
        super(bindingComponent, root, 3
                , (android.widget.RelativeLayout) bindings[9]
                , (android.widget.RelativeLayout) bindings[8]
                , (android.widget.RelativeLayout) bindings[10]
                , (jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding) bindings[6]
                , (android.widget.RelativeLayout) bindings[4]
                , (androidx.recyclerview.widget.RecyclerView) bindings[13]
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.RelativeLayout) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[11]
                , (android.widget.RelativeLayout) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[12]
                , (jp.co.fenrovex.ic.photolayout.databinding.LayoutTextToolBarBinding) bindings[5]
                , (android.view.View) bindings[7]
        );
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Links the included binding to this one as its container.
        setContainedBinding(this.navigateBarLayout);
        this.textBackgroundColorLayout.setTag(null);
        this.textBaseLayout.setTag(null);
        this.textColorLayout.setTag(null);
        this.textFontLayout.setTag(null);
        setContainedBinding(this.textToolBarLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Resets the flags to only the full-refresh bit 0x10, which lies inside mask 0x1a.
                // Both included bindings are then invalidated, so a single requestRebind refreshes
                // the whole tree.
                mDirtyFlags = 0x10L;
        }
        textToolBarLayout.invalidateAll();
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
        // Pending work in either included binding counts as pending here, because executeBindings
        // runs both of them.
        if (textToolBarLayout.hasPendingBindings()) {
            return true;
        }
        if (navigateBarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 20 is the only variable this binding takes; any other id reports false.
        if (20 == variableId) {
            setViewModel((jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 lies inside mask 0x1a, so the next pass registers slot 1 on the new view
            // model's textToolMode and recomputes all four visibilities.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the same owner to both included bindings so that they observe with the same
        // lifecycle as this one.
        super.setLifecycleOwner(lifecycleOwner);
        textToolBarLayout.setLifecycleOwner(lifecycleOwner);
        navigateBarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The cases match the slot numbers used at registration and in the constructor's field
        // count of 3.
        switch (localFieldId) {
            case 0 :
                return onChangeTextToolBarLayout((jp.co.fenrovex.ic.photolayout.databinding.LayoutTextToolBarBinding) object, fieldId);
            case 1 :
                return onChangeViewModelTextToolMode((androidx.lifecycle.LiveData) object, fieldId);
            case 2 :
                return onChangeNavigateBarLayout((jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Bits 0x1 and 0x4, set for the included bindings, lie outside mask 0x1a. They cause a rebind
     * pass but change none of this layout's own visibilities.
     */
    private boolean onChangeTextToolBarLayout(jp.co.fenrovex.ic.photolayout.databinding.LayoutTextToolBarBinding TextToolBarLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTextToolMode(androidx.lifecycle.LiveData<jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel.TextToolMode> ViewModelTextToolMode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNavigateBarLayout(jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding NavigateBarLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags together keeps any change made during this pass for the
        // next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel.TextToolMode> viewModelTextToolMode = null;
        jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel.TextToolMode viewModelTextToolMode1 = null;
        boolean viewModelTextToolModeEqualsBACKGROUNDCOLOR = false;
        boolean viewModelTextToolModeEqualsTEXTCOLOR = false;
        boolean viewModelTextToolModeEqualsTEXTSTYLE = false;
        boolean viewModelTextToolModeEqualsTEXTFONT = false;

        // 0x1a = 0x2 | 0x8 | 0x10, meaning a new textToolMode value, a new view model or a full
        // refresh.
        if ((dirtyFlags & 0x1aL) != 0) {



                if (viewModel != null) {
                    // read viewModel.textToolMode
                    viewModelTextToolMode = viewModel.getTextToolMode();
                }
                // Called with null when there is no view model, so slot 1 follows the current view
                // model's textToolMode, or nothing.
                updateLiveDataRegistration(1, viewModelTextToolMode);


                // A null view model or an unset value leaves the mode null, which makes all four
                // comparisons below false.
                if (viewModelTextToolMode != null) {
                    // read viewModel.textToolMode.getValue()
                    viewModelTextToolMode1 = viewModelTextToolMode.getValue();
                }


                // read viewModel.textToolMode.getValue() == PreviewFragmentViewModel.TextToolMode.BACKGROUND_COLOR
                viewModelTextToolModeEqualsBACKGROUNDCOLOR = (viewModelTextToolMode1) == (jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel.TextToolMode.BACKGROUND_COLOR);
                // read viewModel.textToolMode.getValue() == PreviewFragmentViewModel.TextToolMode.TEXT_COLOR
                viewModelTextToolModeEqualsTEXTCOLOR = (viewModelTextToolMode1) == (jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel.TextToolMode.TEXT_COLOR);
                // read viewModel.textToolMode.getValue() == PreviewFragmentViewModel.TextToolMode.TEXT_STYLE
                viewModelTextToolModeEqualsTEXTSTYLE = (viewModelTextToolMode1) == (jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel.TextToolMode.TEXT_STYLE);
                // read viewModel.textToolMode.getValue() == PreviewFragmentViewModel.TextToolMode.TEXT_FONT
                viewModelTextToolModeEqualsTEXTFONT = (viewModelTextToolMode1) == (jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel.TextToolMode.TEXT_FONT);
        }
        // batch finished
        if ((dirtyFlags & 0x1aL) != 0) {

            // Identity comparisons against one enum value make at most one argument true. For
            // example, TEXT_FONT passes true only for textFontLayout and false for the style row
            // and both colour panels.
            ViewExtKt.setVisibility(this.mboundView1, viewModelTextToolModeEqualsTEXTSTYLE);
            ViewExtKt.setVisibility(this.textBackgroundColorLayout, viewModelTextToolModeEqualsBACKGROUNDCOLOR);
            ViewExtKt.setVisibility(this.textColorLayout, viewModelTextToolModeEqualsTEXTCOLOR);
            ViewExtKt.setVisibility(this.textFontLayout, viewModelTextToolModeEqualsTEXTFONT);
        }
        // The included bindings run after this layout's own updates, at the end of the pass.
        executeBindingsOn(textToolBarLayout);
        executeBindingsOn(navigateBarLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): textToolBarLayout
        flag 1 (0x2L): viewModel.textToolMode
        flag 2 (0x4L): navigateBarLayout
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
