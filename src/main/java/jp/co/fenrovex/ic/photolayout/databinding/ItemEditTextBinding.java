/*
 * Declares the binding for the item_edit_text layout: an image view and a text view, plus the
 * label and drawable values a subclass pushes into them. The static inflate and bind overloads
 * that take no component fill in the default binding component and delegate to the overloads that
 * take one. Those call the data binding library, which builds the concrete binding for the layout;
 * the result is cast back to this type.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;

public abstract class ItemEditTextBinding extends ViewDataBinding {
    public final AppCompatImageView itemImageView;
    /**
     * Holds the last value given to setLabel; getLabel reads it, and the subclass writes it before
     * flagging a rebind.
     */
    protected String mLabel;
    protected Drawable mSrcImage;
    public final AppCompatTextView labelTextView;

    public abstract void setLabel(String Label);

    public abstract void setSrcImage(Drawable SrcImage);

    /**
     * The subclass passes in the image and text views it has already looked up, so these fields
     * are fixed from construction on.
     */
    public ItemEditTextBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView itemImageView, AppCompatTextView labelTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemImageView = itemImageView;
        this.labelTextView = labelTextView;
    }

    public String getLabel() {
        return this.mLabel;
    }

    public Drawable getSrcImage() {
        return this.mSrcImage;
    }

    public static ItemEditTextBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemEditTextBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // Passing null for the component uses no custom binding component; the layout is inflated
        // into root and attached when attachToRoot is true.
        return (ItemEditTextBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_edit_text, root, attachToRoot, component);
    }

    public static ItemEditTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemEditTextBinding inflate(LayoutInflater inflater, Object component) {
        // Inflates with no parent and never attaches, so the caller must add the returned root
        // view itself.
        return (ItemEditTextBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_edit_text, null, false, component);
    }

    public static ItemEditTextBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemEditTextBinding bind(View view, Object component) {
        // Binds views that are already inflated; the view must be the root of an item_edit_text
        // layout for the cast to hold.
        return (ItemEditTextBinding) ViewDataBinding.bind(component, view, R.layout.item_edit_text);
    }
}
