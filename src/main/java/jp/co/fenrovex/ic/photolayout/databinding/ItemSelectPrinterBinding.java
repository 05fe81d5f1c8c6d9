/*
 * Declares the data-binding base for item_select_printer. It exposes an image, two text views and
 * a radio button as final fields, plus a bindable PrinterItemViewData from SelectPrinterViewModel.
 * The inflate overloads go through ViewDataBinding.inflateInternal with the item_select_printer
 * layout id, and the bind overloads go through ViewDataBinding.bind. DataBindingUtil's default
 * component is used when the caller gives none. The subclass that implements setPrinterDisplay
 * pushes the data into the views.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SelectPrinterViewModel;

public abstract class ItemSelectPrinterBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView printerImageImageView;

  @NonNull
  public final TextView printerNameTextView;

  @NonNull
  public final TextView registeredDateTextView;

  /**
   * This field is a RadioButton, so callers can read or set its checked state directly.
   */
  @NonNull
  public final RadioButton supportedPrintersImageViewImageView;

  /**
   * Read back by getPrinterDisplay and assigned through the subclass's implementation of
   * setPrinterDisplay.
   */
  @Bindable
  protected SelectPrinterViewModel.PrinterItemViewData mPrinterDisplay;

  public ItemSelectPrinterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView printerImageImageView, TextView printerNameTextView,
      TextView registeredDateTextView, RadioButton supportedPrintersImageViewImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.printerImageImageView = printerImageImageView;
    this.printerNameTextView = printerNameTextView;
    this.registeredDateTextView = registeredDateTextView;
    this.supportedPrintersImageViewImageView = supportedPrintersImageViewImageView;
  }

  /**
   * Abstract here; the concrete binding decides how and when the data reaches the views.
   */
  public abstract void setPrinterDisplay(@Nullable SelectPrinterViewModel.PrinterItemViewData printerDisplay);

  @Nullable
  public SelectPrinterViewModel.PrinterItemViewData getPrinterDisplay() {
    return mPrinterDisplay;
  }

  @NonNull
  public static ItemSelectPrinterBinding inflate(@NonNull LayoutInflater inflater) {
    // Supplies the default component, then falls into the overload that inflates with no parent
    // and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSelectPrinterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSelectPrinterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root lends layout params and, when attachToRoot is true, becomes the parent of the inflated
    // view.
    return ViewDataBinding.<ItemSelectPrinterBinding>inflateInternal(inflater, jp.co.fenrovex.ic.photolayout.R.layout.item_select_printer, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemSelectPrinterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSelectPrinterBinding>inflateInternal(inflater, jp.co.fenrovex.ic.photolayout.R.layout.item_select_printer, null, false, component);
  }

  public static ItemSelectPrinterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSelectPrinterBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from item_select_printer, since bind finds or creates the
    // binding for that layout id.
    return (ItemSelectPrinterBinding)bind(component, view, jp.co.fenrovex.ic.photolayout.R.layout.item_select_printer);
  }
}
