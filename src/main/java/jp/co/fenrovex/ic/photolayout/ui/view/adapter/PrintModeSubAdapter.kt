/*
 * Lays out one group of print modes as equal-width cells in a nested grid, each showing an icon, a
 * title and a background. The parent adapter fixes the cell width, and each bind applies it to the
 * cell. Tapping a cell that has a mode sends that mode to onClick.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.databinding.ItemPrintModeTypeSubBinding
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.HomeFragmentViewModel

class PrintModeSubAdapter(
    private val printModeList: List<HomeFragmentViewModel.PrintModeItemViewData>,
    private val cellWidth: Float,
    private val onClick: (PrintMode) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun getItemCount(): Int = printModeList.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ItemPrintModeTypeSubBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // The holder keeps its own reference to the callback, which is the same function the
        // adapter received.
        return PrintModeTypeSubViewHolder(binding, onClick)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PrintModeTypeSubViewHolder -> holder.bind(position)
        }
    }

    inner class PrintModeTypeSubViewHolder(
        private val binding: ItemPrintModeTypeSubBinding,
        private var onClick: (PrintMode) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int) {
            val item = printModeList[position]
            // A cell with no mode still gets a listener, but a tap does nothing.
            val onItemClick = View.OnClickListener {
                item.mode?.let { printMode ->
                    onClick.invoke(printMode)
                }
            }
            itemView.setOnClickListener(onItemClick)
            val layoutParams = itemView.layoutParams
            // The width is truncated to whole pixels, so a 158.7 cell becomes 158. The height
            // keeps the layout's own value.
            layoutParams.width = cellWidth.toInt()

            binding.printModeImageView.setImageResource(item.image)
            binding.titlePrintModeTextView.text = item.title
            binding.iconView.setBackgroundResource(item.background)
        }
    }

    companion object {
        /**
         * PrintModeAdapter reads these constants to derive the column count and cell width, so
         * changing them changes that layout math as well.
         */
        const val ITEM_MARGIN_RIGHT = 12F
        const val HORIZONTAL_MARGIN = 24F
        const val MARGIN_START = 16F
        const val MARGIN_END = 16F
    }
}
