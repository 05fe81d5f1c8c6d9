/*
 * Declares the binding type for the filter-editing layout. It holds final references to the base
 * ConstraintLayout, the filter RecyclerView, the included navigate-bar binding and two gradation
 * image views. It also offers static factories that either inflate R.layout.layout_edit_filter or
 * attach to an existing view tree. The one-argument and three-argument inflate overloads and the
 * one-argument bind pass DataBindingUtil's default component to the deprecated overloads. Those
 * overloads call ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id. The
 * concrete subclass finds each view and hands it to the constructor.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.fenrovex.ic.photolayout.R;

public abstract class LayoutEditFilterBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout editFilterBaseLayout;
    @NonNull
    public final RecyclerView filterRecycleView;
    @NonNull
    public final LayoutNavigateBarBinding layoutConfirm;
    @NonNull
    public final AppCompatImageView leftGradationPart;
    @NonNull
    public final AppCompatImageView rightGradationPart;

    /**
     * The subclass supplies every reference already cast to its type. _localFieldCount is
     * forwarded to ViewDataBinding as the number of observed fields the subclass tracks, so it
     * must match the ids the subclass handles in onFieldChange.
     */
    public LayoutEditFilterBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ConstraintLayout editFilterBaseLayout,
        RecyclerView filterRecycleView, LayoutNavigateBarBinding layoutConfirm,
        AppCompatImageView leftGradationPart, AppCompatImageView rightGradationPart) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editFilterBaseLayout = editFilterBaseLayout;
        this.filterRecycleView = filterRecycleView;
        this.layoutConfirm = layoutConfirm;
        this.leftGradationPart = leftGradationPart;
        this.rightGradationPart = rightGradationPart;
    }

    @NonNull
    public static LayoutEditFilterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutEditFilterBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutEditFilterBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // A null root with attachToRoot false returns a view tree with no parent, so the caller
        // must add getRoot() to a container itself.
        return ViewDataBinding.<LayoutEditFilterBinding>inflateInternal(inflater, R.layout.layout_edit_filter, null, false, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static LayoutEditFilterBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot true, the inflated layout is added to root, and the binding still
        // refers to the layout's own root view.
        return ViewDataBinding.<LayoutEditFilterBinding>inflateInternal(inflater, R.layout.layout_edit_filter, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutEditFilterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutEditFilterBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // ViewDataBinding.bind picks the binding class by the layout id given here, so the cast
        // holds only for a view that was inflated from layout_edit_filter.
        return (LayoutEditFilterBinding)bind(bindingComponent, view, R.layout.layout_edit_filter);
    }
}
