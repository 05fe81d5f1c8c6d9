/*
 * Concrete overcoat binding: it maps the layout's views, including the nested navigate bar, and
 * keeps overcoatNormalImageView selected exactly when the view model's overcoat color LiveData
 * holds OvercoatColor.BLANK. Pending work is tracked as bits in mDirtyFlags: 0x1 LiveData changed,
 * 0x2 navigate bar changed, 0x4 view model replaced, 0x8 full invalidation. Setters and change
 * callbacks set bits under the object lock and request a rebind. executeBindings takes and clears
 * the bits, re-reads the color if 0x1, 0x4 or 0x8 is set, then runs the nested bar's pass.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatColor;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel;

public class LayoutOvercoatBindingImpl extends LayoutOvercoatBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot 0, the root, includes layout_navigate_bar, and that layout's binding is stored in slot
    // 2 of the 12-slot array.
    sIncludes = new ViewDataBinding.IncludedLayouts(12);
    sIncludes.setIncludes(0, 
        new String[] {"layout_navigate_bar"},
        new int[] {2},
        new int[] {R.layout.layout_navigate_bar});
    // Slots 3 to 11 are mapped by view id; slots 0, 1 and 2 are not in this table.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.horizontalScrollView, 3);
    sViewsWithIds.put(R.id.overcoatTabLayout, 4);
    sViewsWithIds.put(R.id.overcoatClearTextView, 5);
    sViewsWithIds.put(R.id.overcoatWhiteTextView, 6);
    sViewsWithIds.put(R.id.overcoatColorTextView, 7);
    sViewsWithIds.put(R.id.overcoatListRecyclerView, 8);
    sViewsWithIds.put(R.id.noOvercoatTextView, 9);
    sViewsWithIds.put(R.id.leftGradationPart, 10);
    sViewsWithIds.put(R.id.rightGradationPart, 11);
  }

  /**
   * All bits set, so the first pass reads every input.
   */
  private long mDirtyFlags = -1L;

  public LayoutOvercoatBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private LayoutOvercoatBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Two observable local fields: slot 0 for the color LiveData and slot 1 for the navigate bar,
    // matching the cases in onFieldChange.
    super(bindingComponent, root, 2
        , (HorizontalScrollView) bindings[3]
        , (AppCompatImageView) bindings[10]
        , (LayoutNavigateBarBinding) bindings[2]
        , (TextView) bindings[9]
        , (ConstraintLayout) bindings[0]
        , (AppCompatTextView) bindings[5]
        , (AppCompatTextView) bindings[7]
        , (RecyclerView) bindings[8]
        , (AppCompatImageView) bindings[1]
        , (LinearLayout) bindings[4]
        , (AppCompatTextView) bindings[6]
        , (AppCompatImageView) bindings[11]
        );
    // Registers the navigate bar as a child of this binding before the first rebind is requested.
    setContainedBinding(this.navigateBarLayout);
    this.overcoatBaseLayout.setTag(null);
    this.overcoatNormalImageView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 lies inside the 0xd mask used by executeBindings, so a full invalidation re-reads
        // the view model.
        mDirtyFlags = 0x8L;
    }
    // Also marks the nested bar dirty, so both bindings refresh in the next pass.
    navigateBarLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the nested bar counts as pending here even when this binding's own flags are
    // clear.
    if (navigateBarLayout.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 20 is the binding id of the viewModel variable
    if (20 == variableId) {
      // A value of another type throws ClassCastException here; null is accepted and clears the
      // view model.
      setViewModel((PreviewFragmentViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable PreviewFragmentViewModel ViewModel) {
    this.mViewModel = ViewModel;
    // Bit 0x4 tells executeBindings that the LiveData to observe may have changed.
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    // 20 is the viewModel binding id, the same one setVariable checks.
    notifyPropertyChanged(20);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwarded so the nested bar observes LiveData with the same owner.
    navigateBarLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelOvercoatColorLiveData((LiveData<OvercoatColor>) object, fieldId);
      case 1 :
        return onChangeNavigateBarLayout((LayoutNavigateBarBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelOvercoatColorLiveData(LiveData<OvercoatColor> ViewModelOvercoatColorLiveData,
      int fieldId) {
    // Only field id 0 marks the LiveData dirty; other ids return false and change nothing.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeNavigateBarLayout(LayoutNavigateBarBinding NavigateBarLayout,
      int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        // 0x2 lies outside the 0xd mask, so a navigate bar change alone triggers a pass without
        // re-reading the color.
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Flags are copied and cleared together under the lock; a change arriving during the pass sets
    // fresh bits and causes another pass.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    OvercoatColor viewModelOvercoatColor = null;
    LiveData<OvercoatColor> viewModelOvercoatColorLiveData = null;
    boolean viewModelOvercoatColorBlank = false;
    PreviewFragmentViewModel viewModel = mViewModel;

    // 0xd is 0x1 | 0x4 | 0x8. Example: after setViewModel the flags are 0x4, and 0x4 & 0xd = 0x4,
    // so the color is re-read. With only 0x2 set the result is 0, and the image view is left as
    // is.
    if ((dirtyFlags & 0xdL) != 0) {

                // With a null view model the LiveData stays null, so the color stays null,
                // compares unequal to BLANK and the image view is deselected.
                if (viewModel != null) {
                    // read viewModel.overcoatColorLiveData
                    viewModelOvercoatColorLiveData = viewModel.getOvercoatColorLiveData();
                }
                // Points observed slot 0 at the current LiveData, replacing any earlier one; when
                // the view model is null this passes null.
                updateLiveDataRegistration(0, viewModelOvercoatColorLiveData);


                if (viewModelOvercoatColorLiveData != null) {
                    // read viewModel.overcoatColorLiveData.getValue()
                    viewModelOvercoatColor = viewModelOvercoatColorLiveData.getValue();
                }


                // read (viewModel.overcoatColorLiveData.getValue()) == (OvercoatColor.BLANK)
                viewModelOvercoatColorBlank = (viewModelOvercoatColor) == (OvercoatColor.BLANK);
    }
    if ((dirtyFlags & 0xdL) != 0) {
        this.overcoatNormalImageView.setSelected(viewModelOvercoatColorBlank);
    }
    // Runs the nested bar's pending bindings after this binding's own.
    executeBindingsOn(navigateBarLayout);
  }
}
