/*
 * Holds typed references to the five child views of the item_print_history layout, whose root is a
 * ConstraintLayout. Both inflate overloads end in bind, which looks up each view by id in a fixed
 * order. It builds the holder only when all five are present; otherwise it throws a
 * NullPointerException naming the first missing id. The constructor is private, so bind is the
 * only way to get an instance.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import jp.co.fenrovex.ic.photolayout.R;

import androidx.viewbinding.ViewBindings;

public final class ItemPrintHistoryBinding implements ViewBinding {
  /**
   * Private and returned through getRoot, which narrows the return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView historyPrintImageView;

  @NonNull
  public final View lineTopView;

  @NonNull
  public final View printHistoryView;

  @NonNull
  public final TextView subtitleHistoryPrintTextView;

  @NonNull
  public final TextView titleHistoryPrintTextView;

  private ItemPrintHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView historyPrintImageView, @NonNull View lineTopView,
      @NonNull View printHistoryView, @NonNull TextView subtitleHistoryPrintTextView,
      @NonNull TextView titleHistoryPrintTextView) {
    this.rootView = rootView;
    this.historyPrintImageView = historyPrintImageView;
    this.lineTopView = lineTopView;
    this.printHistoryView = printHistoryView;
    this.subtitleHistoryPrintTextView = subtitleHistoryPrintTextView;
    this.titleHistoryPrintTextView = titleHistoryPrintTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPrintHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the view is returned detached and its XML layout params are not
    // resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPrintHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and attaches through addView when asked. With attachToParent
    // true, a null parent would throw at addView.
    View root = inflater.inflate(R.layout.item_print_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPrintHistoryBinding bind(@NonNull View rootView) {
    // When a lookup fails, id still holds the id of the missing view.
    int id;
    // Any break skips the return and reaches the error path below. Only a pass with all five views
    // found builds the binding.
    missingId: {
      id = R.id.historyPrintImageView;
      AppCompatImageView historyPrintImageView = ViewBindings.findChildViewById(rootView, id);
      if (historyPrintImageView == null) {
        break missingId;
      }

      id = R.id.lineTopView;
      View lineTopView = ViewBindings.findChildViewById(rootView, id);
      if (lineTopView == null) {
        break missingId;
      }

      id = R.id.printHistoryView;
      View printHistoryView = ViewBindings.findChildViewById(rootView, id);
      if (printHistoryView == null) {
        break missingId;
      }

      id = R.id.subtitleHistoryPrintTextView;
      TextView subtitleHistoryPrintTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleHistoryPrintTextView == null) {
        break missingId;
      }

      id = R.id.titleHistoryPrintTextView;
      TextView titleHistoryPrintTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleHistoryPrintTextView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root throws a
      // ClassCastException here.
      return new ItemPrintHistoryBinding((ConstraintLayout) rootView, historyPrintImageView,
          lineTopView, printHistoryView, subtitleHistoryPrintTextView, titleHistoryPrintTextView);
    }
    // id still holds the failed lookup's value, and getResourceName turns it into a
    // package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
