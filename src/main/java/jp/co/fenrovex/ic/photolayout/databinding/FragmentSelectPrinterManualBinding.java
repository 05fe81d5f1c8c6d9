/*
 * Declares the typed view holder for the printer manual list screen. It holds the included
 * header's binding, the RecyclerView of manual items and the bound PrinterManualFragmentViewModel.
 * Every static factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.fragment_select_printer_manual. The overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent().
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrinterManualFragmentViewModel;

public abstract class FragmentSelectPrinterManualBinding extends ViewDataBinding {
  /**
   * Child binding for the included header layout; the subclass sets the header title through it.
   */
  public final LayoutHeaderBinding headerView;

  public final RecyclerView printerManualItemsRecycleView;

  @Bindable
  protected PrinterManualFragmentViewModel mViewModel;

  /**
   * Only stores the references the subclass mapped. _localFieldCount sets how many observer slots
   * the base class keeps.
   */
  public FragmentSelectPrinterManualBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LayoutHeaderBinding headerView,
      RecyclerView printerManualItemsRecycleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerView = headerView;
    this.printerManualItemsRecycleView = printerManualItemsRecycleView;
  }

  public abstract void setViewModel(@Nullable PrinterManualFragmentViewModel viewModel);

  @Nullable
  public PrinterManualFragmentViewModel getViewModel() {
    // Null until setViewModel has stored a model.
    return mViewModel;
  }

  @NonNull
  public static FragmentSelectPrinterManualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the tree is not added to
    // it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSelectPrinterManualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return
        ViewDataBinding.inflateInternal(inflater, R.layout.fragment_select_printer_manual, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSelectPrinterManualBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSelectPrinterManualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root is not attached anywhere yet.
    return ViewDataBinding.inflateInternal(inflater,
              R.layout.fragment_select_printer_manual, null, false, component);
  }

  public static FragmentSelectPrinterManualBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSelectPrinterManualBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Works only on a view that is the root of fragment_select_printer_manual; the cast relies on
    // the lookup being keyed by that layout id.
    return (FragmentSelectPrinterManualBinding)ViewDataBinding.bind(component, view, R.layout.fragment_select_printer_manual);
  }
}
