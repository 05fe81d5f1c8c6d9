/*
 * Holds typed references to the item_print_mode_type_main layout, whose root ConstraintLayout is
 * exposed both through getRoot and as the background field. The inflate overloads end in bind,
 * which casts the root first and then looks up the three remaining children by id, in order. It
 * builds the holder only when all three are found; otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import jp.co.fenrovex.ic.photolayout.R;

import androidx.viewbinding.ViewBindings;

public final class ItemPrintModeTypeMainBinding implements ViewBinding {
  /**
   * The same object as background; both are set from the root view in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final AppCompatImageView printModeImageView;

  @NonNull
  public final AppCompatTextView subtitlePrintModeTextView;

  @NonNull
  public final AppCompatTextView titlePrintModeTextView;

  private ItemPrintModeTypeMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout background, @NonNull AppCompatImageView printModeImageView,
      @NonNull AppCompatTextView subtitlePrintModeTextView,
      @NonNull AppCompatTextView titlePrintModeTextView) {
    this.rootView = rootView;
    this.background = background;
    this.printModeImageView = printModeImageView;
    this.subtitlePrintModeTextView = subtitlePrintModeTextView;
    this.titlePrintModeTextView = titlePrintModeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPrintModeTypeMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the returned view is detached and its XML layout params are not
    // resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPrintModeTypeMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the view separately. A null parent with attachToParent
    // true throws at addView.
    View root = inflater.inflate(R.layout.item_print_mode_type_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPrintModeTypeMainBinding bind(@NonNull View rootView) {
    // The root layout itself serves as the background view.
    ConstraintLayout background = (ConstraintLayout) rootView;

    // When a lookup fails, id still holds the id of the missing view.
    int id;
    // Any break skips the return and reaches the error path below, so the constructor runs only
    // when all three lookups succeed.
    missingId: {
      id = R.id.printModeImageView;
      AppCompatImageView printModeImageView = ViewBindings.findChildViewById(rootView, id);
      if (printModeImageView == null) {
        break missingId;
      }

      id = R.id.subtitlePrintModeTextView;
      AppCompatTextView subtitlePrintModeTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitlePrintModeTextView == null) {
        break missingId;
      }

      id = R.id.titlePrintModeTextView;
      AppCompatTextView titlePrintModeTextView = ViewBindings.findChildViewById(rootView, id);
      if (titlePrintModeTextView == null) {
        break missingId;
      }

      // rootView and background are passed the same object, so changes made through either field
      // affect the same view.
      return new ItemPrintModeTypeMainBinding((ConstraintLayout) rootView, background,
          printModeImageView, subtitlePrintModeTextView, titlePrintModeTextView);
    }
    // getResourceName turns the id of the failed lookup into a package:id/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
