/*
 * Binds the accessory_view_manual_input_password layout, a LinearLayout root, to eight child
 * views: a check box, two edit texts, two radio buttons and three linear layouts. inflate creates
 * the views and passes the root to bind, which resolves every child by ID in field order. bind
 * builds the binding only when all eight are found. Any missing child stops bind with a
 * NullPointerException that names the first absent ID.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;

import androidx.viewbinding.ViewBinding;

import jp.co.fenrovex.ic.photolayout.R;

import androidx.viewbinding.ViewBindings;

public final class AccessoryViewManualInputPasswordBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppCompatCheckBox changePasswordCheckBox;

  public final LinearLayout changePasswordLinearLayout;

  public final AppCompatEditText idEditText;

  public final AppCompatEditText passwordEditText;

  public final LinearLayout wpa2LinearLayout;

  public final RadioButton wpa2RadioButton;

  public final LinearLayout wpa3LinearLayout;

  public final RadioButton wpa3RadioButton;

  /**
   * Only bind calls this private constructor, after checking that none of the eight views is null.
   */
  private AccessoryViewManualInputPasswordBinding(LinearLayout rootView,
      AppCompatCheckBox changePasswordCheckBox,
      LinearLayout changePasswordLinearLayout, AppCompatEditText idEditText,
      AppCompatEditText passwordEditText, LinearLayout wpa2LinearLayout,
      RadioButton wpa2RadioButton, LinearLayout wpa3LinearLayout,
      RadioButton wpa3RadioButton) {
    this.rootView = rootView;
    this.changePasswordCheckBox = changePasswordCheckBox;
    this.changePasswordLinearLayout = changePasswordLinearLayout;
    this.idEditText = idEditText;
    this.passwordEditText = passwordEditText;
    this.wpa2LinearLayout = wpa2LinearLayout;
    this.wpa2RadioButton = wpa2RadioButton;
    this.wpa3LinearLayout = wpa3LinearLayout;
    this.wpa3RadioButton = wpa3RadioButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AccessoryViewManualInputPasswordBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AccessoryViewManualInputPasswordBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root that bind casts to LinearLayout; parent
    // still provides layout params.
    View root = inflater.inflate(R.layout.accessory_view_manual_input_password, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AccessoryViewManualInputPasswordBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // Lookups run in the order changePasswordCheckBox, changePasswordLinearLayout, idEditText,
    // passwordEditText, then the wpa2 and wpa3 pairs; a null result breaks out with id set to that
    // child.
    missingId: {
      id = R.id.changePasswordCheckBox;
      AppCompatCheckBox changePasswordCheckBox = (AppCompatCheckBox) ViewBindings.findChildViewById(rootView, id);
      if (changePasswordCheckBox == null) {
        break missingId;
      }

      id = R.id.changePasswordLinearLayout;
      LinearLayout changePasswordLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (changePasswordLinearLayout == null) {
        break missingId;
      }

      id = R.id.idEditText;
      AppCompatEditText idEditText = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (idEditText == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      AppCompatEditText passwordEditText = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      // The wpa2 container and its radio button are looked up separately, so either one missing
      // fails the bind.
      id = R.id.wpa2LinearLayout;
      LinearLayout wpa2LinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (wpa2LinearLayout == null) {
        break missingId;
      }

      id = R.id.wpa2RadioButton;
      RadioButton wpa2RadioButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (wpa2RadioButton == null) {
        break missingId;
      }

      id = R.id.wpa3LinearLayout;
      LinearLayout wpa3LinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (wpa3LinearLayout == null) {
        break missingId;
      }

      id = R.id.wpa3RadioButton;
      RadioButton wpa3RadioButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (wpa3RadioButton == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the root cast throws ClassCastException if
      // the bound view is not a LinearLayout.
      return new AccessoryViewManualInputPasswordBinding((LinearLayout) rootView,
          changePasswordCheckBox, changePasswordLinearLayout, idEditText, passwordEditText,
          wpa2LinearLayout, wpa2RadioButton, wpa3LinearLayout, wpa3RadioButton);
    }
    // For example, if wpa3RadioButton is the only missing view, seven lookups succeed first and
    // the message names wpa3RadioButton's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
