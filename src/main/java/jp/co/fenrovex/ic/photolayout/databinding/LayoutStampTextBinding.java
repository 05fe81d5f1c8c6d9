/*
 * Declares the view references for the stamp text panel and a CreateStampFragmentViewModel slot.
 * The views are an invert button with its image, minimum and maximum images around a seek bar, and
 * a strength text view. The subclass implements setViewModel and the bindings. Callers get an
 * instance from inflate or bind, which resolve the layout_stamp_text resource and cast the result.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CreateStampFragmentViewModel;

public abstract class LayoutStampTextBinding extends ViewDataBinding {

    public final LinearLayout invertButton;
    public final androidx.appcompat.widget.AppCompatImageView invertImageView;
    public final androidx.appcompat.widget.AppCompatImageView maxImageView;
    public final androidx.appcompat.widget.AppCompatImageView minImageView;
    public final androidx.appcompat.widget.AppCompatSeekBar seekBar;
    public final TextView strengthTextView;
    /**
     * Bindable so the implementing class can notify changes; getViewModel returns null until a
     * model is set.
     */
    @Bindable
    protected CreateStampFragmentViewModel mViewModel;

    /**
     * Keeps the passed views as final fields; the local field count goes to ViewDataBinding for
     * its observed-field listeners.
     */
    public LayoutStampTextBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout invertButton, androidx.appcompat.widget.AppCompatImageView invertImageView, androidx.appcompat.widget.AppCompatImageView maxImageView, androidx.appcompat.widget.AppCompatImageView minImageView, androidx.appcompat.widget.AppCompatSeekBar seekBar, TextView strengthTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.invertButton = invertButton;
        this.invertImageView = invertImageView;
        this.maxImageView = maxImageView;
        this.minImageView = minImageView;
        this.seekBar = seekBar;
        this.strengthTextView = strengthTextView;
    }
    public abstract void setViewModel(@Nullable CreateStampFragmentViewModel viewModel);
    @Nullable
    public CreateStampFragmentViewModel getViewModel() {
        return mViewModel;
    }


    @NonNull
    public static LayoutStampTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default binding component before delegating to the deprecated overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutStampTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // attachToRoot decides whether the inflated layout is added to root; with false, root only
        // supplies layout parameters.
        return (LayoutStampTextBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_stamp_text, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutStampTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutStampTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With no parent and no attachment, the returned root view gets no layout parameters from
        // a container.
        return (LayoutStampTextBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_stamp_text, null, false, bindingComponent);
    }
    public static LayoutStampTextBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutStampTextBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from layout_stamp_text for the cast to this type to hold.
        return (LayoutStampTextBinding)bind(bindingComponent, view, R.layout.layout_stamp_text);
    }
}
