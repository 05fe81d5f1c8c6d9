/*
 * Finds the date text view inside the header item layout and exposes it with the ConstraintLayout
 * root, using plain view binding rather than data binding. inflate always inflates with attach set
 * to false and adds the root to the parent itself. bind then checks that the required child is
 * present. A missing child ends in a NullPointerException that names the missing resource.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.fenrovex.ic.photolayout.R;

/**
 * ヘッダアイテムレイアウト.
 * 画像の日付を表示する.
 * @see R.layout#item_header
 */
public final class ItemHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView imageDateTextView;

  private ItemHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView imageDateTextView) {
    this.rootView = rootView;
    this.imageDateTextView = imageDateTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the parent supply layout parameters while the
    // returned view stays the layout root. parent must not be null when attachToParent is true, or
    // addView fails.
    View root = inflater.inflate(R.layout.item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a failed lookup break out to the error path below, with id still
    // holding the id that was missing.
    missingId: {
      id = R.id.imageDateTextView;
      AppCompatTextView imageDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (imageDateTextView == null) {
        break missingId;
      }

      // The cast requires the root of item_header to be a ConstraintLayout.
      return new ItemHeaderBinding((ConstraintLayout) rootView, imageDateTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
