/*
 * Typed handle for the firmware update screen layout. It holds public final references to the info
 * areas, version and file size text views, two buttons and the nested header binding, plus a slot
 * for the view model. The static inflate and bind methods pass the fragment_update_firmware layout
 * id to the ViewDataBinding base. The base creates the concrete subclass, which hands the located
 * views to the constructor below. Callers then attach a model with setViewModel, and the subclass
 * copies its strings into the text views.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.MessageButton;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.RoundedRectangleButton;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.UpdateFirmwareFragmentViewModel;

@SuppressWarnings("unused")
public abstract class FragmentUpdateFirmwareBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout LatestFirmwareInfoArea;

  @NonNull
  public final LinearLayout currentFirmwareInfoArea;

  @NonNull
  public final AppCompatTextView currentFirmwareVersionLabel;

  @NonNull
  public final AppCompatTextView currentFirmwareVersionView;

  @NonNull
  public final AppCompatTextView descriptionTextView;

  @NonNull
  public final ConstraintLayout firmwareMainLayout;

  /**
   * Unlike the other fields, this is a binding of the included header layout rather than a plain
   * view. The subclass sets its title and forwards lifecycle, invalidation and rebind calls to it.
   */
  @NonNull
  public final LayoutHeaderBinding headerView;

  @NonNull
  public final AppCompatTextView latestFirmwareFilesizeView;

  @NonNull
  public final AppCompatTextView latestFirmwareVersionLabel;

  @NonNull
  public final AppCompatTextView latestFirmwareVersionView;

  @NonNull
  public final MessageButton nextButton;

  @NonNull
  public final RoundedRectangleButton showFirmChangesButton;

  @Bindable
  protected UpdateFirmwareFragmentViewModel mViewModel;

  /**
   * Views arrive already located and cast by the subclass, and the parameter order must match the
   * order it passes them in. _localFieldCount sizes the base class's table of observed fields.
   */
  public FragmentUpdateFirmwareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout LatestFirmwareInfoArea, LinearLayout currentFirmwareInfoArea,
      AppCompatTextView currentFirmwareVersionLabel, AppCompatTextView currentFirmwareVersionView,
      AppCompatTextView descriptionTextView, ConstraintLayout firmwareMainLayout,
      LayoutHeaderBinding headerView, AppCompatTextView latestFirmwareFilesizeView,
      AppCompatTextView latestFirmwareVersionLabel, AppCompatTextView latestFirmwareVersionView,
      MessageButton nextButton, RoundedRectangleButton showFirmChangesButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.LatestFirmwareInfoArea = LatestFirmwareInfoArea;
    this.currentFirmwareInfoArea = currentFirmwareInfoArea;
    this.currentFirmwareVersionLabel = currentFirmwareVersionLabel;
    this.currentFirmwareVersionView = currentFirmwareVersionView;
    this.descriptionTextView = descriptionTextView;
    this.firmwareMainLayout = firmwareMainLayout;
    this.headerView = headerView;
    this.latestFirmwareFilesizeView = latestFirmwareFilesizeView;
    this.latestFirmwareVersionLabel = latestFirmwareVersionLabel;
    this.latestFirmwareVersionView = latestFirmwareVersionView;
    this.nextButton = nextButton;
    this.showFirmChangesButton = showFirmChangesButton;
  }

  /**
   * Abstract so the concrete binding can set its dirty bit and schedule a rebind as well as store
   * the model.
   */
  public abstract void setViewModel(
      @Nullable UpdateFirmwareFragmentViewModel viewModel);

  @Nullable
  public UpdateFirmwareFragmentViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view
   * itself.
   */
  @NonNull
  public static FragmentUpdateFirmwareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is false, root only supplies layout params and adding the view is left to
   * the caller.
   */
  @NonNull
  public static FragmentUpdateFirmwareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUpdateFirmwareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here or in the two-argument variant below. The layout id decides
    // which binding class inflateInternal creates.
    return ViewDataBinding.<FragmentUpdateFirmwareBinding>inflateInternal(inflater, R.layout.fragment_update_firmware, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentUpdateFirmwareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentUpdateFirmwareBinding>inflateInternal(inflater, R.layout.fragment_update_firmware, null, false, component);
  }

  /**
   * Expects a root view inflated from fragment_update_firmware, since the lookup goes by that
   * layout id.
   */
  public static FragmentUpdateFirmwareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUpdateFirmwareBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind finds the binding for this layout id, and the cast narrows it to this type.
    return (FragmentUpdateFirmwareBinding)bind(component, view, R.layout.fragment_update_firmware);
  }
}
