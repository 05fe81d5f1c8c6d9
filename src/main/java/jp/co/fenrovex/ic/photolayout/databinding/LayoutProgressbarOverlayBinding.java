/*
 * Gives typed access to the progress-overlay layout, whose only exposed view is a ConstraintLayout
 * container. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.layout_progressbar_overlay. Both bind overloads go through ViewDataBinding.bind with
 * that same layout id. Overloads without a component argument fill it in from
 * DataBindingUtil.getDefaultComponent(). The concrete subclass supplies the container through the
 * constructor.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;

public abstract class LayoutProgressbarOverlayBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout progressContainer;

  /**
   * Subclasses pass the view they found for the container. The field is final, so it stays the
   * same object for the binding's life.
   */
  public LayoutProgressbarOverlayBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout progressContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressContainer = progressContainer;
  }

  @NonNull
  public static LayoutProgressbarOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutProgressbarOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutProgressbarOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutProgressbarOverlayBinding>inflateInternal(inflater, R.layout.layout_progressbar_overlay, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutProgressbarOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and attachToRoot is false, so the returned binding's root is unattached
    // and the caller must add it to a hierarchy.
    return ViewDataBinding.<LayoutProgressbarOverlayBinding>inflateInternal(inflater, R.layout.layout_progressbar_overlay, null, false, component);
  }

  public static LayoutProgressbarOverlayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutProgressbarOverlayBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Goes through ViewDataBinding.bind with this layout's id and narrows the result to this type.
    return (LayoutProgressbarOverlayBinding)bind(component, view, R.layout.layout_progressbar_overlay);
  }
}
