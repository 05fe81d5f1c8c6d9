/*
 * Wraps the inflated print-dialog header so callers reach its battery image, printer image and
 * name text through final fields instead of repeated lookups. Both inflate overloads end in bind,
 * which looks up each child id in turn and either builds the binding or throws, naming the first
 * view it could not find.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.fenrovex.ic.photolayout.R;

/**
 * View binding for header_view_print_dialog, the header of PrintingDialogFragment: battery level,
 * printer image and model name.
 */
public final class HeaderViewPrintDialogBinding implements ViewBinding {
  /**
   * bind casts the view it is given to this type, so the layout's root must be a ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final ImageView batteryLevelImageView;

  public final ImageView printerImageView;

  public final TextView printerNameTextView;

  private HeaderViewPrintDialogBinding(ConstraintLayout rootView, ImageView batteryLevelImageView, ImageView printerImageView, TextView printerNameTextView) {
    this.rootView = rootView;
    this.batteryLevelImageView = batteryLevelImageView;
    this.printerImageView = printerImageView;
    this.printerNameTextView = printerNameTextView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  public static HeaderViewPrintDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static HeaderViewPrintDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view afterwards lets the parent supply layout params while
    // attachToParent alone decides attachment. When attachToParent is true, parent must not be
    // null, or addView throws.
    View root = inflater.inflate(R.layout.header_view_print_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HeaderViewPrintDialogBinding bind(View rootView) {
    // Set before each lookup, so after a break it holds the id of the view that was missing.
    int id;
    missingId: {
      id = R.id.batteryLevelImageView;
      ImageView batteryLevelImageView = ViewBindings.findChildViewById(rootView, id);
      if (batteryLevelImageView == null) {
        break missingId;
      }

      id = R.id.printerImageView;
      ImageView printerImageView = ViewBindings.findChildViewById(rootView, id);
      if (printerImageView == null) {
        break missingId;
      }

      id = R.id.printerNameTextView;
      TextView printerNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (printerNameTextView == null) {
        break missingId;
      }

      return new HeaderViewPrintDialogBinding((ConstraintLayout) rootView, batteryLevelImageView, printerImageView, printerNameTextView);
    }
    // getResourceName returns the package:type/entry form, so a missing printer image gives
    // "Missing required view with ID: <package>:id/printerImageView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
