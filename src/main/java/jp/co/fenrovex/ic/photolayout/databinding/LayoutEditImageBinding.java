/*
 * Declares the binding type for the image-editing tool layout. It holds final references to the
 * root layout, a close image, a horizontal scroll of tools, two gradation images, an overlay view,
 * an included footer binding and five included decoration-button bindings. It also carries a
 * PreviewFragmentViewModel variable. The concrete subclass fills the references through the
 * constructor and implements setViewModel; getViewModel returns whatever was last stored. Static
 * inflate and bind factories create the binding for R.layout.layout_edit_image or attach it to
 * existing views. The non-deprecated overloads pass DataBindingUtil's default component to the
 * deprecated ones, which call ViewDataBinding.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel;

public abstract class LayoutEditImageBinding extends ViewDataBinding {
    /**
     * Each of the five ItemCommonEditDecorationBinding fields is a separate included copy of the
     * same button layout. The subclass gives each its own icon and title.
     */
    @NonNull
    public final ItemCommonEditDecorationBinding adjustButton;
    @NonNull
    public final AppCompatImageView closeImageView;
    @NonNull
    public final ConstraintLayout editImageBaseLayout;
    @NonNull
    public final ItemCommonEditDecorationBinding favoriteColorButton;
    @NonNull
    public final ItemCommonEditDecorationBinding filterButton;
    @NonNull
    public final LayoutCommonEditorFooterBinding layoutFooter;
    @NonNull
    public final HorizontalScrollView layoutToolSelectionImage;
    @NonNull
    public final AppCompatImageView leftGradationPart;
    @NonNull
    public final View overlayView;
    @NonNull
    public final ItemCommonEditDecorationBinding replaceButton;
    @NonNull
    public final AppCompatImageView rightGradationPart;
    @NonNull
    public final ItemCommonEditDecorationBinding rotateButton;

    @Bindable
    protected PreviewFragmentViewModel mViewModel;

    /**
     * Arguments arrive in alphabetical field order rather than layout order. The subclass maps
     * each one from a numbered slot, for example adjustButton from slot 7 and replaceButton from
     * slot 5.
     */
    public LayoutEditImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ItemCommonEditDecorationBinding adjustButton, AppCompatImageView closeImageView,
        ConstraintLayout editImageBaseLayout, ItemCommonEditDecorationBinding favoriteColorButton,
        ItemCommonEditDecorationBinding filterButton, LayoutCommonEditorFooterBinding layoutFooter,
        HorizontalScrollView layoutToolSelectionImage, AppCompatImageView leftGradationPart,
        View overlayView, ItemCommonEditDecorationBinding replaceButton,
        AppCompatImageView rightGradationPart, ItemCommonEditDecorationBinding rotateButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adjustButton = adjustButton;
        this.closeImageView = closeImageView;
        this.editImageBaseLayout = editImageBaseLayout;
        this.favoriteColorButton = favoriteColorButton;
        this.filterButton = filterButton;
        this.layoutFooter = layoutFooter;
        this.layoutToolSelectionImage = layoutToolSelectionImage;
        this.leftGradationPart = leftGradationPart;
        this.overlayView = overlayView;
        this.replaceButton = replaceButton;
        this.rightGradationPart = rightGradationPart;
        this.rotateButton = rotateButton;
    }

    /**
     * The subclass stores the model, sets dirty bit 0x100 and requests a rebind. Views therefore
     * change on the next executeBindings, not during this call.
     */
    public abstract void setViewModel(@Nullable PreviewFragmentViewModel viewModel);
    @Nullable
    public PreviewFragmentViewModel getViewModel() {
        // Returns null when no model has been set yet.
        return mViewModel;
    }

    @NonNull
    public static LayoutEditImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutEditImageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutEditImageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // A null root with attachToRoot false gives a detached view tree that the caller must add
        // to a parent itself.
        return ViewDataBinding.<LayoutEditImageBinding>inflateInternal(inflater, R.layout.layout_edit_image, null, false, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static LayoutEditImageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<LayoutEditImageBinding>inflateInternal(inflater, R.layout.layout_edit_image, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutEditImageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutEditImageBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast holds only when view came from layout_edit_image, because ViewDataBinding.bind
        // chooses the binding class from this layout id.
        return (LayoutEditImageBinding)bind(bindingComponent, view, R.layout.layout_edit_image);
    }
}
