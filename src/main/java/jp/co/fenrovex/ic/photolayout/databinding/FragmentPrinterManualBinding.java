/*
 * Declares the typed views and two bindable variables, a title string and a view model, for the
 * fragment_printer_manual layout. The header is a nested LayoutHeaderBinding from an included
 * layout, while the pager, tab strip, previous and next images and OK button are plain view
 * references assigned once in the constructor. Both setters are abstract, so a subclass decides
 * how a new title or view model reaches the views, and the getters return the stored value. The
 * static inflate and bind factories pass the layout id to ViewDataBinding, and the overloads
 * without a component use DataBindingUtil's default component.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.MessageButton;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrinterManualFragmentViewModel;

public abstract class FragmentPrinterManualBinding extends ViewDataBinding {
  /**
   * A binding, not a view: the header's own views are reached through it.
   */
  @NonNull
  public final LayoutHeaderBinding headerView;

  @NonNull
  public final AppCompatImageView nextImageView;

  @NonNull
  public final MessageButton okButton;

  @NonNull
  public final AppCompatImageView preImageView;

  @NonNull
  public final ViewPager2 printerManualViewPager;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * getTitle returns whatever the subclass's setTitle stored, or null before that.
   */
  @Bindable
  protected String mTitle;

  @Bindable
  protected PrinterManualFragmentViewModel mViewModel;

  /**
   * After the local field count, the parameters follow the alphabetical order of the field names.
   */
  public FragmentPrinterManualBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutHeaderBinding headerView, AppCompatImageView nextImageView, MessageButton okButton,
      AppCompatImageView preImageView, ViewPager2 printerManualViewPager, TabLayout tabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerView = headerView;
    this.nextImageView = nextImageView;
    this.okButton = okButton;
    this.preImageView = preImageView;
    this.printerManualViewPager = printerManualViewPager;
    this.tabLayout = tabLayout;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setViewModel(@Nullable PrinterManualFragmentViewModel viewModel);

  @Nullable
  public PrinterManualFragmentViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentPrinterManualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPrinterManualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The root supplies layout parameters and becomes the parent only when attachToRoot is true.
    return ViewDataBinding.<FragmentPrinterManualBinding>inflateInternal(inflater, R.layout.fragment_printer_manual, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPrinterManualBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPrinterManualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates a detached tree without parent layout parameters.
    return ViewDataBinding.<FragmentPrinterManualBinding>inflateInternal(inflater, R.layout.fragment_printer_manual, null, false, component);
  }

  @NonNull
  public static FragmentPrinterManualBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPrinterManualBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_printer_manual, so that its layout id
    // resolves to this binding type.
    return (FragmentPrinterManualBinding)bind(component, view, R.layout.fragment_printer_manual);
  }
}
