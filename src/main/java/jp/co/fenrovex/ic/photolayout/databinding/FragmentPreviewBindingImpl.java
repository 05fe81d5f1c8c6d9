/*
 * Connects the preview screen's view tree to a PreviewFragmentViewModel and to the 18 editor and
 * overlay layouts it includes. The constructor maps the inflated views into 31 slots and hands
 * them to the superclass. It then registers each included layout as a child and marks everything
 * dirty. Setters, LiveData observers and child changes each set one bit in mDirtyFlags and request
 * a rebind. executeBindings takes those bits, recomputes only the outputs they cover, pushes
 * values into the views and child bindings, and then runs each child's own pass.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import jp.co.fenrovex.ic.photolayout.BR;
import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode;
import jp.co.fenrovex.ic.photolayout.model.layout.FrameCategory;
import jp.co.fenrovex.ic.photolayout.model.layout.PageLayout;
import jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.PhotoPreviewView;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel;

public class FragmentPreviewBindingImpl extends FragmentPreviewBinding {

    /**
     * Describes which slots of the binding array hold included layouts instead of plain views. For
     * each parent slot there are three parallel arrays, holding the include tag names, the slot
     * each child binding lands in, and the layout resource inflated for it.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have an id but no binding expression, keyed by view id, giving the slot
     * mapBindings stores them in: 26 through 30, after every tagged view and include.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        // 31 is the total slot count, indices 0 to 30, and must equal the count passed to
        // mapBindings in the public constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(31);
        // Slot 0, the root, includes three layouts: the common editor at slot 8, the progress bar
        // overlay at slot 24 and the loading overlay at slot 25. The position of each entry in the
        // three arrays ties name, slot and layout together.
        sIncludes.setIncludes(0, 
            new String[]{"layout_common_editor", "layout_progressbar_overlay", "layout_loading_overlay"},
            new int[]{8, 24, 25},
            new int[]{jp.co.fenrovex.ic.photolayout.R.layout.layout_common_editor, jp.co.fenrovex.ic.photolayout.R.layout.layout_progressbar_overlay,
                jp.co.fenrovex.ic.photolayout.R.layout.layout_loading_overlay});
        // Slot 7, which the constructor casts to a FrameLayout, is the parent of 15 included
        // panels at slots 9 to 23, in array order. Reordering one of these arrays without the
        // others would put the wrong binding type at a slot and make the constructor's casts fail.
        sIncludes.setIncludes(7,
            new String[]{"layout_edit_image", "layout_edit_favorite_color", "layout_edit_border", "layout_edit_qr",
                "layout_paint", "layout_edit_background", "layout_edit_filter", "layout_editor_adjust",
                "layout_edit_decoration", "layout_paint_manipulation", "layout_overcoat", "layout_stamp", "layout_text",
                "layout_text_manipulation", "layout_frame"},
            new int[]{9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23},
            new int[]{jp.co.fenrovex.ic.photolayout.R.layout.layout_edit_image, jp.co.fenrovex.ic.photolayout.R.layout.layout_edit_favorite_color,
                jp.co.fenrovex.ic.photolayout.R.layout.layout_edit_border, jp.co.fenrovex.ic.photolayout.R.layout.layout_edit_qr,
                jp.co.fenrovex.ic.photolayout.R.layout.layout_paint, jp.co.fenrovex.ic.photolayout.R.layout.layout_edit_background,
                jp.co.fenrovex.ic.photolayout.R.layout.layout_edit_filter, jp.co.fenrovex.ic.photolayout.R.layout.layout_editor_adjust,
                jp.co.fenrovex.ic.photolayout.R.layout.layout_edit_decoration, jp.co.fenrovex.ic.photolayout.R.layout.layout_paint_manipulation,
                jp.co.fenrovex.ic.photolayout.R.layout.layout_overcoat, jp.co.fenrovex.ic.photolayout.R.layout.layout_stamp,
                jp.co.fenrovex.ic.photolayout.R.layout.layout_text, jp.co.fenrovex.ic.photolayout.R.layout.layout_text_manipulation,
                jp.co.fenrovex.ic.photolayout.R.layout.layout_frame});
        // Each id here is found by id lookup during mapBindings, not by tag, so these five views
        // get no setTag(null) call in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.headerView, 26);
        sViewsWithIds.put(R.id.headerBorderBottomView, 27);
        sViewsWithIds.put(R.id.printPreviewFrameArea, 28);
        sViewsWithIds.put(R.id.samplePenView, 29);
        sViewsWithIds.put(R.id.fragmentContainerView, 30);
    }

    /**
     * One bit per change source, as listed in the flag mapping at the end of the class. It starts
     * with every bit set, and the constructor's invalidateAll then narrows it to bit 24 alone.
     * Bits 25 to 28 are only ever set on the local copy inside executeBindings, never here.
     */
    private long mDirtyFlags = -1L;

    /**
     * Instantiates the bindings.
     */
    public FragmentPreviewBindingImpl(
            DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root view and fills a 31-element array with views and included
        // bindings, placing each at the slot given by its tag, sIncludes or sViewsWithIds. The
        // private constructor then picks them out by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }

    private FragmentPreviewBindingImpl(DataBindingComponent bindingComponent,
                                       View root, Object[] bindingFields) {
        // 23 is the number of local field ids, 0 to 22, that onFieldChange and
        // updateLiveDataRegistration may use. The casts follow the superclass constructor's
        // parameter order, and each index must match the slot tables built in the static block.
        super(bindingComponent, root, 23, (androidx.appcompat.widget.AppCompatImageView) bindingFields[1],
                (LayoutCommonEditorBinding) bindingFields[8],
                (LayoutEditBackgroundBinding) bindingFields[14],
                (androidx.fragment.app.FragmentContainerView) bindingFields[30],
                (android.view.View) bindingFields[27],
                (android.view.View) bindingFields[26],
                (android.widget.FrameLayout) bindingFields[7],
                (LayoutEditorAdjustBinding) bindingFields[16],
                (LayoutEditBorderBinding) bindingFields[11],
                (LayoutEditDecorationBinding) bindingFields[17],
                (LayoutEditFavoriteColorBinding) bindingFields[10],
                (LayoutEditFilterBinding) bindingFields[15],
                (LayoutEditImageBinding) bindingFields[9],
                (LayoutPaintManipulationBinding) bindingFields[18],
                (LayoutEditQrBinding) bindingFields[12],
                (LayoutFrameBinding) bindingFields[23],
                (LayoutOvercoatBinding) bindingFields[19],
                (LayoutPaintBinding) bindingFields[13],
                (LayoutStampBinding) bindingFields[20],
                (LayoutTextBinding) bindingFields[21],
                (LayoutTextManipulationBinding) bindingFields[22],
                (LayoutLoadingOverlayBinding) bindingFields[25],
                (androidx.constraintlayout.widget.ConstraintLayout) bindingFields[0],
                (PhotoPreviewView) bindingFields[6],
                (androidx.recyclerview.widget.RecyclerView) bindingFields[5],
                (android.widget.FrameLayout) bindingFields[28],
                (LayoutProgressbarOverlayBinding) bindingFields[24],
                (jp.co.fenrovex.ic.photolayout.ui.view.customview.SamplePenView) bindingFields[29],
                (androidx.appcompat.widget.AppCompatImageView) bindingFields[4],
                (android.widget.TextView) bindingFields[3],
                (android.widget.TextView) bindingFields[2]
        );
        // Clears the lookup tag each bound view carried in the inflated layout, since the view has
        // now been found and stored in a field.
        this.backImageView.setTag(null);
        // Makes this binding the container of each included binding, so a child's rebind requests
        // go through this parent and the child runs during this binding's executeBindingsOn calls.
        setContainedBinding(this.decorationArea);
        setContainedBinding(this.editBackgroundLayout);
        this.layoutBottom.setTag(null);
        setContainedBinding(this.layoutEditAdjust);
        setContainedBinding(this.layoutEditBorder);
        setContainedBinding(this.layoutEditDecoration);
        setContainedBinding(this.layoutEditFavoriteColor);
        setContainedBinding(this.layoutEditFilter);
        setContainedBinding(this.layoutEditImage);
        setContainedBinding(this.layoutEditPaint);
        setContainedBinding(this.layoutEditQr);
        setContainedBinding(this.layoutFrame);
        setContainedBinding(this.layoutOvercoat);
        setContainedBinding(this.layoutPaint);
        setContainedBinding(this.layoutStamp);
        setContainedBinding(this.layoutText);
        setContainedBinding(this.layoutTextManipulation);
        setContainedBinding(this.loadingOverlayView);
        this.photoLayoutContainer.setTag(null);
        this.photoPreviewView.setTag(null);
        this.previewPageRecycler.setTag(null);
        setContainedBinding(this.progressBarOverlayView);
        this.shareImageView.setTag(null);
        this.subTitleTextView.setTag(null);
        this.titleTextView.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // Ensures the first pass writes every output, including the pressed drawables that only
        // bit 24 triggers.
        invalidateAll();
    }

    /**
     * Marks this binding and every child binding fully dirty, then schedules a pass.
     */
    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which setters and observers may change while
        // executeBindings is taking its snapshot.
        synchronized(this) {
                // Plain assignment instead of OR, because every mask tested in executeBindings
                // contains bit 24, so bit 24 alone already recomputes everything.
                mDirtyFlags = 0x1000000L;
        }
        // A child is not reached by this binding's own flags, so each one is invalidated
        // explicitly. The list covers all 18 included bindings.
        decorationArea.invalidateAll();
        layoutEditImage.invalidateAll();
        layoutEditFavoriteColor.invalidateAll();
        layoutEditBorder.invalidateAll();
        layoutEditQr.invalidateAll();
        layoutPaint.invalidateAll();
        editBackgroundLayout.invalidateAll();
        layoutEditFilter.invalidateAll();
        layoutEditAdjust.invalidateAll();
        layoutEditDecoration.invalidateAll();
        layoutEditPaint.invalidateAll();
        layoutOvercoat.invalidateAll();
        layoutStamp.invalidateAll();
        layoutText.invalidateAll();
        layoutTextManipulation.invalidateAll();
        layoutFrame.invalidateAll();
        progressBarOverlayView.invalidateAll();
        loadingOverlayView.invalidateAll();
        // Schedules executeBindings instead of running it now, so several changes in a row share
        // one pass.
        requestRebind();
    }

    /**
     * Returns true if this binding has any set bit or if any child has work pending. It checks the
     * children one by one and stops at the first that does.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (decorationArea.hasPendingBindings()) {
            return true;
        }
        if (layoutEditImage.hasPendingBindings()) {
            return true;
        }
        if (layoutEditFavoriteColor.hasPendingBindings()) {
            return true;
        }
        if (layoutEditBorder.hasPendingBindings()) {
            return true;
        }
        if (layoutEditQr.hasPendingBindings()) {
            return true;
        }
        if (layoutPaint.hasPendingBindings()) {
            return true;
        }
        if (editBackgroundLayout.hasPendingBindings()) {
            return true;
        }
        if (layoutEditFilter.hasPendingBindings()) {
            return true;
        }
        if (layoutEditAdjust.hasPendingBindings()) {
            return true;
        }
        if (layoutEditDecoration.hasPendingBindings()) {
            return true;
        }
        if (layoutEditPaint.hasPendingBindings()) {
            return true;
        }
        if (layoutOvercoat.hasPendingBindings()) {
            return true;
        }
        if (layoutStamp.hasPendingBindings()) {
            return true;
        }
        if (layoutText.hasPendingBindings()) {
            return true;
        }
        if (layoutTextManipulation.hasPendingBindings()) {
            return true;
        }
        if (layoutFrame.hasPendingBindings()) {
            return true;
        }
        if (progressBarOverlayView.hasPendingBindings()) {
            return true;
        }
        if (loadingOverlayView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only variable id 20, the view model, belongs to this layout. Any other id returns false so
     * the caller knows this binding ignored it. Passing a value that is not a
     * PreviewFragmentViewModel under id 20 throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (20 == variableId) {
            setViewModel((PreviewFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model, marks bit 23 and requests a pass. Every section of executeBindings tests
     * bit 23, so a new model refreshes all outputs.
     */
    @Override
    public void setViewModel(PreviewFragmentViewModel ViewModel) {
        // A null model is accepted. executeBindings then unregisters every LiveData and falls back
        // to defaults: the progress overlay VISIBLE, the loading overlay GONE, the page recycler
        // and photo preview hidden, and null passed to the navigation bar and frame category.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x800000L;
        }
        // Notifies listeners watching this binding as an Observable, using the same id 20 that
        // setVariable accepts.
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    /**
     * LiveData registered in executeBindings is observed only through a lifecycle owner, so the
     * owner is passed to all 18 children as well; without it their LiveData bindings would not
     * update.
     */
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        decorationArea.setLifecycleOwner(lifecycleOwner);
        layoutEditImage.setLifecycleOwner(lifecycleOwner);
        layoutEditFavoriteColor.setLifecycleOwner(lifecycleOwner);
        layoutEditBorder.setLifecycleOwner(lifecycleOwner);
        layoutEditQr.setLifecycleOwner(lifecycleOwner);
        layoutPaint.setLifecycleOwner(lifecycleOwner);
        editBackgroundLayout.setLifecycleOwner(lifecycleOwner);
        layoutEditFilter.setLifecycleOwner(lifecycleOwner);
        layoutEditAdjust.setLifecycleOwner(lifecycleOwner);
        layoutEditDecoration.setLifecycleOwner(lifecycleOwner);
        layoutEditPaint.setLifecycleOwner(lifecycleOwner);
        layoutOvercoat.setLifecycleOwner(lifecycleOwner);
        layoutStamp.setLifecycleOwner(lifecycleOwner);
        layoutText.setLifecycleOwner(lifecycleOwner);
        layoutTextManipulation.setLifecycleOwner(lifecycleOwner);
        layoutFrame.setLifecycleOwner(lifecycleOwner);
        progressBarOverlayView.setLifecycleOwner(lifecycleOwner);
        loadingOverlayView.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Routes a change from a registered source to the handler that sets its dirty bit. Ids 4, 5,
     * 7, 13 and 20 match the updateLiveDataRegistration calls in executeBindings, and the other
     * ids belong to included child bindings. Returning true tells the framework the change counted
     * and a rebind is needed.
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutFrame((LayoutFrameBinding) object, fieldId);
            case 1 :
                return onChangeLayoutOvercoat((LayoutOvercoatBinding) object, fieldId);
            case 2 :
                return onChangeLayoutPaint((LayoutPaintBinding) object, fieldId);
            case 3 :
                return onChangeLoadingOverlayView((LayoutLoadingOverlayBinding) object, fieldId);
            case 4 :
                return onChangeViewModelCurrentFrameCategory((MutableLiveData) object, fieldId);
            case 5 :
                return onChangeViewModelLoadImagesCompletedLiveData((LiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeLayoutEditBorder((LayoutEditBorderBinding) object, fieldId);
            case 7 :
                return onChangeViewModelLoadingOverlay((MutableLiveData) object, fieldId);
            case 8 :
                return onChangeLayoutEditQr((LayoutEditQrBinding) object, fieldId);
            case 9 :
                return onChangeDecorationArea((LayoutCommonEditorBinding) object, fieldId);
            case 10 :
                return onChangeLayoutEditFilter((LayoutEditFilterBinding) object, fieldId);
            case 11 :
                return onChangeProgressBarOverlayView((LayoutProgressbarOverlayBinding) object, fieldId);
            case 12 :
                return onChangeEditBackgroundLayout((LayoutEditBackgroundBinding) object, fieldId);
            case 13 :
                return onChangeViewModelPreviewNavigationBarState((MutableLiveData) object, fieldId);
            case 14 :
                return onChangeLayoutEditImage((LayoutEditImageBinding) object, fieldId);
            case 15 :
                return onChangeLayoutEditFavoriteColor((LayoutEditFavoriteColorBinding) object, fieldId);
            case 16 :
                return onChangeLayoutEditPaint((LayoutPaintManipulationBinding) object, fieldId);
            case 17 :
                return onChangeLayoutText((LayoutTextBinding) object, fieldId);
            case 18 :
                return onChangeLayoutStamp((LayoutStampBinding) object, fieldId);
            case 19 :
                return onChangeLayoutTextManipulation((LayoutTextManipulationBinding) object, fieldId);
            case 20 :
                return onChangeViewModelCurrentPageLiveData((MutableLiveData) object, fieldId);
            case 21 :
                return onChangeLayoutEditAdjust((LayoutEditorAdjustBinding) object, fieldId);
            case 22 :
                return onChangeLayoutEditDecoration((LayoutEditDecorationBinding) object, fieldId);
        }
        // An id outside 0 to 22 marks nothing and asks for no rebind.
        return false;
    }

    /**
     * Every handler below follows one rule: only BR._all, meaning the whole source changed, sets
     * its bit, and a single-property id returns false. The bits for child bindings, such as 0x1
     * here, appear in no mask in executeBindings. They only make mDirtyFlags non-zero, so
     * hasPendingBindings reports work, and the child then refreshes itself through
     * executeBindingsOn.
     */
    private boolean onChangeLayoutFrame(LayoutFrameBinding LayoutFrame, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutOvercoat(LayoutOvercoatBinding LayoutOvercoat, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutPaint(LayoutPaintBinding LayoutPaint, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoadingOverlayView(LayoutLoadingOverlayBinding LoadingOverlayView, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 4 sends the current frame category back into layoutFrame through the 0x1800010 section
     * of executeBindings.
     */
    private boolean onChangeViewModelCurrentFrameCategory(MutableLiveData ViewModelCurrentFrameCategory, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 5 recomputes the progress overlay's visibility from the load-completed value.
     */
    private boolean onChangeViewModelLoadImagesCompletedLiveData(LiveData<java.lang.Boolean> ViewModelLoadImagesCompletedLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutEditBorder(LayoutEditBorderBinding LayoutEditBorder, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 7 recomputes the loading overlay's visibility.
     */
    private boolean onChangeViewModelLoadingOverlay(MutableLiveData ViewModelLoadingOverlay, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutEditQr(LayoutEditQrBinding LayoutEditQr, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDecorationArea(LayoutCommonEditorBinding DecorationArea, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutEditFilter(LayoutEditFilterBinding LayoutEditFilter, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProgressBarOverlayView(LayoutProgressbarOverlayBinding ProgressBarOverlayView, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEditBackgroundLayout(LayoutEditBackgroundBinding EditBackgroundLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 13 pushes the new navigation bar state to the four header views.
     */
    private boolean onChangeViewModelPreviewNavigationBarState(MutableLiveData ViewModelPreviewNavigationBarState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutEditImage(LayoutEditImageBinding LayoutEditImage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutEditFavoriteColor(LayoutEditFavoriteColorBinding LayoutEditFavoriteColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutEditPaint(LayoutPaintManipulationBinding LayoutEditPaint, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutText(LayoutTextBinding LayoutText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutStamp(LayoutStampBinding LayoutStamp, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutTextManipulation(LayoutTextManipulationBinding LayoutTextManipulation, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 20 re-checks whether a current page exists and shows or hides the photo preview to
     * match.
     */
    private boolean onChangeViewModelCurrentPageLiveData(MutableLiveData ViewModelCurrentPageLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutEditAdjust(LayoutEditorAdjustBinding LayoutEditAdjust, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutEditDecoration(LayoutEditDecorationBinding LayoutEditDecoration, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes one snapshot of the dirty bits and recomputes each output only if its mask overlaps
     * the snapshot. It writes results to views and child bindings, then runs each child's pass.
     */
    @Override
    public void executeBindings() {
        // Copy and clear happen under one lock, so a change that arrives mid-pass sets a fresh bit
        // for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData<java.lang.Boolean> viewModelLoadImagesCompletedLiveData = null;
        LiveData<FrameCategory> viewModelCurrentFrameCategoryLiveData = null;
        FrameCategory viewModelCurrentFrameCategory = null;
        boolean viewModelLoadImagesCompletedLiveDataShowProgressCurrentFramecomCanonIcPhotolayoutR = false;
        int progressBarOverlayViewViewInvisibleLoadImagesCompleted = 0;
        int loadingOverlayViewViewGoneLoadingOverlay = 0;
        boolean viewModelLoadingOverlayShowLoading = false;
        boolean viewModelShowLayoutBorder = false;
        boolean viewModelSupportedCustomFrame = false;
        boolean printModePhoto = false;
        // The model is read once into a local so every section of this pass sees the same
        // instance.
        PreviewFragmentViewModel viewModel = mViewModel;
        PrintMode viewModelPrinterMode = null;
        LiveData<PreviewFragmentViewModel.PreviewNavigationBarState> viewModelPreviewNavigationBarStateLiveData = null;
        PreviewFragmentViewModel.PreviewNavigationBarState viewModelPreviewNavigationBarState = null;
        LiveData<PageLayout> viewModelCurrentPageLiveData = null;
        PageLayout viewModelCurrentPageLiveDataGetValue = null;
        boolean viewModelCurrentPageLiveDataGetValuePageNull = false;
        LiveData<java.lang.Boolean> viewModelLoadingOverlay = null;

        // 0x19020b0 is bits 4, 5, 7, 13, 20, 23 and 24: any observed LiveData, a new model or
        // invalidateAll. Adding them gives 0x10 + 0x20 + 0x80 + 0x2000 + 0x100000 + 0x800000 +
        // 0x1000000. If none is set, all the reads below are skipped.
        if ((dirtyFlags & 0x19020b0L) != 0) {


            // Bits 4, 23 and 24. The LiveData is fetched even when the model is null, so the
            // registration below is updated with null and drops the old observer.
            if ((dirtyFlags & 0x1800010L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.currentFrameCategory
                        viewModelCurrentFrameCategoryLiveData = viewModel.getCurrentFrameCategory();
                    }
                    // Moves the observer at slot 4 to the LiveData just fetched and removes it
                    // from any earlier one, so an old model's LiveData stops triggering this
                    // binding.
                    updateLiveDataRegistration(4, viewModelCurrentFrameCategoryLiveData);


                    if (viewModelCurrentFrameCategoryLiveData != null) {
                        // read viewModel.currentFrameCategory.getValue()
                        viewModelCurrentFrameCategory = viewModelCurrentFrameCategoryLiveData.getValue();
                    }
            }
            // Example: getValue() returns Boolean.TRUE, which unboxes to true, so the overlay gets
            // GONE. A null LiveData or a null value unboxes to false, so the overlay gets VISIBLE.
            if ((dirtyFlags & 0x1800020L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loadImagesCompletedLiveData
                        viewModelLoadImagesCompletedLiveData = viewModel.getLoadImagesCompletedLiveData();
                    }
                    updateLiveDataRegistration(5, viewModelLoadImagesCompletedLiveData);


                    // read viewModel.loadImagesCompletedLiveData.getValue(), null counts as false
                    viewModelLoadImagesCompletedLiveDataShowProgressCurrentFramecomCanonIcPhotolayoutR = ViewDataBinding.safeUnbox(
                            viewModelLoadImagesCompletedLiveData != null ? viewModelLoadImagesCompletedLiveData.getValue() : null);
                // The inner check repeats the enclosing one, so one of bits 26 or 25 is always
                // set, recording which value was read. These bits go only into the local copy.
                if((dirtyFlags & 0x1800020L) != 0) {
                    if(viewModelLoadImagesCompletedLiveDataShowProgressCurrentFramecomCanonIcPhotolayoutR) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }


                    // read viewModel.loadImagesCompletedLiveData.getValue() ? View.GONE : View.VISIBLE
                    progressBarOverlayViewViewInvisibleLoadImagesCompleted = ((viewModelLoadImagesCompletedLiveDataShowProgressCurrentFramecomCanonIcPhotolayoutR) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // Bits 23 and 24 only. isSupportedFrame, isSupportedCustomFrame and getPrinterMode are
            // plain getters with no observer, so a change inside the model shows only after a new
            // model is set or invalidateAll runs. printModePhoto is true only when the mode equals
            // PrintMode.photo, and is false for a null model.
            if ((dirtyFlags & 0x1800000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isSupportedFrame()
                        viewModelShowLayoutBorder = viewModel.isSupportedFrame();
                        // read viewModel.isSupportedCustomFrame()
                        viewModelSupportedCustomFrame = viewModel.isSupportedCustomFrame();
                        // read viewModel.getPrinterMode()
                        viewModelPrinterMode = viewModel.getPrinterMode();
                    }


                    // read viewModel.getPrinterMode() == PrintMode.photo
                    printModePhoto = (viewModelPrinterMode) == (PrintMode.photo);
            }
            // Uses the opposite polarity from the progress overlay: true gives VISIBLE, and false
            // or null gives GONE.
            if ((dirtyFlags & 0x1800080L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loadingOverlay
                        viewModelLoadingOverlay = viewModel.getLoadingOverlay();
                    }
                    updateLiveDataRegistration(7, viewModelLoadingOverlay);


                    // read viewModel.loadingOverlay.getValue(), null counts as false
                    viewModelLoadingOverlayShowLoading = ViewDataBinding.safeUnbox(
                            viewModelLoadingOverlay != null ? viewModelLoadingOverlay.getValue() : null);
                // Same pattern as above, using bits 28 and 27 on the local copy only.
                if((dirtyFlags & 0x1800080L) != 0) {
                    if(viewModelLoadingOverlayShowLoading) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }


                    // read viewModel.loadingOverlay.getValue() ? View.VISIBLE : View.GONE
                    loadingOverlayViewViewGoneLoadingOverlay = ((viewModelLoadingOverlayShowLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Bits 13, 23 and 24. The state stays null when the model, the LiveData or its value
            // is null, and that null is passed on to the header views.
            if ((dirtyFlags & 0x1802000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.previewNavigationBarState
                        viewModelPreviewNavigationBarStateLiveData = viewModel.getPreviewNavigationBarState();
                    }
                    updateLiveDataRegistration(13, viewModelPreviewNavigationBarStateLiveData);


                    if (viewModelPreviewNavigationBarStateLiveData != null) {
                        // read viewModel.previewNavigationBarState.getValue()
                        viewModelPreviewNavigationBarState = viewModelPreviewNavigationBarStateLiveData.getValue();
                    }
            }
            // Bits 20, 23 and 24. Only whether a page value exists is kept, not the page itself.
            // For example, a PageLayout value gives true, while null or a missing model gives
            // false.
            if ((dirtyFlags & 0x1900000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.currentPageLiveData
                        viewModelCurrentPageLiveData = viewModel.getCurrentPageLiveData();
                    }
                    updateLiveDataRegistration(20, viewModelCurrentPageLiveData);


                    if (viewModelCurrentPageLiveData != null) {
                        // read viewModel.currentPageLiveData.getValue()
                        viewModelCurrentPageLiveDataGetValue = viewModelCurrentPageLiveData.getValue();
                    }


                    // read viewModel.currentPageLiveData.getValue() != null
                    viewModelCurrentPageLiveDataGetValuePageNull = (viewModelCurrentPageLiveDataGetValue) != (null);
            }
        }
        // Bit 24 alone: these pressed drawables depend on no data, so they are set on a full
        // invalidation and not on model or LiveData changes.
        if ((dirtyFlags & 0x1000000L) != 0) {

                // AppCompatResources loads the drawable through the AppCompat resource path, using
                // the view's own context.
                ViewExtKt.drawablePressed(this.backImageView, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.backImageView.getContext(), R.drawable.navi_back_dwn));
                ViewExtKt.drawablePressed(this.shareImageView, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.shareImageView.getContext(), R.drawable.share_preview_dwn));
        }
        // The same state value goes to all four header views, so they change together.
        if ((dirtyFlags & 0x1802000L) != 0) {

                // read viewModel.previewNavigationBarState
                ViewExtKt.setPreviewNaviBarState(this.backImageView, viewModelPreviewNavigationBarState);
                ViewExtKt.setPreviewNaviBarState(this.shareImageView, viewModelPreviewNavigationBarState);
                ViewExtKt.setPreviewNaviBarState(this.subTitleTextView, viewModelPreviewNavigationBarState);
                ViewExtKt.setPreviewNaviBarState(this.titleTextView, viewModelPreviewNavigationBarState);
        }
        // Passes the model to eight child bindings and two frame flags to layoutFrame. The other
        // included bindings get no model from this code. The page recycler is shown only in photo
        // print mode.
        if ((dirtyFlags & 0x1800000L) != 0) {

                this.decorationArea.setViewModel(viewModel);
                this.editBackgroundLayout.setViewModel(viewModel);
                this.layoutEditFavoriteColor.setViewModel(viewModel);
                this.layoutEditImage.setViewModel(viewModel);
                this.layoutFrame.setIsSupportedFrame(viewModelShowLayoutBorder);
                this.layoutFrame.setIsSupportedCustomFrame(viewModelSupportedCustomFrame);
                this.layoutOvercoat.setViewModel(viewModel);
                this.layoutPaint.setViewModel(viewModel);
                this.layoutStamp.setViewModel(viewModel);
                this.layoutText.setViewModel(viewModel);
            // read viewModel.getPrinterMode() == PrintMode.photo
            ViewExtKt.setVisibility(this.previewPageRecycler, printModePhoto);
        }
        // Refreshed whenever bit 4, 23 or 24 is set. A null category is passed through as null.
        if ((dirtyFlags & 0x1800010L) != 0) {

                this.layoutFrame.setFrameCategory(viewModelCurrentFrameCategory);
        }
        // Visibility is set on the included layout's root, so the whole overlay shows or hides as
        // one.
        if ((dirtyFlags & 0x1800080L) != 0) {

                // read viewModel.loadingOverlay.getValue() ? View.VISIBLE : View.GONE
                this.loadingOverlayView.getRoot().setVisibility(loadingOverlayViewViewGoneLoadingOverlay);
        }
        // The photo preview is visible only while a current page value exists.
        if ((dirtyFlags & 0x1900000L) != 0) {

                // read viewModel.currentPageLiveData.getValue() != null
                jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.setVisibility(this.photoPreviewView, viewModelCurrentPageLiveDataGetValuePageNull);
        }
        // The value was fixed in the read section above: GONE once loading has finished, VISIBLE
        // otherwise.
        if ((dirtyFlags & 0x1800020L) != 0) {

                // read viewModel.loadImagesCompletedLiveData.getValue() ? View.GONE : View.VISIBLE
                this.progressBarOverlayView.getRoot().setVisibility(progressBarOverlayViewViewInvisibleLoadImagesCompleted);
        }
        // Children run after this binding has pushed its values, so each child binds with the
        // model and flags just set. Each call runs only if that child has pending bindings. All 18
        // included bindings are covered, including those whose only dirty signal was a bit not
        // tested above.
        executeBindingsOn(decorationArea);
        executeBindingsOn(layoutEditImage);
        executeBindingsOn(layoutEditFavoriteColor);
        executeBindingsOn(layoutEditBorder);
        executeBindingsOn(layoutEditQr);
        executeBindingsOn(layoutPaint);
        executeBindingsOn(editBackgroundLayout);
        executeBindingsOn(layoutEditFilter);
        executeBindingsOn(layoutEditAdjust);
        executeBindingsOn(layoutEditDecoration);
        executeBindingsOn(layoutEditPaint);
        executeBindingsOn(layoutOvercoat);
        executeBindingsOn(layoutStamp);
        executeBindingsOn(layoutText);
        executeBindingsOn(layoutTextManipulation);
        executeBindingsOn(layoutFrame);
        executeBindingsOn(progressBarOverlayView);
        executeBindingsOn(loadingOverlayView);
    }
    /* flag mapping
        flag 0 (0x1L): layoutFrame
        flag 1 (0x2L): layoutOvercoat
        flag 2 (0x4L): layoutPaint
        flag 3 (0x8L): loadingOverlayView
        flag 4 (0x10L): viewModel.currentFrameCategory
        flag 5 (0x20L): viewModel.loadImagesCompletedLiveData
        flag 6 (0x40L): layoutEditBorder
        flag 7 (0x80L): viewModel.loadingOverlay
        flag 8 (0x100L): layoutEditQr
        flag 9 (0x200L): decorationArea
        flag 10 (0x400L): layoutEditFilter
        flag 11 (0x800L): progressBarOverlayView
        flag 12 (0x1000L): editBackgroundLayout
        flag 13 (0x2000L): viewModel.previewNavigationBarState
        flag 14 (0x4000L): layoutEditImage
        flag 15 (0x8000L): layoutEditFavoriteColor
        flag 16 (0x10000L): layoutEditPaint
        flag 17 (0x20000L): layoutText
        flag 18 (0x40000L): layoutStamp
        flag 19 (0x80000L): layoutTextManipulation
        flag 20 (0x100000L): viewModel.currentPageLiveData
        flag 21 (0x200000L): layoutEditAdjust
        flag 22 (0x400000L): layoutEditDecoration
        flag 23 (0x800000L): viewModel
        flag 24 (0x1000000L): invalidateAll
        flag 25 (0x2000000L): !viewModel.loadImagesCompletedLiveData.getValue()
        flag 26 (0x4000000L): viewModel.loadImagesCompletedLiveData.getValue()
        flag 27 (0x8000000L): !viewModel.loadingOverlay.getValue()
        flag 28 (0x10000000L): viewModel.loadingOverlay.getValue()
    flag mapping end*/
}
