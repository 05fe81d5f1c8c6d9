/*
 * Tells DiffUtil how two album lists differ, and AlbumAdapter.refreshData uses it for that. Rows
 * are matched by id. Their contents count as unchanged only when both albums are the same subtype
 * and their identifying fields are equal.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import androidx.recyclerview.widget.DiffUtil
import jp.co.fenrovex.ic.photolayout.model.photo.BaseAlbum
import jp.co.fenrovex.ic.photolayout.model.photo.CCAlbum
import jp.co.fenrovex.ic.photolayout.model.photo.LocalAlbum
import jp.co.fenrovex.ic.photolayout.model.photo.RemoteAlbum

class AlbumDiffCallback(
    private val oldListAlbums: List<BaseAlbum>,
    private val newListAlbums: List<BaseAlbum>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldListAlbums.size

    override fun getNewListSize(): Int = newListAlbums.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldListAlbums[oldItemPosition].id == newListAlbums[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldListAlbums[oldItemPosition]
        val new = newListAlbums[newItemPosition]
        // Local and CC albums compare id and path, and remote albums compare id and serviceId. Any
        // other pairing is reported as changed, so the row is rebound. For example, a LocalAlbum
        // and a RemoteAlbum that both have id 5 count as the same item but not the same contents.
        return when {
            old is LocalAlbum && new is LocalAlbum -> {
                old.id == new.id && old.path == new.path
            }
            old is CCAlbum && new is CCAlbum ->{
                old.id == new.id && old.path == new.path
            }
            old is RemoteAlbum && new is RemoteAlbum -> {
                old.id == new.id && old.serviceId == new.serviceId
            }
            else -> false
        }
    }
}
