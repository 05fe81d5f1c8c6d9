/*
 * Abstract binding for item_decoration_setting_category that exposes a bottom line view, title and
 * description text views, an icon image and a next image. It declares no bindable variables, so it
 * only hands out view references, which the subclass supplies through the constructor. The static
 * inflate and bind overloads use the default binding component and delegate to ViewDataBinding
 * with this layout's resource id.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;

public abstract class ItemDecorationSettingCategoryBinding extends ViewDataBinding {

  @NonNull
  public final View bottomLine;

  @NonNull
  public final TextView desTextView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final ImageView nextImageView;

  @NonNull
  public final TextView titleTextView;

  /**
   * The views are set once here and the fields are final, so they keep referring to the inflated
   * layout's views for the binding's lifetime.
   */
  public ItemDecorationSettingCategoryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View bottomLine, TextView desTextView, ImageView iconImageView,
      ImageView nextImageView, TextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLine = bottomLine;
    this.desTextView = desTextView;
    this.iconImageView = iconImageView;
    this.nextImageView = nextImageView;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public static ItemDecorationSettingCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemDecorationSettingCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemDecorationSettingCategoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDecorationSettingCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is forwarded, so with true the inflated layout is added to root.
    return ViewDataBinding.<ItemDecorationSettingCategoryBinding>inflateInternal(inflater, R.layout.item_decoration_setting_category, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemDecorationSettingCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, giving a detached view whose layout params are not taken
    // from any parent.
    return ViewDataBinding.<ItemDecorationSettingCategoryBinding>inflateInternal(inflater, R.layout.item_decoration_setting_category, null, false, component);
  }

  @NonNull
  @Deprecated
  public static ItemDecorationSettingCategoryBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an already inflated view against this layout id and casts the result to this type.
    return (ItemDecorationSettingCategoryBinding)bind(component, view, R.layout.item_decoration_setting_category);
  }
}
