/*
 * Concrete binding for fragment_select_image. It locates every view once, then keeps one text view
 * in step with the view model's representativePhotoDate LiveData. State lives in the mDirtyFlags
 * bit set: setViewModel, a LiveData change and invalidateAll each set a bit and request a rebind.
 * executeBindings later takes and clears those bits and refreshes only the views whose bits are
 * set. The LiveData is observed through local field slot 0, which is re-registered on every pass
 * that reads the view model, so replacing the view model also swaps the observed LiveData.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import androidx.appcompat.content.res.AppCompatResources;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SelectImageFragmentViewModel;

public class FragmentSelectImageBindingImpl extends FragmentSelectImageBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its index in the array that mapBindings fills. Indices 0, 1 and 2 (the
   * root, backImageView and imageDateTextView) are absent because those views are found through
   * their layout tags, which the constructor later clears.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.bottomLayoutView, 3);
    sViewsWithIds.put(R.id.headerView, 4);
    sViewsWithIds.put(R.id.titleTextView, 5);
    sViewsWithIds.put(R.id.deselectAllTextView, 6);
    sViewsWithIds.put(R.id.headerBorderBottomView, 7);
    sViewsWithIds.put(R.id.layoutSelectionRecyclerView, 8);
    sViewsWithIds.put(R.id.selectSourcePhotoTextView, 9);
    sViewsWithIds.put(R.id.loadingPrintPreviewFrameLayout, 10);
    sViewsWithIds.put(R.id.rotate90LinearLayoutView, 11);
    sViewsWithIds.put(R.id.rotate90CheckBox, 12);
    sViewsWithIds.put(R.id.rotate90TextView, 13);
    sViewsWithIds.put(R.id.idPhotoSizeTextView, 14);
    sViewsWithIds.put(R.id.registerNewLayoutTextView, 15);
    sViewsWithIds.put(R.id.centerBorderBottomView, 16);
    sViewsWithIds.put(R.id.imageSourceChangeView, 17);
    sViewsWithIds.put(R.id.locationRelativeLayout, 18);
    sViewsWithIds.put(R.id.imageLocationImageView, 19);
    sViewsWithIds.put(R.id.textLocationTextView, 20);
    sViewsWithIds.put(R.id.imageChangerImageView, 21);
    sViewsWithIds.put(R.id.calendarImageView, 22);
    sViewsWithIds.put(R.id.thumbnailListRecyclerView, 23);
    sViewsWithIds.put(R.id.selectImageNoImageTextView, 24);
    sViewsWithIds.put(R.id.selectedImageListLayout, 25);
    sViewsWithIds.put(R.id.selectedImageListRecyclerView, 26);
    sViewsWithIds.put(R.id.leftGradationPart, 27);
    sViewsWithIds.put(R.id.rightGradationPart, 28);
    sViewsWithIds.put(R.id.footerBorderBottomView, 29);
    sViewsWithIds.put(R.id.fragmentContainerView, 30);
  }

  private final ConstraintLayout mboundView0;

  /**
   * Bit 0x1 marks a representativePhotoDate change, 0x2 a new view model and 0x4 a full
   * invalidation. The starting value -1L is overwritten by invalidateAll in the constructor.
   */
  private long mDirtyFlags = -1L;

  public FragmentSelectImageBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 31 is the size of the bindings array, one entry for each index from 0 to 30.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
  }

  private FragmentSelectImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 reserves the single observable slot used for the representativePhotoDate LiveData. The
    // view at index 3 is wrapped in its own binding only when present.
    super(bindingComponent, root, 1
        , (android.widget.ImageView) bindings[1]
        , bindings[3] != null ? LayoutCountSelectedPhotoBinding.bind((View) bindings[3]) : null
        , (androidx.appcompat.widget.AppCompatImageView) bindings[22]
        , (android.view.View) bindings[16]
        , (android.widget.TextView) bindings[6]
        , (android.view.View) bindings[29]
        , (androidx.fragment.app.FragmentContainerView) bindings[30]
        , (android.view.View) bindings[7]
        , (android.view.View) bindings[4]
        , (android.widget.TextView) bindings[14]
        , (android.widget.ImageView) bindings[21]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
        , (android.view.View) bindings[17]
        , (androidx.recyclerview.widget.RecyclerView) bindings[8]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[27]
        , (android.widget.FrameLayout) bindings[10]
        , (android.widget.RelativeLayout) bindings[18]
        , (android.widget.TextView) bindings[15]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[28]
        , (androidx.appcompat.widget.AppCompatCheckBox) bindings[12]
        , (android.widget.LinearLayout) bindings[11]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
        , (android.widget.TextView) bindings[9]
        , (android.widget.RelativeLayout) bindings[25]
        , (androidx.recyclerview.widget.RecyclerView) bindings[26]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
        , (androidx.recyclerview.widget.RecyclerView) bindings[23]
        , (android.widget.TextView) bindings[5]
        );
    // Clears the lookup tags now that the views are mapped. setRootTag then records this binding
    // on the root so that a later bind over the same view can find it.
    this.backImageView.setTag(null);
    this.imageDateTextView.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Schedules the first full bind, which applies both the back button drawable and the date
    // text.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs. 0x4 alone is enough because executeBindings runs both the 0x4
        // branch and the 0x7 branch for it.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // True while any dirty bit is still unconsumed by executeBindings.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 20 is recognised, the same id setViewModel announces. Any other id returns
    // false so the caller knows this layout lacks that variable. A value of the wrong type throws
    // ClassCastException.
    if (20 == variableId) {
      setViewModel((SelectImageFragmentViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable SelectImageFragmentViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Sets the view-model bit under the lock, then notifies listeners of id 20 and requests a
      // rebind. The new view model's LiveData is only read on the next executeBindings.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(20);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Slot 0 is the representativePhotoDate LiveData registered in executeBindings. No other
        // slot exists, so any other id is declined.
        return onChangeViewModelRepresentativePhotoDate((MutableLiveData) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelRepresentativePhotoDate(MutableLiveData ViewModelRepresentativePhotoDate, int fieldId) {
    // Only fieldId 0, the LiveData's own value change, sets bit 0x1. Returning true makes
    // ViewDataBinding schedule a rebind.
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
      // Takes and clears the flags under the lock, so a change arriving during the bind sets fresh
      // bits and causes another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String viewModelRepresentativePhotoDateGet = null;
    androidx.lifecycle.LiveData viewModelRepresentativePhotoDate = null;
    jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SelectImageFragmentViewModel viewModel = mViewModel;

    // 0x7 covers all three bits, so the date is re-read after any change. Example: after only
    // setViewModel the flags are 0x2; 0x2 & 0x7 is nonzero so the text is refreshed, while 0x2 &
    // 0x4 is zero so the drawable is left alone.
    if ((dirtyFlags & 0x7L) != 0) {



        if (viewModel != null) {
          // read viewModel.representativePhotoDate
          viewModelRepresentativePhotoDate = viewModel.getRepresentativePhotoDate();
        }
        // Runs even when the view model is null. It moves slot 0 onto whatever LiveData the
        // current view model exposes, and a null argument drops the earlier observation.
        updateLiveDataRegistration(0, viewModelRepresentativePhotoDate);


        if (viewModelRepresentativePhotoDate != null) {
          // read viewModel.representativePhotoDate.getValue()
          viewModelRepresentativePhotoDateGet = (java.lang.String) viewModelRepresentativePhotoDate.getValue();
        }
    }
    if ((dirtyFlags & 0x4L) != 0) {

      // Only a full invalidation re-applies the back button drawable, because it depends on no
      // variable.
      ViewExtKt.drawablePressed(this.backImageView, AppCompatResources.getDrawable(this.backImageView.getContext(), R.drawable.navi_home_dwn));
    }
    if ((dirtyFlags & 0x7L) != 0) {

      // Runs under the same mask as the read above, so the text always reflects the value just
      // taken.
      TextViewBindingAdapter.setText(this.imageDateTextView, viewModelRepresentativePhotoDateGet);
    }
  }
}
