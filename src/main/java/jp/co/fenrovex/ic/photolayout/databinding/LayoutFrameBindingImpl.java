/*
 * Concrete frame binding: it finds the layout's views, registers the navigate bar as a child
 * binding, and turns the current FrameCategory into one boolean per frame section, true when the
 * category is that subtype, plus one for a TextView, true when no category is set, passing each to
 * ViewExtKt.setVisibility. Pending work sits in mDirtyFlags under synchronized(this):
 * setFrameCategory sets bit 0x4, invalidateAll sets 0x10 and a navigate bar invalidation sets 0x1.
 * executeBindings takes and clears them, recomputes what they cover, then runs the navigate bar's
 * own bindings.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import androidx.appcompat.content.res.AppCompatResources;

import jp.co.fenrovex.ic.photolayout.BR;
import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.model.layout.FrameCategory;

public class LayoutFrameBindingImpl extends LayoutFrameBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eleven slots: 0 is the root LinearLayout, 1 to 5 are tagged views including a TextView
        // with no public field, 6 is the included navigate bar binding, and 7 to 10 are the
        // RecyclerViews found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, 
            new String[] {"layout_navigate_bar"},
            new int[] {6},
            new int[] {R.layout.layout_navigate_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.frameCategoryRecyclerView, 7);
        sViewsWithIds.put(R.id.designFrameRecyclerView, 8);
        sViewsWithIds.put(R.id.customFrameRecyclerView, 9);
        sViewsWithIds.put(R.id.downloadFrameRecyclerView, 10);
    }
    /**
     * Kept here rather than in the base class; its visibility flag is true only while
     * mFrameCategory is null.
     */
    @NonNull
    private final android.widget.TextView mboundView1;

    public LayoutFrameBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private LayoutFrameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, the navigate bar, handled as case 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.RelativeLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding) bindings[6]
            );
        this.customFrameLayout.setTag(null);
        this.deleteCustomFrameButton.setTag(null);
        this.designFrameLayout.setTag(null);
        this.downloadFrameLayout.setTag(null);
        this.frameBaseLayout.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.navigateBarLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x10 is set, yet the 0x14 mask in executeBindings includes it, so a
                // full invalidation still recomputes section visibility along with the delete
                // button drawables.
                mDirtyFlags = 0x10L;
        }
        navigateBarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (navigateBarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ids 5, 4 and 6 route to the three setters, and 4 is also the id
        // setFrameCategory passes to notifyPropertyChanged; any other id returns false so the
        // caller knows this layout has no such variable.
        if (5 == variableId) {
            setIsSupportedCustomFrame((Boolean) variable);
        }
        else if (4 == variableId) {
            setFrameCategory((FrameCategory) variable);
        }
        else if (6 == variableId) {
            setIsSupportedFrame((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Order matters: the field is set before the dirty bit so the next executeBindings reads the
     * new value, then observers are told with id 4 and a rebind is scheduled.
     */
    public void setFrameCategory(@Nullable FrameCategory FrameCategory) {
        this.mFrameCategory = FrameCategory;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    /**
     * Only stores the value for getIsSupportedCustomFrame; no dirty bit is set and executeBindings
     * does not read it, so no view changes.
     */
    public void setIsSupportedCustomFrame(@Nullable Boolean IsSupportedCustomFrame) {
        this.mIsSupportedCustomFrame = IsSupportedCustomFrame;
    }
    /**
     * Like setIsSupportedCustomFrame, this just records the value for its getter.
     */
    public void setIsSupportedFrame(@Nullable Boolean IsSupportedFrame) {
        this.mIsSupportedFrame = IsSupportedFrame;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        navigateBarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeNavigateBarLayout((jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNavigateBarLayout(jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBinding NavigateBarLayout, int fieldId) {
        // Only a whole-child invalidation (BR._all) sets bit 0x1, and other field ids return false
        // and leave the flags alone; the bit drives no view of this layout, and the child's own
        // pass below does the work.
        if (fieldId == BR._all) {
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
            // Snapshot and reset under the lock, so a setter that runs during the pass marks a
            // fresh bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean javaLangBooleanUnboxedRecyclerViewVisibilityCustomFrameLayout = false;
        boolean javaLangBooleanUnboxedRecyclerViewVisibilityDesignFrameLayout = false;
        boolean frameCategoryInstanceofCustomFrameInstanceofCustomFrame = false;
        boolean frameCategoryInstanceofDesignFrameInstanceofDesignFrame = false;
        // Read once into a local so every instanceof and null test below sees the same object even
        // if setFrameCategory runs meanwhile.
        jp.co.fenrovex.ic.photolayout.model.layout.FrameCategory frameCategory = mFrameCategory;
        boolean frameCategoryInstanceofDownloadFrameInstanceofDownloadFrame = false;
        boolean javaLangBooleanUnboxedRecyclerViewVisibilityDownloadFrameLayout = false;
        boolean frameCategoryNull = false;
        boolean recyclerViewVisibilityFrameCategoryNullViewGoneFalse = false;

        // Mask 0x14 is 0x10 | 0x4, so this runs after setFrameCategory or a full invalidation but
        // not after a navigate bar change (0x1). Example: a DesignFrame category gives true for
        // the design section and false for custom, download and the TextView, and null gives false
        // for the three sections and true for the TextView. A FrameCategory of any other subtype
        // gives false everywhere.
        if ((dirtyFlags & 0x14L) != 0) {

                    // read frameCategory instanceof jp.co.fenrovex.ic.photolayout.model.layout.FrameCategory.CustomFrame
                    frameCategoryInstanceofCustomFrameInstanceofCustomFrame = frameCategory instanceof jp.co.fenrovex.ic.photolayout.model.layout.FrameCategory.CustomFrame;
                    // read frameCategory instanceof jp.co.fenrovex.ic.photolayout.model.layout.FrameCategory.DesignFrame
                    frameCategoryInstanceofDesignFrameInstanceofDesignFrame = frameCategory instanceof jp.co.fenrovex.ic.photolayout.model.layout.FrameCategory.DesignFrame;
                    // read frameCategory instanceof jp.co.fenrovex.ic.photolayout.model.layout.FrameCategory.DownloadFrame
                    frameCategoryInstanceofDownloadFrameInstanceofDownloadFrame = frameCategory instanceof jp.co.fenrovex.ic.photolayout.model.layout.FrameCategory.DownloadFrame;
                    // read frameCategory == null
                    frameCategoryNull = (frameCategory) == (null);
                    // read frameCategory instanceof jp.co.fenrovex.ic.photolayout.model.layout.FrameCategory.CustomFrame ? true : false
                    javaLangBooleanUnboxedRecyclerViewVisibilityCustomFrameLayout = frameCategoryInstanceofCustomFrameInstanceofCustomFrame;
                    // read frameCategory instanceof jp.co.fenrovex.ic.photolayout.model.layout.FrameCategory.DesignFrame ? true : false
                    javaLangBooleanUnboxedRecyclerViewVisibilityDesignFrameLayout = frameCategoryInstanceofDesignFrameInstanceofDesignFrame;
                    // read frameCategory instanceof jp.co.fenrovex.ic.photolayout.model.layout.FrameCategory.DownloadFrame ? true : false
                    javaLangBooleanUnboxedRecyclerViewVisibilityDownloadFrameLayout = frameCategoryInstanceofDownloadFrameInstanceofDownloadFrame;
                    // read frameCategory == null ? true : false
                    recyclerViewVisibilityFrameCategoryNullViewGoneFalse = frameCategoryNull;
        }
        // Same mask as above, so the booleans passed here were just computed and are never the
        // false defaults.
        if ((dirtyFlags & 0x14L) != 0) {

            jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.setVisibility(this.customFrameLayout, javaLangBooleanUnboxedRecyclerViewVisibilityCustomFrameLayout);
            jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.setVisibility(this.designFrameLayout, javaLangBooleanUnboxedRecyclerViewVisibilityDesignFrameLayout);
            jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.setVisibility(this.downloadFrameLayout, javaLangBooleanUnboxedRecyclerViewVisibilityDownloadFrameLayout);
            jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.setVisibility(this.mboundView1, recyclerViewVisibilityFrameCategoryNullViewGoneFalse);
        }
        // The delete button's disabled and pressed drawables depend on no variable, so they are
        // set only on full invalidation; for dirtyFlags 0x4 the test 0x4 & 0x10 is 0 and this is
        // skipped.
        if ((dirtyFlags & 0x10L) != 0) {

            jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.drawableDisable(this.deleteCustomFrameButton, AppCompatResources.getDrawable(this.deleteCustomFrameButton.getContext(), R.drawable.delete_item_disabled));
            jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt.drawablePressed(this.deleteCustomFrameButton, AppCompatResources.getDrawable(this.deleteCustomFrameButton.getContext(), R.drawable.delete_item_dwn));
        }
        // Runs the navigate bar's pending bindings on every pass, after this layout's own views.
        executeBindingsOn(navigateBarLayout);
    }
    /**
     * All ones until the constructor's invalidateAll replaces it with 0x10.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): navigateBarLayout
        flag 2 (0x4L): frameCategory
        flag 4 (0x10L): null
    flag mapping end*/
}
