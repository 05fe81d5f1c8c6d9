/*
 * Binds the accessory_view_connecting layout, rooted in a LinearLayoutCompat, to its
 * contentTextView and progress children. inflate creates the views and calls bind. bind checks
 * contentTextView first and progress second, throwing a NullPointerException that names the first
 * one missing.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBinding;

import jp.co.fenrovex.ic.photolayout.R;

import androidx.viewbinding.ViewBindings;

public final class AccessoryViewConnectingBinding implements ViewBinding {
  private final LinearLayoutCompat rootView;

  public final AppCompatTextView contentTextView;

  public final ProgressBar progress;

  private AccessoryViewConnectingBinding(LinearLayoutCompat rootView,
      AppCompatTextView contentTextView, ProgressBar progress) {
    this.rootView = rootView;
    this.contentTextView = contentTextView;
    this.progress = progress;
  }

  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  public static AccessoryViewConnectingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AccessoryViewConnectingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout root for bind and uses parent only
    // for layout params.
    View root = inflater.inflate(R.layout.accessory_view_connecting, parent, false);
    // parent must not be null when attachToParent is true, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AccessoryViewConnectingBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // Breaking out leaves id at the failed lookup; if both children are missing, only
    // contentTextView is reported.
    missingId: {
      id = R.id.contentTextView;
      AppCompatTextView contentTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The cast requires the bound view to be a LinearLayoutCompat, or a ClassCastException is
      // thrown.
      return new AccessoryViewConnectingBinding((LinearLayoutCompat) rootView, contentTextView, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
