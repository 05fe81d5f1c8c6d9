/*
 * Shows a fixed list of frame previews and marks the selected one. setFrame looks frames up by id,
 * stores the matching list entry and rebinds the old and new rows. A tap on an unmarked row calls
 * setFrame, then onFrameSelectListener with that frame.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.databinding.ItemFrameBinding
import jp.co.fenrovex.ic.photolayout.extensions.getPx
import jp.co.fenrovex.ic.photolayout.model.layout.FrameInfo
import kotlin.math.roundToInt

class FrameAdapter(
    private val frameArray: List<FrameInfo>,
    val onFrameSelectListener: (FrameInfo) -> Unit
) : RecyclerView.Adapter<FrameAdapter.FrameViewHolder>() {

    var selectedFrame: FrameInfo? = null
        private set

    /**
     * Found by equality rather than by id. It is -1 while nothing is selected.
     */
    val currentPosition: Int
        get() = frameArray.indexOf(selectedFrame)

    override fun getItemCount(): Int = frameArray.size

    /**
     * A null frame, or an id not in frameArray, leaves selectedFrame null. For example, with no
     * match newIndex is -1 and getOrNull(-1) returns null, so only the old row is rebound.
     */
    fun setFrame(frameInfo: FrameInfo?) {
        val oldIndex = frameArray.indexOfFirst { it.id == selectedFrame?.id }
        val newIndex = frameArray.indexOfFirst { it.id == frameInfo?.id }
        selectedFrame = frameArray.getOrNull(newIndex)
        if (oldIndex >= 0 && oldIndex < frameArray.size) {
            this.notifyItemChanged(oldIndex)
        }
        if (newIndex >= 0 && newIndex < frameArray.size) {
            this.notifyItemChanged(newIndex)
        }
    }

    inner class FrameViewHolder(
        private val binding: ItemFrameBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int) {
            val curFrame = frameArray[position]
            // Captured at bind time. The listener stays correct because setFrame rebinds both rows
            // whose selection changes.
            val isSelected = curFrame == selectedFrame
            binding.root.setOnClickListener {
                if (!isSelected) {
                    setFrame(curFrame)
                    onFrameSelectListener(curFrame)
                }
            }
            val params = binding.root.layoutParams as ViewGroup.MarginLayoutParams
            // Only the last item has no end margin. Every other item gets getPx(4f), rounded.
            params.marginEnd =
                if (position != frameArray.count() - 1) getPx(4f).roundToInt() else getPx(0f).toInt()
            binding.frameView.setBackgroundResource(0)
            binding.root.isSelected = isSelected
            binding.frameView.apply {
                // A frame without designInfo leaves the image view as it is.
                curFrame.designInfo?.let {
                    setImageResource(it.getPreviewResourceId())
                }
            }
        }
    }

    override fun onBindViewHolder(holder: FrameViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FrameViewHolder {
        val itemBinding = ItemFrameBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return FrameViewHolder(itemBinding)
    }
}
