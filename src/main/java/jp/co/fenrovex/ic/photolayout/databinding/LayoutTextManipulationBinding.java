/*
 * Holds typed references into layout_text_manipulation, together with the static factories that
 * inflate or bind it. The four ItemEditTextBinding fields and slideOutLayout are bindings of
 * included layouts rather than plain views, so their inner views are reached through them;
 * textManipulationBaseLayout is a plain view. No view-model variable is declared, and a concrete
 * subclass maps the inflated hierarchy into the constructor arguments. Overloads without a
 * component argument forward to the ones that take DataBindingUtil.getDefaultComponent().
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutTextManipulationBinding extends ViewDataBinding {

    // Views
    @NonNull
    public final jp.co.fenrovex.ic.photolayout.databinding.ItemEditTextBinding addTextView;
    /**
     * Four fields share the ItemEditTextBinding type, one per include; only the field name tells
     * them apart.
     */
    @NonNull
    public final jp.co.fenrovex.ic.photolayout.databinding.ItemEditTextBinding bringToFrontView;
    @NonNull
    public final jp.co.fenrovex.ic.photolayout.databinding.ItemEditTextBinding editTextView;
    @NonNull
    public final jp.co.fenrovex.ic.photolayout.databinding.ItemEditTextBinding sendToBackView;
    /**
     * Holds the binding of another included layout, reached the same way as the item bindings.
     */
    @NonNull
    public final jp.co.fenrovex.ic.photolayout.databinding.LayoutSlideOutBinding slideOutLayout;
    @NonNull
    public final android.widget.LinearLayout textManipulationBaseLayout;

    // Constructor
    public LayoutTextManipulationBinding(Object _bindingComponent, View _root, int _localFieldCount
        , jp.co.fenrovex.ic.photolayout.databinding.ItemEditTextBinding addTextView
        , jp.co.fenrovex.ic.photolayout.databinding.ItemEditTextBinding bringToFrontView
        , jp.co.fenrovex.ic.photolayout.databinding.ItemEditTextBinding editTextView
        , jp.co.fenrovex.ic.photolayout.databinding.ItemEditTextBinding sendToBackView
        , jp.co.fenrovex.ic.photolayout.databinding.LayoutSlideOutBinding slideOutLayout
        , android.widget.LinearLayout textManipulationBaseLayout
    ) {
        // The caller chooses _localFieldCount; this class declares no observed fields of its own.
        super(_bindingComponent, _root, _localFieldCount);
        this.addTextView = addTextView;
        this.bringToFrontView = bringToFrontView;
        this.editTextView = editTextView;
        this.sendToBackView = sendToBackView;
        this.slideOutLayout = slideOutLayout;
        this.textManipulationBaseLayout = textManipulationBaseLayout;
    }

    // Inflate
    @NonNull
    public static jp.co.fenrovex.ic.photolayout.databinding.LayoutTextManipulationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Forwards with the default component; with a non-null root and attachToRoot true, the
        // tree is added to root.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static jp.co.fenrovex.ic.photolayout.databinding.LayoutTextManipulationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Does the inflation for the forms that take a parent; the caller's component replaces the
        // default.
        return androidx.databinding.ViewDataBinding.<LayoutTextManipulationBinding>inflateInternal(inflater, jp.co.fenrovex.ic.photolayout.R.layout.layout_text_manipulation, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static jp.co.fenrovex.ic.photolayout.databinding.LayoutTextManipulationBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Inflates without a parent, so no parent layout params reach the root view.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static jp.co.fenrovex.ic.photolayout.databinding.LayoutTextManipulationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent and false match the parentless overload above.
        return androidx.databinding.ViewDataBinding.<LayoutTextManipulationBinding>inflateInternal(inflater, jp.co.fenrovex.ic.photolayout.R.layout.layout_text_manipulation, null, false, bindingComponent);
    }
    public static jp.co.fenrovex.ic.photolayout.databinding.LayoutTextManipulationBinding bind(@NonNull android.view.View view) {
        // For a view that already holds this layout; the default component is used.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static jp.co.fenrovex.ic.photolayout.databinding.LayoutTextManipulationBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // Passes the layout id so that the base class can select the binding for it; the result is
        // cast to this type.
        return (LayoutTextManipulationBinding)bind(bindingComponent, view, jp.co.fenrovex.ic.photolayout.R.layout.layout_text_manipulation);
    }
}
