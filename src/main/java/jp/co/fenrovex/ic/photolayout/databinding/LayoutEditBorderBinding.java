/*
 * Declares the binding for the border-editing panel layout. It holds public final references to
 * two radio buttons and their group, the bottom ConstraintLayout, a divider view, and the nested
 * bindings of the included slider and navigate-bar layouts. Every static factory ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.layout_edit_border, and
 * the library builds the generated subclass that fills these fields. The non-deprecated overloads
 * only add DataBindingUtil.getDefaultComponent() as the component.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;

public abstract class LayoutEditBorderBinding extends ViewDataBinding {
    public final RadioButton borderRadioButton;
    public final RadioGroup borderRadioGroup;
    public final ConstraintLayout bottomLayout;
    public final LayoutNavigateBarBinding confirmLayout;
    public final RadioButton cornerRadioButton;
    public final View lineTopView;
    public final LayoutSliderBinding sliderView;

    /**
     * The int goes to ViewDataBinding as the count of locally observed fields; the subclass passes
     * 2, one per nested binding.
     */
    public LayoutEditBorderBinding(Object obj, View view, int i, RadioButton radioButton, RadioGroup radioGroup, ConstraintLayout constraintLayout, LayoutNavigateBarBinding layoutNavigateBarBinding, RadioButton radioButton2, View view2, LayoutSliderBinding layoutSliderBinding) {
        super(obj, view, i);
        this.borderRadioButton = radioButton;
        this.borderRadioGroup = radioGroup;
        this.bottomLayout = constraintLayout;
        this.confirmLayout = layoutNavigateBarBinding;
        this.cornerRadioButton = radioButton2;
        this.lineTopView = view2;
        this.sliderView = layoutSliderBinding;
    }

    /**
     * The boolean is forwarded unchanged as the attach-to-parent flag of the inflation.
     */
    public static LayoutEditBorderBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutEditBorderBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        return (LayoutEditBorderBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.layout_edit_border, viewGroup, z, obj);
    }

    public static LayoutEditBorderBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutEditBorderBinding inflate(LayoutInflater layoutInflater, Object obj) {
        return (LayoutEditBorderBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.layout_edit_border, null, false, obj);
    }

    /**
     * Wraps a view already inflated from layout_edit_border instead of inflating a new tree.
     */
    public static LayoutEditBorderBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutEditBorderBinding bind(View view, Object obj) {
        return (LayoutEditBorderBinding) ViewDataBinding.bind(obj, view, R.layout.layout_edit_border);
    }
}
