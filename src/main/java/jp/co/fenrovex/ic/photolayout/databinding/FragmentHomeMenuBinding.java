/*
 * Declares the typed view references for the home menu layout and the bind and inflate entry
 * points tied to R.layout.fragment_home_menu. A protected @Bindable field holds the menu view
 * model; the subclass implements setViewModel, and getViewModel only returns the field. The
 * constructor stores the views it is given without any lookup of its own. The entry points without
 * a component argument pass DataBindingUtil's default component.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.HomeMenuFragmentViewModel;

/**
 * Abstract: bind and inflate obtain an instance through ViewDataBinding rather than by calling the
 * constructor.
 */
public abstract class FragmentHomeMenuBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout appInfoLinearLayout;

    @NonNull
    public final AppCompatImageView applicationImageImageView;

    @NonNull
    public final AppCompatTextView applicationModelNameTextView;

    @NonNull
    public final AppCompatImageView backImageView;

    @NonNull
    public final AppCompatTextView copyrightTextView;

    @NonNull
    public final View headerBorderBottomView;

    @NonNull
    public final View headerView;

    @NonNull
    public final AppCompatTextView informationVersionTextView;

    @NonNull
    public final RecyclerView menuItemsRecyclerView;

    @NonNull
    public final AppCompatTextView titleTextView;

    /**
     * Set only by the subclass's setViewModel; it stays null until then.
     */
    @Bindable
    protected HomeMenuFragmentViewModel mViewModel;

    /**
     * All ten views arrive already resolved. Each field is final, so the set of views is fixed at
     * construction, and _localFieldCount is passed to the parent unchanged.
     */
    public FragmentHomeMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      LinearLayout appInfoLinearLayout,
                                      AppCompatImageView applicationImageImageView,
                                      AppCompatTextView applicationModelNameTextView,
                                      AppCompatImageView backImageView,
                                      AppCompatTextView copyrightTextView,
                                      View headerBorderBottomView,
                                      View headerView,
                                      AppCompatTextView informationVersionTextView,
                                      RecyclerView menuItemsRecyclerView,
                                      AppCompatTextView titleTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appInfoLinearLayout = appInfoLinearLayout;
        this.applicationImageImageView = applicationImageImageView;
        this.applicationModelNameTextView = applicationModelNameTextView;
        this.backImageView = backImageView;
        this.copyrightTextView = copyrightTextView;
        this.headerBorderBottomView = headerBorderBottomView;
        this.headerView = headerView;
        this.informationVersionTextView = informationVersionTextView;
        this.menuItemsRecyclerView = menuItemsRecyclerView;
        this.titleTextView = titleTextView;
    }

    public static FragmentHomeMenuBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentHomeMenuBinding bind(@NonNull View view, @Nullable Object component) {
        // Builds the binding for a view tree already inflated from R.layout.fragment_home_menu.
        return (FragmentHomeMenuBinding)ViewDataBinding.bind(component, view, R.layout.fragment_home_menu);
    }

    public static FragmentHomeMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentHomeMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root supplies layout parameters and receives the new view only when attachToRoot is
        // true.
        return (FragmentHomeMenuBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_home_menu, root, attachToRoot, component);
    }

    public static FragmentHomeMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentHomeMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and false mean the returned root is not attached to any parent.
        return (FragmentHomeMenuBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_home_menu, null, false, component);
    }

    /**
     * Implemented by the subclass, which stores the model in mViewModel.
     */
    public abstract void setViewModel(@Nullable HomeMenuFragmentViewModel viewModel);

    @Nullable
    public HomeMenuFragmentViewModel getViewModel() {
        // Returns null until a model is set, or after null is set.
        return mViewModel;
    }
}
