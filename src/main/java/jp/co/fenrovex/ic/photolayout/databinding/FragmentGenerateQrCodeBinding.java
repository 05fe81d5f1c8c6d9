/*
 * Declares the typed view references for the QR-code generation layout and the static entry points
 * that create a binding for it. The two bind overloads attach to an existing view tree, and the
 * four inflate overloads build the tree from R.layout.fragment_generate_qr_code. Overloads without
 * a component argument pass DataBindingUtil's default component. The constructor only stores what
 * the concrete subclass has already looked up, so every field is final and set once.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.RoundedRectangleButton;

/**
 * Abstract: bind and inflate obtain an instance through ViewDataBinding rather than by calling the
 * constructor.
 */
public abstract class FragmentGenerateQrCodeBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout buttonBarLayout;

    /**
     * The navigate bar is an included layout, so this field holds that layout's own binding rather
     * than a view.
     */
    @NonNull
    public final LayoutNavigateBarBinding navigateBarLayout;

    @NonNull
    public final RoundedRectangleButton openBrowserButton;

    @NonNull
    public final RoundedRectangleButton pasteButton;

    @NonNull
    public final AppCompatEditText urlInputEditText;

    /**
     * _localFieldCount is the number of observed fields the subclass tracks, and it is passed up
     * unchanged.
     */
    public FragmentGenerateQrCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                            LinearLayout buttonBarLayout,
                                            LayoutNavigateBarBinding navigateBarLayout,
                                            RoundedRectangleButton openBrowserButton,
                                            RoundedRectangleButton pasteButton,
                                            AppCompatEditText urlInputEditText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonBarLayout = buttonBarLayout;
        this.navigateBarLayout = navigateBarLayout;
        this.openBrowserButton = openBrowserButton;
        this.pasteButton = pasteButton;
        this.urlInputEditText = urlInputEditText;
    }

    /**
     * Passes the layout id so that ViewDataBinding builds the binding type registered for this
     * layout.
     */
    public static FragmentGenerateQrCodeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentGenerateQrCodeBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentGenerateQrCodeBinding)ViewDataBinding.bind(component, view, R.layout.fragment_generate_qr_code);
    }

    public static FragmentGenerateQrCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentGenerateQrCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root and attachToRoot work as in LayoutInflater.inflate: root supplies layout parameters
        // and, when attachToRoot is true, receives the new view.
        return (FragmentGenerateQrCodeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_generate_qr_code, root, attachToRoot, component);
    }

    public static FragmentGenerateQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentGenerateQrCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and false mean the returned binding's root is not attached to any parent.
        return (FragmentGenerateQrCodeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_generate_qr_code, null, false, component);
    }
}
