/*
 * Shows printers as a single-choice list whose selection lives in each item's isSelected flag plus
 * a tracked index. The index starts at the first item already flagged, or -1 when none is. Each
 * click clears the old flag, moves the index, sets the new flag and then calls onClick.
 * selectedPrinter reads the item at that index.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.databinding.ItemSelectPrinterBinding
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SelectPrinterViewModel

class SelectPrinterAdapter(
    private val printerList: List<SelectPrinterViewModel.PrinterItemViewData>,
    private val onClick: (SelectPrinterViewModel.PrinterItemViewData) -> Unit
) : RecyclerView.Adapter<SelectPrinterAdapter.PrinterTypeViewHolder>() {

    private var currentSelectedPrinterIndex = printerList.indexOfFirst {
        it.isSelected.get() == true
    }

    val selectedPrinter: SelectPrinterViewModel.PrinterItemViewData
        get() = printerList[currentSelectedPrinterIndex]

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): PrinterTypeViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemSelectPrinterBinding.inflate(inflater, parent, false)
        return PrinterTypeViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return printerList.size
    }

    override fun onBindViewHolder(
        holder: PrinterTypeViewHolder, position: Int
    ) {
        holder.bind(position)
    }

    inner class PrinterTypeViewHolder(private val binding: ItemSelectPrinterBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            val printer = printerList[position]
            // The item is handed to the layout's binding variable, so the row draws from it,
            // including its isSelected value.
            binding.printerDisplay = printer
            binding.root.setOnClickListener {
                // The old flag is cleared only when a printer was already selected, so the first
                // click with nothing selected just flags the clicked row.
                if (currentSelectedPrinterIndex != -1) {
                    printerList[currentSelectedPrinterIndex].isSelected.set(false)
                }
                notifyItemChanged(currentSelectedPrinterIndex)
                currentSelectedPrinterIndex = position
                printer.isSelected.set(true)
                onClick(printer)
            }
        }
    }
}
