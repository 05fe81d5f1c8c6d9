/*
 * Declares the view references and the view-model slot for the stamp editing panel, plus the
 * static factories that inflate it or attach to it. Six toolbar entries are held as
 * ItemCommonEditDecorationBinding instances, alongside the scroll view, gradient edge images,
 * close image, main menu and root container. Reacting to the view model and filling the toolbar
 * happen in the subclass that implements setViewModel. Callers obtain an instance through inflate
 * or bind, which resolve the layout_stamp resource and cast the result to this type.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel;

public abstract class LayoutStampBinding extends ViewDataBinding {

    public final ItemCommonEditDecorationBinding addStampView;
    public final ItemCommonEditDecorationBinding bringToFrontView;
    public final androidx.appcompat.widget.AppCompatImageView closeStampImageView;
    public final ItemCommonEditDecorationBinding copyView;
    public final ItemCommonEditDecorationBinding editCustomStamp;
    public final ItemCommonEditDecorationBinding flipView;
    public final HorizontalScrollView horizontalScrollView;
    public final androidx.appcompat.widget.AppCompatImageView leftGradationPart;
    public final LinearLayout mainMenu;
    public final androidx.appcompat.widget.AppCompatImageView rightGradationPart;
    public final ItemCommonEditDecorationBinding sendToBackView;
    public final ConstraintLayout stampBaseLayout;
    /**
     * Marked bindable so the implementing class can notify changes to it; getViewModel returns
     * null until a model is set.
     */
    @Bindable
    protected PreviewFragmentViewModel mViewModel;

    /**
     * Only stores the references it receives. The local field count is handed to ViewDataBinding,
     * which uses it for the listeners of observed fields.
     */
    public LayoutStampBinding(Object _bindingComponent, View _root, int _localFieldCount, ItemCommonEditDecorationBinding addStampView, ItemCommonEditDecorationBinding bringToFrontView, androidx.appcompat.widget.AppCompatImageView closeStampImageView, ItemCommonEditDecorationBinding copyView, ItemCommonEditDecorationBinding editCustomStamp, ItemCommonEditDecorationBinding flipView, HorizontalScrollView horizontalScrollView, androidx.appcompat.widget.AppCompatImageView leftGradationPart, LinearLayout mainMenu, androidx.appcompat.widget.AppCompatImageView rightGradationPart, ItemCommonEditDecorationBinding sendToBackView, ConstraintLayout stampBaseLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addStampView = addStampView;
        this.bringToFrontView = bringToFrontView;
        this.closeStampImageView = closeStampImageView;
        this.copyView = copyView;
        this.editCustomStamp = editCustomStamp;
        this.flipView = flipView;
        this.horizontalScrollView = horizontalScrollView;
        this.leftGradationPart = leftGradationPart;
        this.mainMenu = mainMenu;
        this.rightGradationPart = rightGradationPart;
        this.sendToBackView = sendToBackView;
        this.stampBaseLayout = stampBaseLayout;
    }
    public abstract void setViewModel(@Nullable PreviewFragmentViewModel viewModel);
    @Nullable
    public PreviewFragmentViewModel getViewModel() {
        return mViewModel;
    }


    @NonNull
    public static LayoutStampBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default binding component so callers need not pass one to the deprecated
        // overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutStampBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is false, root only supplies layout parameters and the inflated view
        // is not added to it.
        return (LayoutStampBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_stamp, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutStampBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root view is not attached and gets no layout
        // parameters from a container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutStampBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (LayoutStampBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_stamp, null, false, bindingComponent);
    }
    public static LayoutStampBinding bind(@NonNull View view) {
        // Expects a view inflated from layout_stamp, since the overload below casts the binding to
        // this type.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutStampBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (LayoutStampBinding)bind(bindingComponent, view, R.layout.layout_stamp);
    }
}
