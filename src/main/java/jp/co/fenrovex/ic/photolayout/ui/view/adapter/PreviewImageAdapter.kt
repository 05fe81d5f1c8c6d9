/*
 * Shows a fixed list of photos in a RecyclerView, binding each one through the layout's
 * data-binding variable and reporting any tap through a callback with no argument, so the caller
 * is not told which photo was tapped.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.databinding.ItemPreviewImageBinding

class PreviewImageAdapter(
    private val listPhoto: List<ContentWrapPhoto>,
    val onClickPhoto: () -> Unit
) : RecyclerView.Adapter<PreviewImageAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = ItemPreviewImageBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return ViewHolder(view)

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        listPhoto.getOrNull(position)?.let{
            holder.bind(it)
        }
    }

    override fun getItemCount(): Int {
        return listPhoto.size
    }

    inner class ViewHolder(val binding: ItemPreviewImageBinding) : RecyclerView.ViewHolder(binding.root){
        fun bind(contentWrapPhoto: ContentWrapPhoto) {
            // The image is cleared first so that a recycled row does not show the previous photo
            // while the new one is bound.
            binding.previewImageView.setImageBitmap(null)
            binding.contentWrapPhoto = contentWrapPhoto
            binding.root.setOnClickListener{
                onClickPhoto.invoke()
            }
        }

    }

}
