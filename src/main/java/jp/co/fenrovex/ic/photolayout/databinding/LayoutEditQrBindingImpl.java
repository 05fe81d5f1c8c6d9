/*
 * Binds layout_edit_qr, which has no variables and no observed data. The constructor maps the
 * views into an array once, hands them to the parent constructor and keeps only a one-bit dirty
 * flag. invalidateAll sets that bit and asks for a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is still set.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jp.co.fenrovex.ic.photolayout.R;

public class LayoutEditQrBindingImpl extends LayoutEditQrBinding {

  @Nullable
  private static final IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps each view id to its slot in the bindings array; slot 0 holds the base layout and is not
    // id-mapped.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.slideOutLayout, 1);
    sViewsWithIds.put(R.id.itemEditView, 2);
    sViewsWithIds.put(R.id.editUrlImageView, 3);
    sViewsWithIds.put(R.id.titleEditTextView, 4);
  }

  public LayoutEditQrBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: the base layout at 0 plus the four ids mapped above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private LayoutEditQrBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count is 0 because nothing is observed; the slide-out binding is built from
    // the view at slot 1 only when that slot was filled.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[0]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
        , (android.widget.LinearLayout) bindings[2]
        , bindings[1] != null ? jp.co.fenrovex.ic.photolayout.databinding.LayoutSlideOutBinding.bind((android.view.View) bindings[1]) : null
        , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        );
    this.editQrBaseLayout.setTag(null);
    setRootTag(root);
    // Sets the single flag so the first pass runs; this replaces the field's initial -1L.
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Accepts any id and ignores the value, since the flag mapping lists no variables.
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // There is nothing to bind; clearing the flag is what makes hasPendingBindings return false
    // afterwards.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = -1L; 
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
