/*
 * Holds typed references to the six views of the fragment_message layout, which has no view model
 * variable, and provides static inflate and bind factories. The short overloads fill in
 * DataBindingUtil's default component and delegate to the deprecated ones, which hand
 * R.layout.fragment_message to ViewDataBinding. FragmentMessageBindingImpl passes the views it
 * finds in the layout to the constructor.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;

public abstract class FragmentMessageBinding extends androidx.databinding.ViewDataBinding {
  public final LinearLayout accessoryView;

  public final LinearLayout buttonsView;

  public final LinearLayout headerView;

  public final ConstraintLayout messageBoxView;

  public final TextView messageTextView;

  public final TextView titleTextView;

  public FragmentMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout accessoryView, LinearLayout buttonsView, LinearLayout headerView,
      ConstraintLayout messageBoxView, TextView messageTextView, TextView titleTextView) {
    // Every field is final and set only here, so the view references stay fixed for the life of
    // the binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.accessoryView = accessoryView;
    this.buttonsView = buttonsView;
    this.headerView = headerView;
    this.messageBoxView = messageBoxView;
    this.messageTextView = messageTextView;
    this.titleTextView = titleTextView;
  }

  public static FragmentMessageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentMessageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentMessageBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMessageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent, Object component) {
    // parent provides the layout params, and attachToParent decides whether the root is added to
    // it.
    return ViewDataBinding.<FragmentMessageBinding>inflateInternal(inflater, R.layout.fragment_message, parent, attachToParent, component);
  }

  @Deprecated
  public static FragmentMessageBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<FragmentMessageBinding>inflateInternal(inflater, R.layout.fragment_message, null, false, component);
  }

  @Deprecated
  public static FragmentMessageBinding bind(View view, Object component) {
    // Binds a view that is already inflated. The cast assumes the view is the fragment_message
    // root.
    return (FragmentMessageBinding)bind(component, view, R.layout.fragment_message);
  }
}
