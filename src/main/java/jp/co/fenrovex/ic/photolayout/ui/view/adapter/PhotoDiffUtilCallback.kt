/*
 * Lets DiffUtil compare two photo lists. Items match by photo id, and a matching pair counts as
 * unchanged when its isSelected value is equal, whatever else differs. When the selection changes,
 * the payload carries only the new flag.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil

class PhotoDiffUtilCallback(
    private val oldListPhotos: List<ContentWrapPhoto>,
    private val newListPhotos: List<ContentWrapPhoto>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldListPhotos.size

    override fun getNewListSize() = newListPhotos.size

    // アイテムが新旧で一致か(idで比較)
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldListPhotos[oldItemPosition].photo.id == newListPhotos[newItemPosition].photo.id
    }

    // コンテンツが新旧で一致か
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldPhoto = oldListPhotos[oldItemPosition]
        val newPhoto = newListPhotos[newItemPosition]

        return oldPhoto.isSelected == newPhoto.isSelected
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldPhoto = oldListPhotos[oldItemPosition]
        val newPhoto = newListPhotos[newItemPosition]
        val diff = Bundle()
        if (oldPhoto.isSelected != newPhoto.isSelected) {
            diff.putBoolean(KEY_SELECTED, newPhoto.isSelected)
        }

        // A Bundle with KEY_SELECTED set to the new flag, e.g. false to true gives {SELECTED:
        // true}; an empty Bundle becomes null.
        return if (diff.size() == 0) null
            else diff
    }

    companion object {
        const val KEY_SELECTED = "SELECTED"
    }
}
