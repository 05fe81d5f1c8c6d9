/*
 * Declares the data-binding base for item_printer_start_guide: three final view fields plus a
 * bindable StartGuideContent that an implementing subclass pushes into those views. Every inflate
 * and bind overload funnels into ViewDataBinding.inflateInternal or ViewDataBinding.bind with the
 * layout id. DataBindingUtil's default component is used when none is given. Callers set content
 * through setStartGuideContent and read it back with getStartGuideContent.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.StartGuideContent;

public abstract class ItemPrinterStartGuideBinding extends ViewDataBinding {
  @NonNull
  public final TextView contentTextView;

  @NonNull
  public final AppCompatImageView startGuideImageView;

  @NonNull
  public final TextView titleGuideTextView;

  /**
   * Assigned by the subclass's setter, which also schedules the views to update;
   * getStartGuideContent returns it as stored.
   */
  @Bindable
  protected StartGuideContent mStartGuideContent;

  public ItemPrinterStartGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView contentTextView, AppCompatImageView startGuideImageView,
      TextView titleGuideTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentTextView = contentTextView;
    this.startGuideImageView = startGuideImageView;
    this.titleGuideTextView = titleGuideTextView;
  }

  /**
   * The shown implementation stores the value and marks the binding dirty. The views change on the
   * next executeBindings, not during this call.
   */
  public abstract void setStartGuideContent(@Nullable StartGuideContent startGuideContent);

  @Nullable
  public StartGuideContent getStartGuideContent() {
    return mStartGuideContent;
  }

  @NonNull
  public static ItemPrinterStartGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemPrinterStartGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPrinterStartGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding tied to it; attachToRoot
    // controls whether the view is added to root.
    return ViewDataBinding.<ItemPrinterStartGuideBinding>inflateInternal(inflater, jp.co.fenrovex.ic.photolayout.R.layout.item_printer_start_guide, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemPrinterStartGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemPrinterStartGuideBinding>inflateInternal(inflater, jp.co.fenrovex.ic.photolayout.R.layout.item_printer_start_guide, null, false, component);
  }

  public static ItemPrinterStartGuideBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPrinterStartGuideBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view having been inflated from item_printer_start_guide, because bind
    // resolves the binding class from that layout id.
    return (ItemPrinterStartGuideBinding)bind(component, view, jp.co.fenrovex.ic.photolayout.R.layout.item_printer_start_guide);
  }
}
