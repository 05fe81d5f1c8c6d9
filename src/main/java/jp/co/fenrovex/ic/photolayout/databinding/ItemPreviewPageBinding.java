/*
 * Declares the abstract data-binding holder for the item_preview_page layout. It exposes the
 * preview image and progress bar and one bindable PagePreviewItem variable, whose setter a
 * subclass supplies. The inflate overloads end in ViewDataBinding.inflateInternal with this layout
 * id, and bind passes an existing view to the library's bind.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel;

public abstract class ItemPreviewPageBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView previewImageView;

  @NonNull
  public final ProgressBar progressBarView;

  /**
   * getPreviewPage reads this field directly, and the subclass setter writes it and schedules a
   * rebind.
   */
  @Bindable
  protected PreviewFragmentViewModel.PagePreviewItem mPreviewPage;

  /**
   * _localFieldCount is the number of observable fields the binding can listen to; the subclass
   * passes 1.
   */
  public ItemPreviewPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView previewImageView, ProgressBar progressBarView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.previewImageView = previewImageView;
    this.progressBarView = progressBarView;
  }

  public abstract void setPreviewPage(@Nullable PreviewFragmentViewModel.PagePreviewItem previewPage);

  @Nullable
  public PreviewFragmentViewModel.PagePreviewItem getPreviewPage() {
    return mPreviewPage;
  }

  @NonNull
  public static ItemPreviewPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Resolves to the overload that takes an Object component, so this path inflates with no
    // parent, no attachment and no component.
    return inflate(inflater, null);
  }

  @NonNull
  public static ItemPreviewPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static ItemPreviewPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemPreviewPageBinding>inflateInternal(inflater, R.layout.item_preview_page, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemPreviewPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemPreviewPageBinding>inflateInternal(inflater, R.layout.item_preview_page, null, false, component);
  }

  public static ItemPreviewPageBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @Deprecated
  public static ItemPreviewPageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because ViewDataBinding's bind returns the base binding type.
    return (ItemPreviewPageBinding)bind(component, view, R.layout.item_preview_page);
  }
}
