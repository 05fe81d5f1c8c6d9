/*
 * Exposes the fragment_create_stamp layout's crop view and three included-layout bindings as final
 * fields, plus a CreateStampFragmentViewModel that the subclass's setViewModel stores. Instances
 * come either from inflating the layout with inflateInternal or from binding an already inflated
 * view; overloads without a component argument pass DataBindingUtil.getDefaultComponent(). The
 * constructor only assigns the references it receives.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.CropCustomStampView;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CreateStampFragmentViewModel;

public abstract class FragmentCreateStampBinding extends ViewDataBinding {

    /**
     * Three of the four fields are nested bindings for included layouts, whose views are reached
     * through them; only cropView is a plain view.
     */
    public final LayoutNavigateBarBinding confirmEditLayout;

    public final CropCustomStampView cropView;

    public final LayoutToolCreateStampBinding layoutTool;

    public final LayoutProgressbarOverlayBinding progressBarOverlayView;

    /**
     * Null until setViewModel runs, so getViewModel may return null.
     */
    protected CreateStampFragmentViewModel mViewModel;

    /**
     * The subclass passes 4 here: one observed slot for the view model's loading LiveData and one
     * for each included binding.
     */
    public FragmentCreateStampBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LayoutNavigateBarBinding confirmEditLayout, CropCustomStampView cropView,
        LayoutToolCreateStampBinding layoutTool, LayoutProgressbarOverlayBinding progressBarOverlayView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmEditLayout = confirmEditLayout;
        this.cropView = cropView;
        this.layoutTool = layoutTool;
        this.progressBarOverlayView = progressBarOverlayView;
    }

    public abstract void setViewModel(CreateStampFragmentViewModel viewModel);

    public CreateStampFragmentViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * attachToRoot true adds the inflated layout to root; false only uses root for layout
     * parameters.
     */
    public static FragmentCreateStampBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentCreateStampBinding inflate(LayoutInflater inflater, ViewGroup root,
        boolean attachToRoot, Object component) {
        return (FragmentCreateStampBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_create_stamp, root, attachToRoot, component);
    }

    public static FragmentCreateStampBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentCreateStampBinding inflate(LayoutInflater inflater, Object component) {
        // Inflates with no parent, so the root gets no container layout parameters.
        return (FragmentCreateStampBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_create_stamp, null, false, component);
    }

    public static FragmentCreateStampBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentCreateStampBinding bind(View view, Object component) {
        // The view must have been inflated from fragment_create_stamp, since that layout id
        // chooses the binding created.
        return (FragmentCreateStampBinding)ViewDataBinding.bind(component, view, R.layout.fragment_create_stamp);
    }
}
