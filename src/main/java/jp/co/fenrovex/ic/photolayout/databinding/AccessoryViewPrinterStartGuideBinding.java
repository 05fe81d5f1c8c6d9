/*
 * Declares typed view fields for the printer start-guide layout on top of the data-binding
 * runtime, which does the inflating and view mapping. Every factory ends in the library's
 * inflateInternal or bind with this layout's id. The overloads without a component argument fill
 * in DataBindingUtil's default component, and the deprecated ones accept one explicitly.
 * AccessoryViewPrinterStartGuideBindingImpl supplies the field values and drives rebinding.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import jp.co.fenrovex.ic.photolayout.R;

public abstract class AccessoryViewPrinterStartGuideBinding extends ViewDataBinding {
  /**
   * A binding for the included indicator layout rather than a plain view, so its pending work runs
   * when this binding executes.
   */
  public final ItemIndicatorBinding bottomBar;

  public final ImageView chapterImageView;

  public final ViewPager2 startGuideViewPager;

  public AccessoryViewPrinterStartGuideBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ItemIndicatorBinding bottomBar, ImageView chapterImageView,
      ViewPager2 startGuideViewPager) {
    // _localFieldCount sizes the runtime's table of observed fields; the Impl subclass passes 1,
    // for bottomBar.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBar = bottomBar;
    this.chapterImageView = chapterImageView;
    this.startGuideViewPager = startGuideViewPager;
  }

  public static AccessoryViewPrinterStartGuideBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccessoryViewPrinterStartGuideBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // root supplies layout parameters and, when attachToRoot is true, receives the inflated tree;
    // the result is the binding for the inflated layout.
    return ViewDataBinding.<AccessoryViewPrinterStartGuideBinding>inflateInternal(inflater, R.layout.accessory_view_printer_start_guide, root, attachToRoot, component);
  }

  public static AccessoryViewPrinterStartGuideBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccessoryViewPrinterStartGuideBinding inflate(LayoutInflater inflater,
      Object component) {
    // Passes a null root and false, so the inflated tree is left detached for the caller to add.
    return ViewDataBinding.<AccessoryViewPrinterStartGuideBinding>inflateInternal(inflater, R.layout.accessory_view_printer_start_guide, null, false, component);
  }

  public static AccessoryViewPrinterStartGuideBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccessoryViewPrinterStartGuideBinding bind(View view,
      Object component) {
    // The runtime picks a binding for this layout id, and the cast narrows its general return type
    // to this class.
    return (AccessoryViewPrinterStartGuideBinding)bind(component, view, R.layout.accessory_view_printer_start_guide);
  }
}
