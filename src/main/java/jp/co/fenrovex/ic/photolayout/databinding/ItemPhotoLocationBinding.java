/*
 * Holds typed references to the views of the item_photo_location layout, whose root is a
 * LinearLayout. Both inflate overloads end in bind, which can also be called directly on a view
 * that is already inflated. bind looks up seven child views by id in a fixed order and builds the
 * holder only when every lookup finds its view. If any view is absent, it throws a
 * NullPointerException naming the first missing resource and never returns a partly filled
 * binding.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;

import jp.co.fenrovex.ic.photolayout.R;

import androidx.viewbinding.ViewBindings;

public final class ItemPhotoLocationBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View borderBottomView;

  @NonNull
  public final AppCompatImageView photoLocationImageView;

  @NonNull
  public final RelativeLayout photoLocationLayout;

  @NonNull
  public final AppCompatTextView photoLocationNameTextView;

  @NonNull
  public final AppCompatImageView showWebServiceImageView;

  @NonNull
  public final RelativeLayout showWebServiceLayout;

  @NonNull
  public final AppCompatTextView showWebServiceTextView;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private ItemPhotoLocationBinding(@NonNull LinearLayout rootView, @NonNull View borderBottomView,
      @NonNull AppCompatImageView photoLocationImageView, @NonNull RelativeLayout photoLocationLayout,
      @NonNull AppCompatTextView photoLocationNameTextView,
      @NonNull AppCompatImageView showWebServiceImageView,
      @NonNull RelativeLayout showWebServiceLayout,
      @NonNull AppCompatTextView showWebServiceTextView) {
    this.rootView = rootView;
    this.borderBottomView = borderBottomView;
    this.photoLocationImageView = photoLocationImageView;
    this.photoLocationLayout = photoLocationLayout;
    this.photoLocationNameTextView = photoLocationNameTextView;
    this.showWebServiceImageView = showWebServiceImageView;
    this.showWebServiceLayout = showWebServiceLayout;
    this.showWebServiceTextView = showWebServiceTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's XML layout params are not resolved against any container and
    // the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attachToParent is true: the parent is still used to
    // build layout params, and attaching happens separately through addView. When attachToParent
    // is true, parent must be non-null, or the addView call throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_photo_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoLocationBinding bind(@NonNull View rootView) {
    // When a lookup fails, id still holds the id of the missing view.
    int id;
    // Each break jumps past the return to the error path below. Reaching the constructor call
    // therefore means all seven lookups returned views.
    missingId: {
      id = R.id.borderBottomView;
      View borderBottomView = ViewBindings.findChildViewById(rootView, id);
      if (borderBottomView == null) {
        break missingId;
      }

      id = R.id.photoLocationImageView;
      AppCompatImageView photoLocationImageView = ViewBindings.findChildViewById(rootView, id);
      if (photoLocationImageView == null) {
        break missingId;
      }

      id = R.id.photoLocationLayout;
      RelativeLayout photoLocationLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoLocationLayout == null) {
        break missingId;
      }

      id = R.id.photoLocationNameTextView;
      AppCompatTextView photoLocationNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (photoLocationNameTextView == null) {
        break missingId;
      }

      id = R.id.showWebServiceImageView;
      AppCompatImageView showWebServiceImageView = ViewBindings.findChildViewById(rootView, id);
      if (showWebServiceImageView == null) {
        break missingId;
      }

      id = R.id.showWebServiceLayout;
      RelativeLayout showWebServiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (showWebServiceLayout == null) {
        break missingId;
      }

      id = R.id.showWebServiceTextView;
      AppCompatTextView showWebServiceTextView = ViewBindings.findChildViewById(rootView, id);
      if (showWebServiceTextView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type fails here with
      // a ClassCastException.
      return new ItemPhotoLocationBinding((LinearLayout) rootView, borderBottomView,
          photoLocationImageView, photoLocationLayout, photoLocationNameTextView,
          showWebServiceImageView, showWebServiceLayout, showWebServiceTextView);
    }
    // getResourceName turns the int held in id into its full resource name, in the form
    // package:id/entry, so the exception names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
