/*
 * Drives the paint panel from a PreviewFragmentViewModel, where the paint action and pen style
 * LiveData decide whether the color list, the ribbon list and the pen-width slider are shown. The
 * view model setter and the change callbacks OR bits into mDirtyFlags under the object lock and
 * request a rebind. executeBindings later takes those bits, adds branch bits from the current
 * values and applies only the updates whose masks match. The included slider is invalidated,
 * checked and executed with this binding, and the slot 4 view is wrapped by
 * LayoutPaintNavigateBarBinding, whose bind throws if a child is missing.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PenStyle;
import jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel;

public class LayoutPaintBindingImpl extends LayoutPaintBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The 25 slots must equal the array size given to mapBindings; the slider included under
        // the slot 1 view lands in slot 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(25);
        sIncludes.setIncludes(1, 
            new String[] {"layout_slider"},
            new int[] {5},
            new int[] {jp.co.fenrovex.ic.photolayout.R.layout.layout_slider});
        // These are fixed slots for views found by id; slot 4 is wrapped into a navigate bar
        // binding, and the rest are cast directly in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.paintNavigateBarLayout, 4);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.penImageView, 6);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.blurPenImageView, 7);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.ribbonBrushImageView, 8);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.eraserImageView, 9);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.penWidthView, 10);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.penWidthLabelTextView, 11);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.penColorView, 12);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.colorImageView, 13);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.penColorImageView, 14);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.penColorLabelTextView, 15);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.ribbonBrushView, 16);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.ribbonThumbImageView, 17);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.ribbonImageView, 18);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.ribbonLabelTextView, 19);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.eraseAllView, 20);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.eraseAllImageVIew, 21);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.eraseAllLabelTextView, 22);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.colorRecyclerView, 23);
        sViewsWithIds.put(jp.co.fenrovex.ic.photolayout.R.id.ribbonRecyclerView, 24);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView1;

    /**
     * mapBindings fills the 25 slots from the inflated tree before the private constructor hands
     * them to the superclass in field order.
     */
    public LayoutPaintBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private LayoutPaintBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the count of observed local fields, matching onFieldChange ids 0 to 2.
        super(bindingComponent, root, 3
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.RelativeLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[23]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.LinearLayout) bindings[20]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[0]
            , bindings[4] != null ? LayoutPaintNavigateBarBinding.bind((android.view.View) bindings[4]) : null
            , (com.google.android.material.imageview.ShapeableImageView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.RelativeLayout) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (jp.co.fenrovex.ic.photolayout.databinding.LayoutSliderBinding) bindings[5]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (android.widget.RelativeLayout) bindings[16]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.RelativeLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[24]
            , (android.widget.ImageView) bindings[17]
            );
        // View tags are reset once mapping is done, with paintBaseLayout given a fixed string
        // instead of null; invalidateAll then schedules the first full pass.
        this.colorLayout.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.paintBaseLayout.setTag("layout paint");
        setContainedBinding(this.penWidthSlider);
        this.ribbonLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops any pending bits; 0x20 lies inside the 0x33,
                // 0x32 and 0x20 masks, so the next pass recomputes every visibility and reloads
                // the slider images.
                mDirtyFlags = 0x20L;
        }
        penWidthSlider.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Work is pending if this binding has any dirty bit or the included slider still has work.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (penWidthSlider.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Id 15 is the progress default and 20 the view model; any other id returns false.
        boolean variableSet = true;
            if (15 == variableId) {
                setProgressDefault((java.lang.Float) variable);
            }
            else if (20 == variableId) {
                setViewModel((jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setProgressDefault(@Nullable java.lang.Float ProgressDefault) {
        this.mProgressDefault = ProgressDefault;
    }
    @Override
    public void setViewModel(@Nullable jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel ViewModel) {
        // The model is stored before bit 0x10 is set, so the pass this requests reads the new one;
        // 0x10 lies in both the 0x33 and 0x32 masks. Id 20 matches the one setVariable maps to the
        // view model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The slider observes its LiveData under the same owner as this binding.
        penWidthSlider.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0 and 1 must match the updateLiveDataRegistration calls in executeBindings, and 2 is
        // the slider. Unknown ids, and any fieldId other than 0 in the handlers, report no change
        // and leave the flags alone.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPenStyle((androidx.lifecycle.LiveData<jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PenStyle>) object, fieldId);
            case 1 :
                return onChangeViewModelPaintAction((androidx.lifecycle.MutableLiveData<jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel.PaintAction>) object, fieldId);
            case 2 :
                return onChangePenWidthSlider((jp.co.fenrovex.ic.photolayout.databinding.LayoutSliderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPenStyle(androidx.lifecycle.LiveData<jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PenStyle> ViewModelPenStyle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPaintAction(androidx.lifecycle.MutableLiveData<jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel.PaintAction> ViewModelPaintAction, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePenWidthSlider(jp.co.fenrovex.ic.photolayout.databinding.LayoutSliderBinding PenWidthSlider, int fieldId) {
        // Bit 0x4 is in none of the masks executeBindings tests, so a slider change alone updates
        // no view here; the slider's own pass runs through executeBindingsOn.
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
        // Copy and clear happen in one locked step, so bits set while the pass runs stay for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PreviewFragmentViewModel viewModel = mViewModel;
        LiveData<PenStyle> viewModelPenStyle = null;
        MutableLiveData<PreviewFragmentViewModel.PaintAction> viewModelPaintAction = null;
        PenStyle viewModelPenStyleValue = null;
        PreviewFragmentViewModel.PaintAction viewModelPaintActionValue = null;
        boolean viewModelPaintActionEqualsSelectColor = false;
        boolean viewModelPaintActionEqualsAdjustPenSize = false;
        boolean viewModelPenStyleEqualsNormal = false;
        boolean viewModelPenStyleEqualsRibbon = false;
        boolean viewModelPenStyleEqualsBlur = false;
        boolean viewModelPenStyleNormalOrBlur = false;
        boolean colorLayoutVisible = false;
        boolean ribbonLayoutVisible = false;

        // Example: the action becomes SelectColor while the pen style is BLUR. Bit 0x2 enters here
        // and the equality adds 0x880. The pen style block then sees 0x800 and, since the style is
        // not NORMAL, adds 0x100. BLUR matches, so the color list shows and the ribbon list stays
        // hidden.
        if ((dirtyFlags & 0x33L) != 0) {
            if (viewModel != null) {
                viewModelPaintAction = viewModel.getPaintAction();
            }
            // Re-registers on the current paint action LiveData, which changes when the model is
            // swapped. With a null model the value stays null, and every comparison below is
            // false.
            updateLiveDataRegistration(1, viewModelPaintAction);
            if (viewModelPaintAction != null) {
                viewModelPaintActionValue = viewModelPaintAction.getValue();
            }
            viewModelPaintActionEqualsSelectColor = viewModelPaintActionValue == PreviewFragmentViewModel.PaintAction.SelectColor;
            // 0x80 and 0x800 record that the pen style decides the lists; 0x40 and 0x400 record
            // that both lists will be hidden.
            if (viewModelPaintActionEqualsSelectColor) {
                dirtyFlags |= 0x880L;
            }
            else {
                dirtyFlags |= 0x440L;
            }
            // Mask 0x32 leaves out the pen style bit, so a style change alone keeps the slider
            // visibility as it is.
            if ((dirtyFlags & 0x32L) != 0) {
                viewModelPaintActionEqualsAdjustPenSize = viewModelPaintActionValue == PreviewFragmentViewModel.PaintAction.AdjustPenSize;
            }
        }
        // the pen style is only read while a color is being selected
        if ((dirtyFlags & 0x880L) != 0) {
            if (viewModel != null) {
                viewModelPenStyle = viewModel.getPenStyle();
            }
            // This block is skipped when the action is not SelectColor, so in that pass the pen
            // style registration is left unchanged.
            updateLiveDataRegistration(0, viewModelPenStyle);
            if (viewModelPenStyle != null) {
                viewModelPenStyleValue = viewModelPenStyle.getValue();
            }
            if ((dirtyFlags & 0x80L) != 0) {
                viewModelPenStyleEqualsRibbon = viewModelPenStyleValue == PenStyle.RIBBON;
            }
            if ((dirtyFlags & 0x800L) != 0) {
                viewModelPenStyleEqualsNormal = viewModelPenStyleValue == PenStyle.NORMAL;
                // NORMAL sets 0x200 and skips the BLUR check, because the later OR is already
                // true; any other style sets 0x100, which makes that check run.
                if (viewModelPenStyleEqualsNormal) {
                    dirtyFlags |= 0x200L;
                }
                else {
                    dirtyFlags |= 0x100L;
                }
            }
        }
        if ((dirtyFlags & 0x100L) != 0) {
            viewModelPenStyleEqualsBlur = viewModelPenStyleValue == PenStyle.BLUR;
        }
        if ((dirtyFlags & 0x800L) != 0) {
            viewModelPenStyleNormalOrBlur = viewModelPenStyleEqualsNormal ? true : viewModelPenStyleEqualsBlur;
        }
        if ((dirtyFlags & 0x33L) != 0) {
            // colors for normal and blur pens, ribbons for the ribbon brush
            colorLayoutVisible = viewModelPaintActionEqualsSelectColor ? viewModelPenStyleNormalOrBlur : false;
            ribbonLayoutVisible = viewModelPaintActionEqualsSelectColor ? viewModelPenStyleEqualsRibbon : false;
        }
        // batch finished
        if ((dirtyFlags & 0x33L) != 0) {
            ViewExtKt.setVisibility(this.colorLayout, colorLayoutVisible);
            ViewExtKt.setVisibility(this.ribbonLayout, ribbonLayoutVisible);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // The slider is shown only for AdjustPenSize, so for a given action the slider and the
            // lists are never visible together.
            ViewExtKt.setVisibility(this.penWidthSlider.getRoot(), viewModelPaintActionEqualsAdjustPenSize);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // The images load only when invalidateAll has set 0x20.
            this.penWidthSlider.setMaxImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.pen_max));
            this.penWidthSlider.setMinImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.pen_min));
        }
        // The slider's own pass runs after this binding's views are set.
        executeBindingsOn(penWidthSlider);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.penStyle
        flag 1 (0x2L): viewModel.paintAction
        flag 2 (0x4L): penWidthSlider
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): invalidateAll
        flag 6 (0x40L): paintAction is not SelectColor
        flag 7 (0x80L): paintAction is SelectColor
        flag 8 (0x100L): penStyle is not NORMAL
        flag 9 (0x200L): penStyle is NORMAL
        flag 10 (0x400L): paintAction is not SelectColor
        flag 11 (0x800L): paintAction is SelectColor
    flag mapping end*/
}
