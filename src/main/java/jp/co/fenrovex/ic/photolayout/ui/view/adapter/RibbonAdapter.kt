/*
 * Lists every ResourceRibbon entry as a selectable swatch and highlights the one held in
 * selectedRibbon. A click only reports the ribbon through onRibbonPicked. The highlight moves only
 * when the caller assigns selectedRibbon, whose setter redraws the old and new cells.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.databinding.ItemColorPickerBinding
import jp.co.fenrovex.ic.photolayout.extensions.px
import jp.co.fenrovex.ic.photolayout.ui.ResourceRibbon

class RibbonAdapter :
    RecyclerView.Adapter<RibbonAdapter.RibbonViewHolder>() {

    private val listResourceRibbon = ResourceRibbon.entries.toList()

    var selectedRibbon = listResourceRibbon.first()
        set(value) {
            // The position is looked up before and after the assignment, so the old cell loses its
            // highlight and the new one gains it. Assigning the same ribbon again just redraws one
            // cell twice.
            val oldPosition = listResourceRibbon.indexOf(field)
            field = value
            val newPosition = listResourceRibbon.indexOf(field)
            notifyItemChanged(oldPosition)
            notifyItemChanged(newPosition)
        }

    var onRibbonPicked: ((ResourceRibbon) -> Unit)? = null

    override fun getItemCount(): Int {
        return listResourceRibbon.size
    }

    override fun onBindViewHolder(holder: RibbonViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RibbonViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemColorPickerBinding.inflate(inflater, parent, false)
        return RibbonViewHolder(binding)
    }

    inner class RibbonViewHolder(private val binding: ItemColorPickerBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            // An out-of-range position returns without binding anything.
            val resourceRibbon = listResourceRibbon.getOrNull(position)
                ?: return
            binding.root.setOnClickListener {
                onRibbonPicked?.invoke(resourceRibbon)
            }
            val layoutParams = binding.root.layoutParams as ViewGroup.MarginLayoutParams
            // Both branches set the margin because holders are recycled. With three entries,
            // positions 0 and 1 get a 4f.px gap and position 2 gets none.
            layoutParams.marginEnd = if (position != listResourceRibbon.size - 1) {
                4f.px.toInt()
            } else {
                0f.px.toInt()
            }
            binding.colorView.setBackgroundResource(resourceRibbon.thumbResourceId)
            binding.root.isSelected = resourceRibbon == selectedRibbon
        }
    }
}
