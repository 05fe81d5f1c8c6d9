/*
 * Shows a row of filter previews, each with a picture, a numbered label and a marker on the
 * selected entry. A caller fills it through setFiltersBitmap, moves the marker with
 * setItemSelected and listens on onItemFilterClick. A tap moves the marker and then reports the
 * tapped filter's name, unless enableClick(false) has blocked taps.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.ItemFilterBinding
import jp.co.fenrovex.ic.photolayout.model.layout.EFFECT_CONFIGS
import jp.co.fenrovex.ic.photolayout.model.layout.FilterItem

class FilterAdapter : RecyclerView.Adapter<FilterAdapter.ViewHolder>() {

    private val filters = ArrayList<FilterItem>()

    var onItemFilterClick: ((String) -> Unit)? = null
    private var clickEnable: Boolean = true

    /**
     * Position of the marked row, starting at 0. Replacing the list does not change it.
     */
    private var indexSelected = 0

    fun enableClick(enabled: Boolean) {
        clickEnable = enabled
    }

    override fun getItemCount(): Int {
        return filters.count()
    }

    /**
     * The old count is read before clear so that the removal covers every old row. For example, 5
     * old and 8 new items give a removal of positions 0 to 4, then an insertion of 0 to 7.
     */
    fun setFiltersBitmap(filters: List<FilterItem>) {
        val count = this.filters.count()
        this.filters.clear()
        notifyItemRangeRemoved(0, count)

        this.filters.addAll(filters)
        notifyItemRangeInserted(0, filters.count())
    }

    /**
     * Indexes out of range are ignored. Both the old and new rows are rebound, so the marker
     * leaves one row and appears on the other; passing the current index rebinds that row twice.
     */
    fun setItemSelected(index: Int) {
        if (index >= 0 && index < filters.count()) {
            val pre = indexSelected
            indexSelected = index
            notifyItemChanged(pre)
            notifyItemChanged(indexSelected)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemBinding = ItemFilterBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return ViewHolder(itemBinding)
    }

    inner class ViewHolder(var binding: ItemFilterBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindData(position: Int) {
            val item = filters.getOrNull(position)
            if (item != null) {
                binding.filterImageView.setImageBitmap(item.filterBitmap)
                // Named by its place in EFFECT_CONFIGS, as the analytics number filters; the first is no filter.
                val index = EFFECT_CONFIGS.indexOf(item.filterName)
                // A name not found in EFFECT_CONFIGS gives -1, which goes into the numbered label.
                binding.root.findViewById<TextView>(R.id.filterNameTextView).text = if (index == 0) {
                    binding.root.context.getString(R.string.gl_Setting_Overcoat_Color_None)
                } else {
                    binding.root.context.getString(R.string.gl_Setting_Filter_Number, index)
                }

                binding.selectedImageView.visibility =
                    if (position != indexSelected) View.INVISIBLE else View.VISIBLE

                binding.root.setOnClickListener {
                    // The listener reads clickEnable and indexSelected at tap time, not at bind
                    // time. So blocking clicks takes effect at once, and a tap on the marked row
                    // does nothing.
                    if (clickEnable && indexSelected != position) {
                        setItemSelected(position)
                        onItemFilterClick?.invoke(item.filterName)
                    }
                }
            }
        }
    }
}
