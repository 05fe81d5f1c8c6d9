/*
 * Lets DiffUtil work out list updates between two PhotoLocation lists: rows are matched by id, and
 * a matched row is redrawn only when one of its flags changed.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import androidx.recyclerview.widget.DiffUtil
import jp.co.fenrovex.ic.photolayout.model.photo.PhotoLocation

class PhotoLocationDiffCallback(
    private val oldList: List<PhotoLocation>,
    private val newList: List<PhotoLocation>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.count()

    override fun getNewListSize(): Int = newList.count()

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].id == newList[newItemPosition].id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldLocation = oldList[oldItemPosition]
        val newLocation = newList[newItemPosition]
        // For example, an item with the same id whose isSelected goes from false to true counts as
        // changed, so its row is rebound.
        return (oldLocation.id == newLocation.id
                && oldLocation.isSelected == newLocation.isSelected
                && (oldLocation.isShowWebServiceBtn == newLocation.isShowWebServiceBtn))
    }
}
