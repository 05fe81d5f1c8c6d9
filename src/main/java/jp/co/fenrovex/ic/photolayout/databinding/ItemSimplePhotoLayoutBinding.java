/*
 * Wraps the item_simple_photo_layout layout, whose root is itself a SimplePhotoLayoutView, so
 * rootView and printLayoutView always refer to the same object. There are no children to look up.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.SimplePhotoLayoutView;

public final class ItemSimplePhotoLayoutBinding implements ViewBinding {
  @NonNull
  private final SimplePhotoLayoutView rootView;

  @NonNull
  public final SimplePhotoLayoutView printLayoutView;

  private ItemSimplePhotoLayoutBinding(@NonNull SimplePhotoLayoutView rootView,
      @NonNull SimplePhotoLayoutView printLayoutView) {
    this.rootView = rootView;
    this.printLayoutView = printLayoutView;
  }

  @Override
  @NonNull
  public SimplePhotoLayoutView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSimplePhotoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSimplePhotoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null, since it is added to directly after
    // inflation.
    View root = inflater.inflate(R.layout.item_simple_photo_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSimplePhotoLayoutBinding bind(@NonNull View rootView) {
    // bind does no id lookup, so a null view is rejected here and any other wrong view is caught
    // by the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a SimplePhotoLayoutView.
    SimplePhotoLayoutView printLayoutView = (SimplePhotoLayoutView) rootView;

    return new ItemSimplePhotoLayoutBinding((SimplePhotoLayoutView) rootView, printLayoutView);
  }
}
