/*
 * Shows a grid of photo thumbnails, each wrapped with a selection flag, and passes taps back to
 * the owner through two callbacks: one on the thumbnail for selecting and one on the zoom icon for
 * opening a larger view. The adapter keeps the current items in photos, and refreshAllPhotos diffs
 * a new list against them before swapping the contents. A full bind loads the thumbnail and
 * records whether that load worked. A bind with a Bundle payload only updates the selection mark
 * and the click targets.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.databinding.ItemImageBinding
import jp.co.fenrovex.ic.photolayout.extensions.loadImage

class GalleryAdapter(
    val photos: MutableList<ContentWrapPhoto> = mutableListOf(),
    private val onChangeSelectionPhoto: (ContentWrapPhoto) -> Unit,
    private val onOpenZoomPhotoFragment: (ContentWrapPhoto) -> Unit
) : RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder>() {

    class GalleryViewHolder(
        private val viewBinding: ItemImageBinding,
        private val onSelectOrDeselectPhoto: (ContentWrapPhoto) -> Unit,
        private val onOpenZoomPhotoDialog: (ContentWrapPhoto) -> Unit
    ) : RecyclerView.ViewHolder(viewBinding.root) {

        /**
         * Full bind: sets the mark, starts the thumbnail load and points both listeners at this
         * item. isValidPhoto is written only when a load callback fires, so it keeps its earlier
         * value until then.
         */
        fun bindData(contentWrapPhoto: ContentWrapPhoto) {
            viewBinding.apply {
                // 選択中であれば選択マークを表示する
                chooseImageView.visibility = if (contentWrapPhoto.isSelected) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                val selectedPhoto = contentWrapPhoto.photo
                thumbnailImageView.loadImage(
                    url = selectedPhoto.thumbnailUri,
                    signature = selectedPhoto.signature,
                    onLoadSuccess = {
                        contentWrapPhoto.apply {
                            isValidPhoto = true
                        }
                    },
                    onLoadFail = {
                        contentWrapPhoto.apply {
                            isValidPhoto = false
                        }
                    }
                )

                thumbnailImageView.setOnClickListener {
                    onSelectOrDeselectPhoto.invoke(contentWrapPhoto)
                }

                zoomImageView.setOnClickListener {
                    onOpenZoomPhotoDialog.invoke(contentWrapPhoto)
                }
            }
        }

        /**
         * Partial bind for payload updates: the thumbnail is not reloaded. Only the mark is set,
         * from the SELECTED key. The listeners are attached again so that clicks report the item
         * now at this position, not the one from an earlier bind.
         */
        fun bindDataWithPayload(item: ContentWrapPhoto, payload: Bundle) {
            viewBinding.apply {
                // 選択状態を更新
                chooseImageView.visibility =
                    if (payload.getBoolean("SELECTED")) View.VISIBLE else View.GONE

                thumbnailImageView.setOnClickListener {
                    onSelectOrDeselectPhoto.invoke(item)
                }

                zoomImageView.setOnClickListener {
                    onOpenZoomPhotoDialog.invoke(item)
                }
            }
        }

    }

    override fun getItemCount(): Int {
        return photos.size
    }

    fun getPositionItemByPhotoId(id: String): Int? {
        return photos.withIndex().firstOrNull { item -> item.value.photo.id == id }
            ?.index
    }

    /**
     * Returns the first position whose dateAdded is at or before time. With dateAdded values 300,
     * 200, 100 and time 250, the result is 1. Returns null when no item qualifies.
     */
    fun getPositionItemByTime(time: Long): Int? {
        return photos.withIndex().firstOrNull { item -> item.value.photo.dateAdded <= time }
            ?.index
    }

    fun refreshAllPhotos(photos: List<ContentWrapPhoto>) {
        // The diff is calculated while this.photos still holds the old items, because the callback
        // is given that same list, which is cleared just below.
        val diffCallback = PhotoDiffUtilCallback(this.photos, photos)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        diffResult.dispatchUpdatesTo(this)
        this.photos.apply {
            clear()
            addAll(photos)
        }
    }

    override fun onBindViewHolder(holder: GalleryViewHolder, position: Int) {
        holder.bindData(photos[position])
    }

    override fun onBindViewHolder(holder: GalleryViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            holder.bindData(photos[position])
        } else {
            // Only the first payload is read, and it must be a Bundle or the cast throws.
            val bundle = payloads[0] as Bundle
            holder.bindDataWithPayload(photos[position], bundle)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryViewHolder {
        val imageViewBinding = ItemImageBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return GalleryViewHolder(
            imageViewBinding,
            onChangeSelectionPhoto,
            onOpenZoomPhotoFragment
        )
    }

}
