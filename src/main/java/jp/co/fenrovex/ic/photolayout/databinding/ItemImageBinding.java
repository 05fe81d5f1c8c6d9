/*
 * Exposes the choose, thumbnail and zoom image views of the image item layout. Static factories
 * inflate or bind item_image through the data binding library. Each factory calls inflateInternal
 * or bind with R.layout.item_image. The resulting ItemImageBindingImpl locates the views and
 * passes them to this constructor, which stores them in final fields.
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

/**
 * 画像のアイテムレイアウト. DataBinding対応.
 * @see R.layout#item_image
 */
public abstract class ItemImageBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView chooseImageView;

  @NonNull
  public final AppCompatImageView thumbnailImageView;

  @NonNull
  public final AppCompatImageView zoomImageView;

  /**
   * The subclass supplies the views as choose, thumbnail, zoom. All three share one type, so a
   * wrong order would compile and still bind the wrong view to a field.
   */
  public ItemImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView chooseImageView, AppCompatImageView thumbnailImageView,
      AppCompatImageView zoomImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chooseImageView = chooseImageView;
    this.thumbnailImageView = thumbnailImageView;
    this.zoomImageView = zoomImageView;
  }

  @NonNull
  public static ItemImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static ItemImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemImageBinding>inflateInternal(inflater, R.layout.item_image, root, attachToRoot, component);
  }

  @NonNull
  public static ItemImageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null component and no parent, the inflated item is returned unattached. Callers that
    // need the parent's layout parameters use the three-argument form.
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static ItemImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemImageBinding>inflateInternal(inflater, R.layout.item_image, null, false, component);
  }

  public static ItemImageBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @Deprecated
  public static ItemImageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds for views inflated from item_image, the layout id passed to the library.
    return (ItemImageBinding)bind(component, view, R.layout.item_image);
  }
}
