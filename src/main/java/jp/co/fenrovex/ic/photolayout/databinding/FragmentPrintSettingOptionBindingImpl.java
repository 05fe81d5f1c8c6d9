/*
 * Binds the fragment_print_setting_option layout, which embeds layout_common_confirm as a nested
 * binding. mapBindings fills eight slots: 0 is the root, 1 is the back image found through its
 * binding tag, 2 is the included confirm binding, and 3 to 7 are the ids listed below. The nested
 * binding is the one observed local field, so its changes arrive through onFieldChange and set
 * dirty bit 0x1, while invalidateAll sets 0x4. executeBindings applies the pressed drawable to the
 * back image only for 0x4, always lets the nested binding run, and passes invalidation, pending
 * checks and the lifecycle owner on to it.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import jp.co.fenrovex.ic.photolayout.R;

public class FragmentPrintSettingOptionBindingImpl extends FragmentPrintSettingOptionBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Sized to the eight slots; the root in slot 0 holds the include, which takes slot 2.
    sIncludes = new ViewDataBinding.IncludedLayouts(8);
    sIncludes.setIncludes(0, 
        new String[] {"layout_common_confirm"},
        new int[] {2},
        new int[] {R.layout.layout_common_confirm});
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.headerView, 3);
    sViewsWithIds.put(R.id.titleTextView, 4);
    sViewsWithIds.put(R.id.headerLine, 5);
    sViewsWithIds.put(R.id.descTextView, 6);
    sViewsWithIds.put(R.id.recyclerView, 7);
  }
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public FragmentPrintSettingOptionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private FragmentPrintSettingOptionBindingImpl(
      androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        , (jp.co.fenrovex.ic.photolayout.databinding.LayoutCommonConfirmBinding) bindings[2]
        , (android.widget.TextView) bindings[6]
        , (android.view.View) bindings[5]
        , (android.view.View) bindings[3]
        , (androidx.recyclerview.widget.RecyclerView) bindings[7]
        , (android.widget.TextView) bindings[4]
        );
    // Slot 1 has no entry in the id table, so this view was found by its binding tag, which is
    // cleared once the view is captured.
    this.backImageView.setTag(null);
    // Links the nested binding to this one so that its rebind requests are routed through here.
    setContainedBinding(this.bottomLayoutView);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // For example, right after construction the flags are 0x4, so the next executeBindings
        // sets the back drawable; a later change in the nested binding sets only 0x1, and that
        // drawable step is skipped.
        mDirtyFlags = 0x4L;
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
    // Pending work in the nested binding counts too, because executeBindings runs it.
    if (bottomLayoutView.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 20 is the id of the viewModel variable
    if (20 == variableId) {
      setViewModel((jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrintSettingOptionFragmentViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrintSettingOptionFragmentViewModel ViewModel) {
    this.mViewModel = ViewModel;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    bottomLayoutView.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Field 0 is the only local field, matching the count of 1 passed to super.
        return onChangeBottomLayoutView((jp.co.fenrovex.ic.photolayout.databinding.LayoutCommonConfirmBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeBottomLayoutView(LayoutCommonConfirmBinding BottomLayoutView,
      int fieldId) {
    // field id 0 stands for a change of the whole included binding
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
      // Snapshot and clear under the lock, so a change that arrives while binding sets fresh bits
      // for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x4L) != 0) {
      jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.drawablePressed(this.backImageView, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.backImageView.getContext(), R.drawable.navi_back_dwn));
    }
    // Runs after this binding's own step, so the nested layout is bound in the same pass.
    executeBindingsOn(bottomLayoutView);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
