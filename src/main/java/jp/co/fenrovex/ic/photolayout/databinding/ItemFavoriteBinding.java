/*
 * Declares the binding for the item_favorite layout, holding a color image view and a check-mark
 * view. The inflate and bind overloads that take no component pass in the default binding
 * component; the overloads that take one ask the data binding library for the concrete binding and
 * cast it to this type.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import jp.co.fenrovex.ic.photolayout.R;

public abstract class ItemFavoriteBinding extends ViewDataBinding {
    /**
     * Typed as a plain View, so only View methods such as setVisibility are available here without
     * a cast.
     */
    public final View checkedImageView;
    public final ShapeableImageView favoriteColorImageView;

    /**
     * The subclass passes in the two views it found by id; both fields are final from then on.
     */
    public ItemFavoriteBinding(Object _bindingComponent, View _root, int _localFieldCount, View checkedImageView, ShapeableImageView favoriteColorImageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkedImageView = checkedImageView;
        this.favoriteColorImageView = favoriteColorImageView;
    }

    public static ItemFavoriteBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemFavoriteBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // attachToRoot decides whether the inflated layout is added to root.
        return (ItemFavoriteBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_favorite, root, attachToRoot, component);
    }

    public static ItemFavoriteBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemFavoriteBinding inflate(LayoutInflater inflater, Object component) {
        // Inflates without a parent and does not attach; the caller adds the root view.
        return (ItemFavoriteBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_favorite, null, false, component);
    }

    public static ItemFavoriteBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemFavoriteBinding bind(View view, Object component) {
        // The view must be the root of an item_favorite layout for the cast to hold.
        return (ItemFavoriteBinding) ViewDataBinding.bind(component, view, R.layout.item_favorite);
    }
}
