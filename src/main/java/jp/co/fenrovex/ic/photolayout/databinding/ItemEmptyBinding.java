/*
 * Declares the binding for the item_empty layout, which exposes no child views and takes no
 * variables. The inflate and bind overloads that take no component pass the default binding
 * component on to the overloads that take one. Those ask the data binding library for the concrete
 * binding and cast the result to this type.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;

public abstract class ItemEmptyBinding extends ViewDataBinding {
    /**
     * Only forwards to ViewDataBinding; the subclass decides how many observed fields there are.
     */
    public ItemEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public static ItemEmptyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemEmptyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The layout is inflated into root and attached only when attachToRoot is true.
        return (ItemEmptyBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_empty, root, attachToRoot, component);
    }

    public static ItemEmptyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemEmptyBinding inflate(LayoutInflater inflater, Object component) {
        // The layout is inflated with no parent, so the caller attaches the root itself.
        return (ItemEmptyBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_empty, null, false, component);
    }

    public static ItemEmptyBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemEmptyBinding bind(View view, Object component) {
        // The view must be the root of an item_empty layout, or the cast to this type fails.
        return (ItemEmptyBinding) ViewDataBinding.bind(component, view, R.layout.item_empty);
    }
}
