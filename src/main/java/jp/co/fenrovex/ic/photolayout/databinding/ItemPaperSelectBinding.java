/*
 * Declares the binding for the paper selection item: an image, two text views and a radio button,
 * plus the PaperItemViewData variable that feeds them. The abstract setter is left to the
 * generated subclass, which stores mPaperDisplay and updates the views. The static inflate and
 * bind helpers pass a null component to the deprecated overloads. Those overloads go through
 * ViewDataBinding.inflateInternal or bind for R.layout.item_paper_select and cast the result to
 * this type.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PaperSelectFragmentViewModel;

public abstract class ItemPaperSelectBinding extends ViewDataBinding {
    public final AppCompatImageView paperImageImageView;
    public final TextView paperNameTextView;
    public final TextView paperProductNameTextView;
    public final RadioButton supportedPapersRadioButton;
    /**
     * This holds the value last passed to setPaperDisplay; it is null until set, and
     * getPaperDisplay simply returns it.
     */
    protected PaperSelectFragmentViewModel.PaperItemViewData mPaperDisplay;

    public ItemPaperSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatImageView paperImageImageView, TextView paperNameTextView,
            TextView paperProductNameTextView, RadioButton supportedPapersRadioButton) {
        // _localFieldCount tells the base class how many observable fields the subclass may
        // register.
        super(_bindingComponent, _root, _localFieldCount);
        this.paperImageImageView = paperImageImageView;
        this.paperNameTextView = paperNameTextView;
        this.paperProductNameTextView = paperProductNameTextView;
        this.supportedPapersRadioButton = supportedPapersRadioButton;
    }

    public abstract void setPaperDisplay(
            PaperSelectFragmentViewModel.PaperItemViewData paperDisplay);

    public PaperSelectFragmentViewModel.PaperItemViewData getPaperDisplay() {
        return mPaperDisplay;
    }

    public static ItemPaperSelectBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        // A null component means the default binding component is used.
        return inflate(inflater, root, attachToRoot, null);
    }

    public static ItemPaperSelectBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null);
    }

    public static ItemPaperSelectBinding bind(View view) {
        return bind(view, null);
    }

    @Deprecated
    public static ItemPaperSelectBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal inflates the layout and returns the binding the framework creates for
        // it; the cast assumes that binding is an ItemPaperSelectBinding.
        return (ItemPaperSelectBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_paper_select, root, attachToRoot, component);
    }

    @Deprecated
    public static ItemPaperSelectBinding inflate(LayoutInflater inflater,
            Object component) {
        return (ItemPaperSelectBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_paper_select, null, false, component);
    }

    @Deprecated
    public static ItemPaperSelectBinding bind(View view, Object component) {
        // This binds an already inflated view of R.layout.item_paper_select; the cast assumes the
        // framework mapped that layout to this type.
        return (ItemPaperSelectBinding)bind(component, view, R.layout.item_paper_select);
    }
}
