/*
 * Wraps item_copy_number_layout, a ConstraintLayout holding a check-mark image and a number text
 * view. inflate inflates detached and attaches to the parent only when asked. bind looks up both
 * children in order, stopping at the first missing one and throwing a NullPointerException that
 * names its resource.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.fenrovex.ic.photolayout.R;

public final class ItemCopyNumberLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkMarkImageView;

  @NonNull
  public final TextView numberTextView;

  private ItemCopyNumberLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkMarkImageView, @NonNull TextView numberTextView) {
    this.rootView = rootView;
    this.checkMarkImageView = checkMarkImageView;
    this.numberTextView = numberTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCopyNumberLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCopyNumberLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the inflated item rather than the parent; attaching is done
    // below instead, and with attachToParent true a null parent throws.
    View root = inflater.inflate(R.layout.item_copy_number_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCopyNumberLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it names whichever view was missing;
    // for example, if checkMarkImageView is found but numberTextView is not, the message names
    // numberTextView.
    missingId: {
      id = R.id.checkMarkImageView;
      ImageView checkMarkImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkMarkImageView == null) {
        break missingId;
      }

      id = R.id.numberTextView;
      TextView numberTextView = ViewBindings.findChildViewById(rootView, id);
      if (numberTextView == null) {
        break missingId;
      }

      return new ItemCopyNumberLayoutBinding((ConstraintLayout) rootView, checkMarkImageView,
          numberTextView);
    }
    // Reached only when a lookup failed; getResourceName gives the package-qualified name used in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
