/*
 * Lists downloadable frames in a RecyclerView, tracks one selected frame by id, and refreshes rows
 * with partial payload binds. A tap on a row that was not selected reports the frame through
 * onSelectDownloadFrame, but the tap does not change the selection. setDownloadFrame stores a
 * selection and notifies the old and new rows with SELECTED_CHANGE. When a new list is submitted,
 * the diff callback picks one payload per changed item, and the payload overload of
 * onBindViewHolder applies it on top of the full bind. Both bind paths read selectedItem.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.ItemDownloadFrameBinding
import jp.co.fenrovex.ic.photolayout.extensions.addFailCallback
import jp.co.fenrovex.ic.photolayout.model.layout.FrameInfo

class DownloadFrameAdapter : ListAdapter<FrameInfo,
        DownloadFrameAdapter.ViewHolder>(diff) {

    /**
     * Invoked only for taps on a row that was not the selected one when it was last bound.
     */
    var onSelectDownloadFrame: ((FrameInfo) -> Unit)? = null

    /**
     * Compared by id only, so a frame with the same id in a newer list still shows as selected.
     */
    private var selectedItem: FrameInfo? = null

    /**
     * Drops the selection first so that no row of a later list can match a stale id.
     */
    fun clearData() {
        selectedItem = null
        submitList(emptyList())
    }

    /**
     * Returns the index of the selected frame's id in currentList, or -1 when nothing is selected
     * or that id is absent.
     */
    fun getCurrentPosition(): Int {
        currentList.forEachIndexed { index, frameInfo ->
            if (frameInfo.id == selectedItem?.id) {
                return index
            }
        }

        return -1
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        holder.bind(position)
    }

    /**
     * Selects the given frame and refreshes the previously and newly selected items
     * */
    fun setDownloadFrame(newItem: FrameInfo?) {
        // Both indices are found before selectedItem is replaced, because the old row can only be
        // located through the old id.
        val currentSelectedIndex = currentList.indexOfFirst { frameInfo ->
            frameInfo.id == selectedItem?.id
        }
        val newSelectedIndex = currentList.indexOfFirst { frameInfo ->
            frameInfo.id == newItem?.id
        }

        selectedItem = newItem
        // An index of -1 (no match) is skipped. For example, if the selection moves from index 2
        // to index 5, rows 2 and 5 get SELECTED_CHANGE and rebind with isSelected false and true.
        // If the same frame is passed again, the same index is notified twice.
        if (currentSelectedIndex in 0..<itemCount) {
            notifyItemChanged(currentSelectedIndex, SELECTED_CHANGE)
        }
        if (newSelectedIndex in 0..<itemCount) {
            notifyItemChanged(newSelectedIndex, SELECTED_CHANGE)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(
            ItemDownloadFrameBinding.inflate(
                LayoutInflater.from(parent.context), parent,
                false
            )
        )

    /**
     * partial data binding with payload data
     */
    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // The base implementation delegates to the two-argument overload, so the full bind always
        // runs first and the payload branches below then reapply single parts.
        super.onBindViewHolder(holder, position, payloads)

        getItem(position)?.let { frameInfo ->
            if (payloads.contains(SELECTED_CHANGE)) {
                holder.binding.root.isSelected = frameInfo.id == selectedItem?.id
            }

            if (payloads.contains(DOWNLOADED)) {
                holder.binding.needDownloadImageView.visibility =
                    if (frameInfo.downloaded) View.GONE else View.VISIBLE
            }

            if (payloads.contains(THUMBNAIL_CHANGE)) {
                // The placeholder shows while the image loads, and on failure the lambda clears
                // the image view.
                Glide.with(holder.binding.root.context)
                    .load(frameInfo.thumbnailPath)
                    .placeholder(R.drawable.downloading_midium)
                    .addFailCallback {
                        holder.binding.frameImageView.setImageDrawable(null)
                    }
                    .into(holder.binding.frameImageView)
            }

            if (payloads.contains(LOGIN_STATE_CHANGE)) {
                holder.binding.memberOnlyImageView.visibility =
                    if (frameInfo.signedInToCanonId) View.GONE else View.VISIBLE
            }
        }
    }

    inner class ViewHolder(val binding: ItemDownloadFrameBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            getItem(position)?.let { frameInfo ->
                val isCurrentSelected = frameInfo.id == selectedItem?.id
                Glide.with(binding.root.context)
                    .load(frameInfo.thumbnailPath)
                    .placeholder(R.drawable.downloading_midium)
                    .into(binding.frameImageView)
                binding.memberOnlyImageView.visibility =
                    if (frameInfo.signedInToCanonId) View.GONE else View.VISIBLE
                binding.needDownloadImageView.visibility =
                    if (frameInfo.downloaded) View.GONE else View.VISIBLE
                binding.unLimidUsePeriodImageView.visibility =
                    if (frameInfo.limited) View.VISIBLE else View.GONE
                binding.root.isSelected = isCurrentSelected


                // Only a frame other than the current one is reported as selected
                binding.root.setOnClickListener {
                    if (!isCurrentSelected) {
                        onSelectDownloadFrame?.invoke(frameInfo)
                    }
                }
            }
        }
    }

    /**
     * The strings only need to differ from one another, since payloads.contains matches them with
     * equals.
     */
    companion object {
        private const val SELECTED_CHANGE = "SELECTED_CHANGE"
        private const val DOWNLOADED = "DOWNLOADED"
        private const val THUMBNAIL_CHANGE = "THUMBNAIL_CHANG"
        private const val LOGIN_STATE_CHANGE = "LOGIN_STATE_CHANGE"

        /**
         * Diff callback that reports partial changes as payloads
         * */
        val diff = object : DiffUtil.ItemCallback<FrameInfo>() {
            override fun areItemsTheSame(
                oldItem: FrameInfo,
                newItem: FrameInfo
            ): Boolean {
                return oldItem.id == newItem.id
            }

            // limited is compared here but has no payload of its own, so a change only in limited
            // yields a null payload and a plain full rebind.
            override fun areContentsTheSame(
                oldItem: FrameInfo,
                newItem: FrameInfo
            ): Boolean {
                return oldItem.id == newItem.id
                        && oldItem.thumbnailPath == newItem.thumbnailPath
                        && oldItem.downloaded == newItem.downloaded
                        && oldItem.signedInToCanonId == newItem.signedInToCanonId
                        && oldItem.limited == newItem.limited
            }

            override fun getChangePayload(
                oldItem: FrameInfo,
                newItem: FrameInfo
            ): Any? {
                // Only one payload is returned, with precedence thumbnail, then download state,
                // then login state. For example, if both thumbnailPath and downloaded change, only
                // THUMBNAIL_CHANGE is sent, and the download icon is still updated by the full
                // bind that runs first.
                return if (oldItem.thumbnailPath != newItem.thumbnailPath) {
                    return THUMBNAIL_CHANGE
                } else if (oldItem.downloaded != newItem.downloaded) {
                    return DOWNLOADED
                } else if (oldItem.signedInToCanonId != newItem.signedInToCanonId) {
                    return LOGIN_STATE_CHANGE
                } else {
                    null
                }
            }
        }
    }
}
