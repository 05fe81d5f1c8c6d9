/*
 * Abstract data-binding base for a background tile, exposing its image view and check-mark view.
 * Its static factories inflate or bind R.layout.item_background through ViewDataBinding, which
 * returns the concrete subclass. The short overloads fill in DataBindingUtil's default component;
 * the deprecated ones take the component directly.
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
 * Binding for item_background: a background design or photo tile with its check mark.
 * It declares no variables.
 */
public abstract class ItemBackgroundBinding extends ViewDataBinding {
    public final AppCompatImageView backgroundView;
    public final AppCompatImageView checkedImageView;

    /**
     * _localFieldCount is 0 from ItemBackgroundBindingImpl, because nothing in the layout is
     * observed.
     */
    public ItemBackgroundBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView backgroundView, AppCompatImageView checkedImageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundView = backgroundView;
        this.checkedImageView = checkedImageView;
    }

    public static ItemBackgroundBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemBackgroundBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // attachToRoot decides whether the inflated view joins root; the result is cast to this
        // type, so the layout must map to this binding class.
        return (ItemBackgroundBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_background, root, attachToRoot, component);
    }

    public static ItemBackgroundBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemBackgroundBinding inflate(LayoutInflater inflater, Object component) {
        // Inflates with no parent and no attachment, the same as calling the overload above with
        // null and false.
        return (ItemBackgroundBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_background, null, false, component);
    }

    public static ItemBackgroundBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemBackgroundBinding bind(View view, Object component) {
        // view should be the root of an item_background inflation, whose tag lets the mapper
        // choose the concrete class.
        return (ItemBackgroundBinding) ViewDataBinding.bind(component, view, R.layout.item_background);
    }
}
