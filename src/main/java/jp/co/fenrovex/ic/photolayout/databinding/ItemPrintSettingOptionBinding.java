/*
 * Binds the ConstraintLayout root of item_print_setting_option to four typed child views: two text
 * views, a radio button and an image. Inflation passes the new root to bind, which resolves each
 * id in turn. The binding is constructed only when all four views are found; otherwise bind throws
 * with the resource name of the first one missing.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import jp.co.fenrovex.ic.photolayout.R;

import androidx.viewbinding.ViewBindings;

public final class ItemPrintSettingOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView captionTextView;

  @NonNull
  public final RadioButton checkbox;

  @NonNull
  public final TextView desTextView;

  @NonNull
  public final AppCompatImageView iconImageView;

  private ItemPrintSettingOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView captionTextView, @NonNull RadioButton checkbox,
      @NonNull TextView desTextView, @NonNull AppCompatImageView iconImageView) {
    this.rootView = rootView;
    this.captionTextView = captionTextView;
    this.checkbox = checkbox;
    this.desTextView = desTextView;
    this.iconImageView = iconImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPrintSettingOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPrintSettingOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToRoot false, so the parent only supplies layout params and
    // the explicit addView afterwards does the attaching.
    View root = inflater.inflate(R.layout.item_print_setting_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPrintSettingOptionBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view for the error message.
    int id;
    // The labeled block works as an early exit: each null lookup breaks out with id still set to
    // that view. So a layout lacking both desTextView and iconImageView reports only desTextView.
    missingId: {
      id = R.id.captionTextView;
      TextView captionTextView = ViewBindings.findChildViewById(rootView, id);
      if (captionTextView == null) {
        break missingId;
      }

      id = R.id.checkbox;
      RadioButton checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.desTextView;
      TextView desTextView = ViewBindings.findChildViewById(rootView, id);
      if (desTextView == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      AppCompatImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type raises
      // ClassCastException here instead of the missing-view error.
      return new ItemPrintSettingOptionBinding((ConstraintLayout) rootView, captionTextView,
          checkbox, desTextView, iconImageView);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
