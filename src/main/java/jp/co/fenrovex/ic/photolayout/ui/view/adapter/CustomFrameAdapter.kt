/*
 * Shows a horizontal strip of frames. The first slot, index 0, is a null entry drawn as an "add
 * custom frame" button, and the frames from setData follow it. Selection is tracked by frame id
 * through selectedFrame. setCustomFrame rebinds both the old and the new positions, and a tap on
 * an unselected frame calls setCustomFrame before onFrameSelectListener. Every list change goes
 * through setData or removeCurrentCustomFrame, each with matching notify calls.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import kotlin.math.roundToInt
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.ItemFrameBinding
import jp.co.fenrovex.ic.photolayout.extensions.px
import jp.co.fenrovex.ic.photolayout.model.layout.FrameInfo

class CustomFrameAdapter : RecyclerView.Adapter<CustomFrameAdapter.FrameViewHolder>() {
    companion object {
        const val ITEM_ADD_CUSTOM_FRAME = 0
    }

    /**
     * Index 0 always holds null, and real frames start at index 1.
     */
    private val frameList = mutableListOf<FrameInfo?>()

    var selectedFrame: FrameInfo? = null
        private set
    /**
     * Returns -1 when no entry matches. When selectedFrame is null, both ids are null, so this
     * returns 0, the add slot.
     */
    val currentPosition: Int
        get() = frameList.indexOfFirst { it?.id == selectedFrame?.id }

    var onAddCustomFrameListener: (() -> Unit)? = null
    var onFrameSelectListener: ((FrameInfo?) -> Unit)? = null

    override fun getItemCount(): Int = frameList.size
    override fun onBindViewHolder(holder: FrameViewHolder, position: Int) {
        holder.bind(position)
    }

    fun removeCurrentCustomFrame() {
        if (selectedFrame == null) return

        // This uses the same id match as currentPosition; the null check above keeps it from
        // landing on the add slot.
        val position = frameList.indexOfFirst { it?.id == selectedFrame?.id }
        if (position in frameList.indices) {
            frameList.removeAt(position)
            notifyItemRemoved(position)
            // Every later item shifts down by one and the last item's margin depends on its
            // position, so all items from here to the end are rebound. selectedFrame is left
            // pointing at the removed frame, so currentPosition becomes -1.
            notifyItemRangeChanged(position, itemCount)
        }
    }

    fun setCustomFrame(frameInfo: FrameInfo?) {
        // Both lookups run before selectedFrame changes. For example, going from the frame at
        // index 3 to the one at index 5 rebinds 3 and then 5.
        val positionUnselected = frameList.indexOfFirst { it?.id == selectedFrame?.id }
        val positionSelected = frameList.indexOfFirst { it?.id == frameInfo?.id }
        selectedFrame = frameInfo
        if (positionUnselected in frameList.indices) {
            notifyItemChanged(positionUnselected)
        }
        if (positionSelected in frameList.indices) {
            notifyItemChanged(positionSelected)
        }
    }

    fun setData(frameList: List<FrameInfo>) {
        val previousSize = this.frameList.size
        this.frameList.clear()
        // The old items are removed first and then all new ones are inserted. For example, three
        // frames become four items because of the leading null.
        notifyItemRangeRemoved(0, previousSize)
        // The first position is reserved for the "add custom frame" item.
        this.frameList.add(null)
        this.frameList.addAll(frameList)
        notifyItemRangeInserted(0, this.frameList.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FrameViewHolder {
        val binding = ItemFrameBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FrameViewHolder(binding)
    }

    inner class FrameViewHolder(private val binding: ItemFrameBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            val item = frameList.getOrNull(position)
            // Position 0 is excluded, because its null entry would otherwise match a null
            // selection by id.
            val isSelected = position != ITEM_ADD_CUSTOM_FRAME && item?.id == selectedFrame?.id
            when (position) {
                ITEM_ADD_CUSTOM_FRAME -> {
                    binding.frameView.setImageResource(R.drawable.add_item_selector)
                    binding.root.setOnClickListener {
                        onAddCustomFrameListener?.invoke()
                    }
                }
                else -> {
                    item?.let {
                        Glide.with(binding.root.context)
                            .load(it.thumbnailPath)
                            .timeout(15000)
                            .centerCrop()
                            .into(binding.frameView)
                        binding.root.setOnClickListener {
                            // isSelected is captured at bind time, so a tap on the frame that is
                            // already selected does nothing.
                            if (!isSelected) {
                                setCustomFrame(item)
                                onFrameSelectListener?.invoke(item)
                            }
                        }
                    }
                }
            }
            (binding.root.layoutParams as ViewGroup.MarginLayoutParams).marginEnd =
                when (position != frameList.size - 1) {
                    true -> 4f.px.roundToInt()
                    else -> 0f.px.toInt()
                }
            // Setting the root's selected state lets state-based drawables show the highlight.
            binding.root.isSelected = isSelected
        }
    }
}
