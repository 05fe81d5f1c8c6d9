/*
 * Exposes the four views of the history image item layout: the choose, zoom and thumbnail image
 * views and an OutlineTextView for the image position. Static factories inflate or bind
 * item_history_image through the data binding library. Each factory ends in inflateInternal or
 * bind with that layout id. The library produces ItemHistoryImageBindingImpl, which finds the
 * views and passes them to this constructor. The public fields are final and are set only there.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.OutlineTextView;

/**
 * 履歴画像のアイテムレイアウト. DataBinding対応.
 * @see R.layout#item_history_image
 */
public abstract class ItemHistoryImageBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView chooseImageView;

  @NonNull
  public final OutlineTextView imagePositionTextview;

  @NonNull
  public final AppCompatImageView thumbnailImageView;

  @NonNull
  public final AppCompatImageView zoomImageView;

  /**
   * Argument order matters. The subclass passes the views as choose, position text, thumbnail,
   * zoom, and three of them share a type, so swapping two image views would compile but wire the
   * wrong view to a field.
   */
  public ItemHistoryImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView chooseImageView, OutlineTextView imagePositionTextview,
      AppCompatImageView thumbnailImageView, AppCompatImageView zoomImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chooseImageView = chooseImageView;
    this.imagePositionTextview = imagePositionTextview;
    this.thumbnailImageView = thumbnailImageView;
    this.zoomImageView = zoomImageView;
  }

  @NonNull
  public static ItemHistoryImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static ItemHistoryImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHistoryImageBinding>inflateInternal(inflater, R.layout.item_history_image, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHistoryImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes to the component overload with null, so the view has no parent and is not attached.
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static ItemHistoryImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemHistoryImageBinding>inflateInternal(inflater, R.layout.item_history_image, null, false, component);
  }

  public static ItemHistoryImageBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @Deprecated
  public static ItemHistoryImageBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an item_history_image layout for the cast to this type to hold.
    return (ItemHistoryImageBinding)bind(component, view, R.layout.item_history_image);
  }
}
