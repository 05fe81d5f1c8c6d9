/*
 * Concrete navigate-bar binding: it finds the bar's views through a table from view id to binding
 * slot. Having no variables, it writes nothing during a binding pass. Slot 0 is the root
 * RelativeLayout, kept in a private field because the base class exposes no field for it.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;

public class LayoutNavigateBarBindingImpl extends LayoutNavigateBarBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Slots 1 to 3 come from this table: border 1, cancel 2, apply 3. The count of 4 passed to
    // mapBindings must cover the highest slot plus the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.borderTopView, 1);
    sViewsWithIds.put(R.id.cancelImageView, 2);
    sViewsWithIds.put(R.id.applyImageView, 3);
  }
  @NonNull
  private final RelativeLayout mboundView0;

  private long mDirtyFlags = -1L;

  public LayoutNavigateBarBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private LayoutNavigateBarBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatImageView) bindings[3]
        , (View) bindings[1]
        , (AppCompatImageView) bindings[2]
        );
    // The root is cast to RelativeLayout, so the layout's root element must be one.
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Runs last, after every field is assigned, since it requests a rebind of this object.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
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
    // Any variable id is reported as set, although nothing is stored.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // Only resets the flags, so hasPendingBindings turns false; no view is written.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
