/*
 * Declares the abstract data-binding holder for the item_preview_image layout. It exposes four
 * views and one bindable ContentWrapPhoto variable, whose setter is left to a subclass. Every
 * inflate overload funnels into ViewDataBinding.inflateInternal with this layout id, and bind
 * passes an existing view to the library's bind. The concrete instance callers receive comes from
 * the data-binding library's lookup for that layout.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ContentWrapPhoto;

public abstract class ItemPreviewImageBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView pixelsTextView;

  @NonNull
  public final AppCompatImageView previewImageView;

  @NonNull
  public final AppCompatTextView shootingDateTextView;

  @NonNull
  public final View splitView;

  /**
   * Backing field for the bindable variable. getContentWrapPhoto reads it directly, and the
   * subclass setter writes it and schedules a rebind.
   */
  @Bindable
  protected ContentWrapPhoto mContentWrapPhoto;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields this binding can register
   * listeners on; the subclass passes 1.
   */
  public ItemPreviewImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView pixelsTextView, AppCompatImageView previewImageView,
      AppCompatTextView shootingDateTextView, View splitView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pixelsTextView = pixelsTextView;
    this.previewImageView = previewImageView;
    this.shootingDateTextView = shootingDateTextView;
    this.splitView = splitView;
  }

  public abstract void setContentWrapPhoto(@Nullable ContentWrapPhoto contentWrapPhoto);

  @Nullable
  public ContentWrapPhoto getContentWrapPhoto() {
    return mContentWrapPhoto;
  }

  @NonNull
  public static ItemPreviewImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Resolves to the overload that takes an Object component, so this path inflates with no
    // parent, no attachment and no component.
    return inflate(inflater, null);
  }

  @NonNull
  public static ItemPreviewImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes a null component, the same form the single-argument inflate and bind overloads use.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static ItemPreviewImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemPreviewImageBinding>inflateInternal(inflater, R.layout.item_preview_image, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemPreviewImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemPreviewImageBinding>inflateInternal(inflater, R.layout.item_preview_image, null, false, component);
  }

  public static ItemPreviewImageBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @Deprecated
  public static ItemPreviewImageBinding bind(@NonNull View view, @Nullable Object component) {
    // The component goes first in ViewDataBinding's bind. The result is cast because that method
    // returns the base binding type.
    return (ItemPreviewImageBinding)bind(component, view, R.layout.item_preview_image);
  }
}
