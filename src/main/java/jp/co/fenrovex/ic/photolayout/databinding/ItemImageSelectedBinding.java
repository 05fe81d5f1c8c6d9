/*
 * Gives typed access to the remove and selected image views of the selected image item layout.
 * Static factories inflate or bind item_image_selected through the data binding library.
 * inflateInternal and bind look up the layout id and return ItemImageSelectedBindingImpl. That
 * class finds both views and passes them to this constructor in that order. The fields are final
 * once set.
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
 * 選択された画像のアイテムレイアウト. DataBinding対応.
 * @see R.layout#item_image_selected
 */
public abstract class ItemImageSelectedBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView removeImageView;

  @NonNull
  public final AppCompatImageView selectedImageImageView;

  /**
   * _localFieldCount is passed on unchanged. The subclass uses 0, as it observes no fields.
   */
  public ItemImageSelectedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView removeImageView, AppCompatImageView selectedImageImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.removeImageView = removeImageView;
    this.selectedImageImageView = selectedImageImageView;
  }

  @NonNull
  public static ItemImageSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static ItemImageSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemImageSelectedBinding>inflateInternal(inflater, R.layout.item_image_selected, root, attachToRoot, component);
  }

  @NonNull
  public static ItemImageSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false), except that it goes through the deprecated component
    // overload with a null component.
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static ItemImageSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemImageSelectedBinding>inflateInternal(inflater, R.layout.item_image_selected, null, false, component);
  }

  public static ItemImageSelectedBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @Deprecated
  public static ItemImageSelectedBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an item_image_selected layout so the library can find the
    // matching binding and the cast holds.
    return (ItemImageSelectedBinding)bind(component, view, R.layout.item_image_selected);
  }
}
