/*
 * Declares the typed view handles for the text-file screen layout and the factory methods that
 * inflate or bind it. Each public field holds a view found in that layout and is set once by the
 * constructor from references supplied by the implementing subclass. The inflate overloads without
 * a component fall back to the default data binding component, then call the overloads that take
 * one, which inflate the fragment_text_file layout through the base class. bind works the same way
 * on an existing view. The view model is held in a protected field that the subclass's
 * setViewModel fills and getViewModel returns.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.MessageButton;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.TextFileFragmentViewModel;

public abstract class FragmentTextFileBinding extends ViewDataBinding {

    @NonNull
    public final CheckBox ageVerificationCheckBox;
    @NonNull
    public final TextView ageVerificationTextView;
    @NonNull
    public final View ageVerificationView;
    @NonNull
    public final MessageButton agreeButton;
    @NonNull
    public final ImageView backImageView;
    @NonNull
    public final ScrollView contentScrollView;
    @NonNull
    public final TextView contentTextView;
    @NonNull
    public final MessageButton disagreeButton;
    @NonNull
    public final View footerView;
    @NonNull
    public final View headerBorderBottomView;
    @NonNull
    public final View headerView;
    @NonNull
    public final TextView titleTextView;
    /**
     * Marked bindable; written only by the subclass's setViewModel and read back by getViewModel.
     */
    @Bindable
    protected TextFileFragmentViewModel mViewModel;

    /**
     * _localFieldCount is passed straight to the base class as the number of observable fields the
     * subclass tracks; the view arguments are stored as given.
     */
    public FragmentTextFileBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CheckBox ageVerificationCheckBox
        , TextView ageVerificationTextView
        , View ageVerificationView
        , MessageButton agreeButton
        , ImageView backImageView
        , ScrollView contentScrollView
        , TextView contentTextView
        , MessageButton disagreeButton
        , View footerView
        , View headerBorderBottomView
        , View headerView
        , TextView titleTextView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ageVerificationCheckBox = ageVerificationCheckBox;
        this.ageVerificationTextView = ageVerificationTextView;
        this.ageVerificationView = ageVerificationView;
        this.agreeButton = agreeButton;
        this.backImageView = backImageView;
        this.contentScrollView = contentScrollView;
        this.contentTextView = contentTextView;
        this.disagreeButton = disagreeButton;
        this.footerView = footerView;
        this.headerBorderBottomView = headerBorderBottomView;
        this.headerView = headerView;
        this.titleTextView = titleTextView;
    }

    /**
     * Implemented by the subclass, which decides how the stored model affects the views.
     */
    public abstract void setViewModel(@Nullable TextFileFragmentViewModel viewModel);

    @Nullable
    public TextFileFragmentViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentTextFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default component so the call ends in the four-argument inflate.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentTextFileBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, via the two-argument overload.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentTextFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and false for attaching, so the returned root has no parent.
        return ViewDataBinding.<FragmentTextFileBinding>inflateInternal(inflater, R.layout.fragment_text_file, null, false, component);
    }

    @NonNull
    @Deprecated
    public static FragmentTextFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentTextFileBinding>inflateInternal(inflater, R.layout.fragment_text_file, root, attachToRoot, component);
    }

    public static FragmentTextFileBinding bind(@NonNull View view) {
        // Wraps an already inflated fragment_text_file view using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentTextFileBinding bind(@NonNull View view, @Nullable Object component) {
        // The base class returns a general binding; the cast assumes the view came from this
        // layout.
        return (FragmentTextFileBinding)bind(component, view, R.layout.fragment_text_file);
    }
}
