/*
 * Abstract binding base for the free-size fragment layout. It exposes the layout's header, unit
 * and margin radio groups, width and height inputs with their labels and warning icons, the
 * preview views and the apply button as public final fields. It also holds the
 * FreeSizeFragmentViewModel that a subclass stores through setViewModel. The static inflate and
 * bind overloads all go to the data binding library with R.layout.fragment_free_size and cast the
 * result to this type.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.MessageButton;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.FreeSizeFragmentViewModel;

public abstract class FragmentFreeSizeBinding extends ViewDataBinding {

    /**
     * Each view field is assigned once in the constructor from the arguments passed by the
     * subclass.
     */
    public final MessageButton applyButton;
    public final androidx.appcompat.widget.AppCompatImageView backImageView;
    public final android.widget.FrameLayout bottomLayoutView;
    public final android.widget.Space bottomSpacer;
    public final android.view.View headerBorderBottomView;
    public final android.view.View headerView;
    public final android.widget.EditText heightEditText;
    public final android.widget.TextView heightTextView;
    public final androidx.appcompat.widget.AppCompatRadioButton inchRadioButton;
    public final android.widget.TextView inputHeightTextView;
    public final android.widget.TextView inputSizeTextView;
    public final android.widget.TextView inputWidthTextView;
    public final android.widget.FrameLayout layoutPreview;
    public final android.widget.RadioGroup marginRadioGroup;
    public final android.widget.TextView marginTextview;
    public final androidx.appcompat.widget.AppCompatRadioButton minimumRadioButton;
    public final androidx.appcompat.widget.AppCompatRadioButton mmRadioButton;
    public final androidx.core.widget.NestedScrollView nestedScrollView;
    public final androidx.appcompat.widget.AppCompatRadioButton normalRadioButton;
    public final jp.co.fenrovex.ic.photolayout.ui.view.customview.FreeSizeLayoutView previewLayoutView;
    public final android.widget.TextView settingPaperTextView;
    public final android.widget.TextView title2Textview;
    public final android.widget.RadioGroup unitRadioGroup;
    public final android.widget.TextView unitTextview;
    public final android.widget.ImageView waringHeightImageView;
    public final android.widget.ImageView waringWidthImageView;
    public final android.widget.EditText widthEditText;
    public final android.widget.TextView widthTextView;

    /**
     * Written by the subclass's setViewModel and read back through getViewModel.
     */
    protected FreeSizeFragmentViewModel mViewModel;

    /**
     * The view arguments arrive in a fixed order that the subclass must match when it casts them
     * out of its bindings array; two arguments of the same type in swapped positions would still
     * compile but bind the wrong views. _localFieldCount tells the base class how many observable
     * slots the subclass registers.
     */
    public FragmentFreeSizeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MessageButton applyButton, androidx.appcompat.widget.AppCompatImageView backImageView,
        android.widget.FrameLayout bottomLayoutView, android.widget.Space bottomSpacer,
        android.view.View headerBorderBottomView, android.view.View headerView,
        android.widget.EditText heightEditText, android.widget.TextView heightTextView,
        androidx.appcompat.widget.AppCompatRadioButton inchRadioButton,
        android.widget.TextView inputHeightTextView, android.widget.TextView inputSizeTextView,
        android.widget.TextView inputWidthTextView, android.widget.FrameLayout layoutPreview,
        android.widget.RadioGroup marginRadioGroup, android.widget.TextView marginTextview,
        androidx.appcompat.widget.AppCompatRadioButton minimumRadioButton,
        androidx.appcompat.widget.AppCompatRadioButton mmRadioButton,
        androidx.core.widget.NestedScrollView nestedScrollView,
        androidx.appcompat.widget.AppCompatRadioButton normalRadioButton,
        jp.co.fenrovex.ic.photolayout.ui.view.customview.FreeSizeLayoutView previewLayoutView,
        android.widget.TextView settingPaperTextView, android.widget.TextView title2Textview,
        android.widget.RadioGroup unitRadioGroup, android.widget.TextView unitTextview,
        android.widget.ImageView waringHeightImageView, android.widget.ImageView waringWidthImageView,
        android.widget.EditText widthEditText, android.widget.TextView widthTextView) {
        // The base class must be set up before the view fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.applyButton = applyButton;
        this.backImageView = backImageView;
        this.bottomLayoutView = bottomLayoutView;
        this.bottomSpacer = bottomSpacer;
        this.headerBorderBottomView = headerBorderBottomView;
        this.headerView = headerView;
        this.heightEditText = heightEditText;
        this.heightTextView = heightTextView;
        this.inchRadioButton = inchRadioButton;
        this.inputHeightTextView = inputHeightTextView;
        this.inputSizeTextView = inputSizeTextView;
        this.inputWidthTextView = inputWidthTextView;
        this.layoutPreview = layoutPreview;
        this.marginRadioGroup = marginRadioGroup;
        this.marginTextview = marginTextview;
        this.minimumRadioButton = minimumRadioButton;
        this.mmRadioButton = mmRadioButton;
        this.nestedScrollView = nestedScrollView;
        this.normalRadioButton = normalRadioButton;
        this.previewLayoutView = previewLayoutView;
        this.settingPaperTextView = settingPaperTextView;
        this.title2Textview = title2Textview;
        this.unitRadioGroup = unitRadioGroup;
        this.unitTextview = unitTextview;
        this.waringHeightImageView = waringHeightImageView;
        this.waringWidthImageView = waringWidthImageView;
        this.widthEditText = widthEditText;
        this.widthTextView = widthTextView;
    }

    public static FragmentFreeSizeBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attach) {
        // Delegates with a null binding component; when attach is true the inflated root is added
        // to container.
        return inflate(inflater, container, attach, null);
    }
    /**
     * The concrete subclass decides whether storing a view model also schedules a rebind.
     */
    public abstract void setViewModel(FreeSizeFragmentViewModel ViewModel);
    public FreeSizeFragmentViewModel getViewModel() {
        // Returns null until setViewModel has stored a view model.
        return mViewModel;
    }
    @Deprecated
    public static FragmentFreeSizeBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attach, Object bindingComponent) {
        // The cast assumes the library produced this layout's binding for
        // R.layout.fragment_free_size.
        return ((FragmentFreeSizeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_free_size, container, attach, bindingComponent));
    }
    public static FragmentFreeSizeBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and unattached, through the deprecated overload below with a
        // null binding component.
        return inflate(inflater, null);
    }
    @Deprecated
    public static FragmentFreeSizeBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // Passes a null parent and false for attach, so the root is returned unattached.
        return ((FragmentFreeSizeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_free_size, null, false, bindingComponent));
    }
    public static FragmentFreeSizeBinding bind(View view) {
        // Binds an already-inflated view with a null binding component.
        return bind(view, null);
    }
    @Deprecated
    public static FragmentFreeSizeBinding bind(View view, Object bindingComponent) {
        // The view must be the root of a fragment_free_size layout, because the result is cast to
        // this type.
        return (FragmentFreeSizeBinding)bind(bindingComponent, view, R.layout.fragment_free_size);
    }
}
