/*
 * Abstract data-binding base for a background colour swatch, giving direct access to the swatch,
 * its tip border and the check mark. The inflate and bind overloads delegate to ViewDataBinding
 * with R.layout.item_background_color and cast the result; the ones without a component use
 * DataBindingUtil's default.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import jp.co.fenrovex.ic.photolayout.R;

/**
 * Binding for item_background_color: a background colour swatch, its tip border and its check mark.
 * It declares no variables.
 */
public abstract class ItemBackgroundColorBinding extends ViewDataBinding {
    public final ShapeableImageView backgroundColorTipBorderView;
    public final ShapeableImageView backgroundColorView;
    public final AppCompatImageView checkedImageView;

    /**
     * Parameter order is tip border, colour view, check mark, matching slots 1, 2 and 3 in
     * ItemBackgroundColorBindingImpl.
     */
    public ItemBackgroundColorBinding(Object _bindingComponent, View _root, int _localFieldCount, ShapeableImageView backgroundColorTipBorderView, ShapeableImageView backgroundColorView, AppCompatImageView checkedImageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundColorTipBorderView = backgroundColorTipBorderView;
        this.backgroundColorView = backgroundColorView;
        this.checkedImageView = checkedImageView;
    }

    public static ItemBackgroundColorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemBackgroundColorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The view is added to root only when attachToRoot is true; the cast fails if the layout
        // maps to another binding class.
        return (ItemBackgroundColorBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_background_color, root, attachToRoot, component);
    }

    public static ItemBackgroundColorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemBackgroundColorBinding inflate(LayoutInflater inflater, Object component) {
        // Same as the overload above with a null root and no attachment.
        return (ItemBackgroundColorBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_background_color, null, false, component);
    }

    public static ItemBackgroundColorBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemBackgroundColorBinding bind(View view, Object component) {
        // view must be the root of an item_background_color inflation so the mapper can pick the
        // concrete class from its tag.
        return (ItemBackgroundColorBinding) ViewDataBinding.bind(component, view, R.layout.item_background_color);
    }
}
