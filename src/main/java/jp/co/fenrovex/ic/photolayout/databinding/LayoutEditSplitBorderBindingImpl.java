/*
 * Binds layout_edit_split_border, which includes one navigate bar and two copies of a split-border
 * item. Construction maps five slots, registers the three nested bindings as contained and marks
 * the binding dirty. executeBindings sets each item's images and title only when the 0x8 bit is
 * set, and always forwards to the nested bindings. invalidateAll, hasPendingBindings and
 * setLifecycleOwner each fan out to the three children, so a rebind or a lifecycle change reaches
 * them too, while a change reported by a child sets only that child's flag bit.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jp.co.fenrovex.ic.photolayout.BR;
import jp.co.fenrovex.ic.photolayout.R;

public class LayoutEditSplitBorderBindingImpl extends LayoutEditSplitBorderBinding {

  @Nullable
  private static final IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Five slots in all. The root at slot 0 includes the navigate bar at slot 4, and the inner
    // layout at slot 1 includes the two items at slots 2 and 3.
    sIncludes = new IncludedLayouts(5);
    sIncludes.setIncludes(0, 
        new String[] {"layout_navigate_bar"},
        new int[] {4},
        new int[] {jp.co.fenrovex.ic.photolayout.R.layout.layout_navigate_bar});
    sIncludes.setIncludes(1, 
        new String[] {"item_split_edit_border", "item_split_edit_border"},
        new int[] {2, 3},
        new int[] {R.layout.item_split_edit_border, R.layout.item_split_edit_border});
    // No views are looked up by id; every slot is the root, the inner layout or an include.
    sViewsWithIds = null;
  }

  public LayoutEditSplitBorderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private LayoutEditSplitBorderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The three local fields match the three children handled in onFieldChange; slot 3 becomes
    // bordered and slot 2 becomes borderless.
    super(bindingComponent, root, 3
        , (jp.co.fenrovex.ic.photolayout.databinding.ItemSplitEditBorderBinding) bindings[3]
        , (jp.co.fenrovex.ic.photolayout.databinding.ItemSplitEditBorderBinding) bindings[2]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding) bindings[4]
        , (android.widget.LinearLayout) bindings[1]
        );
    // Makes this binding the container of each child, so a child's rebind request goes through
    // this binding.
    setContainedBinding(this.bordered);
    setContainedBinding(this.borderless);
    this.editSplitBorderBaseLayout.setTag(null);
    setContainedBinding(this.layoutConfirm);
    this.layoutSplitBorder.setTag(null);
    setRootTag(root);
    // Sets the 0x8 bit so the first executeBindings applies the fixed images and titles.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only 0x8 is set; the child bits 0x1, 0x2 and 0x4 are not needed because each child is
        // invalidated directly below.
        mDirtyFlags = 0x8L;
    }
    borderless.invalidateAll();
    bordered.invalidateAll();
    layoutConfirm.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in any child counts, so the whole tree reports pending until every child has
    // bound.
    if (borderless.hasPendingBindings()) {
      return true;
    }
    if (bordered.hasPendingBindings()) {
      return true;
    }
    if (layoutConfirm.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // The flag mapping lists no variables, so the value is ignored while the id is still reported
    // as set.
    return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    // Children get the same owner, so any LiveData they observe follows this layout's lifecycle.
    super.setLifecycleOwner(lifecycleOwner);
    borderless.setLifecycleOwner(lifecycleOwner);
    bordered.setLifecycleOwner(lifecycleOwner);
    layoutConfirm.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Each local field id selects one child: 0 borderless, 1 layoutConfirm, 2 bordered; an unknown
    // id returns false.
    switch (localFieldId) {
      case 0 :
        return onChangeBorderless((jp.co.fenrovex.ic.photolayout.databinding.ItemSplitEditBorderBinding) object, fieldId);
      case 1 :
        return onChangeLayoutConfirm((jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding) object, fieldId);
      case 2 :
        return onChangeBordered((jp.co.fenrovex.ic.photolayout.databinding.ItemSplitEditBorderBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeBorderless(jp.co.fenrovex.ic.photolayout.databinding.ItemSplitEditBorderBinding BorderlessItem, int fieldId) {
    // Only a whole-object change (BR._all) marks the child dirty; any other field id is ignored
    // and returns false.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLayoutConfirm(jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding LayoutConfirmBinding, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeBordered(jp.co.fenrovex.ic.photolayout.databinding.ItemSplitEditBorderBinding BorderedItem, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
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
    // Runs only when construction or invalidateAll has set 0x8; the child bits 0x1 to 0x4 never
    // trigger it.
    if ((dirtyFlags & 0x8L) != 0) {
      // Drawables are resolved through this root's context, while each title is read from that
      // item's own resources.
      this.bordered.setSrcImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.getRoot().getContext(), R.drawable.border_normal));
      this.bordered.setSrcImagePressed(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.getRoot().getContext(), R.drawable.border_normal));
      this.bordered.setTitle(this.bordered.getRoot().getResources().getString(R.string.gl_Bordered));
      this.borderless.setSrcImage(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.getRoot().getContext(), R.drawable.border_none));
      this.borderless.setSrcImagePressed(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.getRoot().getContext(), R.drawable.border_none));
      this.borderless.setTitle(this.borderless.getRoot().getResources().getString(R.string.gl_Borderless));
    }
    // Children always run their own pending bindings, whether or not this binding had any flags
    // set.
    executeBindingsOn(borderless);
    executeBindingsOn(bordered);
    executeBindingsOn(layoutConfirm);
  }
  // dirty flag
  private  long mDirtyFlags = -1L; 
  /* flag mapping
      flag 0 (0x1L): borderless
      flag 1 (0x2L): layoutConfirm
      flag 2 (0x4L): bordered
      flag 3 (0x8L): null
    flag mapping end*/
}
