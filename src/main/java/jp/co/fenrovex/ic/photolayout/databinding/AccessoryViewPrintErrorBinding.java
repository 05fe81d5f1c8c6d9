/*
 * Binds the accessory_view_print_error layout, rooted in a ConstraintLayout, to its errorIcon and
 * errorMessage views. inflate builds the views and calls bind. bind looks up errorIcon, then
 * errorMessage, and throws a NullPointerException naming the first one absent.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import jp.co.fenrovex.ic.photolayout.R;

import androidx.viewbinding.ViewBindings;

public final class AccessoryViewPrintErrorBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageView errorIcon;

  public final TextView errorMessage;

  private AccessoryViewPrintErrorBinding(ConstraintLayout rootView,
      AppCompatImageView errorIcon, TextView errorMessage) {
    this.rootView = rootView;
    this.errorIcon = errorIcon;
    this.errorMessage = errorMessage;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AccessoryViewPrintErrorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AccessoryViewPrintErrorBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot returns the layout root for bind; parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.accessory_view_print_error, parent, false);
    // A non-null parent is required when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AccessoryViewPrintErrorBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // A null lookup breaks out with id naming the failing child, skipping the constructor.
    missingId: {
      id = R.id.errorIcon;
      AppCompatImageView errorIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.errorMessage;
      TextView errorMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      // The ConstraintLayout cast fails with ClassCastException if bind receives a root of another
      // type.
      return new AccessoryViewPrintErrorBinding((ConstraintLayout) rootView, errorIcon,
          errorMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
