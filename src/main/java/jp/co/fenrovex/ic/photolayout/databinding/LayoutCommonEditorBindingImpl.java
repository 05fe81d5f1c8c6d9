/*
 * Implements the common editor binding: it maps the inflated root, with the footer layout as a
 * nested binding, into a five-slot array and keeps the views. Three dirty bits drive rebinding: 1
 * for a change reported by the footer, 2 for a new view model, and 4 for a full invalidation.
 * executeBindings updates the tools list visibility only when bit 2 or 4 is set. It hands
 * execution, pending checks, invalidation and the lifecycle owner on to the footer.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode;
import jp.co.fenrovex.ic.photolayout.ui.view.ViewExtKt;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel;

public class LayoutCommonEditorBindingImpl extends LayoutCommonEditorBinding {
   private static final ViewDataBinding.IncludedLayouts sIncludes;
   private static final SparseIntArray sViewsWithIds;
   private long mDirtyFlags = -1L;

   static {
      ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(5);
      sIncludes = includes;
      // Root slot 0 includes layout_common_editor_footer, whose binding goes to slot 2;
      // gradiantLeft and gradiantRight take slots 3 and 4, and the constructor reads the recycler
      // view from slot 1.
      includes.setIncludes(0, new String[]{"layout_common_editor_footer"}, new int[]{2}, new int[]{R.layout.layout_common_editor_footer});
      SparseIntArray viewsWithIds = new SparseIntArray();
      sViewsWithIds = viewsWithIds;
      viewsWithIds.put(R.id.gradiantLeft, 3);
      sViewsWithIds.put(R.id.gradiantRight, 4);
   }

   public LayoutCommonEditorBindingImpl(DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
   }

   private LayoutCommonEditorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 1, (ConstraintLayout)bindings[0], (AppCompatImageView)bindings[3], (AppCompatImageView)bindings[4], (LayoutCommonEditorFooterBinding)bindings[2], (RecyclerView)bindings[1]);
      this.commonEditorBaseLayout.setTag(null);
      // Registers the footer as a contained binding, so its changes come back through
      // onFieldChange with local id 0, matching the local field count of 1 passed above.
      this.setContainedBinding(this.layoutFooter);
      this.toolsRecyclerView.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   private boolean onChangeLayoutFooter(LayoutCommonEditorFooterBinding layoutFooter, int fieldId) {
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 1L;
            return true;
         }
      } else {
         return false;
      }
   }

   public void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      PreviewFragmentViewModel viewModel = this.mViewModel;
      // Mask 6 keeps bits 2 and 4. After invalidateAll the flags are 4, so 4 & 6 = 4 and
      // visibility is set. After only a footer change they are 1, so 1 & 6 = 0 and the list is
      // left as it is.
      long viewModelDirty = dirtyFlags & 6L;
      // The tools list is hidden in ID photo mode.
      boolean toolsVisible = false;
      // A null view model yields a null mode, which differs from idPhoto, so the list is shown.
      if (viewModelDirty != 0L && (viewModel != null ? viewModel.getPrinterMode() : null) != PrintMode.idPhoto) {
         toolsVisible = true;
      }

      if (viewModelDirty != 0L) {
         ViewExtKt.setVisibility(this.toolsRecyclerView, toolsVisible);
      }

      // Runs even when none of this binding's own bits are set, so footer updates are not skipped.
      ViewDataBinding.executeBindingsOn(this.layoutFooter);
   }

   public boolean hasPendingBindings() {
      synchronized(this) {
         if (this.mDirtyFlags != 0L) {
            return true;
         }
      }

      if (this.layoutFooter.hasPendingBindings()) {
         return true;
      }
      return false;
   }

   public void invalidateAll() {
      synchronized(this) {
         // Assignment, not OR, so bits 1 and 2 are dropped; bit 4 alone already passes the mask in
         // executeBindings.
         this.mDirtyFlags = 4L;
      }

      this.layoutFooter.invalidateAll();
      this.requestRebind();
   }

   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      if (localFieldId != 0) {
         return false;
      } else {
         return this.onChangeLayoutFooter((LayoutCommonEditorFooterBinding)object, fieldId);
      }
   }

   public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
      super.setLifecycleOwner(lifecycleOwner);
      this.layoutFooter.setLifecycleOwner(lifecycleOwner);
   }

   public boolean setVariable(int variableId, Object variable) {
      // Variable id 20 is the one setViewModel notifies; any other id is rejected.
      if (20 == variableId) {
         this.setViewModel((PreviewFragmentViewModel)variable);
         return true;
      } else {
         return false;
      }
   }

   @Override
   public void setViewModel(PreviewFragmentViewModel viewModel) {
      this.mViewModel = viewModel;
      synchronized(this) {
         this.mDirtyFlags |= 2L;
      }

      this.notifyPropertyChanged(20);
      super.requestRebind();
   }
}
