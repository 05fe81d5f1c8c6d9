/*
 * Abstract binding for fragment_register_printer that exposes ten final view references and a
 * bindable view model, plus static inflate and bind factories. Each factory passes the layout id
 * to ViewDataBinding.inflateInternal or bind and casts the result to this type. The overloads
 * without a component pass DataBindingUtil.getDefaultComponent() to the deprecated overloads that
 * take one. A concrete subclass supplies the views through the constructor and implements
 * setViewModel.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.MessageButton;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.QrFinderView;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.RegisterPrinterFragmentViewModel;

public abstract class FragmentRegisterPrinterBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView backImageView;
    @NonNull
    public final View headerLine;
    @NonNull
    public final View headerView;
    @NonNull
    public final FrameLayout layoutFooter;
    @NonNull
    public final TextView manualRegisterTextView;
    @NonNull
    public final MessageButton manualRegistrationButton;
    @NonNull
    public final TextView qrDescriptionText;
    @NonNull
    public final QrFinderView qrFinderView;
    @NonNull
    public final SurfaceView qrSurfacePreview;
    @NonNull
    public final TextView titleTextView;
  /**
   * Written by the subclass's setViewModel and read back through getViewModel. It is null until a
   * view model is set.
   */
  @Bindable
  protected RegisterPrinterFragmentViewModel mViewModel;

  /**
   * The subclass passes views it located in the inflated tree. Each is assigned once to a final
   * field, so the references cannot change after construction.
   */
  public FragmentRegisterPrinterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView backImageView, View headerLine, View headerView,
      FrameLayout layoutFooter, TextView manualRegisterTextView, MessageButton manualRegistrationButton,
      TextView qrDescriptionText, QrFinderView qrFinderView, SurfaceView qrSurfacePreview,
      TextView titleTextView) {
    // _localFieldCount tells the base class how many observable fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.backImageView = backImageView;
    this.headerLine = headerLine;
    this.headerView = headerView;
    this.layoutFooter = layoutFooter;
    this.manualRegisterTextView = manualRegisterTextView;
    this.manualRegistrationButton = manualRegistrationButton;
    this.qrDescriptionText = qrDescriptionText;
    this.qrFinderView = qrFinderView;
    this.qrSurfacePreview = qrSurfacePreview;
    this.titleTextView = titleTextView;
  }

  public abstract void setViewModel(@Nullable RegisterPrinterFragmentViewModel viewModel);

  @Nullable
  public RegisterPrinterFragmentViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentRegisterPrinterBinding inflate(@NonNull LayoutInflater inflater) {
    Object obj;

    // Uses the default component. The overload it calls passes a null parent and attachToRoot
    // false.
    obj = inflate(inflater, DataBindingUtil.getDefaultComponent());
    return (FragmentRegisterPrinterBinding) obj;
  }

  @Deprecated
  @NonNull
  public static FragmentRegisterPrinterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent given, the inflated layout is returned detached from any view group.
    return (FragmentRegisterPrinterBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_register_printer, null, false, component);
  }

  @NonNull
  public static FragmentRegisterPrinterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    Object obj;

    // If attachToRoot is true, the layout is added to root. If it is false, root only supplies
    // layout parameters and the view stays detached.
    obj = inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    return (FragmentRegisterPrinterBinding) obj;
  }

  @Deprecated
  @NonNull
  public static FragmentRegisterPrinterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentRegisterPrinterBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_register_printer, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRegisterPrinterBinding bind(@NonNull View view) {

    // The view is expected to be the root of an inflated fragment_register_printer layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRegisterPrinterBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds against the fragment_register_printer layout id and casts the result to this type.
    return (FragmentRegisterPrinterBinding)bind(component, view, R.layout.fragment_register_printer);
  }
}
