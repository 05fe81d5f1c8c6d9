/*
 * Declares the typed view holder for the print-setting layout: final fields for its header, list,
 * footer and do-not-show-again row, a bindable slot for the print-setting view model, and static
 * factories that inflate or bind the layout. A concrete subclass supplies the located views to the
 * constructor and implements setViewModel; callers read the fields directly.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrintSettingFragmentViewModel;

public abstract class FragmentPrintSettingBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView applyImageView;

  @NonNull
  public final View borderFooterView;

  @NonNull
  public final AppCompatImageView cancelImageView;

  /**
   * Held as a CheckBox, so its checked state can be read without a cast.
   */
  @NonNull
  public final CheckBox doNotShowAgainCheckBox;

  @NonNull
  public final LinearLayout doNotShowAgainLinearLayoutView;

  @NonNull
  public final TextView doNotShowAgainTextView;

  @NonNull
  public final View headerLine;

  @NonNull
  public final View headerView;

  @NonNull
  public final RelativeLayout layoutFooter;

  /**
   * The list view, held by its concrete RecyclerView type.
   */
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView titleTextView;

  /**
   * Null until a subclass's setViewModel stores a model.
   */
  @Bindable
  protected PrintSettingFragmentViewModel mViewModel;

  /**
   * Arguments follow alphabetical field order, not layout order. _localFieldCount tells the base
   * class how many observable fields to track.
   */
  public FragmentPrintSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView applyImageView, View borderFooterView, AppCompatImageView cancelImageView,
      CheckBox doNotShowAgainCheckBox, LinearLayout doNotShowAgainLinearLayoutView,
      TextView doNotShowAgainTextView, View headerLine, View headerView,
      RelativeLayout layoutFooter, RecyclerView recycler, TextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.applyImageView = applyImageView;
    this.borderFooterView = borderFooterView;
    this.cancelImageView = cancelImageView;
    this.doNotShowAgainCheckBox = doNotShowAgainCheckBox;
    this.doNotShowAgainLinearLayoutView = doNotShowAgainLinearLayoutView;
    this.doNotShowAgainTextView = doNotShowAgainTextView;
    this.headerLine = headerLine;
    this.headerView = headerView;
    this.layoutFooter = layoutFooter;
    this.recycler = recycler;
    this.titleTextView = titleTextView;
  }

  /**
   * Each subclass decides whether storing the model triggers a rebind.
   */
  public abstract void setViewModel(@Nullable PrintSettingFragmentViewModel viewModel);

  @Nullable
  public PrintSettingFragmentViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentPrintSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPrintSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root is used only for the inflated view's layout parameters.
    return ViewDataBinding.<FragmentPrintSettingBinding>inflateInternal(inflater, R.layout.fragment_print_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPrintSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPrintSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the caller must add the returned root itself.
    return ViewDataBinding.<FragmentPrintSettingBinding>inflateInternal(inflater, R.layout.fragment_print_setting, null, false, component);
  }

  @NonNull
  public static FragmentPrintSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPrintSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds the binding for an existing view under R.layout.fragment_print_setting and casts it to
    // this type.
    return (FragmentPrintSettingBinding)bind(component, view, R.layout.fragment_print_setting);
  }
}
