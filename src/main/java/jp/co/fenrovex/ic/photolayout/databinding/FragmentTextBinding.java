/*
 * Declares the typed handle for the text screen. It exposes the input field and two included
 * layouts, each as its own binding. A subclass fills the three fields through the constructor. The
 * static inflate and bind methods resolve to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with the fragment_text layout id and cast the result, using
 * DataBindingUtil's default component when none is given. No view model or other variable is
 * declared.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;

public abstract class FragmentTextBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatEditText inputEditText;

  @NonNull
  public final LayoutNavigateBarBinding navigateBarLayout;

  @NonNull
  public final LayoutTextToolBarBinding textToolBarLayout;

  /**
   * The three views are stored exactly as passed, with no null checks.
   */
  public FragmentTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatEditText inputEditText, LayoutNavigateBarBinding navigateBarLayout,
      LayoutTextToolBarBinding textToolBarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inputEditText = inputEditText;
    this.navigateBarLayout = navigateBarLayout;
    this.textToolBarLayout = textToolBarLayout;
  }

  @NonNull
  public static FragmentTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast assumes inflateInternal returns a binding built for this layout id.
    return (FragmentTextBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_text, root, attachToRoot, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static FragmentTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent with attachToRoot false returns the root unattached.
    return (FragmentTextBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_text, null, false, bindingComponent);
  }

  public static FragmentTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTextBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Binds an existing view tree instead of inflating one, and casts the result to this type.
    return (FragmentTextBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.fragment_text);
  }
}
