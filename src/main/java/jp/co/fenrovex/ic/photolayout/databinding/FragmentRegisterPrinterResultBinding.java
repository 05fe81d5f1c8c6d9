/*
 * Abstract binding for fragment_register_printer_result that carries only a bindable view model
 * and static factories for that layout. The factories without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads. Those call
 * ViewDataBinding.inflateInternal or bind with R.layout.fragment_register_printer_result and cast
 * to this type. A subclass implements setViewModel.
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

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.RegisterPrinterResultFragmentViewModel;

public abstract class FragmentRegisterPrinterResultBinding extends ViewDataBinding {
  /**
   * Holds whatever the subclass's setViewModel stored. It is null before any call and returned
   * as-is by getViewModel.
   */
  @Bindable
  protected RegisterPrinterResultFragmentViewModel mViewModel;

  public FragmentRegisterPrinterResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    // The layout has no named views, so only the shared constructor arguments are passed up.
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable RegisterPrinterResultFragmentViewModel viewModel);

  @Nullable
  public RegisterPrinterResultFragmentViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentRegisterPrinterResultBinding inflate(@NonNull LayoutInflater inflater) {
    Object obj;

    obj = inflate(inflater, DataBindingUtil.getDefaultComponent());
    return (FragmentRegisterPrinterResultBinding) obj;
  }

  @Deprecated
  @NonNull
  public static FragmentRegisterPrinterResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The layout is inflated with no parent and is not attached.
    return (FragmentRegisterPrinterResultBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_register_printer_result, null, false, component);
  }

  @NonNull
  public static FragmentRegisterPrinterResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    Object obj;

    obj = inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    return (FragmentRegisterPrinterResultBinding) obj;
  }

  @Deprecated
  @NonNull
  public static FragmentRegisterPrinterResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root, when given, supplies layout parameters. attachToRoot decides whether the view is also
    // added to it.
    return (FragmentRegisterPrinterResultBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_register_printer_result, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRegisterPrinterResultBinding bind(@NonNull View view) {

    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRegisterPrinterResultBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view should be the root of an inflated fragment_register_printer_result layout.
    return (FragmentRegisterPrinterResultBinding)bind(component, view, R.layout.fragment_register_printer_result);
  }
}
