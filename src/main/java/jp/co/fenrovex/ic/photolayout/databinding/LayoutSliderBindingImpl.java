/*
 * Concrete slider binding that turns property changes into view updates through a dirty-flag word.
 * Each setter stores its value, ORs in its own bit, notifies with the same id setVariable
 * dispatches on, and requests a rebind. invalidateAll instead sets 0x40, a bit included in every
 * update mask in executeBindings. executeBindings snapshots and clears the flags under the lock,
 * then runs only the view updates whose mask intersects the snapshot.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt;

public class LayoutSliderBindingImpl extends LayoutSliderBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public LayoutSliderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills five slots: slot 0 is the root LinearLayout, and slots 1 to 4 feed the
    // four views in the private constructor below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private LayoutSliderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.view.View) bindings[3]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        , (androidx.appcompat.widget.AppCompatSeekBar) bindings[2]
        );
    // Tags are cleared on each mapped view, including the root, before setRootTag stores this
    // binding on the root.
    this.disableSliderView.setTag(null);
    this.maxImageView.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.minImageView.setTag(null);
    this.seekBar.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x40 is part of every mask checked in executeBindings, so a full invalidation reapplies
        // all six properties.
        mDirtyFlags = 0x40L;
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
    if (9 == variableId) {
      setMaxImageDisabled((Drawable) variable);
    }
    else if (11 == variableId) {
      setMinImageDisabled((Drawable) variable);
    }
    else if (8 == variableId) {
      setMaxImage((Drawable) variable);
    }
    else if (15 == variableId) {
      setProgressDefault((Integer) variable);
    }
    else if (10 == variableId) {
      setMinImage((Drawable) variable);
    }
    else if (3 == variableId) {
      setEnabled((Boolean) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  /**
   * Bit map: 0x1 maxImageDisabled, 0x2 minImageDisabled, 0x4 maxImage, 0x8 progressDefault, 0x10
   * minImage, 0x20 enabled.
   */
  @Override
  public void setMaxImage(@Nullable Drawable MaxImage) {
    this.mMaxImage = MaxImage;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }
  @Override
  public void setMaxImageDisabled(@Nullable Drawable MaxImageDisabled) {
    this.mMaxImageDisabled = MaxImageDisabled;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }
  @Override
  public void setMinImageDisabled(@Nullable Drawable MinImageDisabled) {
    this.mMinImageDisabled = MinImageDisabled;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }
  @Override
  public void setEnabled(@Nullable Boolean Enabled) {
    this.mEnabled = Enabled;
    synchronized(this) {
        mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }
  @Override
  public void setProgressDefault(@Nullable Integer ProgressDefault) {
    this.mProgressDefault = ProgressDefault;
    synchronized(this) {
        mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
  }
  @Override
  public void setMinImage(@Nullable Drawable MinImage) {
    this.mMinImage = MinImage;
    synchronized(this) {
        mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(10);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Because the flags are copied and zeroed under the lock, a setter that runs during the
    // updates below sets a fresh bit and triggers another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Drawable maxImageDisabled = mMaxImageDisabled;
    Drawable minImageDisabled = mMinImageDisabled;
    Drawable maxImage = mMaxImage;
    Integer progressDefault = mProgressDefault;
    Drawable minImage = mMinImage;
    Boolean enabled = mEnabled;
    // These are defaults used when a branch is skipped. Each is read only inside a block guarded
    // by the same mask that assigned it.
    int progressDefaultJavalangIntegerSafeUnbox = 0;
    boolean enabledJavaLangObjectNull = false;
    boolean enabledBoolean = false;
    boolean enabledBooleanGetVisibilityInt8View0Int4View8 = false;

    if ((dirtyFlags & 0x48L) != 0) {
      // read safeUnbox(progressDefault)
      progressDefaultJavalangIntegerSafeUnbox = safeUnbox(progressDefault);
    }
    if ((dirtyFlags & 0x60L) != 0) {
      // read enabled != null
      enabledJavaLangObjectNull = (enabled) != (null);
      if ((dirtyFlags & 0x60L) != 0) {
        if (enabledJavaLangObjectNull) {
            dirtyFlags |= 0x100L;
        }
        else {
            dirtyFlags |= 0x80L;
        }
      }
      // a missing value counts as enabled
      enabledBoolean = safeUnbox((enabledJavaLangObjectNull) ? (enabled) : (Boolean.TRUE));
      // Example: a null enabled gives enabledBoolean true and this flag false, while Boolean.FALSE
      // gives false and true.
      enabledBooleanGetVisibilityInt8View0Int4View8 = !enabledBoolean;
    }
    if ((dirtyFlags & 0x60L) != 0) {
      // A setEnabled call alone sets 0x20, which matches 0x60 here but none of the image or
      // progress masks, so only these four views are touched.
      ViewExtKt.setVisibility(this.disableSliderView, enabledBooleanGetVisibilityInt8View0Int4View8);
      this.maxImageView.setEnabled(enabledBoolean);
      this.minImageView.setEnabled(enabledBoolean);
      this.seekBar.setEnabled(enabledBoolean);
    }
    if ((dirtyFlags & 0x44L) != 0) {
      // Normal and disabled drawables have separate bits, so changing one image does not reapply
      // the other. All four run after invalidateAll through 0x40.
      this.maxImageView.setImageDrawable(maxImage);
    }
    if ((dirtyFlags & 0x41L) != 0) {
      ViewExtKt.drawableDisable(this.maxImageView, maxImageDisabled);
    }
    if ((dirtyFlags & 0x50L) != 0) {
      this.minImageView.setImageDrawable(minImage);
    }
    if ((dirtyFlags & 0x42L) != 0) {
      ViewExtKt.drawableDisable(this.minImageView, minImageDisabled);
    }
    if ((dirtyFlags & 0x48L) != 0) {
      // The comparison avoids calling setProgress with the value the bar already has.
      if (progressDefaultJavalangIntegerSafeUnbox != this.seekBar.getProgress()) {
        this.seekBar.setProgress(progressDefaultJavalangIntegerSafeUnbox);
      }
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
