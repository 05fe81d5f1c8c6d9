/*
 * Shows the printer information entries given at construction as section headers and tappable
 * rows, chosen by each item's type. getItemViewType passes type.ordinal, which onCreateViewHolder
 * compares with PrinterInfoItemViewType.HEADER and CELL to pick the holder. onBindViewHolder then
 * dispatches on the holder's class. Titles are string resource ids loaded with getString, and rows
 * run their action only while the item is enabled.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.databinding.ItemPrinterInfoItemBinding
import jp.co.fenrovex.ic.photolayout.databinding.ItemPrinterSectionItemBinding

class PrinterInfoAdapter(
    private val items: List<PrinterInfoItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].type.ordinal

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch goes by the holder's class rather than by view type; a holder of any other
        // class is left unbound.
        when (holder) {
            is PrinterInfoSectionViewHolder -> {
                holder.bindData(items[position])
            }

            is PrinterInfoViewHolder -> {
                holder.bindData(items[position])
            }
        }
    }

    class PrinterInfoViewHolder(private val binding: ItemPrinterInfoItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * A null item.icon falls back to 0. Setting isEnabled on the root is separate from the
         * isEnable checks inside both listeners. Because the listeners check item.isEnable
         * themselves, a disabled item ignores taps on the arrow icon as well as on the row.
         */
        fun bindData(item: PrinterInfoItem) {
            //Set value for title
            binding.titleTextView.text = binding.root.context.getString(item.title)

            //Set value for image icon
            binding.navigateImageView.setImageResource(item.icon ?: 0)

            //Update for enable button
            binding.root.isEnabled = item.isEnable

            //Set click listener for navigate button
            binding.navigateImageView.setOnClickListener {
                if (item.isEnable) {
                    item.action?.invoke()
                }
            }

            //Set click listener for whole item
            binding.root.setOnClickListener {
                if (item.isEnable) {
                    item.action?.invoke()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == PrinterInfoItemViewType.HEADER.ordinal) {
            PrinterInfoSectionViewHolder(
                ItemPrinterSectionItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else if (viewType == PrinterInfoItemViewType.CELL.ordinal) {
            PrinterInfoViewHolder(
                ItemPrinterInfoItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else {
            createViewHolder(parent, viewType)
        }
    }

    class PrinterInfoSectionViewHolder(private val binding: ItemPrinterSectionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindData(item: PrinterInfoItem) {
            //Set value for title
            binding.titleTextView.text = binding.root.context.getString(item.title)
        }
    }
}
