/*
 * Declares the binding for the paint clear item, with the same shape as ItemEditPaintBinding: an
 * image view, a label text view and bindable label and drawable values, but built from the
 * item_edit_paint_clear layout. The getters return the protected fields. The setters are abstract,
 * so a concrete subclass stores the values and applies them to the views. All inflate and bind
 * overloads pass item_edit_paint_clear to ViewDataBinding.inflateInternal or bind, with
 * DataBindingUtil's default component unless the caller supplies one.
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

public abstract class ItemEditPaintClearBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView itemImageView;

    @NonNull
    public final AppCompatTextView labelTextView;

    /**
     * getLabel returns this field, which stays null until the abstract setter in the subclass
     * writes it.
     */
    @Bindable
    protected String mLabel;

    @Bindable
    protected Drawable mSrcImage;

    public ItemEditPaintClearBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        AppCompatImageView itemImageView, AppCompatTextView labelTextView) {
        // _localFieldCount tells the base class how many observable fields the binding tracks.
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
    public static ItemEditPaintClearBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the component overload with no parent and no attach.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemEditPaintClearBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup root, boolean attachToRoot) {
        // Only adds the default component; root and attachToRoot pass through unchanged.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemEditPaintClearBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemEditPaintClearBinding>inflateInternal(inflater, R.layout.item_edit_paint_clear, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static ItemEditPaintClearBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable Object component) {
        // With a null root and no attach, the layout root is returned unattached.
        return ViewDataBinding.<ItemEditPaintClearBinding>inflateInternal(inflater, R.layout.item_edit_paint_clear, null, false, component);
    }

    @NonNull
    public static ItemEditPaintClearBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemEditPaintClearBinding bind(@NonNull View view, @Nullable Object component) {
        // bind picks the binding class from the layout id, so the cast succeeds only for a view
        // inflated from item_edit_paint_clear.
        return (ItemEditPaintClearBinding)bind(component, view, R.layout.item_edit_paint_clear);
    }
}
