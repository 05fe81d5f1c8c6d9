/*
 * Declares the binding for the decoration-editing layout, which holds two nested bindings of the
 * same item layout, one for a bring-to-front button and one for send-to-back. The static inflate
 * and bind overloads route to ViewDataBinding with R.layout.layout_edit_decoration, and the
 * library builds the generated subclass. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated ones.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;

public abstract class LayoutEditDecorationBinding extends ViewDataBinding {
    public final ItemEditDecorationBinding bringToFrontButton;
    public final ItemEditDecorationBinding sendToBackButton;

    /**
     * Both arguments are ItemEditDecorationBinding, so swapping them still compiles but exchanges
     * the two buttons. The int is the local field count, which is 2 from the subclass.
     */
    public LayoutEditDecorationBinding(Object obj, View view, int i, ItemEditDecorationBinding itemEditDecorationBinding, ItemEditDecorationBinding itemEditDecorationBinding2) {
        super(obj, view, i);
        this.bringToFrontButton = itemEditDecorationBinding;
        this.sendToBackButton = itemEditDecorationBinding2;
    }

    public static LayoutEditDecorationBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutEditDecorationBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        return (LayoutEditDecorationBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.layout_edit_decoration, viewGroup, z, obj);
    }

    public static LayoutEditDecorationBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutEditDecorationBinding inflate(LayoutInflater layoutInflater, Object obj) {
        return (LayoutEditDecorationBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.layout_edit_decoration, null, false, obj);
    }

    /**
     * Wraps a view already inflated from this layout instead of inflating a new tree.
     */
    public static LayoutEditDecorationBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutEditDecorationBinding bind(View view, Object obj) {
        return (LayoutEditDecorationBinding) ViewDataBinding.bind(obj, view, R.layout.layout_edit_decoration);
    }
}
