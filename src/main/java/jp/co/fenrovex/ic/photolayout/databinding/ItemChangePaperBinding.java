/*
 * Abstract data-binding base for the paper-size row: it exposes the navigate image, the paper
 * image and the paper text, and holds a ChangePaper model that the concrete class sets. The
 * factories inflate or bind R.layout.item_change_paper through ViewDataBinding and cast the
 * result, filling in DataBindingUtil's default component when none is given.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.ChangePaper;

/**
 * Binding for item_change_paper, the paper row included in fragment_home as paperSizeChange. Its
 * one variable is viewModel (BR.viewModel), a ChangePaper.
 */
public abstract class ItemChangePaperBinding extends ViewDataBinding {
    public final AppCompatImageView navigate;
    public final AppCompatImageView paperSizeChangeImageView;
    public final AppCompatTextView paperSizeChangeTextView;

    /**
     * Written by the concrete setViewModel; getViewModel returns it, and it is null until a model
     * is set.
     */
    @Bindable
    protected ChangePaper mViewModel;

    public ItemChangePaperBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatImageView navigate, AppCompatImageView paperSizeChangeImageView,
            AppCompatTextView paperSizeChangeTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.navigate = navigate;
        this.paperSizeChangeImageView = paperSizeChangeImageView;
        this.paperSizeChangeTextView = paperSizeChangeTextView;
    }

    /**
     * Implemented by the concrete binding; getViewModel only reads mViewModel, so it returns
     * whatever that implementation stores.
     */
    public abstract void setViewModel(ChangePaper viewModel);

    public ChangePaper getViewModel() {
        return mViewModel;
    }

    public static ItemChangePaperBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemChangePaperBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The view joins root only when attachToRoot is true; the cast requires the layout to map
        // to this binding class.
        return (ItemChangePaperBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_change_paper, root, attachToRoot, component);
    }

    public static ItemChangePaperBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemChangePaperBinding inflate(LayoutInflater inflater, Object component) {
        // Inflates with no parent and no attachment, the same as the overload above with null and
        // false.
        return (ItemChangePaperBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_change_paper, null, false, component);
    }

    public static ItemChangePaperBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemChangePaperBinding bind(View view, Object component) {
        // view must be the root of an item_change_paper inflation; the mapper uses its tag to
        // choose the concrete class.
        return (ItemChangePaperBinding) ViewDataBinding.bind(component, view, R.layout.item_change_paper);
    }
}
