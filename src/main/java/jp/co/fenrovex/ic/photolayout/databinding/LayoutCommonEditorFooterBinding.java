/*
 * Declares typed handles for the views of the layout_common_editor_footer layout and the static
 * entry points that inflate that layout or attach to an already inflated one.
 * LayoutCommonEditorFooterBindingImpl takes the views out of the mapped view array and passes them
 * to the constructor, which stores each one in a public final field. The overloads without a
 * component pass DataBindingUtil.getDefaultComponent() on to the component-taking overloads, which
 * hand the layout resource id to ViewDataBinding.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.MessageButton;

public abstract class LayoutCommonEditorFooterBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout copyNumberArea;

  @NonNull
  public final TextView copyNumberTextView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final View line;

  @NonNull
  public final ImageView printSettingImageView;

  @NonNull
  public final MessageButton printTextView;

  public LayoutCommonEditorFooterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout copyNumberArea, TextView copyNumberTextView, Guideline guideline, View line,
      ImageView printSettingImageView, MessageButton printTextView) {
    // _localFieldCount sizes the observer slots for observable fields;
    // LayoutCommonEditorFooterBindingImpl passes 0 because it observes nothing.
    super(_bindingComponent, _root, _localFieldCount);
    this.copyNumberArea = copyNumberArea;
    this.copyNumberTextView = copyNumberTextView;
    this.guideline = guideline;
    this.line = line;
    this.printSettingImageView = printSettingImageView;
    this.printTextView = printTextView;
  }

  @NonNull
  public static LayoutCommonEditorFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutCommonEditorFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutCommonEditorFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root, so root may be null only when
    // attachToRoot is false.
    return (LayoutCommonEditorFooterBinding)ViewDataBinding.<LayoutCommonEditorFooterBinding>inflateInternal(inflater, R.layout.layout_common_editor_footer, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutCommonEditorFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root is detached and has no container layout params; the
    // caller must add getRoot() to a hierarchy itself.
    return (LayoutCommonEditorFooterBinding)ViewDataBinding.<LayoutCommonEditorFooterBinding>inflateInternal(inflater, R.layout.layout_common_editor_footer, null, false, component);
  }

  public static LayoutCommonEditorFooterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutCommonEditorFooterBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated layout_common_editor_footer, since that layout id is
    // what selects the concrete binding class.
    return (LayoutCommonEditorFooterBinding)bind(component, view, R.layout.layout_common_editor_footer);
  }
}
