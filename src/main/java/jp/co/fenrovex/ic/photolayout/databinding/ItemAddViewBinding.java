/*
 * Abstract data-binding base for the add tile: it keeps the one image view that has an id, and its
 * inflate and bind factories delegate to ViewDataBinding, which picks the concrete binding by
 * layout id. The overloads without a component pass DataBindingUtil's default component; the
 * others take one explicitly.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;

/**
 * Binding for item_add_view: the add-layout tile of PhotoLayoutAdapter; the adapter only uses the root.
 * It declares no variables.
 */
public abstract class ItemAddViewBinding extends ViewDataBinding {
    public final AppCompatImageView addLayoutImageView;

    /**
     * _localFieldCount is how many observable fields the subclass tracks; ItemAddViewBindingImpl
     * passes 0 because the layout observes nothing.
     */
    public ItemAddViewBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView addLayoutImageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addLayoutImageView = addLayoutImageView;
    }

    public static ItemAddViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemAddViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal inflates R.layout.item_add_view and binds it, adding the view to root
        // only when attachToRoot is true; the cast fails unless the mapper returns an
        // ItemAddViewBinding.
        return (ItemAddViewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_add_view, root, attachToRoot, component);
    }

    public static ItemAddViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemAddViewBinding inflate(LayoutInflater inflater, Object component) {
        return (ItemAddViewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_add_view, null, false, component);
    }

    public static ItemAddViewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemAddViewBinding bind(View view, Object component) {
        // Binds a view that is already inflated; it must be the root of item_add_view so its tag
        // matches this layout.
        return (ItemAddViewBinding) ViewDataBinding.bind(component, view, R.layout.item_add_view);
    }
}
