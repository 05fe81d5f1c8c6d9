/*
 * Builds a typed holder for the item_select_printer_manual_item layout, whose root is a
 * RelativeLayout holding an image and a title text. inflate creates the views and hands them to
 * bind. bind looks up each child by id and throws with the id's resource name if either is absent.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.fenrovex.ic.photolayout.R;

public final class ItemSelectPrinterManualItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView nextImageView;

  @NonNull
  public final AppCompatTextView titleTextView;

  private ItemSelectPrinterManualItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView nextImageView, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.nextImageView = nextImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectPrinterManualItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectPrinterManualItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the parent only supplies layout parameters; attaching is done
    // separately below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_select_printer_manual_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectPrinterManualItemBinding bind(@NonNull View rootView) {
    int id;
    // id holds the last id looked up, so a break from this block reports exactly the view that was
    // not found.
    missingId: {
      id = R.id.nextImageView;
      AppCompatImageView nextImageView = ViewBindings.findChildViewById(rootView, id);
      if (nextImageView == null) {
        break missingId;
      }

      // Looked up only after nextImageView is found, so when both are missing the error names
      // nextImageView.
      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the given view is not a RelativeLayout.
      return new ItemSelectPrinterManualItemBinding((RelativeLayout) rootView, nextImageView,
          titleTextView);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
