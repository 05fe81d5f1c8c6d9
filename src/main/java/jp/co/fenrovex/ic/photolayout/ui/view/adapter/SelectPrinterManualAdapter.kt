/*
 * Lists printer manual topics as rows with a title and an icon, and reports the tapped item to
 * onManualItemClicked. The list is fixed at construction and the adapter keeps no selection.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.databinding.ItemSelectPrinterManualItemBinding
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SelectPrinterManualItem

class SelectPrinterManualAdapter(
    private val items: List<SelectPrinterManualItem>,
    private val onManualItemClicked: (SelectPrinterManualItem) -> Unit,
) : RecyclerView.Adapter<SelectPrinterManualAdapter.PrinterManualViewHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: PrinterManualViewHolder, position: Int) {
        holder.bindData(items[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PrinterManualViewHolder {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself.
        return PrinterManualViewHolder(
            binding = ItemSelectPrinterManualItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    inner class PrinterManualViewHolder(private val binding: ItemSelectPrinterManualItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindData(item: SelectPrinterManualItem) {
            binding.apply {
                titleTextView.setText(item.title)
                nextImageView.setImageResource(item.icon)
                // Icon and row share one callback, so a tap on either reports the same item.
                // Listeners are set on every bind, so a recycled holder reports its current item,
                // not an earlier one.
                nextImageView.setOnClickListener {
                    onManualItemClicked(item)
                }
                root.setOnClickListener {
                    onManualItemClicked(item)
                }
            }
        }
    }
}
