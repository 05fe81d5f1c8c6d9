/*
 * Declares the typed binding for the slider layout: four views (a plain View, two image views and
 * a seek bar) plus six @Bindable nullable properties. The properties are an enabled flag, normal
 * and disabled drawables for each image, and a default progress. Inflate and bind overloads all
 * route through ViewDataBinding with R.layout.layout_slider, using
 * DataBindingUtil.getDefaultComponent() when no component is given. Getters simply return the
 * protected fields, while the setters are abstract. So the concrete subclass decides how a new
 * value is stored and pushed to the views.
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

public abstract class LayoutSliderBinding extends ViewDataBinding {
  @NonNull
  public final View disableSliderView;

  @NonNull
  public final AppCompatImageView maxImageView;

  @NonNull
  public final AppCompatImageView minImageView;

  @NonNull
  public final AppCompatSeekBar seekBar;

  /**
   * Nullable wrapper types let callers leave a property unset; the subclass decides what null
   * means when it applies the value.
   */
  @Bindable
  protected Boolean mEnabled;

  @Bindable
  protected Drawable mMaxImage;

  @Bindable
  protected Drawable mMaxImageDisabled;

  @Bindable
  protected Drawable mMinImage;

  @Bindable
  protected Drawable mMinImageDisabled;

  @Bindable
  protected Integer mProgressDefault;

  /**
   * Views arrive in the order disable view, max image, min image, seek bar. The two image views
   * share a type, so swapping them would still compile.
   */
  public LayoutSliderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View disableSliderView, AppCompatImageView maxImageView, AppCompatImageView minImageView,
      AppCompatSeekBar seekBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.disableSliderView = disableSliderView;
    this.maxImageView = maxImageView;
    this.minImageView = minImageView;
    this.seekBar = seekBar;
  }

  @NonNull
  public static LayoutSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutSliderBinding>inflateInternal(inflater, R.layout.layout_slider, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutSliderBinding>inflateInternal(inflater, R.layout.layout_slider, null, false, component);
  }

  public static LayoutSliderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSliderBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutSliderBinding)bind(component, view, R.layout.layout_slider);
  }

  /**
   * Abstract so the subclass can record the change and schedule a rebind as well as store the
   * value; getEnabled only reads the field back.
   */
  public abstract void setEnabled(@Nullable Boolean enabled);

  @Nullable
  public Boolean getEnabled() {
    return mEnabled;
  }

  public abstract void setMaxImage(@Nullable Drawable maxImage);

  @Nullable
  public Drawable getMaxImage() {
    return mMaxImage;
  }

  public abstract void setMaxImageDisabled(@Nullable Drawable maxImageDisabled);

  @Nullable
  public Drawable getMaxImageDisabled() {
    return mMaxImageDisabled;
  }

  public abstract void setMinImage(@Nullable Drawable minImage);

  @Nullable
  public Drawable getMinImage() {
    return mMinImage;
  }

  public abstract void setMinImageDisabled(@Nullable Drawable minImageDisabled);

  @Nullable
  public Drawable getMinImageDisabled() {
    return mMinImageDisabled;
  }

  /**
   * Takes an Integer, so null is a legal value here. getProgressDefault returns whatever was last
   * stored, including null.
   */
  public abstract void setProgressDefault(@Nullable Integer progressDefault);

  @Nullable
  public Integer getProgressDefault() {
    return mProgressDefault;
  }
}
