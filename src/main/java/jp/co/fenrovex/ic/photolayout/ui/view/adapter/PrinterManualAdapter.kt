/*
 * Shows a fixed list of manual entries as rows of an image and a text. The list is only read here
 * and never changed, so its size and order decide what appears.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.databinding.ItemPrinterManualBinding
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.ManualContent

class PrinterManualAdapter(
    private val manualContents: List<ManualContent>
) : RecyclerView.Adapter<PrinterManualAdapter.GuidelineViewHolder>() {
    override fun getItemCount(): Int {
        return manualContents.size
    }

    override fun onBindViewHolder(holder: GuidelineViewHolder, position: Int) {
        val content = manualContents[position]
        holder.bindData(content)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): GuidelineViewHolder {
        // Inflating with attachToRoot false leaves attaching the row to RecyclerView, which does
        // that itself.
        return GuidelineViewHolder(
            ItemPrinterManualBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    class GuidelineViewHolder(
        private val binding: ItemPrinterManualBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Image and text are both set on every bind, so a recycled holder never keeps the previous
         * entry's content.
         */
        fun bindData(content: ManualContent) {
            binding.apply {
                printerManualImageView.setImageResource(content.imageId)
                printerManualTextView.setText(content.description)
            }
        }
    }
}
