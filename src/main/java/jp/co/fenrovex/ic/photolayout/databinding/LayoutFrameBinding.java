/*
 * Holds the views of the layout_frame layout as typed fields: a LinearLayout root, a category
 * RecyclerView, three RelativeLayout sections and three more RecyclerViews named for design,
 * custom and download frames, a delete button, and the navigate bar binding. It also carries three
 * bindable variables, a FrameCategory and two nullable Booleans, kept in protected fields that the
 * subclass setters write and the public getters read back. Instances come from the static inflate
 * and bind methods.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.model.layout.FrameCategory;

public abstract class LayoutFrameBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout customFrameLayout;
    @NonNull
    public final RecyclerView customFrameRecyclerView;
    @NonNull
    public final ImageView deleteCustomFrameButton;
    @NonNull
    public final RelativeLayout designFrameLayout;
    @NonNull
    public final RecyclerView designFrameRecyclerView;
    @NonNull
    public final RelativeLayout downloadFrameLayout;
    @NonNull
    public final RecyclerView downloadFrameRecyclerView;
    @NonNull
    public final LinearLayout frameBaseLayout;
    @NonNull
    public final RecyclerView frameCategoryRecyclerView;
    @NonNull
    public final LayoutNavigateBarBinding navigateBarLayout;

    /**
     * The ten views must arrive in this order; the subclass passes 1 as _localFieldCount for its
     * single observed navigate bar binding.
     */
    public LayoutFrameBinding(Object _bindingComponent, View _root, int _localFieldCount,
          RelativeLayout customFrameLayout, RecyclerView customFrameRecyclerView,
          ImageView deleteCustomFrameButton, RelativeLayout designFrameLayout,
          RecyclerView designFrameRecyclerView, RelativeLayout downloadFrameLayout,
          RecyclerView downloadFrameRecyclerView, LinearLayout frameBaseLayout,
          RecyclerView frameCategoryRecyclerView, LayoutNavigateBarBinding navigateBarLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.customFrameLayout = customFrameLayout;
        this.customFrameRecyclerView = customFrameRecyclerView;
        this.deleteCustomFrameButton = deleteCustomFrameButton;
        this.designFrameLayout = designFrameLayout;
        this.designFrameRecyclerView = designFrameRecyclerView;
        this.downloadFrameLayout = downloadFrameLayout;
        this.downloadFrameRecyclerView = downloadFrameRecyclerView;
        this.frameBaseLayout = frameBaseLayout;
        this.frameCategoryRecyclerView = frameCategoryRecyclerView;
        this.navigateBarLayout = navigateBarLayout;
    }

    /**
     * Abstract so the subclass decides what a change triggers; its version stores the value, sets
     * a dirty bit and schedules a rebind that recomputes section visibility.
     */
    public abstract void setFrameCategory(@Nullable FrameCategory frameCategory);

    /**
     * Returns the last value handed to setFrameCategory, or null before any call.
     */
    @Nullable
    public FrameCategory getFrameCategory() {
        return mFrameCategory;
    }

    /**
     * The subclass only stores this value for the getter below, and no view update follows.
     */
    public abstract void setIsSupportedCustomFrame(@Nullable Boolean isSupportedCustomFrame);

    @Nullable
    public Boolean getIsSupportedCustomFrame() {
        return mIsSupportedCustomFrame;
    }

    /**
     * Handled like setIsSupportedCustomFrame: the value is stored for getIsSupportedFrame.
     */
    public abstract void setIsSupportedFrame(@Nullable Boolean isSupportedFrame);

    @Nullable
    public Boolean getIsSupportedFrame() {
        return mIsSupportedFrame;
    }

    /**
     * Protected so the subclass can read and write these directly; all three start as null.
     */
    @Nullable
    protected FrameCategory mFrameCategory;
    @Nullable
    protected Boolean mIsSupportedCustomFrame;
    @Nullable
    protected Boolean mIsSupportedFrame;

    @NonNull
    public static LayoutFrameBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutFrameBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates layout_frame; with attachToRoot false the root only supplies layout parameters.
        return ViewDataBinding.<LayoutFrameBinding>inflateInternal(inflater, R.layout.layout_frame, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutFrameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutFrameBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // No parent is used, so the caller must attach getRoot() to a hierarchy itself.
        return ViewDataBinding.<LayoutFrameBinding>inflateInternal(inflater, R.layout.layout_frame, null, false, component);
    }

    public static LayoutFrameBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutFrameBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view that is already the root of an inflated layout_frame layout, and the cast
        // assumes its binding is this type.
        return (LayoutFrameBinding)bind(component, view, R.layout.layout_frame);
    }
}
