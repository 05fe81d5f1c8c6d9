/*
 * Declares the typed view references and the view-model slot for the layout_text layout, plus the
 * static entry points that inflate or bind it. The constructor only stores views handed over by a
 * concrete subclass, which maps them from the inflated hierarchy. setViewModel is abstract so that
 * the subclass can mark its own dirty bits. Each inflate and bind overload without a component
 * argument forwards to the matching one that takes DataBindingUtil.getDefaultComponent(). As a
 * result, R.layout.layout_text appears only in the calls that do the work.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutTextBinding extends ViewDataBinding {

    // Views
    @NonNull
    public final android.widget.RelativeLayout alignCenterImageView;
    @NonNull
    public final android.widget.RelativeLayout alignLeftImageView;
    @NonNull
    public final android.widget.RelativeLayout alignRightImageView;
    /**
     * Holds the binding of an included layout rather than a view; the views inside it are reached
     * through it.
     */
    @NonNull
    public final jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding navigateBarLayout;
    /**
     * textBackgroundColorLayout, textColorLayout and textFontLayout are panels that the subclass
     * passes to setVisibility according to the text tool mode. At most one of them gets true at a
     * time.
     */
    @NonNull
    public final android.widget.RelativeLayout textBackgroundColorLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView textBackgroundColorRecyclerView;
    @NonNull
    public final android.widget.LinearLayout textBaseLayout;
    @NonNull
    public final android.widget.RelativeLayout textColorLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView textColorRecyclerView;
    @NonNull
    public final android.widget.RelativeLayout textFontLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView textFontRecyclerView;
    /**
     * Holds a second included layout's binding; the subclass forwards invalidation, lifecycle
     * owner and pending checks to it.
     */
    @NonNull
    public final jp.co.fenrovex.ic.photolayout.databinding.LayoutTextToolBarBinding textToolBarLayout;
    @NonNull
    public final android.view.View toolTextBorderView;

    // Variables
    @Bindable
    protected jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel mViewModel;

    // Constructor
    public LayoutTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout alignCenterImageView
        , android.widget.RelativeLayout alignLeftImageView
        , android.widget.RelativeLayout alignRightImageView
        , jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding navigateBarLayout
        , android.widget.RelativeLayout textBackgroundColorLayout
        , androidx.recyclerview.widget.RecyclerView textBackgroundColorRecyclerView
        , android.widget.LinearLayout textBaseLayout
        , android.widget.RelativeLayout textColorLayout
        , androidx.recyclerview.widget.RecyclerView textColorRecyclerView
        , android.widget.RelativeLayout textFontLayout
        , androidx.recyclerview.widget.RecyclerView textFontRecyclerView
        , jp.co.fenrovex.ic.photolayout.databinding.LayoutTextToolBarBinding textToolBarLayout
        , android.view.View toolTextBorderView
    ) {
        // _localFieldCount sizes the base class's table of observed objects; the subclass in this
        // package passes 3.
        super(_bindingComponent, _root, _localFieldCount);
        this.alignCenterImageView = alignCenterImageView;
        this.alignLeftImageView = alignLeftImageView;
        this.alignRightImageView = alignRightImageView;
        this.navigateBarLayout = navigateBarLayout;
        this.textBackgroundColorLayout = textBackgroundColorLayout;
        this.textBackgroundColorRecyclerView = textBackgroundColorRecyclerView;
        this.textBaseLayout = textBaseLayout;
        this.textColorLayout = textColorLayout;
        this.textColorRecyclerView = textColorRecyclerView;
        this.textFontLayout = textFontLayout;
        this.textFontRecyclerView = textFontRecyclerView;
        this.textToolBarLayout = textToolBarLayout;
        this.toolTextBorderView = toolTextBorderView;
    }

    /**
     * Implementations store the view model, mark a dirty bit and request a rebind. A null view
     * model is allowed and leaves every mode-dependent panel set to false.
     */
    public abstract void setViewModel(@Nullable jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel ViewModel);
    /**
     * Returns the stored field as is; it stays null until setViewModel or setVariable supplies a
     * view model.
     */
    @Nullable
    public jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel getViewModel() {
        return mViewModel;
    }

    // Inflate
    @NonNull
    public static jp.co.fenrovex.ic.photolayout.databinding.LayoutTextBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // With a non-null root and attachToRoot true, the inflated tree is added to root, as
        // LayoutInflater does.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static jp.co.fenrovex.ic.photolayout.databinding.LayoutTextBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Does the actual inflation for the three-argument and four-argument forms; the caller's
        // component replaces the default one.
        return androidx.databinding.ViewDataBinding.<LayoutTextBinding>inflateInternal(inflater, jp.co.fenrovex.ic.photolayout.R.layout.layout_text, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static jp.co.fenrovex.ic.photolayout.databinding.LayoutTextBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so no parent layout params are applied to
        // the root.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static jp.co.fenrovex.ic.photolayout.databinding.LayoutTextBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passes a null parent and false, which matches the behaviour of the overload above.
        return androidx.databinding.ViewDataBinding.<LayoutTextBinding>inflateInternal(inflater, jp.co.fenrovex.ic.photolayout.R.layout.layout_text, null, false, bindingComponent);
    }
    public static jp.co.fenrovex.ic.photolayout.databinding.LayoutTextBinding bind(@NonNull android.view.View view) {
        // For a view that was already inflated from layout_text, such as one obtained outside
        // these inflate methods.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static jp.co.fenrovex.ic.photolayout.databinding.LayoutTextBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // Passes the layout id so that the base class can select the binding for it; the result is
        // cast to this type.
        return (LayoutTextBinding)bind(bindingComponent, view, jp.co.fenrovex.ic.photolayout.R.layout.layout_text);
    }
}
