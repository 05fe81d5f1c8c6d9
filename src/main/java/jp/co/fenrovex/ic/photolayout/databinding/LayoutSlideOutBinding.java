/*
 * Wraps the slide-out layout in a ViewBinding that holds its root LinearLayout and one required
 * image view. inflate creates the view tree and delegates to bind. bind looks the image view up by
 * id and either builds the binding or throws when that view is absent.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;

import jp.co.fenrovex.ic.photolayout.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutSlideOutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView closeToolImageView;

  private LayoutSlideOutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView closeToolImageView) {
    this.rootView = rootView;
    this.closeToolImageView = closeToolImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSlideOutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSlideOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes inflate return the layout's own root rather than the
    // parent; the root is added to the parent manually below. A true attachToParent with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_slide_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSlideOutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.closeToolImageView;
      AppCompatImageView closeToolImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeToolImageView == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout, so binding any other root type throws
      // ClassCastException.
      return new LayoutSlideOutBinding((LinearLayout) rootView, closeToolImageView);
    }
    // The message carries the full resource name, e.g.
    // "jp.co.fenrovex.ic.photolayout:id/closeToolImageView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
