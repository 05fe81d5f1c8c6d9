/*
 * Builds a list of print modes, showing each entry as a large main card, a history card or a row
 * that hosts a nested grid of smaller mode cells. The view type is the entry type's ordinal.
 * onCreateViewHolder maps it back to a layout, and onBindViewHolder dispatches on the holder
 * class. Tapping any cell whose view data has a mode passes that mode to onClick. For sub rows,
 * the column count and cell width are worked out from the display width and PrintModeSubAdapter's
 * margin constants, then handed to a new nested adapter.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.databinding.ItemPrintHistoryBinding
import jp.co.fenrovex.ic.photolayout.databinding.ItemPrintModeSubBinding
import jp.co.fenrovex.ic.photolayout.databinding.ItemPrintModeTypeMainBinding
import jp.co.fenrovex.ic.photolayout.extensions.px
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.HomeFragmentViewModel

class PrintModeAdapter(
    private val printModeList: List<HomeFragmentViewModel.PrintModeItem>,
    var onClick: (PrintMode) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = printModeList.size

    override fun getItemViewType(position: Int): Int {
        return printModeList[position].type.ordinal
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // A view type that matches none of the three ordinals falls back to the main-card layout.
        return when (viewType) {
            HomeFragmentViewModel.PrintModeItemType.MAIN.ordinal -> {
                PrintModeTypeMainViewHolder(ItemPrintModeTypeMainBinding.inflate(inflater, parent, false))
            }

            HomeFragmentViewModel.PrintModeItemType.SUB.ordinal -> {
                PrintModeSubViewHolder(ItemPrintModeSubBinding.inflate(inflater, parent, false))
            }
            HomeFragmentViewModel.PrintModeItemType.HISTORY.ordinal -> {
                PrintModeTypeHistoryViewHolder(ItemPrintHistoryBinding.inflate(inflater, parent, false))
            }
            else -> {
                PrintModeTypeMainViewHolder(ItemPrintModeTypeMainBinding.inflate(inflater, parent, false))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PrintModeTypeMainViewHolder -> holder.bind(position)
            is PrintModeSubViewHolder -> holder.bind(position)
            is PrintModeTypeHistoryViewHolder -> holder.bind(position)
        }
    }

    inner class PrintModeTypeMainViewHolder(
        private val binding: ItemPrintModeTypeMainBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            // Main and history entries use only their first view data, so their lists must not be
            // empty, or first() throws.
            val item = printModeList[position].printModeItemViewDataList.first()
            binding.root.setOnClickListener {
                // With a null mode the card still gets a listener, but a tap does nothing.
                item.mode?.let { mode ->
                    onClick.invoke(mode)
                }
            }
            binding.printModeImageView.setImageResource(item.image)
            binding.titlePrintModeTextView.text = item.title
            binding.subtitlePrintModeTextView.text = item.subTitle
            binding.root.setBackgroundResource(item.background)
        }
    }

    inner class PrintModeTypeHistoryViewHolder(
        private val binding: ItemPrintHistoryBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            val item = printModeList[position].printModeItemViewDataList.first()
            val onItemClick = View.OnClickListener {
                item.mode?.let { printMode ->
                    onClick.invoke(printMode)
                }
            }
            itemView.setOnClickListener(onItemClick)
            binding.titleHistoryPrintTextView.text = item.title
            binding.subtitleHistoryPrintTextView.text = item.subTitle
            binding.historyPrintImageView.setImageResource(item.image)
            binding.printHistoryView.setBackgroundResource(item.background)
        }
    }

    inner class PrintModeSubViewHolder(
        private val binding: ItemPrintModeSubBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            val item = printModeList[position]
            // Each bind creates a new nested adapter and grid manager, so the grid follows this
            // entry's list and the current display width.
            val printModeAdapter = PrintModeSubAdapter(
                printModeList = item.printModeItemViewDataList,
                cellWidth = calculateColumnWidth(),
                onClick = onClick
            )
            binding.printModeSubRecyclerView.apply {
                layoutManager = GridLayoutManager(itemView.context, calculateNoOfColumns())
                adapter = printModeAdapter
            }
        }

        // Largest column count (up to MAX_COLUMNS) whose cells are at least MIN_CELL_WIDTH wide
        private fun calculateNoOfColumns(): Int {
            // The width excludes the start and end margins. For example, if the display is 360
            // pixels and the margins convert to 16, 16 and 12 pixels, this gives 328.
            val availableWidth = itemView.context.resources.displayMetrics.widthPixels -
                    (PrintModeSubAdapter.MARGIN_START.px + PrintModeSubAdapter.MARGIN_END.px)
            val itemMargin = PrintModeSubAdapter.ITEM_MARGIN_RIGHT.px
            val minCellWidth = MIN_CELL_WIDTH.px
            // Gaps for all MAX_COLUMNS are always subtracted, however many columns end up used.
            // With the numbers above this is 328 - 3 * 12 = 292.
            val widthForColumns = availableWidth - (MAX_COLUMNS - 1) * itemMargin
            var columnsWillAdd = MAX_COLUMNS
            // Continuing the example: 292 / 4 = 73 and 292 / 3 are both under 106, while 292 / 2 =
            // 146 passes, so two columns are used.
            while (columnsWillAdd > 1 && widthForColumns / columnsWillAdd < minCellWidth) {
                columnsWillAdd--
            }
            return if (columnsWillAdd < 1) 1 else columnsWillAdd
        }

        private fun calculateColumnWidth(): Float {
            val numberOfColumns = calculateNoOfColumns()
            val numberOfColumnsWidth = itemView.context.resources.displayMetrics.widthPixels -
                    (PrintModeSubAdapter.MARGIN_START.px + PrintModeSubAdapter.MARGIN_END.px)
            // Unlike the count, this subtracts gaps only for the chosen number of columns. With
            // the numbers above, (328 - 12) / 2 gives 158 pixels per cell.
            return (numberOfColumnsWidth - (numberOfColumns - 1) * (PrintModeSubAdapter.ITEM_MARGIN_RIGHT.px)) / numberOfColumns
        }
    }

    companion object {
        /**
         * These values pass through px just like the margin constants, so they share the margins'
         * units.
         */
        const val MIN_CELL_WIDTH = 106F
        const val MAX_COLUMNS = 4
    }
}
