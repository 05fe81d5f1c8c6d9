/*
 * Exposes the views of the layout_editor_adjust layout as typed final fields: a radio group, four
 * radio buttons, a border view, the ConstraintLayout at the layout's root, and two nested bindings
 * for the slider and the navigate bar. Callers get an instance from the static inflate or bind
 * methods, which pass R.layout.layout_editor_adjust to ViewDataBinding, while a subclass locates
 * the views and hands them to the constructor.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;

public abstract class LayoutEditorAdjustBinding extends ViewDataBinding {
    @NonNull
    public final RadioGroup adjustRadioGroup;
    @NonNull
    public final View borderView;
    @NonNull
    public final RadioButton brightnessButton;
    @NonNull
    public final RadioButton colorTemperatureButton;
    /**
     * Like sliderView, this is the binding object of an included layout rather than a view, and
     * its inner views are reached through that binding's own fields.
     */
    @NonNull
    public final LayoutNavigateBarBinding confirmEditView;
    @NonNull
    public final RadioButton contrastButton;
    @NonNull
    public final ConstraintLayout layoutBottom;
    @NonNull
    public final RadioButton saturationButton;
    @NonNull
    public final LayoutSliderBinding sliderView;

    /**
     * _localFieldCount tells ViewDataBinding how many observed slots to allocate; the subclass
     * passes 2, one per nested binding, and the view arguments must arrive in exactly this order.
     */
    public LayoutEditorAdjustBinding(Object _bindingComponent, View _root, int _localFieldCount, RadioGroup adjustRadioGroup,
        View borderView, RadioButton brightnessButton, RadioButton colorTemperatureButton,
        LayoutNavigateBarBinding confirmEditView, RadioButton contrastButton,
        ConstraintLayout layoutBottom, RadioButton saturationButton, LayoutSliderBinding sliderView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adjustRadioGroup = adjustRadioGroup;
        this.borderView = borderView;
        this.brightnessButton = brightnessButton;
        this.colorTemperatureButton = colorTemperatureButton;
        this.confirmEditView = confirmEditView;
        this.contrastButton = contrastButton;
        this.layoutBottom = layoutBottom;
        this.saturationButton = saturationButton;
        this.sliderView = sliderView;
    }

    @NonNull
    public static LayoutEditorAdjustBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutEditorAdjustBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false the root only supplies layout parameters; with true the inflated
        // view is added to it.
        return ViewDataBinding.<LayoutEditorAdjustBinding>inflateInternal(inflater, R.layout.layout_editor_adjust, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutEditorAdjustBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutEditorAdjustBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with no parent, so the caller must add getRoot() to a view hierarchy itself.
        return ViewDataBinding.<LayoutEditorAdjustBinding>inflateInternal(inflater, R.layout.layout_editor_adjust, null, false, component);
    }

    public static LayoutEditorAdjustBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutEditorAdjustBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an already inflated layout_editor_adjust layout, and the
        // cast assumes the binding created for that layout is this type.
        return (LayoutEditorAdjustBinding)bind(component, view, R.layout.layout_editor_adjust);
    }
}
