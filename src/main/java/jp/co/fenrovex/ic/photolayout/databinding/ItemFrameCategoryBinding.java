/*
 * Holds typed references to the two image views of the frame category item layout. It also offers
 * static factories that inflate or bind that layout through the data binding library. Every
 * factory ends in either inflateInternal or bind with R.layout.item_frame_category. The library
 * then builds ItemFrameCategoryBindingImpl, whose constructor finds the views and passes them up
 * to this class. The fields are final and are set once, in the constructor.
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
 * フレームカテゴリーのアイテムレイアウト. DataBinding対応.
 * @see R.layout#item_frame_category
 */
public abstract class ItemFrameCategoryBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView iconImageView;

  @NonNull
  public final AppCompatImageView noneImageView;

  /**
   * Takes views the subclass has already located. _localFieldCount is the number of observed
   * fields the base class tracks; the subclass passes 0.
   */
  public ItemFrameCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView iconImageView, AppCompatImageView noneImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImageView = iconImageView;
    this.noneImageView = noneImageView;
  }

  @NonNull
  public static ItemFrameCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static ItemFrameCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFrameCategoryBinding>inflateInternal(inflater, R.layout.item_frame_category, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFrameCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Resolves to the two-argument component overload with a null component, so the layout is
    // inflated with no parent and is not attached.
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static ItemFrameCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemFrameCategoryBinding>inflateInternal(inflater, R.layout.item_frame_category, null, false, component);
  }

  public static ItemFrameCategoryBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @Deprecated
  public static ItemFrameCategoryBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding the library builds for this layout id. The view must be the root of an
    // item_frame_category layout.
    return (ItemFrameCategoryBinding)bind(component, view, R.layout.item_frame_category);
  }
}
