/*
 * Binds the accessory_view_input_password layout, a LinearLayout root holding two
 * AppCompatEditText fields. inflate produces the views and calls bind. bind finds
 * passwordConfirmEditText first and passwordEditText second, building the binding only when both
 * exist and otherwise throwing a NullPointerException naming the missing one.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import androidx.viewbinding.ViewBinding;

import jp.co.fenrovex.ic.photolayout.R;

import androidx.viewbinding.ViewBindings;

public final class AccessoryViewInputPasswordBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppCompatEditText passwordConfirmEditText;

  public final AppCompatEditText passwordEditText;

  private AccessoryViewInputPasswordBinding(LinearLayout rootView,
      AppCompatEditText passwordConfirmEditText,
      AppCompatEditText passwordEditText) {
    this.rootView = rootView;
    this.passwordConfirmEditText = passwordConfirmEditText;
    this.passwordEditText = passwordEditText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AccessoryViewInputPasswordBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AccessoryViewInputPasswordBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root for bind, with parent used only for
    // layout params.
    View root = inflater.inflate(R.layout.accessory_view_input_password, parent, false);
    // A null parent with attachToParent true fails here on the addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AccessoryViewInputPasswordBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // Each lookup that returns null breaks out with id still naming that child, so the error path
    // reports it.
    missingId: {
      id = R.id.passwordConfirmEditText;
      AppCompatEditText passwordConfirmEditText = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (passwordConfirmEditText == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      AppCompatEditText passwordEditText = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      return new AccessoryViewInputPasswordBinding((LinearLayout) rootView,
          passwordConfirmEditText, passwordEditText);
    }
    // If both fields are absent, the message names only passwordConfirmEditText, since it is
    // checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
