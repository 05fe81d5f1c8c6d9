/*
 * Holds the GridView of the fragment_original_stamp layout and provides static inflate and bind
 * factories. The short overloads supply DataBindingUtil's default component and forward to the
 * deprecated ones, which pass the layout id to ViewDataBinding.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;

public abstract class FragmentOriginalStampBinding extends androidx.databinding.ViewDataBinding {
  /**
   * The only view exposed, since the layout has no view model variable.
   */
  public final GridView stampGridView;

  public FragmentOriginalStampBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GridView stampGridView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.stampGridView = stampGridView;
  }

  public static FragmentOriginalStampBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentOriginalStampBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Forwards with the default component so callers need not supply one.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentOriginalStampBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOriginalStampBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent, Object component) {
    return ViewDataBinding.<FragmentOriginalStampBinding>inflateInternal(inflater, R.layout.fragment_original_stamp, parent, attachToParent, component);
  }

  @Deprecated
  public static FragmentOriginalStampBinding inflate(LayoutInflater inflater, Object component) {
    // Inflates without a parent, so the root is left unattached.
    return ViewDataBinding.<FragmentOriginalStampBinding>inflateInternal(inflater, R.layout.fragment_original_stamp, null, false, component);
  }

  @Deprecated
  public static FragmentOriginalStampBinding bind(View view, Object component) {
    // The cast assumes the view is the root of fragment_original_stamp.
    return (FragmentOriginalStampBinding)bind(component, view, R.layout.fragment_original_stamp);
  }
}
