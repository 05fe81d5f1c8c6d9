/*
 * Exposes the views of the fragment_capture_stamp layout as final fields and holds a
 * CreateStampFragmentViewModel, leaving setViewModel to a subclass. Callers get an instance in one
 * of two ways: inflating the layout through ViewDataBinding.inflateInternal, or attaching to a
 * view already inflated from it through ViewDataBinding.bind. Each overload without a component
 * argument forwards DataBindingUtil.getDefaultComponent() to the overload that takes one. The
 * constructor only stores the references it is handed, so the subclass decides which view lands in
 * which field.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.camera.view.PreviewView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.CameraPreviewView;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.ShapeView;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CreateStampFragmentViewModel;

public abstract class FragmentCaptureStampBinding extends ViewDataBinding {

    public final View borderFooterView;

    public final AppCompatImageView cameraSwitchImageView;

    public final AppCompatImageView cancelImageView;

    public final ImageView captureImageView;

    public final ShapeView cropView;

    public final FrameLayout footerView;

    /**
     * A nested binding for an included layout rather than a plain view, so the included layout's
     * own views are reached through this object.
     */
    public final LayoutToolCreateStampBinding layoutTool;

    public final CameraPreviewView thresholdImageView;

    public final PreviewView viewFinder;

    /**
     * Stays null until the subclass's setViewModel stores a value, so getViewModel can return null
     * before that.
     */
    protected CreateStampFragmentViewModel mViewModel;

    /**
     * _localFieldCount goes to ViewDataBinding, which sizes its table of observed objects from it;
     * the subclass passes 1, the slot for layoutTool.
     */
    public FragmentCaptureStampBinding(Object _bindingComponent, View _root, int _localFieldCount,
        View borderFooterView, AppCompatImageView cameraSwitchImageView,
        AppCompatImageView cancelImageView, ImageView captureImageView, ShapeView cropView,
        FrameLayout footerView, LayoutToolCreateStampBinding layoutTool,
        CameraPreviewView thresholdImageView, PreviewView viewFinder) {
        super(_bindingComponent, _root, _localFieldCount);
        this.borderFooterView = borderFooterView;
        this.cameraSwitchImageView = cameraSwitchImageView;
        this.cancelImageView = cancelImageView;
        this.captureImageView = captureImageView;
        this.cropView = cropView;
        this.footerView = footerView;
        this.layoutTool = layoutTool;
        this.thresholdImageView = thresholdImageView;
        this.viewFinder = viewFinder;
    }

    public abstract void setViewModel(CreateStampFragmentViewModel viewModel);

    public CreateStampFragmentViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * As with LayoutInflater, attachToRoot true adds the inflated layout to root, while false only
     * uses root for layout parameters.
     */
    public static FragmentCaptureStampBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentCaptureStampBinding inflate(LayoutInflater inflater, ViewGroup root,
        boolean attachToRoot, Object component) {
        return (FragmentCaptureStampBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_capture_stamp, root, attachToRoot, component);
    }

    public static FragmentCaptureStampBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentCaptureStampBinding inflate(LayoutInflater inflater, Object component) {
        // A null parent with attachToRoot false inflates the layout detached, so no container
        // layout parameters are applied to its root.
        return (FragmentCaptureStampBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_capture_stamp, null, false, component);
    }

    public static FragmentCaptureStampBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentCaptureStampBinding bind(View view, Object component) {
        // The view must come from fragment_capture_stamp, because the layout id passed here
        // selects which binding ViewDataBinding.bind creates.
        return (FragmentCaptureStampBinding)ViewDataBinding.bind(component, view, R.layout.fragment_capture_stamp);
    }
}
