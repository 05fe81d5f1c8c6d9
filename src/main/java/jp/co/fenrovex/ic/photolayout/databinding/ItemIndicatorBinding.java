/*
 * Exposes the next and previous image views and the TabLayout of the indicator item layout. Static
 * factories inflate or bind item_indicator through the data binding library. All factories end in
 * inflateInternal or bind with R.layout.item_indicator. The concrete binding the library returns
 * passes the located views into this constructor. The fields are final and are set once.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

import jp.co.fenrovex.ic.photolayout.R;

/**
 * インジケーターのアイテムレイアウト. DataBinding対応.
 * @see R.layout#item_indicator
 */
public abstract class ItemIndicatorBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView nextImageView;

  @NonNull
  public final AppCompatImageView preImageView;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Views arrive as next, previous, tab layout. The two image views share a type, so swapping them
   * would compile but exchange the two fields.
   */
  public ItemIndicatorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView nextImageView, AppCompatImageView preImageView, TabLayout tabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nextImageView = nextImageView;
    this.preImageView = preImageView;
    this.tabLayout = tabLayout;
  }

  @NonNull
  public static ItemIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with a null component, keeping the caller's parent and attach choice.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static ItemIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemIndicatorBinding>inflateInternal(inflater, R.layout.item_indicator, root, attachToRoot, component);
  }

  @NonNull
  public static ItemIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and unattached, via the component overload with null.
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static ItemIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemIndicatorBinding>inflateInternal(inflater, R.layout.item_indicator, null, false, component);
  }

  public static ItemIndicatorBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @Deprecated
  public static ItemIndicatorBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the library's result. The view must be the root of an item_indicator layout.
    return (ItemIndicatorBinding)bind(component, view, R.layout.item_indicator);
  }
}
