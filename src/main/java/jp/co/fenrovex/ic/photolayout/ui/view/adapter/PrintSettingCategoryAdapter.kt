/*
 * Shows one row per print decoration setting, each with a localized title, the caption and icon of
 * that setting's selected option, and a click that hands the whole setting to onClickCallback. The
 * rows live in listCategory, which changes only through setListDecorationSetting. That method
 * reports removal and insertion to RecyclerView so the rows rebind. Each bind resolves resource
 * names at display time through resIdStringByName and resIdDrawableByName.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.databinding.ItemDecorationSettingCategoryBinding
import jp.co.fenrovex.ic.photolayout.extensions.resIdDrawableByName
import jp.co.fenrovex.ic.photolayout.extensions.resIdStringByName
import jp.co.fenrovex.ic.photolayout.extensions.setOnSingleClickListener
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrintSettingFragmentViewModel.DecorationSetting

class PrintSettingCategoryAdapter :
    RecyclerView.Adapter<PrintSettingCategoryAdapter.PrintSettingViewHolder>() {

    private val listCategory: MutableList<DecorationSetting> = mutableListOf()

    inner class PrintSettingViewHolder(val binding: ItemDecorationSettingCategoryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(setting: DecorationSetting) {

            //Get resource context
            val context = binding.root.context

            //Set value of title text view
            if (setting.caption.isNotEmpty()) {
                val resId = context.resIdStringByName(setting.caption)
                binding.titleTextView.text = context.getString(resId)
            }

            //Set value of des and icon
            val selectItem = setting.listItem.firstOrNull { it.value.equals(setting.selectedItem, ignoreCase = true) }
            // The selected option is the first whose value equals setting.selectedItem, ignoring
            // case. When none matches, the description text and the icon are not touched by this
            // bind.
            selectItem?.let {
                //Set value of description text view
                if (it.caption.isNotEmpty()) {
                    val resId = context.resIdStringByName(it.caption)
                    binding.desTextView.text = context.getString(resId)
                }

                //Set value of icon image
                if (it.iconImageName.isNotEmpty()) {
                    val resDrawable = context.resIdDrawableByName(it.iconImageName)
                    binding.iconImageView.setImageResource(resDrawable)
                }
            }


            //Set click listener for root view
            binding.root.setOnSingleClickListener {
                // onClickCallback is read at click time, so it may be assigned after rows are
                // bound. While it is null, a click does nothing.
                onClickCallback?.invoke(setting)
            }

        }
    }

    var onClickCallback: ((DecorationSetting) -> Unit)? = null

    override fun getItemCount() = listCategory.size

    override fun onBindViewHolder(holder: PrintSettingViewHolder, position: Int) {
        holder.bind(listCategory[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrintSettingViewHolder {
        val binding =
            ItemDecorationSettingCategoryBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return PrintSettingViewHolder(binding)
    }

    /**
     * Replaces the whole list in two announced steps: every old row is removed, then every new row
     * is inserted from index 0. For example, 3 old and 5 new settings give
     * notifyItemRangeRemoved(0, 3) and then notifyItemRangeInserted(0, 5). The old size has to be
     * read before clear, because afterwards it is 0.
     */
    fun setListDecorationSetting(listPrintSettingItems: List<DecorationSetting>) {
        val oldItemSize = listCategory.size
        listCategory.clear()
        notifyItemRangeRemoved(0, oldItemSize)
        listCategory.addAll(listPrintSettingItems)
        notifyItemRangeInserted(0, listPrintSettingItems.size)
    }

}
