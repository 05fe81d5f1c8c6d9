/*
 * Declares fourteen typed view references and the bindable view model for the
 * fragment_printer_info layout; FragmentPrinterInfoBindingImpl supplies them from its slot array
 * and implements setViewModel. Each reference is final and assigned once in the constructor, so
 * code holding the binding reads views directly instead of searching by id. The static inflate and
 * bind factories pass the layout id to ViewDataBinding, and the overloads without a component use
 * DataBindingUtil's default component.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrinterInfoFragmentViewModel;

public abstract class FragmentPrinterInfoBinding extends ViewDataBinding {
  /**
   * Filled from slot 1 of the implementation and given its pressed drawable in that class's
   * executeBindings.
   */
  @NonNull
  public final AppCompatImageView backImageView;

  @NonNull
  public final AppCompatTextView firmwareVersionTextView;

  /**
   * A FragmentContainerView, so content is placed in it as fragments through a fragment manager
   * rather than by adding views.
   */
  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final View headerBorderBottomView;

  @NonNull
  public final View headerView;

  @NonNull
  public final AppCompatImageView printerImageImageView;

  /**
   * This binding sets no adapter or layout manager on the list; the caller has to attach them
   * before any items show.
   */
  @NonNull
  public final RecyclerView printerInfoItemsRecyclerView;

  @NonNull
  public final RelativeLayout printerInfoRelativeLayout;

  @NonNull
  public final AppCompatTextView printerLabelTextView;

  @NonNull
  public final AppCompatTextView registeredDateTextView;

  @NonNull
  public final LinearLayout selectPrinterLinearLayout;

  @NonNull
  public final AppCompatTextView serialNumberTextView;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final AppCompatTextView unregisterTextView;

  /**
   * Bindable, but the implementation only stores it; getViewModel returns the last value, or null
   * before one is set.
   */
  @Bindable
  protected PrinterInfoFragmentViewModel mViewModel;

  /**
   * The parameters follow the alphabetical order of the field names, and the implementation's
   * casts must supply views in that same order.
   */
  public FragmentPrinterInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView backImageView, AppCompatTextView firmwareVersionTextView,
      FragmentContainerView fragmentContainerView, View headerBorderBottomView, View headerView,
      AppCompatImageView printerImageImageView, RecyclerView printerInfoItemsRecyclerView,
      RelativeLayout printerInfoRelativeLayout, AppCompatTextView printerLabelTextView,
      AppCompatTextView registeredDateTextView, LinearLayout selectPrinterLinearLayout,
      AppCompatTextView serialNumberTextView, AppCompatTextView titleTextView,
      AppCompatTextView unregisterTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backImageView = backImageView;
    this.firmwareVersionTextView = firmwareVersionTextView;
    this.fragmentContainerView = fragmentContainerView;
    this.headerBorderBottomView = headerBorderBottomView;
    this.headerView = headerView;
    this.printerImageImageView = printerImageImageView;
    this.printerInfoItemsRecyclerView = printerInfoItemsRecyclerView;
    this.printerInfoRelativeLayout = printerInfoRelativeLayout;
    this.printerLabelTextView = printerLabelTextView;
    this.registeredDateTextView = registeredDateTextView;
    this.selectPrinterLinearLayout = selectPrinterLinearLayout;
    this.serialNumberTextView = serialNumberTextView;
    this.titleTextView = titleTextView;
    this.unregisterTextView = unregisterTextView;
  }

  public abstract void setViewModel(@Nullable PrinterInfoFragmentViewModel viewModel);

  @Nullable
  public PrinterInfoFragmentViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentPrinterInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPrinterInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The root supplies layout parameters and becomes the parent only when attachToRoot is true.
    return ViewDataBinding.<FragmentPrinterInfoBinding>inflateInternal(inflater, R.layout.fragment_printer_info, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPrinterInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPrinterInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates a detached tree without parent layout parameters.
    return ViewDataBinding.<FragmentPrinterInfoBinding>inflateInternal(inflater, R.layout.fragment_printer_info, null, false, component);
  }

  @NonNull
  public static FragmentPrinterInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPrinterInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // For a view already inflated from fragment_printer_info; the cast assumes the layout id
    // resolves to this binding type.
    return (FragmentPrinterInfoBinding)bind(component, view, R.layout.fragment_printer_info);
  }
}
