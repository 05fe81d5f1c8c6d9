/*
 * Connects the stamp preview screen to StampPreviewFragmentViewModel. The constructor fills the
 * base class's view fields from a 20-slot array and registers five included layouts as child
 * bindings. The header, tool bar, confirm bar, eraser controls and transparency panel are shown or
 * hidden according to the view model's toolMode value. Changes arrive through onFieldChange or
 * setViewModel, which set bits in mDirtyFlags and request a rebind. executeBindings later takes
 * and clears those bits, recomputes what depends on them, and ends by running each included
 * binding. invalidateAll, setLifecycleOwner and hasPendingBindings forward to the five children so
 * they stay in step with this binding.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import androidx.appcompat.content.res.AppCompatResources;

import jp.co.fenrovex.ic.photolayout.BR;
import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.StampPreviewFragmentViewModel;

public class FragmentStampPreviewBindingImpl extends FragmentStampPreviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each include is keyed by the slot of the view that contains it. Slot 0 holds the
        // transparency layout at slot 11, slot 4 holds the two decoration buttons at 8 and 9, slot
        // 5 holds the slider at 10, and slot 6 holds the navigate bar at 12.
        sIncludes = new ViewDataBinding.IncludedLayouts(20);
        sIncludes.setIncludes(
            0, new String[] {"layout_edit_transparency"}
            , new int[] {11}
            , new int[] {R.layout.layout_edit_transparency});
        sIncludes.setIncludes(4, new String[] {"item_common_edit_decoration", "item_common_edit_decoration"}
            , new int[] {8, 9}
            , new int[] {jp.co.fenrovex.ic.photolayout.R.layout.item_common_edit_decoration, jp.co.fenrovex.ic.photolayout.R.layout.item_common_edit_decoration});
        sIncludes.setIncludes(5, new String[] {"layout_slider"}
            , new int[] {10}
            , new int[] {jp.co.fenrovex.ic.photolayout.R.layout.layout_slider});
        sIncludes.setIncludes(6, new String[] {"layout_navigate_bar"}
            , new int[] {12}
            , new int[] {jp.co.fenrovex.ic.photolayout.R.layout.layout_navigate_bar});
        // Plain id lookups fill slots 13 to 19.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.headerBorderBottomView, 13);
        sViewsWithIds.put(R.id.titleTextView, 14);
        sViewsWithIds.put(R.id.editStampView, 15);
        sViewsWithIds.put(R.id.samplePenView, 16);
        sViewsWithIds.put(R.id.completeButton, 17);
        sViewsWithIds.put(R.id.undoImageView, 18);
        sViewsWithIds.put(R.id.redoImageView, 19);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * mboundView4 has no public field; it contains the two mode buttons. mboundView7 receives the
     * same eraser-mode flag as eraserLayout.
     */
    @Nullable
    private final android.widget.LinearLayout mboundView4;
    @Nullable
    private final android.widget.LinearLayout mboundView7;

    public FragmentStampPreviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is the slot count, so the array has indexes 0 to 19.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FragmentStampPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 observed slots match onFieldChange cases 0 to 5. Each cast must match the type at its
        // slot.
        super(bindingComponent, root, 6
            , (android.widget.ImageView) bindings[2]
            , (jp.co.fenrovex.ic.photolayout.ui.view.customview.MessageButton) bindings[17]
            , (jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding) bindings[12]
            , (android.widget.FrameLayout) bindings[6]
            , (jp.co.fenrovex.ic.photolayout.ui.view.customview.EditCustomStampView) bindings[15]
            , (android.widget.FrameLayout) bindings[5]
            , (jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding) bindings[8]
            , (jp.co.fenrovex.ic.photolayout.databinding.LayoutSliderBinding) bindings[10]
            , (android.view.View) bindings[13]
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
            , (jp.co.fenrovex.ic.photolayout.ui.view.customview.SamplePenView) bindings[16]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[3]
            , (jp.co.fenrovex.ic.photolayout.databinding.LayoutEditTransparencyBinding) bindings[11]
            , (jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
            );
        this.backImageView.setTag(null);
        // Registers each included binding as contained in this one. The five calls cover every
        // include listed in sIncludes.
        setContainedBinding(this.confirmEditView);
        this.confirmLayout.setTag(null);
        this.eraserLayout.setTag(null);
        setContainedBinding(this.eraserModeButton);
        setContainedBinding(this.eraserSliderLayout);
        this.layoutHeader.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.toolLayout.setTag(null);
        setContainedBinding(this.transparentLayout);
        setContainedBinding(this.transparentModeButton);
        setRootTag(root);
        // Replaces the all-ones initializer with only 0x80, which is still enough for the first
        // pass to run every branch.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x80 is set, but it lies inside both the 0xc2 and 0xc0 masks. A full
                // invalidate therefore recomputes the fixed assets, the toolMode visibilities and
                // the transparency view model.
                mDirtyFlags = 0x80L;
        }
        // The children keep their own flags, so they must be invalidated separately.
        eraserModeButton.invalidateAll();
        transparentModeButton.invalidateAll();
        eraserSliderLayout.invalidateAll();
        transparentLayout.invalidateAll();
        confirmEditView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A clear local flag is not enough: any child that still has pending work makes this
        // return true.
        if (eraserModeButton.hasPendingBindings()) {
            return true;
        }
        if (transparentModeButton.hasPendingBindings()) {
            return true;
        }
        if (eraserSliderLayout.hasPendingBindings()) {
            return true;
        }
        if (transparentLayout.hasPendingBindings()) {
            return true;
        }
        if (confirmEditView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Each child gets the same owner, so LiveData observed inside the includes follows the
        // same lifecycle as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        eraserModeButton.setLifecycleOwner(lifecycleOwner);
        transparentModeButton.setLifecycleOwner(lifecycleOwner);
        eraserSliderLayout.setLifecycleOwner(lifecycleOwner);
        transparentLayout.setLifecycleOwner(lifecycleOwner);
        confirmEditView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 20 is accepted. Any other id returns false and leaves mViewModel
        // unchanged.
        if (20 == variableId) {
            setViewModel((jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.StampPreviewFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.StampPreviewFragmentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x40 is in both the 0xc2 and 0xc0 masks. A new model therefore re-reads toolMode
            // from it and also hands it to transparentLayout.
            mDirtyFlags |= 0x40L;
        }
        // Uses the same id, 20, that setVariable accepts.
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each observed slot maps to one bit: 0 to 0x1, 1 to 0x2, 2 to 0x4, 3 to 0x8, 4 to 0x10
        // and 5 to 0x20. An unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeTransparentModeButton((jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding) object, fieldId);
            case 1 :
                return onChangeViewModelToolMode((androidx.lifecycle.MutableLiveData<jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.StampPreviewFragmentViewModel.ToolMode>) object, fieldId);
            case 2 :
                return onChangeTransparentLayout((jp.co.fenrovex.ic.photolayout.databinding.LayoutEditTransparencyBinding) object, fieldId);
            case 3 :
                return onChangeEraserSliderLayout((jp.co.fenrovex.ic.photolayout.databinding.LayoutSliderBinding) object, fieldId);
            case 4 :
                return onChangeConfirmEditView((jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding) object, fieldId);
            case 5 :
                return onChangeEraserModeButton((jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTransparentModeButton(jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding TransparentModeButton, int fieldId) {
        // Only a BR._all report marks the slot dirty and returns true. Any other fieldId returns
        // false and changes nothing; the other five handlers work the same way.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelToolMode(androidx.lifecycle.MutableLiveData<jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.StampPreviewFragmentViewModel.ToolMode> ViewModelToolMode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // 0x2 is the only observed-slot bit inside the 0xc2 mask, so a toolMode change
                    // is what re-runs the visibility logic.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTransparentLayout(jp.co.fenrovex.ic.photolayout.databinding.LayoutEditTransparencyBinding TransparentLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEraserSliderLayout(jp.co.fenrovex.ic.photolayout.databinding.LayoutSliderBinding EraserSliderLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeConfirmEditView(jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding ConfirmEditView, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEraserModeButton(jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBinding EraserModeButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and clearing under the lock means a change reported while bindings run
            // sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelToolModeGetValueNotNull = false;
        boolean viewModelIsEraserMode = false;
        boolean viewModelIsTransparentMode = false;
        int viewModelLayoutHeaderVisibility = 0;
        int viewModelToolLayoutVisibility = 0;
        // These defaults stand when the 0xc2 block is skipped. Every later use is guarded by the
        // same mask, or by 0xc0 for viewModel.
        MutableLiveData<StampPreviewFragmentViewModel.ToolMode> viewModelToolMode = null;
        StampPreviewFragmentViewModel.ToolMode viewModelToolModeGetValue = null;
        StampPreviewFragmentViewModel viewModel = mViewModel;

        // Mask 0xc2 combines 0x80 (full invalidate), 0x40 (new view model) and 0x2 (toolMode value
        // changed).
        if ((dirtyFlags & 0xc2L) != 0) {


                if (viewModel != null) {
                    // read viewModel.toolMode
                    viewModelToolMode = viewModel.getToolMode();
                }
                // Ties observed slot 1 to the current LiveData, so its updates reach onFieldChange
                // case 1 and set 0x2. When there is no model, the registration is made with null.
                updateLiveDataRegistration(1, viewModelToolMode);


                // A null LiveData leaves the value null, which takes the same path as a model
                // whose toolMode holds no value.
                if (viewModelToolMode != null) {
                    // read viewModel.toolMode.getValue()
                    viewModelToolModeGetValue = viewModelToolMode.getValue();
                }

                    // read (viewModel.toolMode.getValue() != null)
                    viewModelToolModeGetValueNotNull = (viewModelToolModeGetValue) != (null);
                    // read (viewModel.toolMode.getValue() == null)
                    boolean viewModelToolModeGetValueNull = (viewModelToolModeGetValue) == (null);
                    // read (viewModel.toolMode.getValue()) == (jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.StampPreviewFragmentViewModel.ToolMode.Transparent)
                    viewModelIsTransparentMode = (viewModelToolModeGetValue) == (StampPreviewFragmentViewModel.ToolMode.Transparent);
                    // read (viewModel.toolMode.getValue()) == (jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.StampPreviewFragmentViewModel.ToolMode.Eraser)
                    viewModelIsEraserMode = (viewModelToolModeGetValue) == (StampPreviewFragmentViewModel.ToolMode.Eraser);
                if((dirtyFlags & 0xc2L) != 0) {
                    if(viewModelToolModeGetValueNotNull) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if((dirtyFlags & 0xc2L) != 0) {
                    if(viewModelToolModeGetValueNull) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }

                    // read (viewModel.toolMode.getValue() != null) ? View.INVISIBLE : View.VISIBLE
                    viewModelLayoutHeaderVisibility = ((viewModelToolModeGetValueNotNull) ? (View.INVISIBLE) : (View.VISIBLE));
                    // read (viewModel.toolMode.getValue() == null) ? View.VISIBLE : View.INVISIBLE
                    viewModelToolLayoutVisibility = ((viewModelToolModeGetValueNull) ? (View.VISIBLE) : (View.INVISIBLE));
        }
        // Bit 0x80 alone gates the fixed assets: back-button drawable, mode icons, titles, slider
        // images and a slider default of 12. These are applied only after invalidateAll.
        if ((dirtyFlags & 0x80L) != 0) {

            ViewExtKt.drawablePressed(this.backImageView, AppCompatResources.getDrawable(this.backImageView.getContext(), R.drawable.navi_back_dwn));
            this.eraserModeButton.setSrcImage(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.eraser_nml));
            this.eraserModeButton.setSrcImagePressed(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.eraser_dwn));
            this.eraserModeButton.setTitle(getRoot().getResources().getString(R.string.gl_Icon_Eraser));
            this.eraserSliderLayout.setMaxImage(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.pen_max));
            this.eraserSliderLayout.setMinImage(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.pen_min));
            this.eraserSliderLayout.setProgressDefault(12);
            this.transparentModeButton.setSrcImage(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.transparency_nml));
            this.transparentModeButton.setSrcImagePressed(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.transparency_dwn));
            this.transparentModeButton.setTitle(getRoot().getResources().getString(R.string.gl_Icon_Color_Transparency));
        }
        // Example: Eraser passes true for confirmLayout, eraserLayout and mboundView7, passes
        // false for the transparency panel, and makes layoutHeader and toolLayout INVISIBLE.
        // Transparent gives true to the panel instead of the eraser views. A null value or no
        // model passes false to all four and makes both layouts VISIBLE.
        if ((dirtyFlags & 0xc2L) != 0) {

            jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.setVisibility(this.confirmLayout, viewModelToolModeGetValueNotNull);
            jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.setVisibility(this.eraserLayout, viewModelIsEraserMode);
            this.layoutHeader.setVisibility(viewModelLayoutHeaderVisibility);
            jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.setVisibility(this.mboundView7, viewModelIsEraserMode);
            this.toolLayout.setVisibility(viewModelToolLayoutVisibility);
            jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.setVisibility(this.transparentLayout.getRoot(), viewModelIsTransparentMode);
        }
        // transparentLayout receives the whole view model. It is refreshed on a new model or a
        // full invalidate, but not on a toolMode change alone.
        if ((dirtyFlags & 0xc0L) != 0) {

            this.transparentLayout.setViewModel(viewModel);
        }
        // The children run last, so the setters called on them above are applied in this same
        // pass.
        executeBindingsOn(eraserModeButton);
        executeBindingsOn(transparentModeButton);
        executeBindingsOn(eraserSliderLayout);
        executeBindingsOn(transparentLayout);
        executeBindingsOn(confirmEditView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): transparentModeButton
        flag 1 (0x2L): viewModel.toolMode
        flag 2 (0x4L): transparentLayout
        flag 3 (0x8L): eraserSliderLayout
        flag 4 (0x10L): confirmEditView
        flag 5 (0x20L): eraserModeButton
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
        flag 8 (0x100L): (viewModel.toolMode.getValue() != null) ? View.INVISIBLE : View.VISIBLE
        flag 9 (0x200L): (viewModel.toolMode.getValue() != null) ? View.INVISIBLE : View.VISIBLE
        flag 10 (0x400L): (viewModel.toolMode.getValue() == null) ? View.VISIBLE : View.INVISIBLE
        flag 11 (0x800L): (viewModel.toolMode.getValue() == null) ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
