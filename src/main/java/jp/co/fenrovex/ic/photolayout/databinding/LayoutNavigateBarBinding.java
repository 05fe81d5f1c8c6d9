/*
 * Typed binding for layout_navigate_bar, exposing a top border view and two image views named
 * cancel and apply. Short inflate and bind overloads add the default component and delegate to
 * long overloads, which pass R.layout.layout_navigate_bar to ViewDataBinding.
 * LayoutOvercoatBinding receives one of these as navigateBarLayout for the bar it includes.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;

public abstract class LayoutNavigateBarBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView applyImageView;

  @NonNull
  public final View borderTopView;

  @NonNull
  public final AppCompatImageView cancelImageView;

  /**
   * Parameters are positional. LayoutNavigateBarBindingImpl passes binding slots 3, 1 and 2 in
   * this order, so reordering them here would swap the two image views without a compile error,
   * since both share a type.
   */
  public LayoutNavigateBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView applyImageView, View borderTopView, AppCompatImageView cancelImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.applyImageView = applyImageView;
    this.borderTopView = borderTopView;
    this.cancelImageView = cancelImageView;
  }

  @NonNull
  public static LayoutNavigateBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the caller attaches the
    // view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutNavigateBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent container, leaving attachment to the caller.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutNavigateBarBinding bind(@NonNull View view) {
    // Wraps an existing view inflated from layout_navigate_bar instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This routine is deprecated. Use the version without the DataBindingComponent parameter.
   */
  @Deprecated
  @NonNull
  public static LayoutNavigateBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutNavigateBarBinding>inflateInternal(inflater, R.layout.layout_navigate_bar, root, attachToRoot, component);
  }

  /**
   * This routine is deprecated. Use the version without the DataBindingComponent parameter.
   */
  @Deprecated
  @NonNull
  public static LayoutNavigateBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutNavigateBarBinding>inflateInternal(inflater, R.layout.layout_navigate_bar, null, false, component);
  }

  /**
   * This routine is deprecated. Use the version without the DataBindingComponent parameter.
   */
  @Deprecated
  @NonNull
  public static LayoutNavigateBarBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding found for the layout id is this type.
    return (LayoutNavigateBarBinding) ViewDataBinding.bind(component, view, R.layout.layout_navigate_bar);
  }
}
