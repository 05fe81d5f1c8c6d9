/*
 * Holds references to the views of the fragment_custom_background layout, including three nested
 * bindings for included layouts, and a CustomBackgroundFragmentViewModel that the subclass's
 * setViewModel fills. Instances are made by inflating that layout with inflateInternal or by
 * binding a view already inflated from it; overloads without a component argument use
 * DataBindingUtil.getDefaultComponent(). The constructor only assigns the seventeen references it
 * receives, so which view ends up in which field depends entirely on the arguments the subclass
 * passes.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.EditCustomBackgroundView;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CustomBackgroundFragmentViewModel;

public abstract class FragmentCustomBackgroundBinding extends ViewDataBinding {

    public final TextView adjustTextView;

    public final RadioButton blurButton;

    public final FrameLayout blurLayout;

    /**
     * A nested binding rather than a view; the slider's own views are reached through it, as with
     * navigateBarLayout and rotationSliderView.
     */
    public final LayoutSliderBinding blurSliderView;

    public final ImageView draggableImageView;

    public final LinearLayout draggableLayout;

    public final EditCustomBackgroundView editBackgroundView;

    /**
     * The image and text inside this LinearLayout have their own fields, so callers can change the
     * icon or label without searching its children.
     */
    public final LinearLayout fillFitButton;

    public final ImageView fillFitButtonImg;

    public final TextView fillFitButtonTxt;

    public final LinearLayout layoutFooter;

    public final RadioGroup modeRadioGroup;

    public final LayoutNavigateBarBinding navigateBarLayout;

    public final LinearLayout rotate90Button;

    public final RadioButton rotateButton;

    public final LinearLayout rotateLayout;

    public final LayoutSliderEditorBinding rotationSliderView;

    /**
     * Null until the subclass's setViewModel stores one, so getViewModel can return null.
     */
    protected CustomBackgroundFragmentViewModel mViewModel;

    /**
     * Arguments must be passed in exactly this order: several share a type (four LinearLayouts,
     * two RadioButtons, two ImageViews, two TextViews), so swapping two of them would still
     * compile but fill the wrong fields.
     */
    public FragmentCustomBackgroundBinding(Object _bindingComponent, View _root,
        int _localFieldCount, TextView adjustTextView, RadioButton blurButton,
        FrameLayout blurLayout, LayoutSliderBinding blurSliderView, ImageView draggableImageView,
        LinearLayout draggableLayout, EditCustomBackgroundView editBackgroundView,
        LinearLayout fillFitButton, ImageView fillFitButtonImg, TextView fillFitButtonTxt,
        LinearLayout layoutFooter, RadioGroup modeRadioGroup,
        LayoutNavigateBarBinding navigateBarLayout, LinearLayout rotate90Button,
        RadioButton rotateButton, LinearLayout rotateLayout,
        LayoutSliderEditorBinding rotationSliderView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adjustTextView = adjustTextView;
        this.blurButton = blurButton;
        this.blurLayout = blurLayout;
        this.blurSliderView = blurSliderView;
        this.draggableImageView = draggableImageView;
        this.draggableLayout = draggableLayout;
        this.editBackgroundView = editBackgroundView;
        this.fillFitButton = fillFitButton;
        this.fillFitButtonImg = fillFitButtonImg;
        this.fillFitButtonTxt = fillFitButtonTxt;
        this.layoutFooter = layoutFooter;
        this.modeRadioGroup = modeRadioGroup;
        this.navigateBarLayout = navigateBarLayout;
        this.rotate90Button = rotate90Button;
        this.rotateButton = rotateButton;
        this.rotateLayout = rotateLayout;
        this.rotationSliderView = rotationSliderView;
    }

    public abstract void setViewModel(CustomBackgroundFragmentViewModel viewModel);

    public CustomBackgroundFragmentViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * attachToRoot true adds the inflated layout to root; false only borrows root's layout
     * parameters.
     */
    public static FragmentCustomBackgroundBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentCustomBackgroundBinding inflate(LayoutInflater inflater, ViewGroup root,
        boolean attachToRoot, Object component) {
        // The cast relies on inflateInternal building the binding for fragment_custom_background,
        // the layout id passed here.
        return (FragmentCustomBackgroundBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_custom_background, root, attachToRoot, component);
    }

    public static FragmentCustomBackgroundBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentCustomBackgroundBinding inflate(LayoutInflater inflater, Object component) {
        // A null parent and false inflate the layout detached, with no container layout
        // parameters.
        return (FragmentCustomBackgroundBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_custom_background, null, false, component);
    }

    public static FragmentCustomBackgroundBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentCustomBackgroundBinding bind(View view, Object component) {
        // The view must come from fragment_custom_background, since that layout id selects the
        // binding that bind returns.
        return (FragmentCustomBackgroundBinding)ViewDataBinding.bind(component, view, R.layout.fragment_custom_background);
    }
}
