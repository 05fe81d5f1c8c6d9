/*
 * Concrete binding for the calendar layout, with dirty flags that decide when views are refreshed.
 * The constructor collects six views into an array through mapBindings, hands them to the
 * superclass, clears their tags, and calls invalidateAll to set flag 0x2 and request a rebind.
 * executeBindings then reads and clears the flags under a lock and, while 0x2 is set, gives three
 * image views their pressed-state drawables through ViewExtKt.drawablePressed. The view model is
 * only stored, and no binding reads it.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.SwipeConstrainLayout;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CalendarFragmentViewModel;

public class FragmentCalendarBindingImpl extends FragmentCalendarBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array: yearMonthTextView goes to 4 and
     * calendarViewPager to 5. Slots 0 to 3 are filled by mapBindings from the layout's other bound
     * views, matching the casts in the private constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.yearMonthTextView, 4);
        sViewsWithIds.put(R.id.calendarViewPager, 5);
    }

    public FragmentCalendarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 6 is the array length, one more than the highest slot, 5, used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentCalendarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes zero local fields, since nothing here is observed, which is consistent with
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (ViewPager2) bindings[5]
            , (AppCompatImageView) bindings[3]
            , (ImageView) bindings[2]
            , (ImageView) bindings[1]
            , (SwipeConstrainLayout) bindings[0]
            , (TextView) bindings[4]
            );
        // Clears the tags on the views in slots 0 to 3, then setRootTag marks the root with this
        // binding.
        this.hideImageView.setTag(null);
        this.nextMonthImageView.setTag(null);
        this.previousMonthImageView.setTag(null);
        this.swipeLayout.setTag(null);
        setRootTag(root);
        // Without this call the first executeBindings would see no 0x2 bit once the flags were
        // reset, and the pressed drawables would never be applied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any earlier bits are replaced by the single bit that
                // executeBindings checks.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending. Because the field starts as all ones, this is true
            // even before invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 20 is the variable id of viewModel
        if (20 == variableId) {
            setViewModel((CalendarFragmentViewModel) variable);
        }
        else {
            // Any id other than 20 is reported as not handled by returning false.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the reference, with no dirty bit and no rebind request, so changing it does not
     * refresh any view.
     */
    public void setViewModel(@Nullable CalendarFragmentViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because the binding registers no observable fields.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking a snapshot and clearing under the same lock as invalidateAll means a flag set
        // during the view updates survives for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // After invalidateAll sets 0x2, the test is non-zero and the drawables are applied. A
        // second call finds 0 and does nothing.
        if ((dirtyFlags & 0x2L) != 0) {
                // Each drawable is loaded through AppCompatResources using the target view's own
                // context, then passed to drawablePressed along with that view.
                ViewExtKt.drawablePressed(this.hideImageView, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.hideImageView.getContext(), R.drawable.close_tool_dwn));
                ViewExtKt.drawablePressed(this.nextMonthImageView, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.nextMonthImageView.getContext(), R.drawable.page_light_next_dwn));
                ViewExtKt.drawablePressed(this.previousMonthImageView, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.previousMonthImageView.getContext(), R.drawable.page_light_prev_dwn));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
