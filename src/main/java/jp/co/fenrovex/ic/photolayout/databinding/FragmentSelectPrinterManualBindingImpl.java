/*
 * Concrete binding for the printer manual screen. The constructor maps a three-slot array (root,
 * header include, RecyclerView), adopts the header binding as a child and calls invalidateAll.
 * mDirtyFlags, guarded by synchronizing on this, is set by invalidateAll and by header changes,
 * and is read and cleared at the start of executeBindings. On a full pass, marked by 0x4, the
 * header title is set from the gl_Printer_Manual_Title string. Every pass then forwards to the
 * header binding.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrinterManualFragmentViewModel;

public class FragmentSelectPrinterManualBindingImpl extends FragmentSelectPrinterManualBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Three slots: 0 is the root, 1 the header include, 2 the RecyclerView.
    sIncludes = new ViewDataBinding.IncludedLayouts(3);
    sIncludes.setIncludes(0, 
            new String[] {"layout_header"},
            new int[] {1},
            new int[] {R.layout.layout_header});
    sViewsWithIds = new SparseIntArray();
    // The RecyclerView is placed at index 2 by its id.
    sViewsWithIds.put(R.id.printerManualItemsRecycleView, 2);
  }
  @NonNull
  private final ConstraintLayout mboundView0;

  public FragmentSelectPrinterManualBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  @SuppressWarnings("unchecked")
  private FragmentSelectPrinterManualBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field slot, which onFieldChange uses for the header binding.
    super(bindingComponent, root, 1
      , (LayoutHeaderBinding) bindings[1]
      , (RecyclerView) bindings[2]
      );
    // Without this, rebinds and lifecycle calls would not reach the header.
    setContainedBinding(this.headerView);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Set to 0x4 alone, so the next pass sets the title again.
        mDirtyFlags = 4L;
    }
    headerView.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Still pending if the header has unapplied work, even when this binding's own flags are zero.
    if (headerView.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Accepts only variable id 20; any other id returns false.
    if (20 == variableId) {
      setViewModel((PrinterManualFragmentViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable PrinterManualFragmentViewModel ViewModel) {
    // Only stores the model. executeBindings never reads it, so no dirty bit or rebind is needed.
    this.mViewModel = ViewModel;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The header shares this binding's lifecycle owner.
    headerView.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeHeaderView((LayoutHeaderBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeHeaderView(LayoutHeaderBinding HeaderView, int fieldId) {
    // Only field id 0, a whole-object change, sets bit 0x1; any other id returns false and
    // triggers no rebind.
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
      // Snapshot and clear under the lock, so changes made during the pass set new bits instead of
      // being wiped.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // only on the first binding: header title
    if ((dirtyFlags & 0x4L) != 0) {
      // Runs only when 0x4 is set, so a pass caused only by a header change (0x1) leaves the title
      // as it is. The string is looked up through the root's resources at the time of the pass.
      this.headerView.setTitle(getRoot().getResources().getString(R.string.gl_Printer_Manual_Title));
    }
    // Runs on every pass so the header's own pending changes are applied together with this
    // binding.
    ViewDataBinding.executeBindingsOn(headerView);
  }
  @SuppressWarnings("unused")
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): headerView
      flag 2 (0x4L): null
    flag mapping end*/
}
