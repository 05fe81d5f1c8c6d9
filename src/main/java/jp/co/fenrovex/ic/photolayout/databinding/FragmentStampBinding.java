/*
 * Declares the view references of the fragment_stamp layout and the static helpers that inflate or
 * bind it. Each inflate and bind overload ends in a component-taking version that passes
 * R.layout.fragment_stamp to the data-binding library, and the short overloads supply
 * DataBindingUtil's default component. Because the class is abstract, instances come from a
 * subclass that fills the seven final fields through the constructor.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import jp.co.fenrovex.ic.photolayout.R;

public abstract class FragmentStampBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout categoryLayout;
    @NonNull
    public final RecyclerView categoryStampRecyclerView;
    @NonNull
    public final AppCompatImageView closeImageView;
    @NonNull
    public final FrameLayout footerView;
    @NonNull
    public final View headerLine;
    @NonNull
    public final View headerView;
    @NonNull
    public final ViewPager2 viewPager;
    /**
     * _localFieldCount goes to ViewDataBinding and sets how many observable fields the subclass
     * tracks; the views are stored as given, with no null checks here.
     */
    public FragmentStampBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout categoryLayout, RecyclerView categoryStampRecyclerView,
            AppCompatImageView closeImageView, FrameLayout footerView, View headerLine,
            View headerView, ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.categoryLayout = categoryLayout;
        this.categoryStampRecyclerView = categoryStampRecyclerView;
        this.closeImageView = closeImageView;
        this.footerView = footerView;
        this.headerLine = headerLine;
        this.headerView = headerView;
        this.viewPager = viewPager;
    }
    @NonNull
    public static FragmentStampBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the view is inflated unattached (root null, attachToRoot false).
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentStampBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentStampBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentStampBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // root and attachToRoot keep their usual LayoutInflater meaning: the root supplies layout
        // parameters, and the view is added to it only when attachToRoot is true.
        return ViewDataBinding.<FragmentStampBinding>inflateInternal(inflater, R.layout.fragment_stamp, root, attachToRoot, component);
    }
    @Deprecated
    public static FragmentStampBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<FragmentStampBinding>inflateInternal(inflater, R.layout.fragment_stamp, null, false, component);
    }
    @Deprecated
    public static FragmentStampBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast depends on the layout id: the library is asked for the binding of
        // fragment_stamp, which is this type.
        return (FragmentStampBinding)bind(component, view, R.layout.fragment_stamp);
    }
}
