/*
 * Binds layout_edit_transparency to a StampPreviewFragmentViewModel, whose transparentMode and
 * customStamp LiveData decide which parts of the layout are visible. setViewModel stores the model
 * and sets the 0x8 bit, and LiveData changes come in through onFieldChange and set 0x4 or 0x2.
 * executeBindings reads the flags once under the lock and recomputes only the values those bits
 * touch, passing booleans to ViewExtKt.setVisibility. The slider's images and default progress are
 * applied only on the 0x10 pass that construction and invalidateAll start, and the nested slider
 * binding is invalidated, checked, given the lifecycle owner and executed alongside this one.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import jp.co.fenrovex.ic.photolayout.BR;
import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.model.layout.CustomStampInfo;
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CustomStampType;
import jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.StampPreviewFragmentViewModel;

public class LayoutEditTransparencyBindingImpl extends LayoutEditTransparencyBinding {

  @Nullable
  private static final IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Ten slots. The root at slot 0 includes the slider at slot 3, the six ids below take slots 4
    // to 9, and slots 1 and 2 are not id-mapped here.
    sIncludes = new IncludedLayouts(10);
    sIncludes.setIncludes(0, 
        new String[] {"layout_slider"},
        new int[] {3},
        new int[] {R.layout.layout_slider});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.colorButton, 4);
    sViewsWithIds.put(R.id.transparentButton, 5);
    sViewsWithIds.put(R.id.tabBottomView, 6);
    sViewsWithIds.put(R.id.colorRecycleView, 7);
    sViewsWithIds.put(R.id.leftGradationPart, 8);
    sViewsWithIds.put(R.id.rightGradationPart, 9);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;

  public LayoutEditTransparencyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private LayoutEditTransparencyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Three local fields: 0 for the slider binding, 1 for customStamp and 2 for transparentMode,
    // matching the cases in onFieldChange.
    super(bindingComponent, root, 3
        , (androidx.appcompat.widget.AppCompatRadioButton) bindings[4]
        , (android.widget.FrameLayout) bindings[2]
        , (androidx.recyclerview.widget.RecyclerView) bindings[7]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
        , (jp.co.fenrovex.ic.photolayout.databinding.LayoutSliderBinding) bindings[3]
        , (android.view.View) bindings[6]
        , (android.widget.RadioGroup) bindings[1]
        , (androidx.appcompat.widget.AppCompatRadioButton) bindings[5]
        );
    this.colorLayout.setTag(null);
    // The root LinearLayout is kept in its own field because the parent class has no field for it.
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setContainedBinding(this.sliderView);
    this.toolRadioGroup.setTag(null);
    setRootTag(root);
    // Sets 0x10 so the first pass applies the slider setup; the view-model bit stays clear until
    // setViewModel is called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only 0x10 is set, and that bit lies in both the 0x1c and 0x1a masks, so both visibility
        // blocks recompute as well.
        mDirtyFlags = 0x10L;
    }
    sliderView.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the slider also counts, so the tree reports pending until the slider has
    // bound.
    if (sliderView.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
      // 20 is the only id this binding accepts and it routes to setViewModel; any other id stores
      // nothing and returns false.
      if (20 == variableId) {
        setViewModel((jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.StampPreviewFragmentViewModel) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.StampPreviewFragmentViewModel ViewModel) {
    // The field is written before the flag is set, so the next executeBindings reads the new
    // model.
    this.mViewModel = ViewModel;
    synchronized(this) {
      // 0x8 lies in both the 0x1c and 0x1a masks, so a new model recomputes every visibility.
      mDirtyFlags |= 0x8L;
    }
    // Announces property id 20, the same id that setVariable maps to this method.
    notifyPropertyChanged(20);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The slider gets the same owner, so whatever it observes follows this layout's lifecycle.
    sliderView.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeSliderView((jp.co.fenrovex.ic.photolayout.databinding.LayoutSliderBinding) object, fieldId);
      case 1 :
        return onChangeViewModelCustomStamp((MutableLiveData) object, fieldId);
      case 2 :
        return onChangeViewModelTransparentMode((MutableLiveData) object, fieldId);
    }
    return false;
  }
  private boolean onChangeSliderView(jp.co.fenrovex.ic.photolayout.databinding.LayoutSliderBinding SliderView, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          // 0x1 is in neither the 0x1c nor the 0x1a mask, so a slider change leads only to the
          // executeBindingsOn call at the end of the pass.
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelCustomStamp(MutableLiveData ViewModelCustomStamp, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          // 0x2 is in the 0x1a mask only, so a customStamp change recomputes only the radio
          // group's visibility.
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelTransparentMode(MutableLiveData ViewModelTransparentMode, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          // 0x4 is in the 0x1c mask only, so a transparentMode change recomputes only the colour
          // layout's and slider's visibility.
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copies and clears the flags under the lock, so a change that arrives during this pass sets
      // fresh bits for the next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean colorLayoutVisible = false;
    LiveData viewModelTransparentMode = null;
    StampPreviewFragmentViewModel.TransparentMode viewModelTransparentModeGetValue = null;
    boolean toolRadioGroupVisible = false;
    StampPreviewFragmentViewModel viewModel = mViewModel;
    boolean sliderViewVisible = false;
    LiveData viewModelCustomStamp = null;
    CustomStampInfo viewModelCustomStampGetValue = null;

    // 0x1e covers every bit except the slider's 0x1: customStamp, transparentMode, viewModel and
    // the initial pass.
    if ((dirtyFlags & 0x1eL) != 0) {
        // 0x1c is transparentMode 0x4 plus viewModel 0x8 plus initial 0x10. For example, after
        // setViewModel only 0x8 is set, and 0x8 & 0x1c is non-zero, so this block runs.
        if ((dirtyFlags & 0x1cL) != 0) {
                if (viewModel != null) {
                    // read viewModel.transparentMode
                    viewModelTransparentMode = viewModel.getTransparentMode();
                }
                // Registers slot 2 against the current model's transparentMode, or against null
                // when there is no model, so the observed object follows the current model.
                updateLiveDataRegistration(2, viewModelTransparentMode);

                if (viewModelTransparentMode != null) {
                    // read viewModel.transparentMode.getValue()
                    viewModelTransparentModeGetValue = (StampPreviewFragmentViewModel.TransparentMode) viewModelTransparentMode.getValue();
                }

                // read viewModel.transparentMode.getValue() == Color
                colorLayoutVisible = viewModelTransparentModeGetValue == StampPreviewFragmentViewModel.TransparentMode.Color;
                // read viewModel.transparentMode.getValue() == Transparent
                sliderViewVisible = viewModelTransparentModeGetValue == StampPreviewFragmentViewModel.TransparentMode.Transparent;
        }
        // 0x1a is customStamp 0x2 plus viewModel 0x8 plus initial 0x10. A null model or stamp
        // makes the type null, and null != PHOTO leaves the radio group visible.
        if ((dirtyFlags & 0x1aL) != 0) {
                if (viewModel != null) {
                    // read viewModel.customStamp
                    viewModelCustomStamp = viewModel.getCustomStamp();
                }
                // Registers slot 1 against the current model's customStamp, or against null when
                // there is no model.
                updateLiveDataRegistration(1, viewModelCustomStamp);

                if (viewModelCustomStamp != null) {
                    // read viewModel.customStamp.getValue()
                    viewModelCustomStampGetValue = (CustomStampInfo) viewModelCustomStamp.getValue();
                }

                // read viewModel.customStamp.getValue().type
                CustomStampType viewModelCustomStampGetValueType = viewModelCustomStampGetValue != null ? viewModelCustomStampGetValue.getType() : null;

                // read (viewModel.customStamp.getValue().type) != (CustomStampType.PHOTO)
                toolRadioGroupVisible = viewModelCustomStampGetValueType != CustomStampType.PHOTO;
        }
    }
    // On the first pass, with no model, the mode is null and equals neither Color nor Transparent,
    // so the colour layout and the slider are both hidden.
    if ((dirtyFlags & 0x1cL) != 0) {
      ViewExtKt.setVisibility(this.colorLayout, colorLayoutVisible);
      ViewExtKt.setVisibility(this.sliderView.getRoot(), sliderViewVisible);
    }
    // The slider images and progress 0 are applied only after construction or invalidateAll, never
    // on a model or LiveData change.
    if ((dirtyFlags & 0x10L) != 0) {
      this.sliderView.setMaxImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.getRoot().getContext(), R.drawable.transparency_max));
      this.sliderView.setMinImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.getRoot().getContext(), R.drawable.transparency_min));
      this.sliderView.setProgressDefault(0);
    }
    if ((dirtyFlags & 0x1aL) != 0) {
      ViewExtKt.setVisibility(this.toolRadioGroup, toolRadioGroupVisible);
    }
    // The slider runs its own pending bindings on every pass.
    executeBindingsOn(sliderView);
  }
  // dirty flag
  private  long mDirtyFlags = -1L; 
  /* flag mapping
      flag 0 (0x1L): sliderView
      flag 1 (0x2L): viewModel.customStamp
      flag 2 (0x4L): viewModel.transparentMode
      flag 3 (0x8L): viewModel
      flag 4 (0x10L): null
    flag mapping end*/
}
