/*
 * Compares two photo lists for DiffUtil, so an update only moves, inserts, removes or redraws the
 * rows that changed.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import androidx.recyclerview.widget.DiffUtil

class SelectPhotoDiffUtilCallback(
    private val oldListPhotos: List<ContentWrapPhoto>,
    private val newListPhotos: List<ContentWrapPhoto>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldListPhotos.size
    }

    override fun getNewListSize(): Int {
        return newListPhotos.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Identity is the photo id alone, so a row whose wrapper changed but keeps its id is
        // redrawn rather than replaced.
        return oldListPhotos[oldItemPosition].photo.id == newListPhotos[newItemPosition].photo.id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldListPhotos[oldItemPosition] == newListPhotos[newItemPosition]
    }
}
