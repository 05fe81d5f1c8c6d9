/*
 * Binds item_printer_manual, whose root is a ScrollView, to its image and text children. inflate
 * builds the tree and calls bind, which looks up printerManualImageView and then
 * printerManualTextView beneath the root. bind returns a binding holding both views, or throws
 * with the resource name of whichever was found missing first.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;

import jp.co.fenrovex.ic.photolayout.R;

import androidx.viewbinding.ViewBindings;

public final class ItemPrinterManualBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatImageView printerManualImageView;

  @NonNull
  public final AppCompatTextView printerManualTextView;

  private ItemPrinterManualBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatImageView printerManualImageView,
      @NonNull AppCompatTextView printerManualTextView) {
    this.rootView = rootView;
    this.printerManualImageView = printerManualImageView;
    this.printerManualTextView = printerManualTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView itself, so a caller adding this item to a container adds the
    // scrolling root rather than the inner views.
    return rootView;
  }

  @NonNull
  public static ItemPrinterManualBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPrinterManualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only guides layout params here. When attachToParent is true, parent must be
    // non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.item_printer_manual, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPrinterManualBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view for the error message.
    int id;
    // If the image view is absent, the text view is not searched, and id still names
    // printerManualImageView for the error below.
    missingId: {
      id = R.id.printerManualImageView;
      AppCompatImageView printerManualImageView = ViewBindings.findChildViewById(rootView, id);
      if (printerManualImageView == null) {
        break missingId;
      }

      id = R.id.printerManualTextView;
      AppCompatTextView printerManualTextView = ViewBindings.findChildViewById(rootView, id);
      if (printerManualTextView == null) {
        break missingId;
      }

      return new ItemPrinterManualBinding((ScrollView) rootView, printerManualImageView,
          printerManualTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
