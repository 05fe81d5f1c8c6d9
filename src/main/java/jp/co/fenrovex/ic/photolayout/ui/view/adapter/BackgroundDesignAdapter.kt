/*
 * Shows a grid of background designs and tracks one selected design, matching entries by their
 * designResource name rather than by list position. Every selection change goes through
 * setItemSelected, which redraws the old row and the new row. Each bound row compares its own
 * position with getCurrentPosition to show the checkmark. A tap on a row that is not selected
 * selects it, then calls onColorSelectListener.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.databinding.ItemBackgroundBinding
import jp.co.fenrovex.ic.photolayout.model.layout.SelectableBackground
import jp.co.fenrovex.ic.photolayout.ui.ResourceDesignBackground

class BackgroundDesignAdapter  :
    RecyclerView.Adapter<BackgroundDesignAdapter.BackgroundViewHolder>() {

    private val bgDesignList = mutableListOf<SelectableBackground>()
    private var selectedBackground: SelectableBackground? = null

    var onColorSelectListener: ((SelectableBackground) -> Unit)? = null

    fun getCurrentDesign(): SelectableBackground? = selectedBackground

    /**
     * Returns null when nothing is selected, and -1 when the selected design's name matches no
     * entry, for example after designList is replaced by a list without it.
     */
    fun getCurrentPosition(): Int? {
        selectedBackground?.let { selection ->
            return bgDesignList.indexOfFirst { it.designResource?.name == selection.designResource?.name }
        }
        return null
    }

    var designList: List<SelectableBackground>
        get() = bgDesignList
        set(value) {
            // Copies the given items into the backing list, so later changes to the caller's list
            // do not show here.
            bgDesignList.clear()
            bgDesignList.addAll(value.toMutableList())
            notifyItemRangeChanged(0, bgDesignList.size)
        }

    override fun getItemCount(): Int {
        return bgDesignList.size
    }

    /**
     * Finds the old row from the previous selection before selectedBackground is replaced, then
     * notifies both rows. This hides the old checkmark and shows the new one.
     */
    fun setItemSelected(item: SelectableBackground?) {
        selectedBackground?.let { selection ->
            val oldPosition = bgDesignList.indexOfFirst { it.designResource?.name == selection.designResource?.name }
            if (oldPosition >= 0 && oldPosition < bgDesignList.size)
                notifyItemChanged(oldPosition)
        }
        val newPosition = bgDesignList.indexOfFirst { it.designResource?.name == item?.designResource?.name }
        selectedBackground = item

        if (newPosition >= 0 && newPosition < bgDesignList.size)
            notifyItemChanged(newPosition)
    }

    /**
     * Returns false and leaves the selection unchanged when position is outside the list.
     */
    fun setSelectedDesign(position: Int) : Boolean {
        bgDesignList.getOrNull(position)?.let {
            setItemSelected(it)
            return true
        }
        return false
    }

    override fun onBindViewHolder(
        holder: BackgroundViewHolder,
        position: Int
    ) {
        holder.bindData(position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BackgroundViewHolder {
        val binding = ItemBackgroundBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BackgroundViewHolder(binding)
    }

    inner class BackgroundViewHolder(val binding: ItemBackgroundBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindData(position: Int) {
            bgDesignList.getOrNull(position)?.let { background ->
                // icon
                background.designResource?.thumbResourceId?.let {
                    binding.backgroundView.setBackgroundResource(it)
                    // The checkmark visibility is set only for rows that have a thumbnail
                    // resource.
                    binding.checkedImageView.visibility = if (position == getCurrentPosition()) View.VISIBLE else View.INVISIBLE
                }

                // click event
                binding.root.setOnClickListener {
                    // Tapping the row that is already selected does nothing, so the listener fires
                    // only when the selection changes.
                    if (position != getCurrentPosition()) {
                        setItemSelected(background)
                        onColorSelectListener?.invoke(background)
                    }
                }
            }
        }
    }
}
