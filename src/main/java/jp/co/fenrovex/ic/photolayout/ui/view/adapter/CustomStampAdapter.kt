/*
 * Shows custom stamp thumbnails in a RecyclerView in one of two modes, chosen by
 * enableSelectStamp. In the default mode, a tap reports the single stamp through the choose
 * callback. In select mode, a tap toggles the stamp in listSelectedStamps, rebinds that row and
 * reports the whole selection through the select callback. Rows read the mode and the selection at
 * bind time, so both are state shared between the adapter and its view holders.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import jp.co.fenrovex.ic.photolayout.databinding.ItemStampBinding
import jp.co.fenrovex.ic.photolayout.model.layout.CustomStampInfo

/**
 * Stamp Data Binding Adapter
 */
class CustomStampAdapter : ListAdapter<CustomStampInfo,
        CustomStampAdapter.CustomStampViewHolder>(TaskDiffCallback()) {

    /**
     * Receives the tapped stamp only while select mode is off.
     */
    private var onChooseStamp: ((CustomStampInfo) -> Unit)? = null

    /**
     * Receives the whole current selection after each toggle in select mode.
     */
    private var onSelectStamp: ((List<CustomStampInfo>) -> Unit)? = null

    /**
     * Use for display select icon in item view
     * */
    private var enableSelectStamp: Boolean = false

    /**
     * Stamps are matched with equals through contains and remove. A click adds a stamp only when
     * it is absent, so clicks never create duplicate entries.
     */
    private val listSelectedStamps = mutableListOf<CustomStampInfo>()

    fun setOnChooseStamp(onChooseStamp: (CustomStampInfo) -> Unit) {
        this.onChooseStamp = onChooseStamp
    }

    fun setOnSelectStamp(onSelectStamp: (List<CustomStampInfo>) -> Unit) {
        this.onSelectStamp = onSelectStamp
    }

    /**
     * Only stores the flag, so rows already on screen keep their check icon until they are
     * rebound.
     */
    fun enableSelectStamp(enable: Boolean) {
        enableSelectStamp = enable
    }

    /**
     * Returns the backing list itself, so a caller holding it sees later toggles and clears.
     */
    fun getSelectedStamps(): List<CustomStampInfo> {
        return listSelectedStamps
    }

    fun clearSelectedStamp() {
        listSelectedStamps.clear()
        // Rebinds every row so that each check icon is hidden again.
        notifyItemRangeChanged(0, itemCount)
    }

    private fun selectStamp(stamp: CustomStampInfo) {
        listSelectedStamps.add(stamp)
        // The row is found by equality in currentList and rebound, so onBind updates its check
        // icon.
        notifyItemChanged(currentList.indexOf(stamp))
    }

    private fun removeSelectedStamp(stamp: CustomStampInfo) {
        listSelectedStamps.remove(stamp)
        notifyItemChanged(currentList.indexOf(stamp))
    }

    override fun onBindViewHolder(
        holder: CustomStampViewHolder,
        position: Int
    ) {
        getItem(position)?.let {
            holder.onBind(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CustomStampViewHolder(
            ItemStampBinding.inflate(
                LayoutInflater.from(parent.context), parent,
                false
            )
        )

    inner class CustomStampViewHolder(val binding: ItemStampBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Binding data help to recycle item view
         * */
        fun onBind(stampInfo: CustomStampInfo) {
            Glide.with(binding.root.context)
                .load(stampInfo.thumbnail)
                .into(binding.stampImageView)

            if (enableSelectStamp) {
                binding.chooseImageView.visibility =
                    if (listSelectedStamps.contains(stampInfo)) View.VISIBLE else View.GONE
            } else {
                binding.chooseImageView.visibility = View.GONE
            }

            // Toggles the selection in select mode, otherwise reports the chosen stamp
            binding.root.setOnClickListener {
                if (enableSelectStamp) {
                    if (listSelectedStamps.contains(stampInfo)) {
                        removeSelectedStamp(stampInfo)
                    } else {
                        selectStamp(stampInfo)
                    }
                    onSelectStamp?.invoke(getSelectedStamps())
                } else {
                    onChooseStamp?.invoke(stampInfo)
                }
            }
        }
    }

    class TaskDiffCallback : DiffUtil.ItemCallback<CustomStampInfo>() {
        override fun areItemsTheSame(
            oldItem: CustomStampInfo,
            newItem: CustomStampInfo
        ): Boolean {
            // Item identity is whole-object equality.
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: CustomStampInfo,
            newItem: CustomStampInfo
        ): Boolean {
            // Stamps with the same name count as unchanged, so their rows are not rebound.
            return oldItem.name == newItem.name
        }
    }
}
