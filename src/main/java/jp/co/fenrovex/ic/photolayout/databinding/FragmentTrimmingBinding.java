/*
 * Declares the typed handles for the trimming screen layout and the factory methods that inflate
 * or bind it. Most fields are views, but three hold the bindings of included sub-layouts (navigate
 * bar, progress overlay and slider editor), so the views inside those sub-layouts are reached
 * through those objects. The constructor stores what the subclass hands it. The inflate and bind
 * overloads without a component use the default data binding component and end in the base class
 * inflating or wrapping the fragment_trimming layout. The view model sits in a protected field set
 * by the subclass.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.ImageEditorView;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.TrimmingFragmentViewModel;

public abstract class FragmentTrimmingBinding extends ViewDataBinding {

    @NonNull
    public final View bottomView;
    /**
     * A child binding rather than a view; its root view lies inside this layout.
     */
    @NonNull
    public final LayoutNavigateBarBinding confirmEditLayout;
    @NonNull
    public final LinearLayout fillFitButton;
    @NonNull
    public final ImageView fillFitButtonImg;
    @NonNull
    public final TextView fillFitButtonTxt;
    @NonNull
    public final AppCompatImageView guideImageView;
    @NonNull
    public final ImageEditorView printPreviewView;
    @NonNull
    public final LayoutProgressbarOverlayBinding progressBarOverlayView;
    @NonNull
    public final LinearLayout rotate90Button;
    @NonNull
    public final LayoutSliderEditorBinding rotationSliderView;
    /**
     * Written only by the subclass's setViewModel and returned by getViewModel.
     */
    @Bindable
    protected TrimmingFragmentViewModel mViewModel;

    /**
     * _localFieldCount goes to the base class unchanged; the implementing subclass passes 3, one
     * per included binding it observes.
     */
    public FragmentTrimmingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View bottomView
        , LayoutNavigateBarBinding confirmEditLayout
        , LinearLayout fillFitButton
        , ImageView fillFitButtonImg
        , TextView fillFitButtonTxt
        , AppCompatImageView guideImageView
        , ImageEditorView printPreviewView
        , LayoutProgressbarOverlayBinding progressBarOverlayView
        , LinearLayout rotate90Button
        , LayoutSliderEditorBinding rotationSliderView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomView = bottomView;
        this.confirmEditLayout = confirmEditLayout;
        this.fillFitButton = fillFitButton;
        this.fillFitButtonImg = fillFitButtonImg;
        this.fillFitButtonTxt = fillFitButtonTxt;
        this.guideImageView = guideImageView;
        this.printPreviewView = printPreviewView;
        this.progressBarOverlayView = progressBarOverlayView;
        this.rotate90Button = rotate90Button;
        this.rotationSliderView = rotationSliderView;
    }

    /**
     * The subclass decides whether setting a model updates any view.
     */
    public abstract void setViewModel(@Nullable TrimmingFragmentViewModel viewModel);

    @Nullable
    public TrimmingFragmentViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentTrimmingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component and defers to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentTrimmingBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the caller must add the root view itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentTrimmingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attach set to false, so the layout's root is returned detached.
        return ViewDataBinding.<FragmentTrimmingBinding>inflateInternal(inflater, R.layout.fragment_trimming, null, false, component);
    }

    @NonNull
    @Deprecated
    public static FragmentTrimmingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With a parent and attachToRoot false, the parent's layout parameters are applied but the
        // view is not added to it.
        return ViewDataBinding.<FragmentTrimmingBinding>inflateInternal(inflater, R.layout.fragment_trimming, root, attachToRoot, component);
    }

    public static FragmentTrimmingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentTrimmingBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the base-class result; the view is expected to be the root of fragment_trimming.
        return (FragmentTrimmingBinding)bind(component, view, R.layout.fragment_trimming);
    }
}
