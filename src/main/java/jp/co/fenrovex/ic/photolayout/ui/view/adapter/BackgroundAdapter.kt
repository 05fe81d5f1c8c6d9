/*
 * Shows one colour swatch per BackgroundColorList entry in a RecyclerView and puts a check image
 * on the selected one, which starts at index 0. A click only passes the colour and position to the
 * registered listener. The check moves only when itemSelected is called, which rebinds the old and
 * new rows.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.databinding.ItemBackgroundColorBinding
import jp.co.fenrovex.ic.photolayout.model.util.BackgroundColorList

class BackgroundAdapter : RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder>() {

    /**
     * Colours are read once, in enum declaration order, so position n is the n-th constant's
     * colour.
     */
    private val bgColors =
        enumValues<BackgroundColorList>().map { item -> item.color }
    private var positionSelected = 0
    private var itemClickListener: ((Int, Int) -> Unit)? = null

    val currentPosition: Int
        get() = positionSelected

    val listColors: List<Int>
        get() = bgColors

    fun setItemClickListener(itemClickListener: ((Int, Int) -> Unit)?) {
        this.itemClickListener = itemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BackgroundViewHolder {
        val binding = ItemBackgroundColorBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return BackgroundViewHolder(binding)
    }

    override fun getItemCount() = bgColors.size

    override fun onBindViewHolder(holder: BackgroundViewHolder, position: Int) {
        holder.bindData(position, bgColors[position])
        holder.itemView.setOnClickListener {
            // Uses the position captured at bind time, and passes the colour first and then the
            // position.
            itemClickListener?.let { it(bgColors[position], position) }
        }
    }

    fun itemSelected(position: Int) {
        val previousPosition = positionSelected
        positionSelected = position
        // Rebinding both rows hides the old check and shows the new one.
        notifyItemChanged(previousPosition)
        notifyItemChanged(positionSelected)
    }

    inner class BackgroundViewHolder(val binding: ItemBackgroundColorBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindData(position: Int, data: Int) {
            binding.backgroundColorView.setBackgroundColor(data)
            // INVISIBLE keeps the check's layout space, so row size stays the same.
            binding.checkedImageView.visibility =
                if (position == positionSelected) View.VISIBLE else View.INVISIBLE
        }
    }
}
