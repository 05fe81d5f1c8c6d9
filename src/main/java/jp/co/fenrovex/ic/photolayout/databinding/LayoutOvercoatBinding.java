/*
 * Typed binding for layout_overcoat. It exposes a scroll view, a tab strip with clear, white and
 * color text views, a recycler list, a no-overcoat text view, left and right image views and a
 * normal image view. The included navigate bar comes as its own LayoutNavigateBarBinding. It also
 * holds a PreviewFragmentViewModel variable: the subclass's setViewModel stores it and schedules a
 * rebind that reads overcoat color state from it. Inflate and bind overloads follow the usual
 * pattern: short forms add the default component, and long forms pass R.layout.layout_overcoat to
 * ViewDataBinding.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel;

public abstract class LayoutOvercoatBinding extends ViewDataBinding {
  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final AppCompatImageView leftGradationPart;

  /**
   * A nested binding rather than a view, so the bar's cancel and apply views are reached through
   * it. The subclass checks and runs its pending work together with this binding's own.
   */
  @NonNull
  public final LayoutNavigateBarBinding navigateBarLayout;

  @NonNull
  public final TextView noOvercoatTextView;

  @NonNull
  public final ConstraintLayout overcoatBaseLayout;

  @NonNull
  public final AppCompatTextView overcoatClearTextView;

  @NonNull
  public final AppCompatTextView overcoatColorTextView;

  @NonNull
  public final RecyclerView overcoatListRecyclerView;

  /**
   * The only view the subclass writes to: its selected state follows whether the overcoat color
   * equals OvercoatColor.BLANK.
   */
  @NonNull
  public final AppCompatImageView overcoatNormalImageView;

  @NonNull
  public final LinearLayout overcoatTabLayout;

  @NonNull
  public final AppCompatTextView overcoatWhiteTextView;

  @NonNull
  public final AppCompatImageView rightGradationPart;

  /**
   * Null until setViewModel is called; with no view model the normal image view is left
   * unselected.
   */
  @Bindable
  protected PreviewFragmentViewModel mViewModel;

  /**
   * Each view arrives already cast by the subclass from its binding slot. The parameter order is
   * positional, so several same-typed text and image views would be swapped silently if it
   * changed. _localFieldCount is 2 from LayoutOvercoatBindingImpl: one slot for the color LiveData
   * and one for the navigate bar.
   */
  public LayoutOvercoatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HorizontalScrollView horizontalScrollView, AppCompatImageView leftGradationPart,
      LayoutNavigateBarBinding navigateBarLayout, TextView noOvercoatTextView,
      ConstraintLayout overcoatBaseLayout, AppCompatTextView overcoatClearTextView,
      AppCompatTextView overcoatColorTextView, RecyclerView overcoatListRecyclerView,
      AppCompatImageView overcoatNormalImageView, LinearLayout overcoatTabLayout,
      AppCompatTextView overcoatWhiteTextView, AppCompatImageView rightGradationPart) {
    super(_bindingComponent, _root, _localFieldCount);
    this.horizontalScrollView = horizontalScrollView;
    this.leftGradationPart = leftGradationPart;
    this.navigateBarLayout = navigateBarLayout;
    this.noOvercoatTextView = noOvercoatTextView;
    this.overcoatBaseLayout = overcoatBaseLayout;
    this.overcoatClearTextView = overcoatClearTextView;
    this.overcoatColorTextView = overcoatColorTextView;
    this.overcoatListRecyclerView = overcoatListRecyclerView;
    this.overcoatNormalImageView = overcoatNormalImageView;
    this.overcoatTabLayout = overcoatTabLayout;
    this.overcoatWhiteTextView = overcoatWhiteTextView;
    this.rightGradationPart = rightGradationPart;
  }

  /**
   * Implemented in LayoutOvercoatBindingImpl, which also marks the view model dirty and requests a
   * rebind; assigning mViewModel directly would skip both.
   */
  public abstract void setViewModel(@Nullable PreviewFragmentViewModel viewModel);

  @Nullable
  public PreviewFragmentViewModel getViewModel() {
    // Returns the stored reference, which may be null.
    return mViewModel;
  }

  @NonNull
  public static LayoutOvercoatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the layout is added to root; otherwise root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutOvercoatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving attachment to the caller.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutOvercoatBinding bind(@NonNull View view) {
    // The view must be the root of an already inflated layout_overcoat.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This routine is deprecated. Use the version without the DataBindingComponent parameter.
   */
  @Deprecated
  @NonNull
  public static LayoutOvercoatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutOvercoatBinding>inflateInternal(inflater, R.layout.layout_overcoat, root, attachToRoot, component);
  }

  /**
   * This routine is deprecated. Use the version without the DataBindingComponent parameter.
   */
  @Deprecated
  @NonNull
  public static LayoutOvercoatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutOvercoatBinding>inflateInternal(inflater, R.layout.layout_overcoat, null, false, component);
  }

  /**
   * This routine is deprecated. Use the version without the DataBindingComponent parameter.
   */
  @Deprecated
  @NonNull
  public static LayoutOvercoatBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding registered for layout_overcoat being this type.
    return (LayoutOvercoatBinding) ViewDataBinding.bind(component, view, R.layout.layout_overcoat);
  }
}
