/*
 * Concrete binding for the printer-selection screen. The constructor maps the inflated views into
 * an eight-slot array, hands them to the abstract parent, adopts the included confirm layout as a
 * child binding and calls invalidateAll. Pending work is tracked in mDirtyFlags, guarded by
 * synchronizing on this: invalidateAll and onFieldChange set bits, and executeBindings reads and
 * clears them in one step. executeBindings then applies the back button's pressed drawable only on
 * a full pass and always forwards to the child binding. The view model is stored, but no binding
 * here reads it.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SelectPrinterViewModel;

public class FragmentSelectPrinterBindingImpl extends FragmentSelectPrinterBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Eight slots: 0 is the root, 1 the back image, 2 the include, and 3 to 7 the views that have
    // ids.
    sIncludes = new ViewDataBinding.IncludedLayouts(8);
    // The include under root slot 0 fills array index 2 with a LayoutCommonConfirmBinding for
    // layout_common_confirm.
    sIncludes.setIncludes(0, 
            new String[] {"layout_common_confirm"},
            new int[] {2},
            new int[] {R.layout.layout_common_confirm});
    // Maps each view id to its index in the bindings array so mapBindings knows where to put it.
    // The back image is not listed; it reaches index 1 through its tag, which the constructor then
    // clears.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.headerView, 3);
    sViewsWithIds.put(R.id.headerBorderBottomView, 4);
    sViewsWithIds.put(R.id.titleTextView, 5);
    sViewsWithIds.put(R.id.descriptionTextView, 6);
    sViewsWithIds.put(R.id.selectPrinterRecyclerView, 7);
  }
  @NonNull
  private final ConstraintLayout mboundView0;

  public FragmentSelectPrinterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  @SuppressWarnings("unchecked")
  private FragmentSelectPrinterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 1 is the single observer slot, which is used for the included binding (see
    // onFieldChange).
    super(bindingComponent, root, 1
      , (ImageView) bindings[1]
      , (LayoutCommonConfirmBinding) bindings[2]
      , (TextView) bindings[6]
      , (View) bindings[4]
      , (View) bindings[3]
      , (RecyclerView) bindings[7]
      , (TextView) bindings[5]
      );
    // Clears the tag that was only needed for mapping.
    this.backImageView.setTag(null);
    // Registering the child lets rebinds and lifecycle calls flow down to the included layout.
    setContainedBinding(this.bottomLayoutView);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Called last, after every field is assigned, so the first executeBindings can reach every
    // view.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the flags instead of OR-ing into them. Bit 0x4 alone marks a full pass, and the
        // initial all-ones value is overwritten here.
        mDirtyFlags = 4L;
    }
    bottomLayoutView.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Still counts as pending if the included layout has work, even when this binding's own flags
    // are clear.
    if (bottomLayoutView.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 20 is accepted. Any other id returns false, which tells the caller the
    // value was not taken.
    if (20 == variableId) {
      setViewModel((SelectPrinterViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable SelectPrinterViewModel ViewModel) {
    // Only stores the reference. No dirty bit is set and no rebind is requested, because
    // executeBindings never reads the model.
    this.mViewModel = ViewModel;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passing the owner down lets the included layout observe with the same lifecycle.
    bottomLayoutView.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeBottomLayoutView((LayoutCommonConfirmBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeBottomLayoutView(LayoutCommonConfirmBinding BottomLayoutView, int fieldId) {
    // Field id 0 means the whole child object changed. Other ids are ignored and return false, so
    // no rebind follows.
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
      // Copying and clearing under the lock means changes that arrive during the pass set fresh
      // bits for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // only on the first binding: pressed-state drawable for the back button
    if ((dirtyFlags & 0x4L) != 0) {
      ViewExtKt.drawablePressed(this.backImageView, 
        androidx.appcompat.content.res.AppCompatResources.getDrawable(this.backImageView.getContext(),R.drawable.navi_back_dwn));
    }
    // Runs even when no bits of this binding were set, so the child's pending work is always
    // flushed here.
    ViewDataBinding.executeBindingsOn(bottomLayoutView);
  }
  @SuppressWarnings("unused")
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): bottomLayoutView
      flag 2 (0x4L): null
    flag mapping end*/
}
