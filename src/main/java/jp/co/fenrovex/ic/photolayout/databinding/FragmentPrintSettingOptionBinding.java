/*
 * Declares the typed view references and the bindable view model for the
 * fragment_print_setting_option layout, and leaves setViewModel to
 * FragmentPrintSettingOptionBindingImpl, whose constructor fills these fields. Callers get an
 * instance through the static inflate and bind factories, which pass the layout id to
 * ViewDataBinding so that the binding for that layout is built. The overloads without a component
 * pass DataBindingUtil's default component.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrintSettingOptionFragmentViewModel;

public abstract class FragmentPrintSettingOptionBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backImageView;

  /**
   * A nested binding for an included layout rather than a plain view, so the included views are
   * reached through it.
   */
  @NonNull
  public final LayoutCommonConfirmBinding bottomLayoutView;

  @NonNull
  public final TextView descTextView;

  @NonNull
  public final View headerLine;

  @NonNull
  public final View headerView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Bindable, so a generated variable id exists for it; getViewModel returns whatever the subclass
   * last stored, or null before that.
   */
  @Bindable
  protected PrintSettingOptionFragmentViewModel mViewModel;

  /**
   * The local field count tells the base class how many observable slots to track; the parameters
   * follow the alphabetical order of the field names, and each reference is assigned once here.
   */
  public FragmentPrintSettingOptionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView backImageView,
      LayoutCommonConfirmBinding bottomLayoutView, TextView descTextView, View headerLine,
      View headerView, RecyclerView recyclerView, TextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backImageView = backImageView;
    this.bottomLayoutView = bottomLayoutView;
    this.descTextView = descTextView;
    this.headerLine = headerLine;
    this.headerView = headerView;
    this.recyclerView = recyclerView;
    this.titleTextView = titleTextView;
  }

  public abstract void setViewModel(@Nullable PrintSettingOptionFragmentViewModel viewModel);

  @Nullable
  public PrintSettingOptionFragmentViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentPrintSettingOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPrintSettingOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The root supplies layout parameters and becomes the parent of the inflated tree only when
    // attachToRoot is true.
    return ViewDataBinding.<FragmentPrintSettingOptionBinding>inflateInternal(inflater, R.layout.fragment_print_setting_option, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPrintSettingOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPrintSettingOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false inflates a detached tree without parent layout parameters.
    return ViewDataBinding.<FragmentPrintSettingOptionBinding>inflateInternal(inflater, R.layout.fragment_print_setting_option, null, false, component);
  }

  @NonNull
  public static FragmentPrintSettingOptionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPrintSettingOptionBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that has already been inflated from fragment_print_setting_option; the cast
    // assumes the layout id resolves to this binding type.
    return (FragmentPrintSettingOptionBinding)bind(component, view, R.layout.fragment_print_setting_option);
  }
}
