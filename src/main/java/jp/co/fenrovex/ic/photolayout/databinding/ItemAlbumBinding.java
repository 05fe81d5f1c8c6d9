/*
 * Holds the album row's thumbnail and name views. Both inflate overloads end in bind, which checks
 * the two ids in order and either builds the binding or throws, naming the first view it could not
 * find.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.fenrovex.ic.photolayout.R;

/**
 * View binding for item_album, the album row of AlbumAdapter: thumbnail and album name.
 */
public final class ItemAlbumBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView albumImageView;

  public final TextView albumTextView;

  private ItemAlbumBinding(ConstraintLayout rootView, ImageView albumImageView, TextView albumTextView) {
    this.rootView = rootView;
    this.albumImageView = albumImageView;
    this.albumTextView = albumTextView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemAlbumBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemAlbumBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The view is inflated against parent to get layout params but is added only when
    // attachToParent is true; a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.item_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemAlbumBinding bind(View rootView) {
    // Set before each lookup, so after a break it names the missing view, for example
    // R.id.albumTextView when only the image was found.
    int id;
    missingId: {
      id = R.id.albumImageView;
      ImageView albumImageView = ViewBindings.findChildViewById(rootView, id);
      if (albumImageView == null) {
        break missingId;
      }

      id = R.id.albumTextView;
      TextView albumTextView = ViewBindings.findChildViewById(rootView, id);
      if (albumTextView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ItemAlbumBinding((ConstraintLayout) rootView, albumImageView, albumTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
