/*
 * Exposes the views of the layout_header layout as typed fields (a back image, a border view and a
 * title text view), plus one bindable String title kept in a protected field that the subclass
 * setter writes and getTitle reads. Instances come from the static inflate and bind methods using
 * R.layout.layout_header.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;

public abstract class LayoutHeaderBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView backImageView;
    @NonNull
    public final View headerBorder;
    @NonNull
    public final AppCompatTextView titleTextView;

    /**
     * The subclass passes 0 as _localFieldCount, since nothing observable is tracked.
     */
    public LayoutHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
          AppCompatImageView backImageView, View headerBorder, AppCompatTextView titleTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backImageView = backImageView;
        this.headerBorder = headerBorder;
        this.titleTextView = titleTextView;
    }

    /**
     * The subclass stores the title and schedules a rebind that puts it into titleTextView.
     */
    public abstract void setTitle(@Nullable String title);

    /**
     * Null until setTitle is called, or after it is called with null.
     */
    @Nullable
    public String getTitle() {
        return mTitle;
    }

    @Nullable
    protected String mTitle;

    @NonNull
    public static LayoutHeaderBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutHeaderBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false the root only supplies layout parameters.
        return ViewDataBinding.<LayoutHeaderBinding>inflateInternal(inflater, R.layout.layout_header, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutHeaderBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // No parent is used, so the caller attaches getRoot() itself.
        return ViewDataBinding.<LayoutHeaderBinding>inflateInternal(inflater, R.layout.layout_header, null, false, component);
    }

    public static LayoutHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutHeaderBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an inflated layout_header layout, and the cast assumes its
        // binding is this type.
        return (LayoutHeaderBinding)bind(component, view, R.layout.layout_header);
    }
}
