/*
 * Declares the typed view fields and the view model slot for the fragment_html_file layout, plus
 * static factories that inflate or bind it. The one- and three-argument inflate and the
 * one-argument bind fill in DataBindingUtil's default component and delegate to the deprecated
 * overloads, which pass the layout id to ViewDataBinding. A concrete subclass supplies
 * setViewModel and the binding logic.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.MessageButton;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.HtmlFileFragmentViewModel;

public abstract class FragmentHtmlFileBinding extends androidx.databinding.ViewDataBinding {
  public final MessageButton agreeButton;

  public final View borderFooter;

  public final View bottomView;

  public final WebView contentsWebView;

  public final MessageButton disagreeButton;

  /**
   * This field is an included layout's binding, not a plain view, so the header's own bindings are
   * driven through this binding.
   */
  public final LayoutHeaderBinding headerView;

  /**
   * Written by the subclass's setViewModel and returned by getViewModel. It is null until set.
   */
  protected jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.HtmlFileFragmentViewModel mViewModel;

  public FragmentHtmlFileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MessageButton agreeButton, View borderFooter, View bottomView, WebView contentsWebView,
      MessageButton disagreeButton, LayoutHeaderBinding headerView) {
    // _localFieldCount tells the base class how many observed fields it tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.agreeButton = agreeButton;
    this.borderFooter = borderFooter;
    this.bottomView = bottomView;
    this.contentsWebView = contentsWebView;
    this.disagreeButton = disagreeButton;
    this.headerView = headerView;
  }

  public abstract void setViewModel(HtmlFileFragmentViewModel viewModel);

  public HtmlFileFragmentViewModel getViewModel() {
    return mViewModel;
  }

  public static FragmentHtmlFileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentHtmlFileBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentHtmlFileBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHtmlFileBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent, Object component) {
    // When attachToParent is true, the inflated root is added to parent. parent also supplies the
    // layout params.
    return ViewDataBinding.<FragmentHtmlFileBinding>inflateInternal(inflater, R.layout.fragment_html_file, parent, attachToParent, component);
  }

  @Deprecated
  public static FragmentHtmlFileBinding inflate(LayoutInflater inflater, Object component) {
    // With no parent, the inflated root stays unattached.
    return ViewDataBinding.<FragmentHtmlFileBinding>inflateInternal(inflater, R.layout.fragment_html_file, null, false, component);
  }

  @Deprecated
  public static FragmentHtmlFileBinding bind(View view, Object component) {
    // The layout id selects which binding the view is bound with, and the cast then narrows the
    // result.
    return (FragmentHtmlFileBinding)bind(component, view, R.layout.fragment_html_file);
  }
}
