/*
 * Loads the favorite colors from LiveData into a SplitPreviewFragment's list once, then scrolls so
 * the selected color sits at the top.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import jp.co.fenrovex.ic.photolayout.model.layout.ColorAdjustmentItem

internal class FavoriteColorObserver(private val fragment: SplitPreviewFragment) : Observer<List<ColorAdjustmentItem>> {
    override fun onChanged(newValue: List<ColorAdjustmentItem>) {
        // Removing itself first makes this a one-shot load, so later updates never resubmit the
        // list.
        fragment.splitPreviewViewModel.favoriteColorLiveData.removeObserver(this)
        fragment.favoriteColorAdapter?.submitList(newValue) {
            // Scrolling waits for the submit callback so the new items exist before the index is
            // used.
            scrollToSelectedFavoriteColor(fragment)
        }
    }

    companion object {
        fun scrollToSelectedFavoriteColor(fragment: SplitPreviewFragment) {
            fragment.favoriteColorAdapter?.let { favoriteAdapter ->
                val index = favoriteAdapter.getSelectedItemIndex()
                val layoutManager = fragment.viewBinding.layoutEditFavoriteColor.favoriteColorRecyclerView.layoutManager
                // Any layout manager other than LinearLayoutManager makes the scroll a no-op.
                val mLayoutManager = layoutManager as? LinearLayoutManager
                mLayoutManager?.scrollToPositionWithOffset(index, 0)
            }
        }
    }
}
