/*
 * Abstract binding for the text tool bar layout that exposes its keyboard, text color, font, style
 * and background controls as public final fields. The static inflate and bind overloads fill in
 * the default DataBindingComponent and then call inflateInternal or bind with
 * layout_text_tool_bar, which returns the concrete subclass. The constructor only stores the views
 * it receives.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutTextToolBarBinding extends ViewDataBinding {

    public final androidx.appcompat.widget.AppCompatImageView keyboardImageView;
    public final androidx.appcompat.widget.AppCompatImageView textBackgroundImageView;
    public final androidx.appcompat.widget.AppCompatImageView textColorImageView;
    public final androidx.appcompat.widget.AppCompatTextView textFontTextView;
    public final androidx.appcompat.widget.AppCompatImageView textStyleImageView;
    public final android.widget.RelativeLayout textStyleLayout;
    /**
     * The views arrive already looked up from the inflated layout, so the fields are set once here
     * and never change.
     */
    public LayoutTextToolBarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView keyboardImageView
        , androidx.appcompat.widget.AppCompatImageView textBackgroundImageView
        , androidx.appcompat.widget.AppCompatImageView textColorImageView
        , androidx.appcompat.widget.AppCompatTextView textFontTextView
        , androidx.appcompat.widget.AppCompatImageView textStyleImageView
        , android.widget.RelativeLayout textStyleLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.keyboardImageView = keyboardImageView;
        this.textBackgroundImageView = textBackgroundImageView;
        this.textColorImageView = textColorImageView;
        this.textFontTextView = textFontTextView;
        this.textStyleImageView = textStyleImageView;
        this.textStyleLayout = textStyleLayout;
    }

    /**
     * Uses the default component; attachToRoot decides whether the new view is added to root.
     */
    public static LayoutTextToolBarBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and no attachment, so no parent layout params are applied.
     */
    public static LayoutTextToolBarBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The view must be the root of a layout_text_tool_bar layout, since the result is cast to this
     * type.
     */
    public static LayoutTextToolBarBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutTextToolBarBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object component) {
        // Explicit-component form that the non-deprecated overloads delegate to.
        return ViewDataBinding.<LayoutTextToolBarBinding>inflateInternal(inflater, jp.co.fenrovex.ic.photolayout.R.layout.layout_text_tool_bar, root, attachToRoot, component);
    }
    @Deprecated
    public static LayoutTextToolBarBinding inflate(android.view.LayoutInflater inflater, Object component) {
        return ViewDataBinding.<LayoutTextToolBarBinding>inflateInternal(inflater, jp.co.fenrovex.ic.photolayout.R.layout.layout_text_tool_bar, null, false, component);
    }
    @Deprecated
    public static LayoutTextToolBarBinding bind(View view, Object component) {
        // The cast assumes the view was inflated from layout_text_tool_bar.
        return (LayoutTextToolBarBinding)bind(component, view, jp.co.fenrovex.ic.photolayout.R.layout.layout_text_tool_bar);
    }
}
