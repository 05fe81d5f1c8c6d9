/*
 * Shows subcategory headers and downloadable stamps in one RecyclerView, and ListAdapter diffs
 * them through the companion's callback. getItemViewType maps each item kind to a view type, and
 * onCreateViewHolder inflates the matching binding. onBindViewHolder then casts the holder back by
 * the same item kind, so these mappings must stay in step. Stamp cells load their thumbnail with
 * Glide, toggle three indicator icons from the item's flags, and report taps through
 * onSelectStamp. That callback is read at tap time, so it may be set before or after binding.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.ItemDownloadStampBinding
import jp.co.fenrovex.ic.photolayout.databinding.ItemStampSubCategoryBinding
import jp.co.fenrovex.ic.photolayout.extensions.addFailCallback
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SubcategoryItem

class DownloadStampAdapter : ListAdapter<SubcategoryItem, RecyclerView.ViewHolder>(diff) {

    companion object {
        val diff = object : DiffUtil.ItemCallback<SubcategoryItem>() {
            // A header is identified by its id and a stamp by its name, so two stamps with the
            // same name count as one item. A header and a stamp are never the same item.
            override fun areItemsTheSame(oldItem: SubcategoryItem, newItem: SubcategoryItem): Boolean {
                if (oldItem is SubcategoryItem.CategoryItem && newItem is SubcategoryItem.CategoryItem) {
                    return oldItem.id == newItem.id
                }
                if (oldItem is SubcategoryItem.StampData && newItem is SubcategoryItem.StampData) {
                    return oldItem.name == newItem.name
                }
                return false
            }

            override fun areContentsTheSame(
                oldItem: SubcategoryItem,
                newItem: SubcategoryItem
            ): Boolean {
                if (oldItem is SubcategoryItem.CategoryItem && newItem is SubcategoryItem.CategoryItem) {
                    // Headers compare their content through CategoryItem's own equals.
                    return oldItem == newItem
                }
                if (oldItem is SubcategoryItem.StampData && newItem is SubcategoryItem.StampData) {
                    // Name, thumbnail path, the sign-in flag, downloaded and limited all count as
                    // content, so a change to any of them is reported as a content change.
                    return oldItem.name == newItem.name &&
                            oldItem.thumbnailPath == newItem.thumbnailPath &&
                            oldItem.signedInToCanonId == newItem.signedInToCanonId &&
                            oldItem.downloaded == newItem.downloaded &&
                            oldItem.limited == newItem.limited
                }
                return false
            }
        }

        private const val TYPE_CATEGORY = 0
        private const val TYPE_STAMP = 1
    }

    /**
     * Tap handler for stamp cells; while it is null, taps do nothing.
     */
    var onSelectStamp: ((SubcategoryItem.StampData) -> Unit)? = null

    override fun getItemViewType(position: Int): Int =
        when (getItem(position)) {
            is SubcategoryItem.CategoryItem -> TYPE_CATEGORY
            is SubcategoryItem.StampData -> TYPE_STAMP
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val data = getItem(position)) {
            is SubcategoryItem.CategoryItem -> (holder as SubCategoryViewHolder).bind(data)
            is SubcategoryItem.StampData -> (holder as DownloadStampViewHolder).bind(data)
        }
    }

    /**
     * Any view type other than TYPE_CATEGORY gets a stamp holder, which matches the only other
     * value getItemViewType returns.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            TYPE_CATEGORY -> {
                val binding = ItemStampSubCategoryBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                return SubCategoryViewHolder(binding)
            }
            else -> {
                val binding = ItemDownloadStampBinding.inflate(
                    LayoutInflater.from(parent.context),parent, false
                )
                return DownloadStampViewHolder(binding)
            }
        }
    }

    /**
     * This is an inner class so that bind can reach the adapter's onSelectStamp.
     */
    inner class DownloadStampViewHolder(val binding: ItemDownloadStampBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(stampData: SubcategoryItem.StampData) {
            // With a path, the placeholder shows while loading, and the callback registered
            // through addFailCallback blanks the image when the load fails.
            stampData.thumbnailPath?.also {
                val request = Glide.with(binding.root.context)
                    .load(stampData.thumbnailPath)
                    .placeholder(R.drawable.downloading_midium)
                request.addFailCallback { _ ->
                    binding.stampImageView.setImageDrawable(null)
                }.into(binding.stampImageView)
            } ?: run {
                // Without a path, any pending load into this recycled view is cancelled before the
                // view is blanked. This stops an earlier stamp's thumbnail from landing in it
                // later.
                Glide.with(binding.root.context).clear(binding.stampImageView)
                binding.stampImageView.setImageDrawable(null)
            }
            // The member-only mark shows when the user is not signed in, and the download mark
            // shows while the stamp is not yet downloaded. The period mark shows when the stamp is
            // limited.
            binding.memberOnlyImageView.isVisible = !stampData.signedInToCanonId
            binding.needDownloadImageView.isVisible = !stampData.downloaded
            binding.unLimidUsePeriodImageView.isVisible = stampData.limited
            binding.root.setOnClickListener {
                onSelectStamp?.invoke(stampData)
            }
        }
    }

    class SubCategoryViewHolder(val binding: ItemStampSubCategoryBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(subCategoryItem: SubcategoryItem.CategoryItem) {
            binding.subCategoryTextView.text = subCategoryItem.name
        }
    }
}
