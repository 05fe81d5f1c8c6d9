/*
 * Declares the typed view holder for the printer-selection screen: each public final field is one
 * view that the subclass constructor passes in, and mViewModel holds the bound
 * SelectPrinterViewModel. Every static inflate and bind method ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.fragment_select_printer,
 * so they only work with that layout. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() on to the deprecated overloads that take one.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SelectPrinterViewModel;

public abstract class FragmentSelectPrinterBinding extends ViewDataBinding {
  public final ImageView backImageView;

  /**
   * This is the binding object of the included confirm layout, not a plain view, so that layout's
   * own views and bindings are reached through it.
   */
  public final LayoutCommonConfirmBinding bottomLayoutView;

  public final TextView descriptionTextView;

  public final View headerBorderBottomView;

  public final View headerView;

  public final RecyclerView selectPrinterRecyclerView;

  public final TextView titleTextView;

  @Bindable
  protected SelectPrinterViewModel mViewModel;

  /**
   * Only stores references. The subclass finds the views in the inflated hierarchy and passes them
   * in, and _localFieldCount sets how many observer slots the base class keeps.
   */
  public FragmentSelectPrinterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backImageView, LayoutCommonConfirmBinding bottomLayoutView, TextView descriptionTextView,
      View headerBorderBottomView, View headerView, RecyclerView selectPrinterRecyclerView,
      TextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backImageView = backImageView;
    this.bottomLayoutView = bottomLayoutView;
    this.descriptionTextView = descriptionTextView;
    this.headerBorderBottomView = headerBorderBottomView;
    this.headerView = headerView;
    this.selectPrinterRecyclerView = selectPrinterRecyclerView;
    this.titleTextView = titleTextView;
  }

  /**
   * Abstract, so the subclass decides whether storing the model also marks bindings dirty and
   * schedules a rebind.
   */
  public abstract void setViewModel(@Nullable SelectPrinterViewModel viewModel);

  @Nullable
  public SelectPrinterViewModel getViewModel() {
    // Returns whatever setViewModel last stored, or null if it has not been called.
    return mViewModel;
  }

  @NonNull
  public static FragmentSelectPrinterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated tree is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSelectPrinterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return
        ViewDataBinding.inflateInternal(inflater, R.layout.fragment_select_printer, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSelectPrinterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSelectPrinterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false inflate a detached tree, which the caller must add to a parent
    // itself.
    return ViewDataBinding.inflateInternal(inflater,
              R.layout.fragment_select_printer, null, false, component);
  }

  public static FragmentSelectPrinterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSelectPrinterBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an already inflated fragment_select_printer. The cast holds
    // because the lookup is keyed by that layout id.
    return (FragmentSelectPrinterBinding)ViewDataBinding.bind(component, view, R.layout.fragment_select_printer);
  }
}
