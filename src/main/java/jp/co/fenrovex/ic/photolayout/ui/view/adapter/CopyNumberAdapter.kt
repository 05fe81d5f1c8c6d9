/*
 * Lists copy-count choices from a fixed menu list. A check mark appears on the item whose key
 * equals currentNumberOfCopies. A tap on an item is passed to onSelectItem.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.databinding.ItemCopyNumberLayoutBinding
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrintPreviewFragmentViewModel

class CopyNumberAdapter(
    private val copyNumberMenuList: List<PrintPreviewFragmentViewModel.CustomMenuItem>,
    private val onSelectItem: (PrintPreviewFragmentViewModel.CustomMenuItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts at 1. Changing it through setCurrentNumberOfCopies does not redraw rows, so the
     * caller must notify the adapter for the check mark to move.
     */
    private var currentNumberOfCopies = 1
    override fun getItemCount(): Int = copyNumberMenuList.size
    inner class CopyNumberViewHolder(val binding: ItemCopyNumberLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindData(position: Int) {
            val menuItem = copyNumberMenuList[position]
            binding.numberTextView.text = menuItem.value
            // Disabled items are only dimmed to half alpha. Their click listener is set the same
            // way as for enabled items.
            binding.numberTextView.alpha = if (menuItem.disabled) 0.5f else 1f
            // isInvisible keeps the icon's space, so numbers stay aligned. For example, if the
            // current value is 3, only the item whose key is 3 shows the check.
            binding.checkMarkImageView.isInvisible =
                !(currentNumberOfCopies == menuItem.key)
            binding.root.setOnClickListener {
                onSelectItem(menuItem)
            }
        }
    }

    /**
     * onCreateViewHolder only ever creates CopyNumberViewHolder, so this cast holds.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CopyNumberViewHolder).bindData(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            ItemCopyNumberLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CopyNumberViewHolder(binding)
    }

    fun setCurrentNumberOfCopies(currentNumberOfCopies: Int) {
        this.currentNumberOfCopies = currentNumberOfCopies
    }
}
