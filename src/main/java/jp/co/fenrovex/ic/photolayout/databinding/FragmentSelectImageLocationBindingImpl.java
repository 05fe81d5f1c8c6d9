/*
 * Concrete binding for fragment_select_image_location that maps the layout's views once and binds
 * a single fixed value, the back button's pressed drawable. It observes no fields, so mDirtyFlags
 * only ever carries the full-invalidation bit 0x2. That bit is set by invalidateAll, first from
 * the constructor, and cleared by executeBindings. The view model is stored, but no binding here
 * reads it.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SelectImageLocationFragmentViewModel;

public class FragmentSelectImageLocationBindingImpl extends FragmentSelectImageLocationBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to array indices 2 to 14. Indices 0 and 1 (the root and backImageView) are
   * absent because they are found by tag.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.headerView, 2);
    sViewsWithIds.put(R.id.headerBorderBottomView, 3);
    sViewsWithIds.put(R.id.photoLocationsLinearLayout, 4);
    sViewsWithIds.put(R.id.photoLocationsRecyclerView, 5);
    sViewsWithIds.put(R.id.getImageFromCameraLayout, 6);
    sViewsWithIds.put(R.id.getImageFromCameraBorderView, 7);
    sViewsWithIds.put(R.id.getImageFromCameraBtn, 8);
    sViewsWithIds.put(R.id.getImageFromGooglePhotosLayout, 9);
    sViewsWithIds.put(R.id.getImageFromGooglePhotosBorderView, 10);
    sViewsWithIds.put(R.id.getImageFromGooglePhotosBtn, 11);
    sViewsWithIds.put(R.id.locationBorderBottomView, 12);
    sViewsWithIds.put(R.id.albumRecyclerView, 13);
    sViewsWithIds.put(R.id.selectImageLocationNoImageTextView, 14);
  }

  private final ConstraintLayout mboundView0;

  /**
   * Starts with every bit set; the constructor's invalidateAll replaces this with 0x2.
   */
  private long mDirtyFlags = -1L;

  public FragmentSelectImageLocationBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 15 is the array size, covering indices 0 to 14.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  private FragmentSelectImageLocationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 0: nothing in this layout is observed, which is why onFieldChange has no
    // cases.
    super(bindingComponent, root, 0
        , (androidx.recyclerview.widget.RecyclerView) bindings[13]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        , (android.view.View) bindings[7]
        , (jp.co.fenrovex.ic.photolayout.ui.view.customview.RoundedRectangleButton) bindings[8]
        , (android.widget.LinearLayout) bindings[6]
        , (android.view.View) bindings[10]
        , (jp.co.fenrovex.ic.photolayout.ui.view.customview.RoundedRectangleButton) bindings[11]
        , (android.widget.LinearLayout) bindings[9]
        , (android.view.View) bindings[3]
        , (android.view.View) bindings[2]
        , (android.view.View) bindings[12]
        , (android.widget.LinearLayout) bindings[4]
        , (androidx.recyclerview.widget.RecyclerView) bindings[5]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
        );
    // Clears the lookup tags after mapping, and setRootTag records this binding on the root view.
    this.backImageView.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Schedules the first bind, which applies the back drawable.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the only bit executeBindings checks.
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
    // Only id 20 is accepted; any other id returns false, and a value of the wrong type throws
    // ClassCastException.
    if (20 == variableId) {
      setViewModel((SelectImageLocationFragmentViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable SelectImageLocationFragmentViewModel ViewModel) {
    // Only stores the reference. No dirty bit is set and no rebind is requested, so changing the
    // view model leaves the views as they are.
    this.mViewModel = ViewModel;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    // With no observed slots, every change notification is declined.
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reads and clears the flags under the lock, so an invalidation arriving mid-bind is kept
      // for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // This bit comes only from invalidateAll, so the drawable is applied on the first bind and
    // again after each later full invalidation.
    if ((dirtyFlags & 0x2L) != 0) {

      jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.drawablePressed(this.backImageView, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.backImageView.getContext(), R.drawable.navi_back_dwn));
    }
  }
}
