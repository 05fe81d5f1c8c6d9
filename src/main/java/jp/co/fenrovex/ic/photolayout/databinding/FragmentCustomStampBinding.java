/*
 * Declares the typed binding for the fragment_custom_stamp layout. Public final fields hold the
 * layout's views, and a protected field holds the StampFragmentViewModel. Static inflate and bind
 * methods create instances through ViewDataBinding using that layout id. Subclasses must implement
 * setViewModel.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.StampFragmentViewModel;

public abstract class FragmentCustomStampBinding extends ViewDataBinding {

    @NonNull
    public final ImageView backImageView;
    @NonNull
    public final LinearLayout cameraButton;
    @NonNull
    public final AppCompatImageView cameraImageView;
    @NonNull
    public final AppCompatImageView deleteImageView;
    @NonNull
    public final LinearLayout imageButton;
    @NonNull
    public final LinearLayout selectButton;
    @NonNull
    public final AppCompatImageView selectImageImageView;
    @NonNull
    public final AppCompatImageView selectImageView;
    @NonNull
    public final TextView selectTextView;
    @NonNull
    public final TextView stampEmptyTextView;
    @NonNull
    public final RecyclerView stampRecyclerView;
    @NonNull
    public final LinearLayout toolsLayout;
    /**
     * Null until a view model is stored. getViewModel returns it as is.
     */
    @Bindable
    protected StampFragmentViewModel mViewModel;

    /**
     * _localFieldCount goes straight to ViewDataBinding. Each view argument is stored unchanged in
     * the field of the same name.
     */
    public FragmentCustomStampBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView backImageView, LinearLayout cameraButton, AppCompatImageView cameraImageView,
        AppCompatImageView deleteImageView, LinearLayout imageButton, LinearLayout selectButton,
        AppCompatImageView selectImageImageView, AppCompatImageView selectImageView,
        TextView selectTextView, TextView stampEmptyTextView, RecyclerView stampRecyclerView,
        LinearLayout toolsLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backImageView = backImageView;
        this.cameraButton = cameraButton;
        this.cameraImageView = cameraImageView;
        this.deleteImageView = deleteImageView;
        this.imageButton = imageButton;
        this.selectButton = selectButton;
        this.selectImageImageView = selectImageImageView;
        this.selectImageView = selectImageView;
        this.selectTextView = selectTextView;
        this.stampEmptyTextView = stampEmptyTextView;
        this.stampRecyclerView = stampRecyclerView;
        this.toolsLayout = toolsLayout;
    }

    /**
     * Left to the concrete binding; this class only reads mViewModel back.
     */
    public abstract void setViewModel(@Nullable StampFragmentViewModel viewModel);

    @Nullable
    public StampFragmentViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Inflates with no binding component. When attachToRoot is false, LayoutInflater uses root
     * only for layout parameters.
     */
    @NonNull
    public static FragmentCustomStampBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static FragmentCustomStampBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null);
    }

    /**
     * These deprecated variants take an explicit binding component. Both inflate paths end in
     * inflateInternal with the fragment_custom_stamp layout.
     */
    @NonNull
    @Deprecated
    public static FragmentCustomStampBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentCustomStampBinding>inflateInternal(inflater, R.layout.fragment_custom_stamp, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static FragmentCustomStampBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<FragmentCustomStampBinding>inflateInternal(inflater, R.layout.fragment_custom_stamp, null, false, component);
    }

    /**
     * Binds an already inflated view of this layout, using no binding component.
     */
    public static FragmentCustomStampBinding bind(@NonNull View view) {
        return bind(view, null);
    }

    @Deprecated
    public static FragmentCustomStampBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes ViewDataBinding.bind returns the binding for the fragment_custom_stamp
        // layout id.
        return (FragmentCustomStampBinding)ViewDataBinding.bind(component, view, R.layout.fragment_custom_stamp);
    }
}
