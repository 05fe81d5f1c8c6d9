/*
 * Declares the typed view references for the login popup layout, together with the static
 * factories that inflate or bind it. Every factory ends in ViewDataBinding.inflateInternal or bind
 * with R.layout.fragment_canon_id_login_popup. The default binding component is used unless a
 * caller passes one. The concrete subclass fills these final fields through the constructor and
 * supplies the binding logic.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.MessageButton;

public abstract class FragmentCanonIdLoginPopupBinding extends ViewDataBinding {
  @NonNull
  public final MessageButton cancelButton;

  @NonNull
  public final MessageButton canonIDLoginButton;

  @NonNull
  public final ConstraintLayout canonIdLoginPopupView;

  @NonNull
  public final LinearLayout headerView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Each view field is set exactly once, here. _localFieldCount is the number of observable slots
   * the subclass uses, which is 0 for the implementation below.
   */
  public FragmentCanonIdLoginPopupBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MessageButton cancelButton, MessageButton canonIDLoginButton,
      ConstraintLayout canonIdLoginPopupView, LinearLayout headerView, TextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.canonIDLoginButton = canonIDLoginButton;
    this.canonIdLoginPopupView = canonIdLoginPopupView;
    this.headerView = headerView;
    this.titleTextView = titleTextView;
  }

  /**
   * When attachToRoot is true, the inflated view is added to root. root may be null only when
   * attachToRoot is false.
   */
  @NonNull
  public static FragmentCanonIdLoginPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This overload inflates without a parent and without attaching, so the caller must add the
   * returned root view to a container itself.
   */
  @NonNull
  public static FragmentCanonIdLoginPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This wraps a view that has already been inflated. The cast in the component overload assumes
   * the view came from the login popup layout.
   */
  @NonNull
  public static FragmentCanonIdLoginPopupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The overloads that take a component are where the undeprecated factories above end up. They
   * only add an explicit component argument.
   */
  @Deprecated
  @NonNull
  public static FragmentCanonIdLoginPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCanonIdLoginPopupBinding>inflateInternal(inflater, R.layout.fragment_canon_id_login_popup, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentCanonIdLoginPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCanonIdLoginPopupBinding>inflateInternal(inflater, R.layout.fragment_canon_id_login_popup, null, false, component);
  }

  @Deprecated
  @NonNull
  public static FragmentCanonIdLoginPopupBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentCanonIdLoginPopupBinding) bind(component, view, R.layout.fragment_canon_id_login_popup);
  }
}
