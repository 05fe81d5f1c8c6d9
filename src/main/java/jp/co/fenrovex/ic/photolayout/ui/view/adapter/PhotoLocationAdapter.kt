/*
 * Shows photo locations in a RecyclerView, each row with an icon, a title, a selection marker and
 * an optional web-service button. The adapter owns a mutable list, which refreshData replaces
 * after DiffUtil has dispatched the changes. The view holder only draws a row and reports taps
 * back through the two constructor callbacks.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.databinding.ItemPhotoLocationBinding
import jp.co.fenrovex.ic.photolayout.extensions.loadImage
import jp.co.fenrovex.ic.photolayout.model.photo.PhotoLocation

class PhotoLocationAdapter(
    private val photoLocations: MutableList<PhotoLocation> = mutableListOf(),
    private val onPhotoLocationClick: (PhotoLocation) -> Unit,
    val onShowWebServiceClick: () -> Unit
) : RecyclerView.Adapter<PhotoLocationAdapter.PhotoLocationViewHolder>() {

    inner class PhotoLocationViewHolder(private val binding: ItemPhotoLocationBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Local entries use a drawable resource and others load from a URL, so every bind sets the
         * image and a recycled row never keeps an old icon. Listeners are set again on every bind
         * so that a tap reports the entry shown now.
         */
        fun bindViewAndData(photoLocation: PhotoLocation) {
            if (photoLocation.isLocal) {
                binding.photoLocationImageView.setImageResource(photoLocation.iconRes)
            } else {
                binding.photoLocationImageView.loadImage(photoLocation.serviceIconUrl)
            }
            binding.photoLocationNameTextView.text = photoLocation.displayTitle
            binding.photoLocationNameTextView.isSelected = photoLocation.isSelected
            binding.borderBottomView.isVisible = photoLocation.isSelected
            binding.photoLocationLayout.setOnClickListener {
                onPhotoLocationClick.invoke(photoLocation)
            }
            binding.showWebServiceLayout.setOnClickListener {
                onShowWebServiceClick.invoke()
            }
            binding.showWebServiceLayout.isVisible = photoLocation.isShowWebServiceBtn
        }
    }

    override fun getItemCount(): Int {
        return photoLocations.size
    }

    fun refreshData(photoLocations: List<PhotoLocation>) {
        // The diff must run before the list is cleared, because the callback gets this same
        // mutable list as its old side, and clearing it first would make the diff compare against
        // an empty list.
        val diffCallback = PhotoLocationDiffCallback(this.photoLocations, photoLocations)
        DiffUtil.calculateDiff(diffCallback).dispatchUpdatesTo(this)
        this.photoLocations.clear()
        this.photoLocations.addAll(photoLocations)
    }

    override fun onBindViewHolder(holder: PhotoLocationViewHolder, position: Int) {
        val data = photoLocations[position]
        holder.bindViewAndData(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoLocationViewHolder {
        val binding = ItemPhotoLocationBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PhotoLocationViewHolder(binding)
    }
}
