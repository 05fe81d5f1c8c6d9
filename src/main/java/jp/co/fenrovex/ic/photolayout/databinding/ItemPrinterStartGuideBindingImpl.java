/*
 * Copies a StartGuideContent's subject, description and image id into the title, content and image
 * views. A long of dirty flags records what changed: setStartGuideContent sets bit 0x1,
 * invalidateAll sets bit 0x2, and both request a rebind. executeBindings then reads and clears the
 * flags and, if either bit is set, writes all three views in one pass.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemPrinterStartGuideBindingImpl extends ItemPrinterStartGuideBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public ItemPrinterStartGuideBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a four-slot array from the root. Slot 0 is the ScrollView root, 1 is
        // the image view, 2 is the title and 3 is the content text, and the private constructor
        // casts each slot into place.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemPrinterStartGuideBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (AppCompatImageView) bindings[1]
            , (TextView) bindings[2]
            );
        this.contentTextView.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.startGuideImageView.setTag(null);
        this.titleGuideTextView.setTag(null);
        // setRootTag associates the root with this binding. invalidateAll then forces the first
        // bind, so the views show the initial null content.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // This assignment overwrites rather than ORs, which drops the all-ones start value. The
        // 0x2 bit alone still matches the 0x3 mask in executeBindings.
        synchronized(this) {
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
        // 18 is the id of the startGuideContent variable
        if (18 == variableId) {
            setStartGuideContent((jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.StartGuideContent) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStartGuideContent(@Nullable jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.StartGuideContent StartGuideContent) {
        this.mStartGuideContent = StartGuideContent;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged informs listeners of id 18, and requestRebind schedules
        // executeBindings rather than updating the views now.
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields nothing is observed, so this path never marks the binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags under the lock means a setter that runs during a bind sets
        // a fresh bit and causes another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String startGuideContentSubject = null;
        java.lang.String startGuideContentDescription = null;
        jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.StartGuideContent startGuideContent = mStartGuideContent;
        int startGuideContentImageId = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null content leaves subject and description null and the image id 0. The views
                // are still written, with null text and resource id 0, rather than being skipped.
                if (startGuideContent != null) {
                    // read startGuideContent.subject
                    startGuideContentSubject = startGuideContent.getSubject();
                    // read startGuideContent.description
                    startGuideContentDescription = startGuideContent.getDescription();
                    // read startGuideContent.imageId
                    startGuideContentImageId = startGuideContent.getImageId();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.contentTextView, startGuideContentDescription);
            this.startGuideImageView.setImageResource(startGuideContentImageId);
            TextViewBindingAdapter.setText(this.titleGuideTextView, startGuideContentSubject);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): startGuideContent
        flag 1 (0x2L): null
    flag mapping end*/
}
