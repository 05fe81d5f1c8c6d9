/*
 * Shows albums in a RecyclerView, each row with a thumbnail, a name and a click callback. The
 * adapter owns the mutable albums list, which getItemCount and onBindViewHolder read. refreshData
 * replaces the contents of that list and uses AlbumDiffCallback so only changed rows are updated.
 * Each view holder receives the click callback when it is created and binds it to whichever album
 * it currently shows.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.ItemAlbumBinding
import jp.co.fenrovex.ic.photolayout.extensions.loadImage
import jp.co.fenrovex.ic.photolayout.model.photo.BaseAlbum

class AlbumAdapter(
    val albums: MutableList<BaseAlbum> = mutableListOf(),
    private val onAlbumClick: (BaseAlbum) -> Unit
) : RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder>() {

    override fun getItemCount(): Int = albums.size

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
        holder.bindData(albums[position])
    }

    /**
     * The diff compares the current contents with newAlbums, and the row updates are dispatched
     * before the data is swapped. calculateDiff has already finished reading the old list, so
     * clearing and refilling it afterwards is what lets later binds see the new albums.
     */
    fun refreshData(newAlbums: List<BaseAlbum>) {
        val diff = DiffUtil.calculateDiff(
            AlbumDiffCallback(albums, newAlbums)
        )
        diff.dispatchUpdatesTo(AdapterListUpdateCallback(this))
        albums.clear()
        albums.addAll(newAlbums)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        val binding =
            ItemAlbumBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AlbumViewHolder(binding, onAlbumClick)
    }

    class AlbumViewHolder(
        private val binding: ItemAlbumBinding,
        private val onAlbumClick: (BaseAlbum) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bindData(baseAlbum: BaseAlbum) {
            binding.albumImageView.loadImage(
                baseAlbum.thumbnail,
                baseAlbum.signature,
                R.drawable.folder
            )
            // An album whose name is null is labelled with the All Photos string.
            binding.albumTextView.text = baseAlbum.name ?: binding.root.context.getString(R.string.gl_All_Photos)
            // The listener is set again on every bind, so a recycled row reports the album it
            // shows now rather than the one it was first bound to.
            binding.root.setOnClickListener { onAlbumClick(baseAlbum) }
        }
    }
}
