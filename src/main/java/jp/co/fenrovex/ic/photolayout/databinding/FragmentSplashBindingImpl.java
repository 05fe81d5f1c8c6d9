/*
 * Concrete binding for the splash screen that shows or hides the progress bar from the view
 * model's loading LiveData. setViewModel, a change in that LiveData and invalidateAll each set a
 * bit in mDirtyFlags and lead to a rebind. executeBindings snapshots and clears the bits, reads
 * viewModel.loading again, re-registers the LiveData in observer slot 0 and passes the unboxed
 * value to ViewExtKt.setVisibility. Every access to the flags synchronizes on this.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SplashFragmentViewModel;

public class FragmentSplashBindingImpl extends FragmentSplashBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // No includes and no views mapped by id: mapBindings finds both views by their tags alone.
    sIncludes = null;
    sViewsWithIds = null;
  }
  @NonNull
  private final ConstraintLayout mboundView0;

  public FragmentSplashBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Two slots: 0 is the root and 1 the ProgressBar.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  @SuppressWarnings("unchecked")
  private FragmentSplashBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 1 gives slot 0, which holds the observed loading LiveData.
    super(bindingComponent, root, 1
      , (ProgressBar) bindings[1]
      );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.progress.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (20 == variableId) {
      setViewModel((SplashFragmentViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable SplashFragmentViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 0x2 marks the model as swapped, so the next pass reads loading from the new model.
      mDirtyFlags |= 0x2L;
    }
    // Notifies listeners for property id 20, the same id that setVariable accepts.
    notifyPropertyChanged(20);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelLoading((MutableLiveData) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelLoading(MutableLiveData ViewModelLoading, int fieldId) {
    // Field id 0 is what a LiveData value change reports. It sets bit 0x1 and returns true, so a
    // rebind follows.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.Boolean viewModelLoadingGetValue = null;
    boolean viewModelLoading = false;
    LiveData viewModelLoading1 = null;
    jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SplashFragmentViewModel viewModel = mViewModel;

    // Mask 0x7 covers a loading change, a model swap and a full pass; any one of them causes a
    // fresh read.
    if ((dirtyFlags & 0x7L) != 0) {
        if (viewModel != null) {
          // read viewModel.loading
          viewModelLoading1 = viewModel.getLoading();
        }
        // Called even with null: a null clears slot 0, and a different LiveData replaces the old
        // registration, so a previous model's LiveData stops causing rebinds.
        updateLiveDataRegistration(0, viewModelLoading1);

        if (viewModelLoading1 != null) {
          // read viewModel.loading.getValue()
          viewModelLoadingGetValue = (java.lang.Boolean) viewModelLoading1.getValue();
        }


        // read safeUnbox(viewModel.loading.getValue())
        viewModelLoading = ViewDataBinding.safeUnbox(viewModelLoadingGetValue);
    }
    if ((dirtyFlags & 0x7L) != 0) {
      // Example: a model is set while loading holds TRUE, bit 0x2 is set, and true is passed. When
      // loading later becomes FALSE, the observer sets 0x1, and the next pass passes false.
      ViewExtKt.setVisibility(this.progress, viewModelLoading);
    }
  }
  @SuppressWarnings("unused")
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.loading
      flag 1 (0x2L): viewModel
      flag 2 (0x4L): null
    flag mapping end*/
}
