/*
 * Binds the fragment_printer_info layout into sixteen slots: slot 0 is the root, slots 1 and 2 are
 * image views reached through binding tags, and slots 3 to 15 come from the id table. Slot 2 is
 * kept privately as mboundView2 because the abstract class has no field for it. With no observed
 * local fields, the dirty flag is the only state: invalidateAll sets 0x2, and executeBindings, on
 * seeing that bit, gives both tagged image views their pressed drawables and clears the flag.
 * Setting the view model stores it without marking anything dirty.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.fenrovex.ic.photolayout.R;

public class FragmentPrinterInfoBindingImpl extends FragmentPrinterInfoBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // These slot numbers must match the casts in the private constructor, for example
    // fragmentContainerView at 15 and the recycler at 14.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.headerView, 3);
    sViewsWithIds.put(R.id.titleTextView, 4);
    sViewsWithIds.put(R.id.headerBorderBottomView, 5);
    sViewsWithIds.put(R.id.printerInfoRelativeLayout, 6);
    sViewsWithIds.put(R.id.printerImageImageView, 7);
    sViewsWithIds.put(R.id.printerLabelTextView, 8);
    sViewsWithIds.put(R.id.unregisterTextView, 9);
    sViewsWithIds.put(R.id.registeredDateTextView, 10);
    sViewsWithIds.put(R.id.firmwareVersionTextView, 11);
    sViewsWithIds.put(R.id.serialNumberTextView, 12);
    sViewsWithIds.put(R.id.selectPrinterLinearLayout, 13);
    sViewsWithIds.put(R.id.printerInfoItemsRecyclerView, 14);
    sViewsWithIds.put(R.id.fragmentContainerView, 15);
  }
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  @NonNull
  private final androidx.appcompat.widget.AppCompatImageView mboundView2;

  public FragmentPrinterInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Sixteen slots cover indexes 0 to 15.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }
  private FragmentPrinterInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // A count of 0 means nothing is observed, so onFieldChange below has nothing to handle.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
        , (androidx.fragment.app.FragmentContainerView) bindings[15]
        , (android.view.View) bindings[5]
        , (android.view.View) bindings[3]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
        , (androidx.recyclerview.widget.RecyclerView) bindings[14]
        , (android.widget.RelativeLayout) bindings[6]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
        , (android.widget.LinearLayout) bindings[13]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
        );
    // The binding tags on the tagged views and the root are cleared once they are captured, and
    // setRootTag then marks the root with this binding.
    this.backImageView.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the only bit that executeBindings tests; it is set after construction, so the
        // first pass applies both drawables.
        mDirtyFlags = 0x2L;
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
    // 20 is the id of the viewModel variable
    if (20 == variableId) {
      setViewModel((jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrinterInfoFragmentViewModel) variable);
    }
    else {
      // Any other id returns false, telling the caller that the variable does not belong to this
      // layout.
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrinterInfoFragmentViewModel ViewModel) {
    // No dirty bit is set, so this alone schedules no rebind.
    this.mViewModel = ViewModel;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Read and reset under the lock, so an invalidation that arrives during the pass is kept for
      // the next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x2L) != 0) {
      // Example: flags of 0x2 pass the test and both images get their drawables, while flags of 0
      // after a finished pass skip both.
      jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.drawablePressed(this.backImageView, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.backImageView.getContext(), R.drawable.navi_back_dwn));
      jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.drawablePressed(this.mboundView2, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.mboundView2.getContext(), R.drawable.selector_dwn));
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
