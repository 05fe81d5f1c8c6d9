/*
 * Binds a RelativeLayout row from the item_print_mode_type_sub layout to typed fields for its
 * three child views. Both inflate overloads inflate the layout and pass the root to bind. bind
 * looks up each child by id and either builds the binding or throws a NullPointerException naming
 * the first view it could not find. The fields are final, so an instance keeps the views that were
 * found when it was created.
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

import jp.co.fenrovex.ic.photolayout.R;

import androidx.viewbinding.ViewBindings;

public final class ItemPrintModeTypeSubBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View iconView;

  @NonNull
  public final AppCompatImageView printModeImageView;

  @NonNull
  public final AppCompatTextView titlePrintModeTextView;

  private ItemPrintModeTypeSubBinding(@NonNull RelativeLayout rootView, @NonNull View iconView,
      @NonNull AppCompatImageView printModeImageView,
      @NonNull AppCompatTextView titlePrintModeTextView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.printModeImageView = printModeImageView;
    this.titlePrintModeTextView = titlePrintModeTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPrintModeTypeSubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPrintModeTypeSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it, and attaching is
    // done by hand below. That means parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_print_mode_type_sub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPrintModeTypeSubBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view for the error message.
    int id;
    // Views are checked in declaration order, and the first missing one ends the block. For
    // example, if iconView exists but printModeImageView does not, id holds printModeImageView's
    // id and titlePrintModeTextView is never looked up.
    missingId: {
      id = R.id.iconView;
      View iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.printModeImageView;
      AppCompatImageView printModeImageView = ViewBindings.findChildViewById(rootView, id);
      if (printModeImageView == null) {
        break missingId;
      }

      id = R.id.titlePrintModeTextView;
      AppCompatTextView titlePrintModeTextView = ViewBindings.findChildViewById(rootView, id);
      if (titlePrintModeTextView == null) {
        break missingId;
      }

      return new ItemPrintModeTypeSubBinding((RelativeLayout) rootView, iconView,
          printModeImageView, titlePrintModeTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
