/*
 * Declares the typed view holder for the print-history layout: a final field for each of its
 * views, a bindable slot for the print-history view model, and static factories that inflate or
 * bind the layout. A concrete subclass passes the located views to the constructor and implements
 * setViewModel; fragment code then reads the fields directly. Every field here is a plain view,
 * with no nested binding for an included layout.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import jp.co.fenrovex.ic.photolayout.ui.view.customview.MessageButton;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrintHistoryFragmentViewModel;

public abstract class FragmentPrintHistoryBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backImageView;

  /**
   * The footer container is typed as a RelativeLayout, so callers get its concrete class without a
   * cast.
   */
  @NonNull
  public final RelativeLayout bottomLayoutView;

  @NonNull
  public final AppCompatImageView deleteImageView;

  @NonNull
  public final View footerBorderBottomView;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final View headerBorderBottomView;

  @NonNull
  public final View headerView;

  /**
   * A FrameLayout held directly, so fragment code can reach it without a lookup.
   */
  @NonNull
  public final FrameLayout loadingPhotosLayoutView;

  @NonNull
  public final AppCompatImageView pageCountImageView;

  /**
   * The app's custom button, held by its concrete type so its own methods are reachable without
   * casts.
   */
  @NonNull
  public final MessageButton printButton;

  @NonNull
  public final AppCompatTextView printHistoryNoImageTextView;

  @NonNull
  public final AppCompatTextView selectedCountTextView;

  @NonNull
  public final RecyclerView thumbnailListRecyclerView;

  @NonNull
  public final AppCompatTextView titleTextView;

  /**
   * Written only by a subclass's setViewModel; getViewModel returns null until then.
   */
  @Bindable
  protected PrintHistoryFragmentViewModel mViewModel;

  /**
   * Views arrive in alphabetical order of field name, not layout order. _localFieldCount is the
   * number of observed fields the base class sets up.
   */
  public FragmentPrintHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView backImageView, RelativeLayout bottomLayoutView,
      AppCompatImageView deleteImageView, View footerBorderBottomView,
      FragmentContainerView fragmentContainerView, View headerBorderBottomView, View headerView,
      FrameLayout loadingPhotosLayoutView, AppCompatImageView pageCountImageView,
      MessageButton printButton, AppCompatTextView printHistoryNoImageTextView,
      AppCompatTextView selectedCountTextView, RecyclerView thumbnailListRecyclerView,
      AppCompatTextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backImageView = backImageView;
    this.bottomLayoutView = bottomLayoutView;
    this.deleteImageView = deleteImageView;
    this.footerBorderBottomView = footerBorderBottomView;
    this.fragmentContainerView = fragmentContainerView;
    this.headerBorderBottomView = headerBorderBottomView;
    this.headerView = headerView;
    this.loadingPhotosLayoutView = loadingPhotosLayoutView;
    this.pageCountImageView = pageCountImageView;
    this.printButton = printButton;
    this.printHistoryNoImageTextView = printHistoryNoImageTextView;
    this.selectedCountTextView = selectedCountTextView;
    this.thumbnailListRecyclerView = thumbnailListRecyclerView;
    this.titleTextView = titleTextView;
  }

  /**
   * Each implementation decides whether storing the model schedules a rebind.
   */
  public abstract void setViewModel(@Nullable PrintHistoryFragmentViewModel viewModel);

  @Nullable
  public PrintHistoryFragmentViewModel getViewModel() {
    // Returns the last stored model, possibly null.
    return mViewModel;
  }

  @NonNull
  public static FragmentPrintHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPrintHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only provides layout parameters for the inflated
    // R.layout.fragment_print_history view.
    return ViewDataBinding.<FragmentPrintHistoryBinding>inflateInternal(inflater, R.layout.fragment_print_history, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPrintHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPrintHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent leaves the inflated tree unattached.
    return ViewDataBinding.<FragmentPrintHistoryBinding>inflateInternal(inflater, R.layout.fragment_print_history, null, false, component);
  }

  @NonNull
  public static FragmentPrintHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPrintHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for an already inflated view under R.layout.fragment_print_history and
    // casts it to this type.
    return (FragmentPrintHistoryBinding)bind(component, view, R.layout.fragment_print_history);
  }
}
