/*
 * Binds the accessory_view_back_preview layout to typed fields. inflate creates the view tree and
 * hands its root to bind, which finds each child by ID and builds the object. The root is a
 * ConstraintLayout that also fills changePasswordLinearLayout, and bind fails with a
 * NullPointerException naming the first missing child.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import jp.co.fenrovex.ic.photolayout.R;

import androidx.viewbinding.ViewBindings;

public final class AccessoryViewBackPreviewBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Refers to the same view as rootView, since bind fills it by casting the root rather than by a
   * child lookup.
   */
  public final ConstraintLayout changePasswordLinearLayout;

  public final AppCompatCheckBox keepCheckBox;

  public final LinearLayout keepDecorationsLinearLayout;

  public final TextView keepTextView;

  private AccessoryViewBackPreviewBinding(ConstraintLayout rootView,
      ConstraintLayout changePasswordLinearLayout, AppCompatCheckBox keepCheckBox,
      LinearLayout keepDecorationsLinearLayout, TextView keepTextView) {
    this.rootView = rootView;
    this.changePasswordLinearLayout = changePasswordLinearLayout;
    this.keepCheckBox = keepCheckBox;
    this.keepDecorationsLinearLayout = keepDecorationsLinearLayout;
    this.keepTextView = keepTextView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AccessoryViewBackPreviewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AccessoryViewBackPreviewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root, not parent; parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.accessory_view_back_preview, parent, false);
    // parent must be non-null here, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AccessoryViewBackPreviewBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    ConstraintLayout changePasswordLinearLayout = (ConstraintLayout) rootView;

    int id;
    // A failed lookup breaks out of this block, skipping the constructor, with id still set to the
    // ID that failed.
    missingId: {
      id = R.id.keepCheckBox;
      AppCompatCheckBox keepCheckBox = (AppCompatCheckBox) ViewBindings.findChildViewById(rootView, id);
      if (keepCheckBox == null) {
        break missingId;
      }

      id = R.id.keepDecorationsLinearLayout;
      LinearLayout keepDecorationsLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (keepDecorationsLinearLayout == null) {
        break missingId;
      }

      id = R.id.keepTextView;
      TextView keepTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (keepTextView == null) {
        break missingId;
      }

      return new AccessoryViewBackPreviewBinding((ConstraintLayout) rootView,
          changePasswordLinearLayout, keepCheckBox, keepDecorationsLinearLayout, keepTextView);
    }
    // For example, if keepTextView alone is missing, the message names the keepTextView resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
