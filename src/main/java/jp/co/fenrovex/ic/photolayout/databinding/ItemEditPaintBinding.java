/*
 * Declares the binding for one paint-tool item: an image view and a label text view, plus two
 * bindable values, a label string and a source drawable. The getters read the protected fields.
 * The abstract setters are implemented by ItemEditPaintBindingImpl, which also copies the values
 * into the two views. The inflate and bind overloads all resolve to
 * ViewDataBinding.inflateInternal or bind with the item_edit_paint layout id, using the default
 * DataBindingUtil component when none is given.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import jp.co.fenrovex.ic.photolayout.R;

public abstract class ItemEditPaintBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView itemImageView;

    @NonNull
    public final AppCompatTextView labelTextView;

    /**
     * Null until setLabel is called; getLabel returns whatever was last set.
     */
    @Bindable
    protected String mLabel;

    @Bindable
    protected Drawable mSrcImage;

    public ItemEditPaintBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   AppCompatImageView itemImageView, AppCompatTextView labelTextView) {
        // Only the two child views are kept as fields; the root is reached through the base class.
        super(_bindingComponent, _root, _localFieldCount);
        this.itemImageView = itemImageView;
        this.labelTextView = labelTextView;
    }

    public abstract void setLabel(@Nullable String label);

    @Nullable
    public String getLabel() {
        return mLabel;
    }

    public abstract void setSrcImage(@Nullable Drawable srcImage);

    @Nullable
    public Drawable getSrcImage() {
        return mSrcImage;
    }

    @NonNull
    public static ItemEditPaintBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the component overload, so there is no parent and no attaching.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemEditPaintBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemEditPaintBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates item_edit_paint through DataBindingUtil and returns the binding
        // created for that layout.
        return ViewDataBinding.<ItemEditPaintBinding>inflateInternal(inflater, R.layout.item_edit_paint, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static ItemEditPaintBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable Object component) {
        return ViewDataBinding.<ItemEditPaintBinding>inflateInternal(inflater, R.layout.item_edit_paint, null, false, component);
    }

    @NonNull
    public static ItemEditPaintBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemEditPaintBinding bind(@NonNull View view, @Nullable Object component) {
        // The binding class comes from the layout id, so the cast holds only for a view inflated
        // from item_edit_paint.
        return (ItemEditPaintBinding)bind(component, view, R.layout.item_edit_paint);
    }
}
