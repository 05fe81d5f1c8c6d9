/*
 * Declares the views and bindable variables of the item_split_edit_border layout: a border view, a
 * tool label and a tool image. Its inputs are a source drawable, a pressed drawable and a title.
 * The setters are abstract and are supplied by the layout's implementation class, which stores the
 * value, marks it dirty and rebinds; the getters here only return the last value stored. The
 * static inflate and bind methods fall back to DataBindingUtil's default component when none is
 * given.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;

public abstract class ItemSplitEditBorderBinding extends ViewDataBinding {
  public final View borderSelectedView;

  public final TextView toolTextView;

  public final AppCompatImageView toolsImageView;

  @Bindable
  protected Drawable mSrcImage;

  @Bindable
  protected String mTitle;

  @Bindable
  protected Drawable mSrcImagePressed;

  public ItemSplitEditBorderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View borderSelectedView, TextView toolTextView, AppCompatImageView toolsImageView) {
    // _localFieldCount tells the base class how many observable fields the implementation may
    // watch.
    super(_bindingComponent, _root, _localFieldCount);
    this.borderSelectedView = borderSelectedView;
    this.toolTextView = toolTextView;
    this.toolsImageView = toolsImageView;
  }

  public abstract void setSrcImage(@Nullable Drawable srcImage);

  @Nullable
  public Drawable getSrcImage() {
    return mSrcImage;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setSrcImagePressed(@Nullable Drawable srcImagePressed);

  @Nullable
  public Drawable getSrcImagePressed() {
    return mSrcImagePressed;
  }

  @NonNull
  public static ItemSplitEditBorderBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the four-argument form with no parent and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSplitEditBorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSplitEditBorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by its id and returns the binding registered for it,
    // cast to this type.
    return ViewDataBinding.<ItemSplitEditBorderBinding>inflateInternal(inflater, R.layout.item_split_edit_border, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemSplitEditBorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSplitEditBorderBinding>inflateInternal(inflater, R.layout.item_split_edit_border, null, false, component);
  }

  @NonNull
  public static ItemSplitEditBorderBinding bind(@NonNull View view) {
    // Uses the default component, like the inflate overloads without one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSplitEditBorderBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds the binding for a view already inflated from this layout.
    return (ItemSplitEditBorderBinding)bind(component, view, R.layout.item_split_edit_border);
  }
}
