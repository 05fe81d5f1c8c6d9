/*
 * Holds typed references to the paint navigate bar's views: a RelativeLayout root with apply,
 * cancel, undo and redo image views and two plain views. inflate always inflates detached,
 * attaches afterwards if asked, then hands the root to bind. bind looks up each required child by
 * id in a fixed order and either builds the binding or throws, naming the first missing id.
 * LayoutPaintBindingImpl reaches this class through bind on its slot 4 view.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.fenrovex.ic.photolayout.R;

public final class LayoutPaintNavigateBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView applyImageView;

  @NonNull
  public final View borderTopView;

  @NonNull
  public final AppCompatImageView cancelImageView;

  @NonNull
  public final View centerView;

  @NonNull
  public final AppCompatImageView redoImageView;

  @NonNull
  public final AppCompatImageView undoImageView;

  private LayoutPaintNavigateBarBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView applyImageView, @NonNull View borderTopView,
      @NonNull AppCompatImageView cancelImageView, @NonNull View centerView,
      @NonNull AppCompatImageView redoImageView, @NonNull AppCompatImageView undoImageView) {
    this.rootView = rootView;
    this.applyImageView = applyImageView;
    this.borderTopView = borderTopView;
    this.cancelImageView = cancelImageView;
    this.centerView = centerView;
    this.redoImageView = redoImageView;
    this.undoImageView = undoImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPaintNavigateBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, attachToParent is false, so nothing is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPaintNavigateBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_paint_navigate_bar, parent, false);
    // Because inflation never attaches, parent must be non-null whenever attachToParent is true,
    // or addView fails with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPaintNavigateBarBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump to the error path while id still holds the
    // missing id; for example, if borderTopView is absent, id is R.id.borderTopView and the
    // message names that resource.
    missingId: {
      id = R.id.applyImageView;
      AppCompatImageView applyImageView = ViewBindings.findChildViewById(rootView, id);
      if (applyImageView == null) {
        break missingId;
      }

      id = R.id.borderTopView;
      View borderTopView = ViewBindings.findChildViewById(rootView, id);
      if (borderTopView == null) {
        break missingId;
      }

      id = R.id.cancelImageView;
      AppCompatImageView cancelImageView = ViewBindings.findChildViewById(rootView, id);
      if (cancelImageView == null) {
        break missingId;
      }

      id = R.id.centerView;
      View centerView = ViewBindings.findChildViewById(rootView, id);
      if (centerView == null) {
        break missingId;
      }

      id = R.id.redoImageView;
      AppCompatImageView redoImageView = ViewBindings.findChildViewById(rootView, id);
      if (redoImageView == null) {
        break missingId;
      }

      id = R.id.undoImageView;
      AppCompatImageView undoImageView = ViewBindings.findChildViewById(rootView, id);
      if (undoImageView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a root of any other type fails with a
      // ClassCastException even when every child is found.
      return new LayoutPaintNavigateBarBinding((RelativeLayout) rootView, applyImageView,
          borderTopView, cancelImageView, centerView, redoImageView, undoImageView);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
