/*
 * Shows stamp categories as radio-style items: a fixed original set, a custom set, and downloaded
 * sets whose icons Glide loads from a path. Lists are submitted through ListAdapter and compared
 * with diff. The checked item is tracked by position in selectedCategoryIndex, which starts at 0.
 * Selection changes from setSelectedCategoryIndex or a tap rebind the old and new positions. Only
 * a tap calls onCategorySelected with the category and its index.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.ItemStampCategoryBinding
import jp.co.fenrovex.ic.photolayout.extensions.addFailCallback
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.StampCategory
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.stableId

class StampCategoryAdapter : ListAdapter<StampCategory, StampCategoryAdapter.CategoryViewHolder>(diff) {
    companion object {
        val diff = object : DiffUtil.ItemCallback<StampCategory>() {
            override fun areItemsTheSame(old: StampCategory, new: StampCategory): Boolean {
                // Identity comes only from stableId, so a category keeps its row across
                // submissions whenever the id matches, even if other fields differ.
                return old.stableId() == new.stableId()
            }

            override fun areContentsTheSame(old: StampCategory, new: StampCategory): Boolean {
                // Original and custom categories carry nothing compared here, so two of the same
                // kind always count as equal in content. Download categories rebind when either
                // their item or their icon path changes. A pair of different kinds reports changed
                // content.
                return when {
                    old is StampCategory.DownloadStamp &&
                            new is StampCategory.DownloadStamp -> {
                        old.downloadCategoryItem == new.downloadCategoryItem &&
                                old.iconPath == new.iconPath
                    }

                    old is StampCategory.OriginalStamp &&
                            new is StampCategory.OriginalStamp -> true

                    old is StampCategory.CustomStamp &&
                            new is StampCategory.CustomStamp -> true
                    else -> false
                }
            }
        }
    }

    var onCategorySelected: ((StampCategory, Int) -> Unit)? = null
    /**
     * Holds a position, not a category, so submitting a new list leaves it unchanged.
     */
    private var selectedCategoryIndex = 0

    /**
     * The old value is kept so both rows are rebound; for example, moving from 0 to 2 notifies
     * positions 0 and 2.
     */
    fun setSelectedCategoryIndex(index: Int) {
        val oldIndex = selectedCategoryIndex
        selectedCategoryIndex = index
        notifyItemChanged(oldIndex)
        notifyItemChanged(selectedCategoryIndex)
    }

    inner class CategoryViewHolder(
        private val binding: ItemStampCategoryBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * bind reads the item for the given position from the current list rather than receiving
         * the item.
         */
        fun bind(index: Int) {
            val category = getItem(index) ?: return

            binding.radioButton.isChecked = selectedCategoryIndex == index
            // The listener captures this bind's index and category, and it moves the check the
            // same way setSelectedCategoryIndex does before reporting.
            binding.root.setOnClickListener {
                val oldSelected = selectedCategoryIndex
                selectedCategoryIndex = index
                notifyItemChanged(oldSelected)
                notifyItemChanged(selectedCategoryIndex)
                onCategorySelected?.invoke(category, index)
            }

            when (category) {
                is StampCategory.OriginalStamp -> {
                    // Labels are set on every bind, so a recycled holder that last showed a
                    // downloaded category, with its text cleared, gets its label back.
                    binding.categoryIcon.setImageResource(R.drawable.preset_contents_stamp)
                    binding.radioButton.setText(R.string.gl_Setting_Original)
                }
                is StampCategory.CustomStamp -> {
                    binding.categoryIcon.setImageResource(R.drawable.custom_contents_stamp)
                    binding.radioButton.setText(R.string.gl_Setting_Custom)
                }
                is StampCategory.DownloadStamp -> {
                    // A downloaded category shows its icon alone.
                    binding.radioButton.text = null
                    // With no iconPath, any pending load is cancelled and the icon view is cleared.
                    if (category.iconPath != null) {
                        // The placeholder shows while the icon loads; the fail callback empties
                        // the icon instead of leaving the placeholder.
                        Glide.with(binding.root.context)
                            .load(category.iconPath)
                            .placeholder(R.drawable.downloading_small)
                            .addFailCallback {
                                binding.categoryIcon.setImageDrawable(null)
                            }
                            .into(binding.categoryIcon)
                    } else {
                        Glide.with(binding.root.context).clear(binding.categoryIcon)
                        // The request is cleared first so that a load started by an earlier bind
                        // of this recycled holder cannot later fill the emptied view.
                        binding.categoryIcon.setImageDrawable(null)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view =
            ItemStampCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(position)
    }
}
