/*
 * Shows frame categories in a row with a "none" entry in front, and tracks which entry is
 * selected. submitList puts a null at position 0, so the none row and the categories share one
 * list and one set of positions. selectedCategory is matched against that list by equality, and a
 * null selection marks the none row. A tap sets selectedCategory, which rebinds the old and new
 * rows with a refresh payload. It then calls onDeselectFrame for the none row, or
 * onSelectedCategory with the category and its position.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.ItemFrameCategoryBinding
import jp.co.fenrovex.ic.photolayout.extensions.addFailCallback
import jp.co.fenrovex.ic.photolayout.extensions.getPx
import jp.co.fenrovex.ic.photolayout.model.layout.FrameCategory

class FrameCategoryAdapter : ListAdapter<FrameCategory, FrameCategoryAdapter.ViewHolder>(diff) {

    companion object {
        private const val PAYLOAD_REFRESH = "refresh"

        /**
         * Items count as the same only when they are equal. Two downloaded categories have the
         * same contents when both item and thumbnail path match. Two design or two custom
         * categories always match, and different kinds never do.
         */
        val diff = object : DiffUtil.ItemCallback<FrameCategory>() {
            override fun areItemsTheSame(oldItem: FrameCategory, newItem: FrameCategory): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: FrameCategory,
                newItem: FrameCategory
            ): Boolean {
                return if (oldItem is FrameCategory.DownloadFrame && newItem is FrameCategory.DownloadFrame) {
                    oldItem.downloadCategoryItem == newItem.downloadCategoryItem
                            && oldItem.thumbnailPath == newItem.thumbnailPath
                } else {
                    oldItem is FrameCategory.DesignFrame && newItem is FrameCategory.DesignFrame
                            || oldItem is FrameCategory.CustomFrame && newItem is FrameCategory.CustomFrame
                }
            }
        }
    }

    var onSelectedCategory: ((FrameCategory, Int) -> Unit)? = null
    var onDeselectFrame: (() -> Unit)? = null

    /**
     * The old index is looked up before the field changes, so both rows can be refreshed. Setting
     * null marks position 0, because the null entry equals it. A category that is not in the list
     * notifies nothing for its side.
     */
    var selectedCategory: FrameCategory? = null
        set(value) {
            val oldIndex = this.currentList.indexOfFirst { it == field }
            field = value
            val newIndex = this.currentList.indexOfFirst { it == value }
            if (oldIndex >= 0 && oldIndex < currentList.size) {
                this.notifyItemChanged(oldIndex, PAYLOAD_REFRESH)
            }
            if (newIndex >= 0 && newIndex < currentList.size) {
                this.notifyItemChanged(newIndex, PAYLOAD_REFRESH)
            }
        }

    /**
     * This is 0 while nothing is selected, because the null entry matches a null selection. It is
     * -1 for a category not in the list.
     */
    val currentPosition: Int
        get() = this.currentList.indexOfFirst { it == this.selectedCategory }

    // Position 0 holds a null entry shown as the "none" item
    override fun submitList(list: List<FrameCategory>?) {
        // For example, submitting two categories gives three entries: null, then the categories at
        // positions 1 and 2. Submitting null gives the none row alone.
        val newList = ArrayList<FrameCategory?>()
        newList.add(0, null)
        list?.let { newList.addAll(it) }
        super.submitList(newList as List<FrameCategory>?)
    }

    inner class ViewHolder(val binding: ItemFrameCategoryBinding) :
        RecyclerView.ViewHolder(binding.root) {

        // MARK: Bind
        fun bind(position: Int) {
            val category = getItem(position)
            // At position 0 the item is null, so that row is selected exactly when
            // selectedCategory is null.
            val isSelected = category == selectedCategory
            val categoryName = binding.root.findViewById<TextView>(R.id.categoryNameTextView)
            binding.root.isSelected = isSelected
            binding.noneImageView.isSelected = isSelected
            if (position == 0) {
                categoryName.setText(R.string.gl_Setting_Overcoat_Color_None)
                binding.root.setBackgroundResource(R.drawable.background_button_state_selector)
                binding.noneImageView.visibility = View.VISIBLE
                binding.iconImageView.visibility = View.GONE
                binding.root.setOnClickListener {
                    // category is null here, so the tap moves the selection onto the none row.
                    selectedCategory = category
                    onDeselectFrame?.invoke()
                }
            } else {
                binding.root.setBackgroundResource(R.drawable.background_frame_group_state_selector)
                binding.noneImageView.visibility = View.GONE
                binding.iconImageView.visibility = View.VISIBLE
                getItem(position)?.let {
                    when (it) {
                        is FrameCategory.CustomFrame -> {
                            binding.iconImageView.setImageResource(R.drawable.custom_contents_frame)
                            categoryName.setText(R.string.gl_Setting_Custom)
                        }

                        is FrameCategory.DownloadFrame -> {
                            // A downloaded category shows its picture alone.
                            categoryName.text = null
                            it.thumbnailPath?.let { thumbnailPath ->

                                Glide.with(binding.root.context).load(thumbnailPath)
                                    .placeholder(
                                        R.drawable.downloading_small
                                    ).addFailCallback {
                                        binding.iconImageView.setImageDrawable(null)
                                    }.into(binding.iconImageView)
                            } ?: run {
                                // Cancels any pending load into this reused view, so a picture
                                // meant for an earlier row does not appear here.
                                Glide.with(binding.root.context).clear(binding.iconImageView)
                                binding.iconImageView.setImageDrawable(null)
                            }
                        }

                        is FrameCategory.DesignFrame -> {
                            binding.iconImageView.setImageResource(R.drawable.preset_contents_frame)
                            categoryName.setText(R.string.gl_Source_Design)
                        }
                    }

                    binding.root.setOnClickListener { _ ->
                        selectedCategory = it
                        // position is the one captured at bind time, and it counts the none row,
                        // so the first category is at 1.
                        onSelectedCategory?.invoke(it, position)
                    }
                }
            }

            // This must run after the branch above, because the width is chosen from the none
            // icon's visibility: getPx(40f) for the none row and getPx(64f) for the rest.
            val params = binding.root.layoutParams
            if (binding.noneImageView.visibility == View.VISIBLE) {
                params.width = getPx(40f).toInt()
            } else {
                params.width = getPx(64f).toInt()
            }
            binding.root.layoutParams = params
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemFrameCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // The base call runs the full bind, so every rebind redraws the whole row. The refresh
        // branch then sets the selected state again from selectedCategory. At position 0 getItem
        // is null, so only the full bind applies there.
        super.onBindViewHolder(holder, position, payloads)
        if (payloads.contains(PAYLOAD_REFRESH)) {
            getItem(position)?.let {
                val isSelected = it == selectedCategory
                holder.binding.root.isSelected = isSelected
                holder.binding.noneImageView.isSelected = isSelected
            }
        }
    }
}
