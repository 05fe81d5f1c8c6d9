/*
 * Declares the typed view fields of the fragment_paper_select layout, including the binding of an
 * included confirm layout, and a slot for a PaperSelectFragmentViewModel. Static inflate and bind
 * overloads fill in DataBindingUtil's default component and end in ViewDataBinding calls that pass
 * R.layout.fragment_paper_select. getViewModel returns whatever the subclass's setViewModel stored
 * in mViewModel, which is null before that.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PaperSelectFragmentViewModel;

public abstract class FragmentPaperSelectBinding extends androidx.databinding.ViewDataBinding {
  public final ImageView backImageView;

  /**
   * This is a binding object for an included layout rather than a view, and its views are reached
   * through it.
   */
  public final LayoutCommonConfirmBinding bottomLayoutView;

  public final TextView descriptionTextView;

  public final View headerBorderBottomView;

  /**
   * Typed as a plain View, so only generic View methods are available on it.
   */
  public final View headerView;

  public final RecyclerView selectPaperRecyclerView;

  public final TextView titleTextView;

  /**
   * Set by the subclass's setViewModel and null until then.
   */
  protected jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PaperSelectFragmentViewModel mViewModel;

  public FragmentPaperSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backImageView, LayoutCommonConfirmBinding bottomLayoutView,
      TextView descriptionTextView, View headerBorderBottomView, View headerView,
      RecyclerView selectPaperRecyclerView, TextView titleTextView) {
    // The local field count comes from the subclass and sizes the base class's tracking of
    // observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.backImageView = backImageView;
    this.bottomLayoutView = bottomLayoutView;
    this.descriptionTextView = descriptionTextView;
    this.headerBorderBottomView = headerBorderBottomView;
    this.headerView = headerView;
    this.selectPaperRecyclerView = selectPaperRecyclerView;
    this.titleTextView = titleTextView;
  }

  /**
   * Abstract, so the concrete binding decides what storing the view model does to pending
   * bindings.
   */
  public abstract void setViewModel(PaperSelectFragmentViewModel viewModel);

  public PaperSelectFragmentViewModel getViewModel() {
    return mViewModel;
  }

  public static FragmentPaperSelectBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentPaperSelectBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentPaperSelectBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPaperSelectBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent, Object component) {
    // parent supplies the layout params, and attachToParent decides whether the root is added to
    // it.
    return ViewDataBinding.<FragmentPaperSelectBinding>inflateInternal(inflater, R.layout.fragment_paper_select, parent, attachToParent, component);
  }

  @Deprecated
  public static FragmentPaperSelectBinding inflate(LayoutInflater inflater, Object component) {
    // No parent is given, so the root is inflated detached.
    return ViewDataBinding.<FragmentPaperSelectBinding>inflateInternal(inflater, R.layout.fragment_paper_select, null, false, component);
  }

  @Deprecated
  public static FragmentPaperSelectBinding bind(View view, Object component) {
    // Binds an existing view tree. The cast assumes the view is the fragment_paper_select root.
    return (FragmentPaperSelectBinding)bind(component, view, R.layout.fragment_paper_select);
  }
}
