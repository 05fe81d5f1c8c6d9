/*
 * Holds the views of the item_shape layout: a FrameLayout root, a plain View with id
 * selectedImageView, and the shape image. bind finds both children by id and throws
 * NullPointerException with the missing id's resource name if either is absent.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.fenrovex.ic.photolayout.R;

public final class ItemShapeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View selectedImageView;

  @NonNull
  public final AppCompatImageView shapeImageView;

  private ItemShapeBinding(@NonNull FrameLayout rootView, @NonNull View selectedImageView,
      @NonNull AppCompatImageView shapeImageView) {
    this.rootView = rootView;
    this.selectedImageView = selectedImageView;
    this.shapeImageView = shapeImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShapeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; with attachToParent true it must be
    // non-null because it is added to directly.
    View root = inflater.inflate(R.layout.item_shape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShapeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // selectedImageView is checked first, so when both views are missing the error names it.
      id = R.id.selectedImageView;
      // Typed as a plain View, so any view class with this id is accepted.
      View selectedImageView = ViewBindings.findChildViewById(rootView, id);
      if (selectedImageView == null) {
        break missingId;
      }

      id = R.id.shapeImageView;
      AppCompatImageView shapeImageView = ViewBindings.findChildViewById(rootView, id);
      if (shapeImageView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new ItemShapeBinding((FrameLayout) rootView, selectedImageView, shapeImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
