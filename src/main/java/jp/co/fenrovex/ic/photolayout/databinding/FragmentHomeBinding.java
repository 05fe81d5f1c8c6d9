/*
 * Declares the typed references for the home layout, with the included change-paper layout held as
 * its own binding, and the bind and inflate entry points tied to R.layout.fragment_home. It also
 * holds the home view model in a protected @Bindable field. Setting that field is left to the
 * subclass, and getViewModel only reads it. Overloads without a component argument use
 * DataBindingUtil's default component.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.HomeFragmentViewModel;

public abstract class FragmentHomeBinding extends ViewDataBinding {

    @NonNull
    public final View appbarView;

    @NonNull
    public final AppCompatImageView homeMenuImageView;

    /**
     * An included layout, so this field is a child binding rather than a view.
     */
    @NonNull
    public final ItemChangePaperBinding paperSizeChange;

    @NonNull
    public final RecyclerView printModeRecyclerView;

    @NonNull
    public final AppCompatImageView printerInformationImageView;

    /**
     * Written by the subclass's setViewModel and read by getViewModel; it stays null until set.
     */
    @Bindable
    protected HomeFragmentViewModel mViewModel;

    public FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  View appbarView,
                                  AppCompatImageView homeMenuImageView,
                                  ItemChangePaperBinding paperSizeChange,
                                  RecyclerView printModeRecyclerView,
                                  AppCompatImageView printerInformationImageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appbarView = appbarView;
        this.homeMenuImageView = homeMenuImageView;
        this.paperSizeChange = paperSizeChange;
        this.printModeRecyclerView = printModeRecyclerView;
        this.printerInformationImageView = printerInformationImageView;
    }

    public static FragmentHomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentHomeBinding bind(@NonNull View view, @Nullable Object component) {
        // Builds the binding for a view tree already inflated from R.layout.fragment_home.
        return (FragmentHomeBinding)ViewDataBinding.bind(component, view, R.layout.fragment_home);
    }

    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root supplies layout parameters and receives the new view only when attachToRoot is
        // true.
        return (FragmentHomeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, component);
    }

    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and false, the returned root is attached to nothing.
        return (FragmentHomeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_home, null, false, component);
    }

    /**
     * The subclass stores the model in mViewModel and schedules a rebind.
     */
    public abstract void setViewModel(@Nullable HomeFragmentViewModel viewModel);

    @Nullable
    public HomeFragmentViewModel getViewModel() {
        // Returns null before any model is set, or after null is set.
        return mViewModel;
    }
}
