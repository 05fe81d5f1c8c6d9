/*
 * Holds references to the views of the fragment_camera_capture layout and a slot for a
 * CameraCaptureFragmentViewModel. Besides plain views, seven of its fields are bindings for nested
 * layouts: three ItemCommonEditDecorationBinding buttons, plus the colour adjust, frame, filter
 * and loading overlay bindings. The static inflate overloads create the layout through
 * ViewDataBinding.inflateInternal, and bind attaches to a view tree that already exists. Overloads
 * without a component use DataBindingUtil.getDefaultComponent(). A concrete subclass must supply
 * setViewModel.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.CameraPreviewView;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CameraCaptureFragmentViewModel;

public abstract class FragmentCameraCaptureBinding extends ViewDataBinding {


    /**
     * adjustButton, filterButton and frameButton share the type ItemCommonEditDecorationBinding,
     * but each field holds its own instance passed in separately.
     */
    public final ItemCommonEditDecorationBinding adjustButton;


    public final ConstraintLayout cameraCaptureContainer;


    /**
     * A binding object, not a view. Its own fields reach the views of its nested layout.
     */
    public final LayoutEditorAdjustBinding cameraColorAdjust;


    public final LayoutFrameBinding cameraFrame;


    public final LayoutEditFilterBinding cameraImageFilter;


    public final AppCompatImageView cameraSwitchImageView;


    public final AppCompatImageView cancelImageView;


    public final ImageView captureImageView;


    public final ImageView decorationImageView;


    public final ItemCommonEditDecorationBinding filterButton;


    public final ItemCommonEditDecorationBinding frameButton;


    public final LinearLayout imageEditLayout;


    /**
     * Also a nested binding, so the overlay's views are reached through this object rather than
     * directly.
     */
    public final LayoutLoadingOverlayBinding loadingOverlayView;


    /**
     * This is the custom CameraPreviewView. It is a separate field from viewFinder, which is the
     * androidx.camera PreviewView.
     */
    public final CameraPreviewView previewImageView;


    public final FrameLayout previewLayout;


    public final View separatorView;


    public final FrameLayout toolsLayout;


    public final PreviewView viewFinder;

    /**
     * Set only through the subclass's setViewModel, so it is null until that runs.
     */
    protected CameraCaptureFragmentViewModel mViewModel;

    /**
     * Stores every argument in the field of the same name. Nested bindings and views are kept
     * exactly as the caller passes them.
     */
    public FragmentCameraCaptureBinding(Object _bindingComponent, View _root, int _localFieldCount, ItemCommonEditDecorationBinding adjustButton, ConstraintLayout cameraCaptureContainer, LayoutEditorAdjustBinding cameraColorAdjust, LayoutFrameBinding cameraFrame, LayoutEditFilterBinding cameraImageFilter, AppCompatImageView cameraSwitchImageView, AppCompatImageView cancelImageView, ImageView captureImageView, ImageView decorationImageView, ItemCommonEditDecorationBinding filterButton, ItemCommonEditDecorationBinding frameButton, LinearLayout imageEditLayout, LayoutLoadingOverlayBinding loadingOverlayView, CameraPreviewView previewImageView, FrameLayout previewLayout, View separatorView, FrameLayout toolsLayout, PreviewView viewFinder) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adjustButton = adjustButton;
        this.cameraCaptureContainer = cameraCaptureContainer;
        this.cameraColorAdjust = cameraColorAdjust;
        this.cameraFrame = cameraFrame;
        this.cameraImageFilter = cameraImageFilter;
        this.cameraSwitchImageView = cameraSwitchImageView;
        this.cancelImageView = cancelImageView;
        this.captureImageView = captureImageView;
        this.decorationImageView = decorationImageView;
        this.filterButton = filterButton;
        this.frameButton = frameButton;
        this.imageEditLayout = imageEditLayout;
        this.loadingOverlayView = loadingOverlayView;
        this.previewImageView = previewImageView;
        this.previewLayout = previewLayout;
        this.separatorView = separatorView;
        this.toolsLayout = toolsLayout;
        this.viewFinder = viewFinder;
    }

    /**
     * Left abstract, so what storing a view model does is defined entirely by the subclass.
     */
    public abstract void setViewModel(CameraCaptureFragmentViewModel viewModel);

    public static FragmentCameraCaptureBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        // Supplies the default component so callers need not pass one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentCameraCaptureBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object component) {
        // Inflates R.layout.fragment_camera_capture into root, attaching it only when attachToRoot
        // is true.
        return ViewDataBinding.<FragmentCameraCaptureBinding>inflateInternal(inflater, R.layout.fragment_camera_capture, root, attachToRoot, component);
    }

    public static FragmentCameraCaptureBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentCameraCaptureBinding inflate(LayoutInflater inflater, Object component) {
        // Passes a null root and false for attach, so the inflated tree has no parent.
        return ViewDataBinding.<FragmentCameraCaptureBinding>inflateInternal(inflater, R.layout.fragment_camera_capture, null, false, component);
    }

    public static FragmentCameraCaptureBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentCameraCaptureBinding bind(View view, Object component) {
        // The cast relies on bind being given this layout's id, fragment_camera_capture, together
        // with the view.
        return (FragmentCameraCaptureBinding)bind(component, view, R.layout.fragment_camera_capture);
    }

    /**
     * Returns the last stored view model, or null before any has been set.
     */
    public CameraCaptureFragmentViewModel getViewModel() {
        return mViewModel;
    }
}
