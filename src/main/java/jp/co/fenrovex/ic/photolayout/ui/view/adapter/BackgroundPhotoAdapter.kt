/*
 * Shows the user's photo backgrounds after a fixed "add photo" row at index 0, and tracks one
 * selected photo by its customBackgroundInfo name. setPhotoList inserts that leading row, so list
 * indices and adapter positions match and photos start at 1. A tap on the first row calls
 * onAddBackgroundPhotoListener. A tap on a photo row goes through setPhotoBackground, which
 * redraws the old and new rows, and then calls onPhotoSelectListener. getCurrentPosition and
 * removeCurrentPhoto rely on the same name match to find the selected row.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.ItemBackgroundBinding
import jp.co.fenrovex.ic.photolayout.model.layout.SelectableBackground
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BackgroundItem

class BackgroundPhotoAdapter  :
    RecyclerView.Adapter<BackgroundPhotoAdapter.BackgroundPhotoViewHolder>() {

    private val bgPhotoList = mutableListOf<SelectableBackground>()
    private var selectedPhoto: SelectableBackground? = null // if selectedPhoto equals null mean item is not selected
    var onAddBackgroundPhotoListener: (() -> Unit)? = null
    var onPhotoSelectListener: ((SelectableBackground) -> Unit)? = null


    /**
     * Only clears the field and notifies no row, so checkmarks already drawn stay until those rows
     * are bound again.
     */
    fun deselectPhoto() {
        selectedPhoto = null
    }

    fun getCurrentPhoto(): SelectableBackground? = selectedPhoto

    /**
     * Null means nothing is selected; -1 means the selected name is not in the list.
     */
    fun getCurrentPosition(): Int? {
        selectedPhoto?.let { selection ->
            return bgPhotoList.indexOfFirst { it.customBackgroundInfo?.name == selection.customBackgroundInfo?.name  }
        }
        return null
    }

    override fun getItemCount(): Int {
        return bgPhotoList.size
    }

    /**
     * Returns the backing list itself, including the leading add row.
     */
    fun getPhotoList() = bgPhotoList

    fun setPhotoList(photoList: MutableList<SelectableBackground>) {
        bgPhotoList.clear()
        // The add row is inserted into the caller's list before copying, so the caller's list also
        // gains that entry.
        photoList.add(0, SelectableBackground(null, null, null, null, BackgroundItem.CustomBackgroundType.PHOTO))
        bgPhotoList.addAll(photoList)
        notifyDataSetChanged()
    }

    /**
     * Does nothing when no photo is selected or its name is not found. selectedPhoto stays set
     * after the removal.
     */
    fun removeCurrentPhoto() {
        getCurrentPosition()?.let { index ->
            if (index >= 0 && index < bgPhotoList.size) {
                bgPhotoList.removeAt(index)
                notifyItemRemoved(index)
                // Marks the rows from the removed index onward as changed, so they rebind against
                // the shifted list.
                notifyItemRangeChanged(index, itemCount)
            }
        }
    }

    /**
     * Finds the old row from the previous selection before replacing it, then notifies both rows.
     * For example, moving from photo 3 to photo 5 rebinds rows 3 and 5 only.
     */
    fun setPhotoBackground(background: SelectableBackground?) {
        selectedPhoto?.let { selection ->
            val oldPosition = bgPhotoList.indexOfFirst { it.customBackgroundInfo?.name == selection.customBackgroundInfo?.name }
            if (oldPosition >= 0 && oldPosition < bgPhotoList.size)
                notifyItemChanged(oldPosition)
        }

        val newPosition = bgPhotoList.indexOfFirst { it.customBackgroundInfo?.name == background?.customBackgroundInfo?.name }
        selectedPhoto = background

        if (newPosition >= 0 && newPosition < bgPhotoList.size)
            notifyItemChanged(newPosition)
    }

    /**
     * Position counts the add row, so the first photo is at 1. An out-of-range position returns
     * false and leaves the selection unchanged.
     */
    fun setSelectedPhoto(position: Int) : Boolean {
        bgPhotoList.getOrNull(position)?.let {
            setPhotoBackground(it)
            return true
        }
        return false
    }

    override fun onBindViewHolder(
        holder: BackgroundPhotoViewHolder,
        position: Int
    ) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BackgroundPhotoViewHolder {
        val binding = ItemBackgroundBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BackgroundPhotoViewHolder(binding)
    }

    inner class BackgroundPhotoViewHolder(private val binding: ItemBackgroundBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Position 0 always acts as the add button, whatever its list entry holds. Other rows draw
         * and respond to taps only when customBackgroundInfo is present.
         */
        fun bind(position: Int) {
            bgPhotoList.getOrNull(position)?.let { background ->
                // add new photo when position == adapter "add item" position
                if (position == ITEM_ADD_PHOTO) {
                    binding.backgroundView.setImageResource(R.drawable.add_item_selector)
                    binding.checkedImageView.visibility = View.INVISIBLE

                    binding.root.setOnClickListener {
                        onAddBackgroundPhotoListener?.invoke()
                    }
                } else {

                    // bind data
                    background.customBackgroundInfo?.let { photo ->
                        binding.checkedImageView.visibility =
                            if (photo.name == selectedPhoto?.customBackgroundInfo?.name)
                                View.VISIBLE else View.INVISIBLE
                        // Loads the thumbnail cropped to fill the cell, and gives up after 15000
                        // ms.
                        Glide.with(binding.root.context)
                            .load(photo.thumbnail)
                            .centerCrop()
                            .timeout(15000)
                            .into(binding.backgroundView)

                        // Unlike the design adapter, tapping the photo that is already selected
                        // still calls onPhotoSelectListener again.
                        binding.root.setOnClickListener {
                            setPhotoBackground(background)
                            onPhotoSelectListener?.invoke(background)
                        }
                    }
                }
            }
        }
    }

    /**
     * Must stay in step with the index at which setPhotoList inserts the add row.
     */
    companion object {
        // this is the position of add photo item (which is added at position 0)
        const val ITEM_ADD_PHOTO = 0
    }
}
