/*
 * Binds the accessory_view_battery_level layout, whose root is a RelativeLayout, to three child
 * views held in final fields. inflate builds the view tree and passes its root to bind. bind looks
 * up batteryLevelImageView, batteryMessageTextView and batteryWarningImageView in that order and
 * throws a NullPointerException naming the first one not found.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;

import jp.co.fenrovex.ic.photolayout.R;

import androidx.viewbinding.ViewBindings;

public final class AccessoryViewBatteryLevelBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView batteryLevelImageView;

  public final AppCompatTextView batteryMessageTextView;

  public final ImageView batteryWarningImageView;

  private AccessoryViewBatteryLevelBinding(RelativeLayout rootView,
      ImageView batteryLevelImageView, AppCompatTextView batteryMessageTextView,
      ImageView batteryWarningImageView) {
    this.rootView = rootView;
    this.batteryLevelImageView = batteryLevelImageView;
    this.batteryMessageTextView = batteryMessageTextView;
    this.batteryWarningImageView = batteryWarningImageView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static AccessoryViewBatteryLevelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AccessoryViewBatteryLevelBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root that bind expects, while
    // parent still provides layout params.
    View root = inflater.inflate(R.layout.accessory_view_battery_level, parent, false);
    if (attachToParent) {
      // Callers passing attachToParent true must supply a non-null parent, since addView is called
      // on it.
      parent.addView(root);
    }
    return bind(root);
  }

  public static AccessoryViewBatteryLevelBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // Each null lookup breaks here with id naming the failed child, so no binding is built with a
    // null field.
    missingId: {
      id = R.id.batteryLevelImageView;
      ImageView batteryLevelImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (batteryLevelImageView == null) {
        break missingId;
      }

      id = R.id.batteryMessageTextView;
      AppCompatTextView batteryMessageTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (batteryMessageTextView == null) {
        break missingId;
      }

      id = R.id.batteryWarningImageView;
      ImageView batteryWarningImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (batteryWarningImageView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed to bind is not a
      // RelativeLayout.
      return new AccessoryViewBatteryLevelBinding((RelativeLayout) rootView, batteryLevelImageView,
          batteryMessageTextView, batteryWarningImageView);
    }
    // getResourceName turns the numeric ID into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
