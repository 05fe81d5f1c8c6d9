/*
 * Gives typed access to the views of the layout_count_selected_photo layout: a ConstraintLayout
 * root with an apply button and image, a back image, and page-count and selected-count image and
 * text views. inflate builds the view tree and passes it to bind, which looks up each required
 * child by id and builds the binding only when all seven are found. A missing view ends the lookup
 * with a NullPointerException that names the resource, so a layout edit that drops or renames one
 * of these ids fails at bind time.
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
import jp.co.fenrovex.ic.photolayout.ui.view.customview.MessageButton;

import androidx.viewbinding.ViewBindings;

public final class LayoutCountSelectedPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MessageButton applyButton;

  @NonNull
  public final AppCompatImageView applyImageView;

  @NonNull
  public final AppCompatImageView backImageView;

  @NonNull
  public final AppCompatImageView pageCountImageView;

  @NonNull
  public final AppCompatTextView pageCountTextView;

  @NonNull
  public final AppCompatImageView selectedImageCountImageView;

  @NonNull
  public final AppCompatTextView selectedImageCountTextView;

  private LayoutCountSelectedPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull MessageButton applyButton, @NonNull AppCompatImageView applyImageView,
      @NonNull AppCompatImageView backImageView, @NonNull AppCompatImageView pageCountImageView,
      @NonNull AppCompatTextView pageCountTextView,
      @NonNull AppCompatImageView selectedImageCountImageView,
      @NonNull AppCompatTextView selectedImageCountTextView) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.applyImageView = applyImageView;
    this.backImageView = backImageView;
    this.pageCountImageView = pageCountImageView;
    this.pageCountTextView = pageCountTextView;
    this.selectedImageCountImageView = selectedImageCountImageView;
    this.selectedImageCountTextView = selectedImageCountTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCountSelectedPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root; the caller must add getRoot() to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCountSelectedPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params that suit it; attaching is left to the
    // explicit addView below, so the inflater never attaches the view itself.
    View root = inflater.inflate(R.layout.layout_count_selected_photo, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCountSelectedPhotoBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before the lookup, so when a lookup returns null and breaks out of
    // the labeled block, id still names the view that was missing.
    missingId: {
      id = R.id.applyButton;
      // ViewBindings.findChildViewById searches the root's children, so an id that only rootView
      // itself carries counts as missing.
      MessageButton applyButton = (MessageButton) ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.applyImageView;
      AppCompatImageView applyImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (applyImageView == null) {
        break missingId;
      }

      id = R.id.backImageView;
      AppCompatImageView backImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (backImageView == null) {
        break missingId;
      }

      id = R.id.pageCountImageView;
      AppCompatImageView pageCountImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (pageCountImageView == null) {
        break missingId;
      }

      id = R.id.pageCountTextView;
      AppCompatTextView pageCountTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (pageCountTextView == null) {
        break missingId;
      }

      id = R.id.selectedImageCountImageView;
      AppCompatImageView selectedImageCountImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (selectedImageCountImageView == null) {
        break missingId;
      }

      id = R.id.selectedImageCountTextView;
      AppCompatTextView selectedImageCountTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (selectedImageCountTextView == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout or this cast throws ClassCastException.
      return new LayoutCountSelectedPhotoBinding((ConstraintLayout) rootView, applyButton,
          applyImageView, backImageView, pageCountImageView, pageCountTextView,
          selectedImageCountImageView, selectedImageCountTextView);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
