/*
 * Abstract binding for the stamp creation tool panel: it exposes two included child bindings
 * (shape selection and stamp text), the tool and mode containers, a divider and three text tabs
 * for color, edge and text. It also holds the protected mViewModel, which only the subclass's
 * setViewModel writes and getViewModel reads back. The static inflate and bind overloads fill in
 * the default DataBindingComponent and then call inflateInternal or bind with
 * layout_tool_create_stamp to get the concrete instance.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CreateStampFragmentViewModel;

public abstract class LayoutToolCreateStampBinding extends ViewDataBinding {

    /**
     * Child binding for the included shape selection layout.
     */
    public final jp.co.fenrovex.ic.photolayout.databinding.LayoutSelectShapeBinding layoutShape;
    /**
     * Child binding of type LayoutStampTextBinding, despite the field name; the subclass passes
     * the view model down to it.
     */
    public final jp.co.fenrovex.ic.photolayout.databinding.LayoutStampTextBinding layoutStrength;
    public final android.widget.LinearLayout layoutTools;
    public final View line;
    public final android.widget.LinearLayout modeLayout;
    public final androidx.appcompat.widget.AppCompatTextView stampColorTextView;
    public final androidx.appcompat.widget.AppCompatTextView stampEdgeTextView;
    public final androidx.appcompat.widget.AppCompatTextView stampTextTextView;
    /**
     * Null until setViewModel runs, and the subclass writes it before scheduling a rebind.
     */
    protected CreateStampFragmentViewModel mViewModel;
    public LayoutToolCreateStampBinding(Object _bindingComponent, View _root, int _localFieldCount
        , jp.co.fenrovex.ic.photolayout.databinding.LayoutSelectShapeBinding layoutShape
        , jp.co.fenrovex.ic.photolayout.databinding.LayoutStampTextBinding layoutStrength
        , android.widget.LinearLayout layoutTools
        , View line
        , android.widget.LinearLayout modeLayout
        , androidx.appcompat.widget.AppCompatTextView stampColorTextView
        , androidx.appcompat.widget.AppCompatTextView stampEdgeTextView
        , androidx.appcompat.widget.AppCompatTextView stampTextTextView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutShape = layoutShape;
        this.layoutStrength = layoutStrength;
        this.layoutTools = layoutTools;
        this.line = line;
        this.modeLayout = modeLayout;
        this.stampColorTextView = stampColorTextView;
        this.stampEdgeTextView = stampEdgeTextView;
        this.stampTextTextView = stampTextTextView;
    }

    /**
     * The implementation stores the model, marks it dirty, notifies and requests a rebind.
     */
    public abstract void setViewModel(CreateStampFragmentViewModel ViewModel);

    /**
     * Returns the last model set, or null before any call.
     */
    public CreateStampFragmentViewModel getViewModel() {
        return mViewModel;
    }
    /**
     * Uses the default component; attachToRoot decides whether the new view is added to root.
     */
    public static LayoutToolCreateStampBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent, so no parent layout params are applied.
     */
    public static LayoutToolCreateStampBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The view must be the root of a layout_tool_create_stamp layout for the cast in bind to hold.
     */
    public static LayoutToolCreateStampBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutToolCreateStampBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.<LayoutToolCreateStampBinding>inflateInternal(inflater, jp.co.fenrovex.ic.photolayout.R.layout.layout_tool_create_stamp, root, attachToRoot, component);
    }
    @Deprecated
    public static LayoutToolCreateStampBinding inflate(android.view.LayoutInflater inflater, Object component) {
        return ViewDataBinding.<LayoutToolCreateStampBinding>inflateInternal(inflater, jp.co.fenrovex.ic.photolayout.R.layout.layout_tool_create_stamp, null, false, component);
    }
    @Deprecated
    public static LayoutToolCreateStampBinding bind(View view, Object component) {
        // The cast assumes the view was inflated from layout_tool_create_stamp.
        return (LayoutToolCreateStampBinding)bind(component, view, jp.co.fenrovex.ic.photolayout.R.layout.layout_tool_create_stamp);
    }
}
