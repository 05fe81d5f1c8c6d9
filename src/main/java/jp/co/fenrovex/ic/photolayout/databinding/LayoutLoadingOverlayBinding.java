/*
 * Wraps the layout_loading_overlay layout resource in a typed binding whose only exposed view is
 * the ConstraintLayout progressContainer. The short inflate and bind overloads add
 * DataBindingUtil's default component and delegate to the long overloads. The long overloads pass
 * the layout id to ViewDataBinding. LayoutLoadingOverlayBindingImpl supplies the view mapping and
 * the rebind logic.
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

public abstract class LayoutLoadingOverlayBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout progressContainer;

  /**
   * LayoutLoadingOverlayBindingImpl passes the view it found in binding slot 0, so
   * progressContainer is the layout's root view; _localFieldCount is forwarded unchanged.
   */
  public LayoutLoadingOverlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout progressContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressContainer = progressContainer;
  }

  @NonNull
  public static LayoutLoadingOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated overlay is added to root; otherwise root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutLoadingOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must add the returned binding's root view to a
    // container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutLoadingOverlayBinding bind(@NonNull View view) {
    // Wraps a view already inflated from layout_loading_overlay instead of inflating a new one,
    // because the lookup is keyed by that layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This routine is deprecated. Use the version without the DataBindingComponent parameter.
   */
  @Deprecated
  @NonNull
  public static LayoutLoadingOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutLoadingOverlayBinding>inflateInternal(inflater, R.layout.layout_loading_overlay, root, attachToRoot, component);
  }

  /**
   * This routine is deprecated. Use the version without the DataBindingComponent parameter.
   */
  @Deprecated
  @NonNull
  public static LayoutLoadingOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutLoadingOverlayBinding>inflateInternal(inflater, R.layout.layout_loading_overlay, null, false, component);
  }

  /**
   * This routine is deprecated. Use the version without the DataBindingComponent parameter.
   */
  @Deprecated
  @NonNull
  public static LayoutLoadingOverlayBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on ViewDataBinding returning the binding registered for
    // layout_loading_overlay.
    return (LayoutLoadingOverlayBinding) ViewDataBinding.bind(component, view, R.layout.layout_loading_overlay);
  }
}
