/*
 * Declares the typed view holder for the layout_edit_qr layout. It keeps final references to the
 * layout's root, its child views and a nested slide-out binding, and offers static factories that
 * either inflate the layout or attach to a view that is already inflated. Each overload without a
 * component fills in DataBindingUtil.getDefaultComponent(), and every inflate path ends in
 * inflateInternal with R.layout.layout_edit_qr. The constructor assigns the references once, and
 * the concrete subclass supplies the binding behaviour.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;

public abstract class LayoutEditQrBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final LinearLayout editQrBaseLayout;

  @NonNull
  public final AppCompatImageView editUrlImageView;

  @NonNull
  public final LinearLayout itemEditView;

  /**
   * Nested binding for the included slide-out layout, so its views are reached through this object
   * rather than as plain views.
   */
  @NonNull
  public final LayoutSlideOutBinding slideOutLayout;

  @NonNull
  public final AppCompatTextView titleEditTextView;

  /**
   * Only stores the references after the base constructor records the component, the root view and
   * the count of observed local fields.
   */
  public LayoutEditQrBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout editQrBaseLayout, AppCompatImageView editUrlImageView, LinearLayout itemEditView,
      LayoutSlideOutBinding slideOutLayout, AppCompatTextView titleEditTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editQrBaseLayout = editQrBaseLayout;
    this.editUrlImageView = editUrlImageView;
    this.itemEditView = itemEditView;
    this.slideOutLayout = slideOutLayout;
    this.titleEditTextView = titleEditTextView;
  }

  @NonNull
  public static LayoutEditQrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutEditQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutEditQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated tree is added to root; otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<LayoutEditQrBinding>inflateInternal(inflater, R.layout.layout_edit_qr, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutEditQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, so the returned root has no layout parameters from a
    // container.
    return ViewDataBinding.<LayoutEditQrBinding>inflateInternal(inflater, R.layout.layout_edit_qr, null, false, component);
  }

  public static LayoutEditQrBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutEditQrBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view through the base class's bind with this layout id; the cast expects
    // the view to come from layout_edit_qr.
    return (LayoutEditQrBinding)bind(component, view, R.layout.layout_edit_qr);
  }
}
