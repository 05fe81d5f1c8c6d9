/*
 * Abstract data-binding base for a category label, exposing its AppCompatTextView. Each inflate
 * and bind overload reaches ViewDataBinding with R.layout.item_category and casts the result; the
 * versions without a component supply DataBindingUtil's default.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;

/**
 * Binding for item_category: a category label.
 * It declares no variables.
 */
public abstract class ItemCategoryBinding extends ViewDataBinding {
    public final AppCompatTextView categoryTextView;

    /**
     * _localFieldCount is 0 from ItemCategoryBindingImpl, which observes nothing.
     */
    public ItemCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView categoryTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.categoryTextView = categoryTextView;
    }

    public static ItemCategoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemCategoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The view joins root only when attachToRoot is true; the cast requires the layout to map
        // to an ItemCategoryBinding.
        return (ItemCategoryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_category, root, attachToRoot, component);
    }

    public static ItemCategoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemCategoryBinding inflate(LayoutInflater inflater, Object component) {
        // Inflates with no parent, the same as calling the overload above with null and false.
        return (ItemCategoryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_category, null, false, component);
    }

    public static ItemCategoryBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemCategoryBinding bind(View view, Object component) {
        // view must be the root of an item_category inflation for the mapper to pick the right
        // class.
        return (ItemCategoryBinding) ViewDataBinding.bind(component, view, R.layout.item_category);
    }
}
