/*
 * Shows print-history photos as a list of thumbnails, each with a selection mark, a zoom control
 * and, for grouped prints, a position label. The adapter owns a mutable list, and refreshAllPhotos
 * replaces it after a DiffUtil pass. Full binds redraw a cell, while payload binds only toggle the
 * selection mark and rewire the clicks. Taps on a thumbnail or zoom icon go up through the two
 * constructor callbacks.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.ItemHistoryImageBinding
import jp.co.fenrovex.ic.photolayout.model.printer.history.HistoryImage

/**
 * refreshAllPhotos clears and refills the list passed in here in place, so whoever supplied that
 * list sees those changes too.
 */
class PrintHistoryAdapter(
    private val historyImages: MutableList<ContentWrapPhoto> = mutableListOf(),
    val onChangeSelectionPhoto: (photoGroup: ContentWrapPhoto) -> Unit,
    val onOpenZoomPhotoFragment: (photoGroup: ContentWrapPhoto) -> Unit,
) : RecyclerView.Adapter<PrintHistoryAdapter.PrintHistoryViewHolder>() {

    override fun getItemCount(): Int = historyImages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrintHistoryViewHolder {
        val binding = ItemHistoryImageBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PrintHistoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PrintHistoryViewHolder, position: Int) {
        holder.bindData(historyImages[position])
    }

    override fun onBindViewHolder(
        holder: PrintHistoryViewHolder, position: Int, payloads: MutableList<Any>
    ) {
        // An empty payload list means a full rebind. Otherwise only the first payload is read, and
        // it must be a Bundle or the cast throws.
        if (payloads.isEmpty()) {
            holder.bindData(historyImages[position])
        } else {
            holder.bindDataWithPayload(historyImages[position], payloads[0] as Bundle)
        }
    }

    inner class PrintHistoryViewHolder(
        private val binding: ItemHistoryImageBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bindData(contentWrapPhoto: ContentWrapPhoto) {
            binding.chooseImageView.isVisible = contentWrapPhoto.isSelected

            // The label is hidden first so a recycled cell keeps no label from an earlier item. It
            // comes back only for a HistoryImage whose print setting has a groupId.
            binding.imagePositionTextview.isVisible = false
            (contentWrapPhoto.photo as? HistoryImage)?.let { historyImage ->
                historyImage.printSetting.groupId?.let { groupId ->
                    binding.imagePositionTextview.setSecondaryBackgroundColor(
                        binding.imagePositionTextview.context.getColor(
                            R.color.print_history_group_number_background
                        )
                    )
                    // The group size is counted over the whole adapter list on each bind. For
                    // example, if three listed images share this groupId and this one has
                    // groupNumber 2, the label reads 2/3.
                    val listHistoryFilterGroupImage = this@PrintHistoryAdapter.historyImages.mapNotNull {
                        it.photo as? HistoryImage
                    }
                    // Shows "position in group / number of images in the same group"
                    binding.imagePositionTextview.text = String.format(
                        "${historyImage.printSetting.groupNumber}" +
                                "/${
                                    listHistoryFilterGroupImage.count {
                                        it.printSetting.groupId == groupId
                                    }
                                }"
                    )
                    binding.imagePositionTextview.isVisible = true
                }
            }

            binding.thumbnailImageView.setImageBitmap((contentWrapPhoto.photo as? HistoryImage)?.thumbnailBitmap)
            // Listeners are reset on every bind because the holder is reused for other items.
            binding.thumbnailImageView.setOnClickListener { onChangeSelectionPhoto.invoke(contentWrapPhoto) }
            binding.zoomImageView.setOnClickListener { onOpenZoomPhotoFragment.invoke(contentWrapPhoto) }

        }

        fun bindDataWithPayload(item: ContentWrapPhoto, payload: Bundle) {
            // Only the selection mark and the listeners change here, and the thumbnail and group
            // label stay as last bound. A missing SELECTED key reads as false.
            binding.chooseImageView.isVisible = payload.getBoolean("SELECTED")
            binding.thumbnailImageView.setOnClickListener { onChangeSelectionPhoto.invoke(item) }
            binding.zoomImageView.setOnClickListener { onOpenZoomPhotoFragment.invoke(item) }
        }
    }

    fun refreshAllPhotos(historyImages: List<ContentWrapPhoto>) {
        val diffResult: DiffUtil.DiffResult = DiffUtil.calculateDiff(
            PhotoDiffUtilCallback(this.historyImages, historyImages)
        )
        diffResult.dispatchUpdatesTo(AdapterListUpdateCallback(this))

        // The owned val list is refilled rather than reassigned, and the new items are copied into
        // it, so later edits to the caller's list do not reach the adapter.
        this.historyImages.clear()
        this.historyImages.addAll(historyImages)
    }
}
