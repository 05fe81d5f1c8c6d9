/*
 * Holds typed references to the views of the dialog_generate_qr_code layout and supplies static
 * factories that inflate or bind that layout. Every factory overload passes through
 * ViewDataBinding.inflateInternal or bind with that layout id, and a subclass fills the final
 * fields once through the constructor.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.RoundedRectangleButton;

/**
 * Abstract, so a subclass must supply the rebinding and change-tracking logic that the base class
 * requires.
 */
public abstract class DialogGenerateQrCodeBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout buttonBarLayout;

  /**
   * This is a nested binding for an included layout rather than a plain view, so it has its own
   * pending-binding and lifecycle state.
   */
  @NonNull
  public final LayoutNavigateBarBinding navigateBarLayout;

  @NonNull
  public final RoundedRectangleButton openBrowserButton;

  @NonNull
  public final RoundedRectangleButton pasteButton;

  @NonNull
  public final AppCompatEditText urlInputEditText;

  /**
   * _localFieldCount is passed to the base class, which uses it to size its table of observed
   * fields.
   */
  public DialogGenerateQrCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout buttonBarLayout, LayoutNavigateBarBinding navigateBarLayout,
      RoundedRectangleButton openBrowserButton, RoundedRectangleButton pasteButton,
      AppCompatEditText urlInputEditText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonBarLayout = buttonBarLayout;
    this.navigateBarLayout = navigateBarLayout;
    this.openBrowserButton = openBrowserButton;
    this.pasteButton = pasteButton;
    this.urlInputEditText = urlInputEditText;
  }

  public static DialogGenerateQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null component, so no custom binding component is supplied.
    return inflate(inflater, null);
  }

  @Deprecated
  @NonNull
  public static DialogGenerateQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the returned root view is detached
    // and has no parent layout params.
    return ViewDataBinding.<DialogGenerateQrCodeBinding>inflateInternal(inflater, R.layout.dialog_generate_qr_code, null, false, component);
  }

  public static DialogGenerateQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  @NonNull
  public static DialogGenerateQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated tree is added to root, and root must then be
    // non-null.
    return ViewDataBinding.<DialogGenerateQrCodeBinding>inflateInternal(inflater, R.layout.dialog_generate_qr_code, root, attachToRoot, component);
  }

  public static DialogGenerateQrCodeBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @Deprecated
  public static DialogGenerateQrCodeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from dialog_generate_qr_code, because bind resolves
    // the binding class from that layout id.
    return (DialogGenerateQrCodeBinding)bind(component, view, R.layout.dialog_generate_qr_code);
  }
}
