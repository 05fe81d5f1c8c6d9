/*
 * Lists paper choices and keeps a single one marked through each item's isSelected flag. The
 * adapter remembers the selected index, starting from the first item already flagged, or -1 when
 * none is. A click clears the flag on the remembered item, flags the clicked one, records its
 * index and passes its PaperId to onClick. No notify call is made; only the flags change.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.databinding.ItemPaperSelectBinding
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PaperSelectFragmentViewModel.PaperItemViewData

/**
 * 用紙選択Adapter
 *
 * @param paperList 用紙リスト
 * @param onClick クリック時リスナー
 */
class PaperSelectAdapter(
    private val paperList: List<PaperItemViewData>,
    private val onClick: (PaperId) -> Unit
) : RecyclerView.Adapter<PaperSelectAdapter.PaperTypeViewHolder>() {

    /**
     * PaperSelectAdapter ViewHolder
     *
     * @property binding バインディングラッパー
     */
    inner class PaperTypeViewHolder(
        private val binding: ItemPaperSelectBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * ViewHolderデータのバインド
         */
        fun bind(index: Int) {
            val data = paperList[index]
            binding.paperDisplay = data
            binding.root.setOnClickListener {
                // -1 means nothing has been selected yet, so there is no flag to clear.
                if (oldSelectedPosition != -1) {
                    paperList[oldSelectedPosition].isSelected.set(false)
                }

                oldSelectedPosition = index
                data.isSelected.set(true)
                onClick(data.paperId)
            }
        }
    }

    /**
     * Declared after the holder class but set when the adapter is built, so the first click clears
     * the preselected item.
     */
    private var oldSelectedPosition = paperList.indexOfFirst { it.isSelected.get() == true }

    override fun getItemCount(): Int = paperList.size

    override fun onBindViewHolder(holder: PaperTypeViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaperTypeViewHolder {
        val binding = ItemPaperSelectBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return PaperTypeViewHolder(binding)
    }
}
