/*
 * Typed fields for the share-image layout's radio group and its save and share buttons, built on
 * the data-binding runtime. The overloads without a component argument pass DataBindingUtil's
 * default component, and the deprecated ones accept one explicitly. The library inflates and maps
 * the views, and AccessoryViewShareImageBindingImpl fills the three fields.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;

public abstract class AccessoryViewShareImageBinding extends ViewDataBinding {
  /**
   * The layout's root view; the Impl subclass takes it from mapping slot 0.
   */
  public final RadioGroup radioGroup;

  public final AppCompatRadioButton saveButton;

  public final AppCompatRadioButton shareButton;

  public AccessoryViewShareImageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RadioGroup radioGroup, AppCompatRadioButton saveButton,
      AppCompatRadioButton shareButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radioGroup = radioGroup;
    this.saveButton = saveButton;
    this.shareButton = shareButton;
  }

  public static AccessoryViewShareImageBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccessoryViewShareImageBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // root supplies layout parameters and, when attachToRoot is true, receives the inflated tree.
    return ViewDataBinding.<AccessoryViewShareImageBinding>inflateInternal(inflater, R.layout.accessory_view_share_image, root, attachToRoot, component);
  }

  public static AccessoryViewShareImageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccessoryViewShareImageBinding inflate(LayoutInflater inflater,
      Object component) {
    // Null root and false leave the new tree detached for the caller to place.
    return ViewDataBinding.<AccessoryViewShareImageBinding>inflateInternal(inflater, R.layout.accessory_view_share_image, null, false, component);
  }

  public static AccessoryViewShareImageBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccessoryViewShareImageBinding bind(View view,
      Object component) {
    // The runtime picks the binding for this layout id, and the cast narrows its general return
    // type to this class.
    return (AccessoryViewShareImageBinding)bind(component, view, R.layout.accessory_view_share_image);
  }
}
