/*
 * Declares the binding for the item_footer layout, which has no child views or variables. The
 * overloads without a component pass the default binding component on to the ones that take it,
 * and those ask the data binding library for the concrete binding and cast it.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;

public abstract class ItemFooterBinding extends ViewDataBinding {
    /**
     * Only forwards to ViewDataBinding; the observed-field count comes from the subclass.
     */
    public ItemFooterBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public static ItemFooterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemFooterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The layout goes into root and is attached only if attachToRoot is true.
        return (ItemFooterBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_footer, root, attachToRoot, component);
    }

    public static ItemFooterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemFooterBinding inflate(LayoutInflater inflater, Object component) {
        // No parent is used, so the caller must attach the returned root.
        return (ItemFooterBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_footer, null, false, component);
    }

    public static ItemFooterBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemFooterBinding bind(View view, Object component) {
        // The view must be the root of an item_footer layout for the cast to succeed.
        return (ItemFooterBinding) ViewDataBinding.bind(component, view, R.layout.item_footer);
    }
}
