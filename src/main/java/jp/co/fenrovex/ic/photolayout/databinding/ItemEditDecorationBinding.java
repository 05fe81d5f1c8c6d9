/*
 * Declares the binding for the edit-decoration item: three view references (root layout, title
 * text, top image) and two bindable values, a title string and a source drawable. The getters read
 * the protected fields. The setters are abstract and are implemented in
 * ItemEditDecorationBindingImpl, which stores the value, marks it dirty and pushes it into the
 * views on the next pass. Every inflate and bind overload ends in ViewDataBinding.inflateInternal
 * or bind with the item_edit_decoration layout id, using DataBindingUtil's default component
 * unless a component is passed in.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import jp.co.fenrovex.ic.photolayout.R;

public abstract class ItemEditDecorationBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout itemEditView;

    @NonNull
    public final AppCompatTextView titleEditTextView;

    @NonNull
    public final AppCompatImageView topImageView;

    /**
     * Written only through setSrcImage; getSrcImage returns null until a value is set.
     */
    @Bindable
    protected Drawable mSrcImage;

    @Bindable
    protected String mTitle;

    public ItemEditDecorationBinding(Object _bindingComponent, View _root,
                                        int _localFieldCount, ConstraintLayout itemEditView, AppCompatTextView titleEditTextView,
                                        AppCompatImageView topImageView) {
        // _localFieldCount is the number of observable fields the binding tracks;
        // ItemEditDecorationBindingImpl passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.itemEditView = itemEditView;
        this.titleEditTextView = titleEditTextView;
        this.topImageView = topImageView;
    }

    public abstract void setSrcImage(@Nullable Drawable srcImage);

    @Nullable
    public Drawable getSrcImage() {
        return mSrcImage;
    }

    public abstract void setTitle(@Nullable String title);

    @Nullable
    public String getTitle() {
        return mTitle;
    }

    @NonNull
    public static ItemEditDecorationBinding inflate(@NonNull LayoutInflater inflater) {
        // Goes through the component overload, which inflates with no parent and does not attach.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemEditDecorationBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemEditDecorationBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout through DataBindingUtil and returns the binding made
        // for that layout id; the type argument fixes the return type.
        return ViewDataBinding.<ItemEditDecorationBinding>inflateInternal(inflater, R.layout.item_edit_decoration, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static ItemEditDecorationBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable Object component) {
        // Same as the four-argument overload with no parent and attach off.
        return ViewDataBinding.<ItemEditDecorationBinding>inflateInternal(inflater, R.layout.item_edit_decoration, null, false, component);
    }

    @NonNull
    public static ItemEditDecorationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemEditDecorationBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind chooses the binding class from the layout id, so this cast only holds when
        // view is the root of an item_edit_decoration layout.
        return (ItemEditDecorationBinding)bind(component, view, R.layout.item_edit_decoration);
    }
}
