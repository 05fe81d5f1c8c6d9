/*
 * Shows the text background colors from PrinterColorsFactory as swatches and tracks one selected
 * color. The adapter owns the color list and selectedColor. Each view holder reads them in bind
 * and writes selectedColor on a tap. A change from a tap or from setSelectedColor rebinds the old
 * and new rows, so only the matching swatch is marked selected. Taps also report the color through
 * onColorPicked.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.ItemColorPickerBinding
import jp.co.fenrovex.ic.photolayout.extensions.getPx
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.PrinterColorsFactory

class TextBackgroundColorAdapter : RecyclerView.Adapter<TextBackgroundColorAdapter.TextBackgroundColorViewHolder>() {

    inner class TextBackgroundColorViewHolder(private val binding: ItemColorPickerBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int) {
            with(binding) {
                val color = getColor(position)
                // The listener captures the color and position from this bind, so a tap reports
                // the values the row was last bound with.
                root.setOnClickListener { view -> onClick(color, position, view) }
                (root.layoutParams as ViewGroup.MarginLayoutParams).also { layoutParams ->
                    layoutParams.marginEnd = if (position != colors.size - 1) {
                        // Every row except the last gets getPx(4F) as its end margin. With five
                        // colors, positions 0 to 3 get it and position 4 gets getPx(0F).
                        getPx(4F).toInt()
                    } else getPx(0F).toInt()
                }
                // A value of 0 is drawn with the diagonal-line drawable instead of a flat fill.
                // getColor also returns 0 for positions outside the list.
                if (color == 0) {
                    colorView.setBackgroundResource(R.drawable.bg_diagonal_line)
                } else {
                    colorView.setBackgroundColor(color)
                }
                root.isSelected = color == selectedColor
            }
        }

        private fun onClick(color: Int, position: Int, view: View) {
            // The old index is read before selectedColor changes, so both the previously selected
            // row and the new one are rebound.
            val oldColor = colors.indexOf(selectedColor)
            selectedColor = color
            onColorPicked?.invoke(color)
            notifyItemChanged(oldColor)
            notifyItemChanged(position)
        }

    }

    var onColorPicked: ((Int) -> Unit)? = null

    /**
     * When the factory returns null, the list is empty and the adapter shows no rows.
     */
    private val colors = PrinterColorsFactory.create()?.textBackgroundColors ?: mutableListOf()
    /**
     * Starts at 0, so the swatch whose value is 0, if the list has one, is selected at first.
     */
    private var selectedColor = 0

    fun getColor(position: Int) =
        if (position in colors.indices) {
            colors[position]
        } else 0

    val currentPosition: Int get() = colors.indexOf(selectedColor)

    override fun getItemCount() = colors.size

    fun setSelectedColor(color: Int) {
        val oldColor = colors.indexOf(selectedColor)
        val position = colors.indexOf(color)
        selectedColor = color
        notifyItemChanged(oldColor)
        notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextBackgroundColorViewHolder {
        return TextBackgroundColorViewHolder(
            ItemColorPickerBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: TextBackgroundColorViewHolder, position: Int) = holder.bind(position)
}
