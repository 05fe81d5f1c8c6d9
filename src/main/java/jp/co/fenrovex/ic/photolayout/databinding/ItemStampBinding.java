/*
 * Holds the views of the item_stamp layout: a ConstraintLayout root and three image views with the
 * ids chooseImageView, stampBackgroundView and stampImageView. bind looks them up in that fixed
 * order. It throws NullPointerException naming the first id it cannot find.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.fenrovex.ic.photolayout.R;

public final class ItemStampBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView chooseImageView;

  @NonNull
  public final AppCompatImageView stampBackgroundView;

  @NonNull
  public final AppCompatImageView stampImageView;

  private ItemStampBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView chooseImageView, @NonNull AppCompatImageView stampBackgroundView,
      @NonNull AppCompatImageView stampImageView) {
    this.rootView = rootView;
    this.chooseImageView = chooseImageView;
    this.stampBackgroundView = stampBackgroundView;
    this.stampImageView = stampImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStampBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStampBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; with attachToParent true it must be non-null,
    // since it is added to directly.
    View root = inflater.inflate(R.layout.item_stamp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStampBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters only for the error: the first id not found is the one reported.
      id = R.id.chooseImageView;
      AppCompatImageView chooseImageView = ViewBindings.findChildViewById(rootView, id);
      if (chooseImageView == null) {
        break missingId;
      }

      id = R.id.stampBackgroundView;
      AppCompatImageView stampBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (stampBackgroundView == null) {
        break missingId;
      }

      id = R.id.stampImageView;
      AppCompatImageView stampImageView = ViewBindings.findChildViewById(rootView, id);
      if (stampImageView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemStampBinding((ConstraintLayout) rootView, chooseImageView, stampBackgroundView,
          stampImageView);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
