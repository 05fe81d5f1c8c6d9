/*
 * Concrete binding for the home layout. It maps seven slots: slot 1 is a title text view, slot 2
 * the included change-paper binding, and slots 3 to 6 the views found by id. setViewModel stores
 * the model, sets dirty bit 0x2 and requests a rebind. executeBindings then writes the model's
 * printer title into the text view and passes the same model to the change-paper child. Bit 0x1
 * comes from changes the child reports and bit 0x4 from invalidateAll, and all flags are read and
 * cleared under the instance lock.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.HomeFragmentViewModel;

public class FragmentHomeBindingImpl extends FragmentHomeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven entries match the bindings array. The include sits under root slot 0, and its
        // binding goes to slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0
            , new String[] {"item_change_paper"}
            , new int[] {2}
            , new int[] {R.layout.item_change_paper});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbarView, 3);
        sViewsWithIds.put(R.id.homeMenuImageView, 4);
        sViewsWithIds.put(R.id.printerInformationImageView, 5);
        sViewsWithIds.put(R.id.printModeRecyclerView, 6);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final AppCompatTextView mboundView1;

    public FragmentHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 covers field 0, the change-paper child registered by
        // setContainedBinding.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (jp.co.fenrovex.ic.photolayout.databinding.ItemChangePaperBinding) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The title view has no entry in sViewsWithIds, so it is reached only through slot 1 and
        // is bound in executeBindings.
        this.mboundView1 = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.paperSizeChange);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls inside the 0x6 mask that executeBindings tests, so a full invalidate
                // reapplies the title and the model.
                mDirtyFlags = 0x4L;
        }
        paperSizeChange.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The child's pending work counts here, because executeBindings always runs it.
        if (paperSizeChange.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 20 is accepted; any other id returns false.
        if (20 == variableId) {
            setViewModel((HomeFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable HomeFragmentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 marks the model-dependent views dirty. notifyPropertyChanged(20) tells
            // listeners of this binding that variable 20 changed, and requestRebind schedules the
            // pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding observes with the same owner.
        paperSizeChange.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePaperSizeChange((jp.co.fenrovex.ic.photolayout.databinding.ItemChangePaperBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangePaperSizeChange(jp.co.fenrovex.ic.photolayout.databinding.ItemChangePaperBinding PaperSizeChange, int fieldId) {
        // Only field id 0 sets bit 0x1 and returns true; other field ids are ignored.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitlePrinter = null;
        // The field is read once into a local, so the whole pass uses one model even if
        // setViewModel runs meanwhile.
        jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.HomeFragmentViewModel viewModel = mViewModel;

        // 0x6 covers the view-model bit 0x2 and the invalidate bit 0x4, but not the child bit 0x1.
        // For example, flags of 0x1 alone skip both blocks and only run the child's bindings.
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null model the title stays null and is set as null text.
                if (viewModel != null) {
                    // read viewModel.getTitlePrinter()
                    viewModelTitlePrinter = viewModel.getTitlePrinter();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, viewModelTitlePrinter);
            // The child receives the same model, including null.
            this.paperSizeChange.setViewModel(viewModel);
        }
        // Runs the child's pending bindings whatever bits were set.
        ViewDataBinding.executeBindingsOn(paperSizeChange);
    }
    // dirty flag
    private long mDirtyFlags = -1L;

}
