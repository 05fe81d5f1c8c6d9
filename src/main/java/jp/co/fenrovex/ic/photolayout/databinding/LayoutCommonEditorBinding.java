/*
 * Declares the common editor layout's views, including the included footer as a binding of its
 * own, and the preview view model the layout reads. Static bind and inflate overloads without a
 * component take DataBindingUtil's default and delegate to those with one. Those pass
 * layout_common_editor's id to ViewDataBinding. The view model sits in a protected field read by
 * getViewModel, while setting it is left to the implementing class, which also schedules the
 * rebind.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel;

public abstract class LayoutCommonEditorBinding extends ViewDataBinding {
   public final ConstraintLayout commonEditorBaseLayout;
   public final AppCompatImageView gradiantLeft;
   public final AppCompatImageView gradiantRight;
   /**
    * The included footer's binding, not a view; the footer's own views are reached through it.
    */
   public final LayoutCommonEditorFooterBinding layoutFooter;
   /**
    * Null until setViewModel runs; the implementing class reads it when bindings execute.
    */
   protected PreviewFragmentViewModel mViewModel;
   public final RecyclerView toolsRecyclerView;

   public LayoutCommonEditorBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout commonEditorBaseLayout, AppCompatImageView gradiantLeft, AppCompatImageView gradiantRight, LayoutCommonEditorFooterBinding layoutFooter, RecyclerView toolsRecyclerView) {
      super(bindingComponent, root, localFieldCount);
      this.commonEditorBaseLayout = commonEditorBaseLayout;
      this.gradiantLeft = gradiantLeft;
      this.gradiantRight = gradiantRight;
      this.layoutFooter = layoutFooter;
      this.toolsRecyclerView = toolsRecyclerView;
   }

   public static LayoutCommonEditorBinding bind(View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static LayoutCommonEditorBinding bind(View view, Object component) {
      return (LayoutCommonEditorBinding)ViewDataBinding.bind(component, view, R.layout.layout_common_editor);
   }

   public static LayoutCommonEditorBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
   }

   public static LayoutCommonEditorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static LayoutCommonEditorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
      return (LayoutCommonEditorBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_common_editor, root, attachToRoot, component);
   }

   @Deprecated
   public static LayoutCommonEditorBinding inflate(LayoutInflater inflater, Object component) {
      // Inflates with no parent and no attaching, so the caller adds the returned root.
      return (LayoutCommonEditorBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_common_editor, null, false, component);
   }

   public PreviewFragmentViewModel getViewModel() {
      return this.mViewModel;
   }

   /**
    * The implementing class stores the model in mViewModel, sets its dirty bit and requests a
    * rebind.
    */
   public abstract void setViewModel(PreviewFragmentViewModel viewModel);
}
