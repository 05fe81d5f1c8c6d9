/*
 * Lists the options of one decoration setting as checkable rows, with group label rows between
 * them, and reports the tapped option's value through onOptionClicked. The flat list
 * decorationSettingItems is built once in init and mixes DecorationSettingLabelItem and
 * DecorationSettingItem entries. getItemViewType maps these entries to LABEL_TYPE and
 * DECORATION_TYPE, which pick the holder in onCreateViewHolder and the cast in onBindViewHolder.
 * Each option row takes its check state from decorationSetting.selectedItem when bound. A checked
 * row records its position in selectedItemIndex, so notifySelectedItem can redraw both the
 * previously checked row and the newly matching one.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.databinding.ItemPrintSettingOptionBinding
import jp.co.fenrovex.ic.photolayout.databinding.ItemPrintSettingOptionLabelBinding
import jp.co.fenrovex.ic.photolayout.extensions.resIdDrawableByName
import jp.co.fenrovex.ic.photolayout.extensions.resIdStringByName
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrintSettingFragmentViewModel.DecorationSetting
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrintSettingFragmentViewModel.DecorationSettingItem
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrintSettingFragmentViewModel.DecorationSettingLabelItem

class PrintSettingOptionAdapter(
    private val decorationSetting: DecorationSetting
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    //Show decoration setting option items
    private val decorationSettingItems: MutableList<Any> = mutableListOf()

    //Index of selected item
    private var selectedItemIndex: Int? = null

    //Init data
    init {
        initDecorationSettingOptionItems()
    }

    /**
     * Modify setting items to include only label and child items
     */
    private fun initDecorationSettingOptionItems() {
        // A label is added only where a non-null group differs from the last group seen. Because
        // the first item's group is the starting value, the first group gets no label. For groups
        // A, A, B, null, B the list becomes A, A, label B, B, the null-group item, B. The null
        // item leaves preGroup at B, so the last B gets no new label.
        var preGroup: String? = decorationSetting.listItem.firstOrNull()?.group
        for (cell in decorationSetting.listItem) {
            cell.group?.let { curGroup ->
                if (curGroup != preGroup) {
                    decorationSettingItems.add(DecorationSettingLabelItem(curGroup))
                    preGroup = curGroup
                }
            }
            decorationSettingItems.add(cell)
        }
    }

    /**
     * Callback function when user click on the option
     */
    var onOptionClicked: ((String) -> Unit)? = null

    override fun getItemCount(): Int = decorationSettingItems.size

    override fun getItemViewType(position: Int): Int {
        return when (decorationSettingItems[position]) {
            is DecorationSettingLabelItem -> LABEL_TYPE
            else -> DECORATION_TYPE
        }
    }

    /**
     * Notify the selected decoration for recycler view
     */
    fun notifySelectedItem() {
        //Unselect the old selected value
        selectedItemIndex?.let { index ->
            notifyItemChanged(index)
        }

        //Select the new selected value
        val selectIndex = decorationSettingItems.indexOfFirst {
            (it as? DecorationSettingItem)?.let { item ->
                decorationSetting.selectedItem.equals(item.value, ignoreCase = true)
            } == true
        }
        // Both redraws rebind rows, and each rebind reads decorationSetting.selectedItem again, so
        // the check marks follow whatever value it holds at call time. indexOfFirst gives -1 when
        // no option matches (ignoring case), and this range check filters that out.
        // selectedItemIndex is set only during bind, so before any checked row has been bound
        // there is nothing to unselect.
        if (selectIndex in decorationSettingItems.indices) {
            notifyItemChanged(selectIndex)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast relies on onCreateViewHolder having built this holder for the same view type.
        when (getItemViewType(position)) {
            LABEL_TYPE -> {
                val settingLabelHolder = holder as PrintSettingLabelHolder
                settingLabelHolder.bind(position)
            }

            DECORATION_TYPE -> {
                val settingHolder = holder as PrintSettingViewHolder
                settingHolder.bind(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            LABEL_TYPE -> {
                PrintSettingLabelHolder(
                    ItemPrintSettingOptionLabelBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            DECORATION_TYPE -> {
                PrintSettingViewHolder(
                    ItemPrintSettingOptionBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            else -> {
                PrintSettingViewHolder(
                    ItemPrintSettingOptionBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
        }
    }

    inner class PrintSettingLabelHolder(val binding: ItemPrintSettingOptionLabelBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            val item = decorationSettingItems[position] as DecorationSettingLabelItem

            //Set value for label caption
            val context = itemView.context
            // item.label is a string resource name; it is looked up by name and then loaded as
            // text.
            val caption = context.getString(context.resIdStringByName(item.label))
            binding.labelTextView.text = caption
        }
    }

    inner class PrintSettingViewHolder(val binding: ItemPrintSettingOptionBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            //Get value for each setting
            val item = decorationSettingItems.getOrNull(position) as DecorationSettingItem? ?: return

            //Set value for icon
            binding.iconImageView.visibility = if (item.iconImageName.isNotEmpty()) View.VISIBLE else View.GONE
            // Visibility is first set from the name alone, then narrowed by the lookup: a
            // non-empty name whose lookup gives 0 still hides the icon.
            if (item.iconImageName.isNotEmpty()) {
                val context = itemView.context
                val id = context.resIdDrawableByName(item.iconImageName)
                binding.iconImageView.setImageResource(id)
                binding.iconImageView.visibility = if (id != 0) View.VISIBLE else View.GONE
            }

            //Set value for caption
            if (item.caption.isNotEmpty()) {
                val context = itemView.context
                val resId = context.resIdStringByName(item.caption)
                binding.captionTextView.text = itemView.context.getString(resId)
            }

            //Set value for description
            binding.desTextView.visibility = if (item.desc.isNotEmpty()) View.VISIBLE else View.GONE
            // The description hides when the desc key is empty and also when the loaded string
            // itself is empty.
            if (item.desc.isNotEmpty()) {
                val context = itemView.context
                val desc = itemView.context.getString(context.resIdStringByName(item.desc))
                binding.desTextView.let { descTextView ->
                    descTextView.visibility = if (desc.isNotEmpty()) View.VISIBLE else View.GONE
                    descTextView.text = desc
                }
            }

            //Set value for check state
            binding.checkbox.isChecked = decorationSetting.selectedItem.equals(item.value, ignoreCase = true)
            // Every checked row that is bound overwrites selectedItemIndex. It therefore holds the
            // position of the most recently bound checked row, which notifySelectedItem later
            // redraws.
            if (binding.checkbox.isChecked) {
                selectedItemIndex = position
            }

            //Set click listener for root view
            binding.root.setOnClickListener {
                // Only the value is passed on, and the adapter does not change selectedItem
                // itself. The check moves once the receiver updates selectedItem and calls
                // notifySelectedItem.
                onOptionClicked?.invoke(item.value)
            }
        }
    }

    companion object {
        const val LABEL_TYPE = 0
        const val DECORATION_TYPE = 1
    }
}
