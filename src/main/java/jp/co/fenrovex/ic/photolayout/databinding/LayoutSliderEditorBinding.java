/*
 * Declares the typed binding for the slider editor layout: two image views and a seek bar, plus
 * two @Bindable nullable drawables for the images. Inflate and bind overloads all route through
 * ViewDataBinding with R.layout.layout_slider_editor. They use
 * DataBindingUtil.getDefaultComponent() when no component is passed. Getters return the protected
 * fields, but the setters are abstract, so a subclass decides how an assigned drawable reaches the
 * views.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;

public abstract class LayoutSliderEditorBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView maxImageView;

  @NonNull
  public final AppCompatImageView minImageView;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @Bindable
  protected Drawable mMaxImage;

  @Bindable
  protected Drawable mMinImage;

  /**
   * Views arrive as max image, min image, seek bar. Both images share a type, so a swapped pair
   * would still compile.
   */
  public LayoutSliderEditorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView maxImageView, AppCompatImageView minImageView, AppCompatSeekBar seekBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.maxImageView = maxImageView;
    this.minImageView = minImageView;
    this.seekBar = seekBar;
  }

  @NonNull
  public static LayoutSliderEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutSliderEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSliderEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view joins root. With false, root may still be given so
    // that it supplies layout parameters.
    return ViewDataBinding.<LayoutSliderEditorBinding>inflateInternal(inflater, R.layout.layout_slider_editor, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutSliderEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutSliderEditorBinding>inflateInternal(inflater, R.layout.layout_slider_editor, null, false, component);
  }

  public static LayoutSliderEditorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSliderEditorBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutSliderEditorBinding)bind(component, view, R.layout.layout_slider_editor);
  }

  /**
   * A subclass must store the value in mMaxImage for getMaxImage to return it, since the getter
   * only reads that field.
   */
  public abstract void setMaxImage(@Nullable Drawable maxImage);

  @Nullable
  public Drawable getMaxImage() {
    return mMaxImage;
  }

  /**
   * Same rule as setMaxImage: getMinImage reads only mMinImage, so an implementation that skips
   * storing the value leaves the getter returning the old one.
   */
  public abstract void setMinImage(@Nullable Drawable minImage);

  @Nullable
  public Drawable getMinImage() {
    return mMinImage;
  }
}
