/*
 * Binds item_printer_info_item, a RelativeLayout row holding a bottom border view, a navigation
 * image and a title, to public final fields. The inflate overloads produce the row and delegate to
 * bind. bind finds the three children by id in a fixed order and returns the binding when all
 * exist. Otherwise it throws a NullPointerException carrying the name of the first missing id.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import jp.co.fenrovex.ic.photolayout.R;

import androidx.viewbinding.ViewBindings;

public final class ItemPrinterInfoItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This field is typed as a plain View, so callers get only the methods View offers.
   */
  @NonNull
  public final View itemBorderBottomView;

  @NonNull
  public final ImageView navigateImageView;

  @NonNull
  public final TextView titleTextView;

  private ItemPrinterInfoItemBinding(@NonNull RelativeLayout rootView,
      @NonNull View itemBorderBottomView, @NonNull ImageView navigateImageView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.itemBorderBottomView = itemBorderBottomView;
    this.navigateImageView = navigateImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPrinterInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPrinterInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater apply the parent's layout params
    // without adding the view twice when attachToParent is true.
    View root = inflater.inflate(R.layout.item_printer_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPrinterInfoItemBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view for the error message.
    int id;
    // The order matters only for the message: when several views are missing, the one checked
    // first (itemBorderBottomView) is the one reported.
    missingId: {
      id = R.id.itemBorderBottomView;
      View itemBorderBottomView = ViewBindings.findChildViewById(rootView, id);
      if (itemBorderBottomView == null) {
        break missingId;
      }

      id = R.id.navigateImageView;
      ImageView navigateImageView = ViewBindings.findChildViewById(rootView, id);
      if (navigateImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new ItemPrinterInfoItemBinding((RelativeLayout) rootView, itemBorderBottomView,
          navigateImageView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
