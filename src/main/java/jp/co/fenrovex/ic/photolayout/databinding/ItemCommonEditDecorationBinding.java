/*
 * Abstract binding for item_common_edit_decoration that exposes the tool text view and the tool
 * image view. It holds three bindable values, a normal drawable, a title and a pressed drawable,
 * which the subclass pushes into those views. Each setter is abstract so the implementation can
 * flag which value changed before rebinding, while the getters return the stored field. The static
 * inflate and bind overloads fill in the default binding component and delegate to ViewDataBinding
 * with this layout's resource id.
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

public abstract class ItemCommonEditDecorationBinding extends ViewDataBinding {

  @NonNull
  public final TextView toolTextView;

  @NonNull
  public final AppCompatImageView toolsImageView;

  /**
   * Image shown in toolsImageView; may be null.
   */
  @Bindable
  protected Drawable mSrcImage;

  @Bindable
  protected String mTitle;

  /**
   * Drawable passed to the pressed styling of toolsImageView, kept apart from mSrcImage so each
   * can change without rebinding the other.
   */
  @Bindable
  protected Drawable mSrcImagePressed;

  /**
   * The view arguments come from the subclass constructor, already looked up from the inflated
   * layout.
   */
  public ItemCommonEditDecorationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView toolTextView, AppCompatImageView toolsImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolTextView = toolTextView;
    this.toolsImageView = toolsImageView;
  }

  /**
   * Implementations must store the drawable and request a rebind; assigning the field alone would
   * not update the view.
   */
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
  public static ItemCommonEditDecorationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemCommonEditDecorationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemCommonEditDecorationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCommonEditDecorationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot go straight to inflateInternal; with attachToRoot false the view is
    // inflated but not added.
    return ViewDataBinding.<ItemCommonEditDecorationBinding>inflateInternal(inflater, R.layout.item_common_edit_decoration, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemCommonEditDecorationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemCommonEditDecorationBinding>inflateInternal(inflater, R.layout.item_common_edit_decoration, null, false, component);
  }

  @NonNull
  @Deprecated
  public static ItemCommonEditDecorationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an existing view against this layout id and casts the result to this type.
    return (ItemCommonEditDecorationBinding)bind(component, view, R.layout.item_common_edit_decoration);
  }
}
