/*
 * Renders a menu from a list of MenuItem subclasses and picks one of five row layouts by each
 * item's runtime type. getItemViewType maps an item to a constant, onCreateViewHolder inflates the
 * binding for that constant, and onBindViewHolder casts the item back to the type its holder
 * expects. These three must stay in step. Navigate, switch and other rows forward taps to the
 * item's action lambda, and refreshMenuItems replaces the whole list in place.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.databinding.ItemMenuHeaderImageItemBinding
import jp.co.fenrovex.ic.photolayout.databinding.ItemMenuHeaderItemBinding
import jp.co.fenrovex.ic.photolayout.databinding.ItemMenuNavigateItemBinding
import jp.co.fenrovex.ic.photolayout.databinding.ItemMenuOtherItemBinding
import jp.co.fenrovex.ic.photolayout.databinding.ItemMenuSwitchItemBinding

class MenuAdapter(private val menuItems: MutableList<MenuItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type ids. Each must be distinct, because onCreateViewHolder picks a layout by equality
     * on them.
     */
    companion object {
        private const val MENU_HEADER_ITEM_TYPE = 0
        private const val MENU_NAVIGATE_ITEM_TYPE = 1
        private const val MENU_SWITCH_ITEM_TYPE = 2
        private const val MENU_HEADER_IMAGE_ITEM_TYPE = 3
        private const val MENU_OTHER_ITEM_TYPE = 4
    }

    class MenuHeaderViewHolder(private val binding: ItemMenuHeaderItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindData(menuHeaderItem: MenuHeaderItem) {
            binding.titleTextView.text = menuHeaderItem.title
        }
    }

    class MenuNavigateViewHolder(private val binding: ItemMenuNavigateItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The text, icon and row are greyed out together from isEnabled. Both the icon and the
         * whole row run the action. Each listener checks isEnabled again at tap time, so a
         * disabled item's action does not run even though its views still get clicks.
         */
        fun bindData(menuNavigateItem: MenuNavigateItem) {
            binding.apply {
                titleTextView.text = menuNavigateItem.title
                titleTextView.isEnabled = menuNavigateItem.isEnabled
                titleTextView.typeface = menuNavigateItem.typeface
                navigateImageView.setBackgroundResource(menuNavigateItem.icon)
                subtitleTextView.text = menuNavigateItem.subTitle
                subtitleTextView.isEnabled = menuNavigateItem.isEnabled
                navigateImageView.isEnabled = menuNavigateItem.isEnabled
                root.isEnabled = menuNavigateItem.isEnabled
                navigateImageView.setOnClickListener {
                    if (menuNavigateItem.isEnabled) {
                        menuNavigateItem.action.invoke()
                    }
                }
                binding.root.setOnClickListener {
                    if (menuNavigateItem.isEnabled) {
                        menuNavigateItem.action.invoke()
                    }
                }
            }
        }
    }

    class MenuSwitchViewHolder(private val binding: ItemMenuSwitchItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Only the title, the checked state and the action are used. This row ignores typeface.
         */
        fun bindData(menuSwitchItem: MenuSwitchItem) {
            binding.apply {
                titleTextView.text = menuSwitchItem.title
                // The switch shows isEnabled as its checked state rather than enabling the
                // control. The previous item's listener is cleared first, so this does not run it.
                changeSettingSwitchCompat.setOnCheckedChangeListener(null)
                changeSettingSwitchCompat.isChecked = menuSwitchItem.isEnabled
                // The listener throws away the new checked value, so the action is called with no
                // argument and must work out the new setting itself.
                changeSettingSwitchCompat.setOnCheckedChangeListener { _, _ ->
                    menuSwitchItem.action.invoke()
                }
            }
        }
    }

    class MenuHeaderImageViewHolder(private val binding: ItemMenuHeaderImageItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Shows a drawable resource id. The row has no listener.
         */
        fun bindData(menuHeaderImageItem: MenuHeaderImageItem) {
            binding.apply {
                titleImageView.setImageResource(menuHeaderImageItem.image)
            }
        }
    }

    class MenuOtherViewHolder(private val binding: ItemMenuOtherItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Handles isEnabled the same way as the navigate row, but the row itself is the only tap
         * target.
         */
        fun bindData(menuOtherItem: MenuOtherItem) {
            binding.apply {
                titleTextView.text = menuOtherItem.title
                titleTextView.isEnabled = menuOtherItem.isEnabled
                root.isEnabled = menuOtherItem.isEnabled
                root.setOnClickListener {
                    if (menuOtherItem.isEnabled) {
                        menuOtherItem.action.invoke()
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return menuItems.size
    }

    /**
     * Any item that is not one of the four named subclasses falls through to the other layout.
     * Such items must be MenuOtherItem, or the cast in onBindViewHolder throws ClassCastException.
     */
    override fun getItemViewType(position: Int): Int {
        return when (menuItems[position]) {
            is MenuHeaderItem -> MENU_HEADER_ITEM_TYPE
            is MenuNavigateItem -> MENU_NAVIGATE_ITEM_TYPE
            is MenuSwitchItem -> MENU_SWITCH_ITEM_TYPE
            is MenuHeaderImageItem -> MENU_HEADER_IMAGE_ITEM_TYPE
            else -> MENU_OTHER_ITEM_TYPE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MenuHeaderViewHolder -> {
                holder.bindData(menuItems[position] as MenuHeaderItem)
            }

            is MenuNavigateViewHolder -> {
                holder.bindData(menuItems[position] as MenuNavigateItem)
            }

            is MenuSwitchViewHolder -> {
                holder.bindData(menuItems[position] as MenuSwitchItem)
            }

            is MenuHeaderImageViewHolder -> {
                holder.bindData(menuItems[position] as MenuHeaderImageItem)
            }

            is MenuOtherViewHolder -> {
                holder.bindData(menuItems[position] as MenuOtherItem)
            }
        }
    }

    /**
     * Unknown view type ids also get the other layout, which matches the else branch in
     * getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            MENU_HEADER_ITEM_TYPE -> MenuHeaderViewHolder(
                ItemMenuHeaderItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            MENU_NAVIGATE_ITEM_TYPE -> MenuNavigateViewHolder(
                ItemMenuNavigateItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            MENU_SWITCH_ITEM_TYPE -> MenuSwitchViewHolder(
                ItemMenuSwitchItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            MENU_HEADER_IMAGE_ITEM_TYPE -> MenuHeaderImageViewHolder(
                ItemMenuHeaderImageItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            else -> MenuOtherViewHolder(
                ItemMenuOtherItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    /**
     * Clears and refills the list passed to the constructor, so anyone still holding that list
     * sees the new items too. Later changes to the argument list do not reach the menu.
     */
    fun refreshMenuItems(menuItems: List<MenuItem>) {
        this.menuItems.apply {
            clear()
            addAll(menuItems)
        }
        // The list may change length, so the whole data set is reported as changed.
        notifyDataSetChanged()
    }

}
