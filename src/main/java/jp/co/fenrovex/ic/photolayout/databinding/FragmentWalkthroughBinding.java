/*
 * Typed handle for the walkthrough screen layout. It holds public final references to an image, a
 * title, two message buttons, a container and a balloon dialog sub-binding, plus a slot for the
 * view model. The static inflate and bind methods pass fragment_walkthrough to the ViewDataBinding
 * base. The base creates the concrete subclass, which hands the located views to the constructor
 * in a fixed order.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.MessageButton;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.WalkthroughFragmentViewModel;

@SuppressWarnings("unused")
public abstract class FragmentWalkthroughBinding extends ViewDataBinding {
  /**
   * A separate binding that wraps the balloon view, so the views inside it are reached through
   * this object rather than as plain views.
   */
  @NonNull
  public final BalloonDialogBinding balloonLayout;

  @NonNull
  public final MessageButton canonIDLoginButton;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final MessageButton skipButton;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Written only by the subclass's setViewModel and read back by getViewModel.
   */
  @Bindable
  protected WalkthroughFragmentViewModel mViewModel;

  /**
   * Views arrive already located and cast by the subclass, and the parameter order must match the
   * order it passes them in.
   */
  public FragmentWalkthroughBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BalloonDialogBinding balloonLayout, MessageButton canonIDLoginButton,
      ConstraintLayout container, ImageView ivImage, MessageButton skipButton,
      AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.balloonLayout = balloonLayout;
    this.canonIDLoginButton = canonIDLoginButton;
    this.container = container;
    this.ivImage = ivImage;
    this.skipButton = skipButton;
    this.tvTitle = tvTitle;
  }

  public abstract void setViewModel(@Nullable WalkthroughFragmentViewModel viewModel);

  @Nullable
  public WalkthroughFragmentViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates with no parent and without attaching, so the caller adds the root view.
   */
  @NonNull
  public static FragmentWalkthroughBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is false, root only supplies layout params.
   */
  @NonNull
  public static FragmentWalkthroughBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWalkthroughBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides which binding class inflateInternal creates and returns.
    return ViewDataBinding.<FragmentWalkthroughBinding>inflateInternal(inflater, R.layout.fragment_walkthrough, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentWalkthroughBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentWalkthroughBinding>inflateInternal(inflater, R.layout.fragment_walkthrough, null, false, component);
  }

  /**
   * Expects a root view inflated from fragment_walkthrough, since the lookup goes by that layout
   * id.
   */
  public static FragmentWalkthroughBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWalkthroughBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentWalkthroughBinding)bind(component, view, R.layout.fragment_walkthrough);
  }
}
