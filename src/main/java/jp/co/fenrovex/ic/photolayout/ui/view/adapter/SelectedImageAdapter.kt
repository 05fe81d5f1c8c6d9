/*
 * Shows the user's chosen photos as thumbnails. Each bitmap is fetched by photo id through
 * onGetImageBitmap when its item is bound, and a tap on an item is reported through
 * onRemoveSelectedImage. The adapter reads from its public photos list. refreshAllPhotos replaces
 * that list after dispatching a diff, while refreshPhoto rebinds one entry found by id.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.databinding.ItemImageSelectedBinding

/**
 * photos is public and mutable, but only refreshAllPhotos notifies the RecyclerView, so other
 * edits to it need their own notification.
 */
class SelectedImageAdapter(
    val photos: MutableList<ContentWrapPhoto> = mutableListOf(),
    private val onGetImageBitmap: (String) -> Bitmap?,
    private val onRemoveSelectedImage: (ContentWrapPhoto) -> Unit
) : RecyclerView.Adapter<SelectedImageAdapter.SelectedViewHolder>() {
    inner class SelectedViewHolder(
        private val binding: ItemImageSelectedBinding,
        private val onSelectedImageRemove: (ContentWrapPhoto) -> Unit
    ) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindData(contentWrapPhoto: ContentWrapPhoto) {
            // Because the bitmap is looked up on every bind, a recycled holder shows the photo for
            // its current position; a null result goes to the image view as is.
            binding.selectedImageImageView.setImageBitmap(
                onGetImageBitmap(contentWrapPhoto.photo.id)
            )
            // A tap only reports the photo to the owner; the adapter does not change photos here.
            binding.root.setOnClickListener {
                onSelectedImageRemove(contentWrapPhoto)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SelectedViewHolder {
        val binding = ItemImageSelectedBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return SelectedViewHolder(binding, onRemoveSelectedImage)
    }

    override fun onBindViewHolder(
        holder: SelectedViewHolder,
        position: Int
    ) {
        holder.bindData(photos[position])
    }

    override fun getItemCount(): Int = photos.size

    fun refreshAllPhotos(newPhotos: List<ContentWrapPhoto>) {
        // The diff is computed while photos still holds the old contents, so the dispatched
        // updates describe the step from old to newPhotos.
        DiffUtil.calculateDiff(
            SelectPhotoDiffUtilCallback(
                photos, newPhotos
            )
        ).dispatchUpdatesTo(this)
        // The new items are copied into the existing list rather than swapping the reference, so
        // the list object the adapter exposes stays the same.
        photos.clear()
        photos.addAll(newPhotos)
    }

    fun refreshPhoto(photo: ContentWrapPhoto) {
        // Matching by photo id lets a new wrapper for the same photo find its row; an id not in
        // the list notifies nothing.
        val index = photos.indexOfFirst { it.photo.id == photo.photo.id }
        if (index >= 0) {
            notifyItemChanged(index)
        }
    }
}
