/*
 * Shows the text foreground colors from PrinterColorsFactory as swatches and keeps one selected
 * color. Bind reads the shared selectedColor. A tap or setSelectedColor replaces it and rebinds
 * the previous and new rows, so the selection mark moves. Taps also pass the color to
 * onColorPicked.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.databinding.ItemColorPickerBinding
import jp.co.fenrovex.ic.photolayout.extensions.getPx
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.PrinterColorsFactory

class TextColorAdapter : RecyclerView.Adapter<TextColorAdapter.TextColorViewHolder>() {

    inner class TextColorViewHolder(private val binding: ItemColorPickerBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int) {
            with(binding) {
                val color = getColor(position)
                // The color and position are fixed when the row is bound, and the click reports
                // exactly those.
                root.setOnClickListener { view -> onClick(color, position, view) }
                (root.layoutParams as ViewGroup.MarginLayoutParams).also { layoutParams ->
                    layoutParams.marginEnd = if (position != colors.size - 1) {
                        // The last row gets getPx(0F) and all others getPx(4F). With three colors,
                        // only position 2 has no end gap.
                        getPx(4F).toInt()
                    } else getPx(0F).toInt()
                }
                colorView.setBackgroundColor(color)
                root.isSelected = color == selectedColor
            }
        }

        private fun onClick(color: Int, position: Int, view: View) {
            // The index of the old selection is taken first, because after the assignment it would
            // point at the new color.
            val oldColor = colors.indexOf(selectedColor)
            selectedColor = color
            onColorPicked?.invoke(color)
            notifyItemChanged(oldColor)
            notifyItemChanged(position)
        }

    }

    var onColorPicked: ((Int) -> Unit)? = null

    /**
     * When the factory returns null, the list falls back to empty and getItemCount is 0.
     */
    private val colors = PrinterColorsFactory.create()?.textForegroundColors ?: mutableListOf()
    /**
     * Black is both the initial selection and the color getColor returns for out-of-range
     * positions.
     */
    private var selectedColor = Color.BLACK

    fun getColor(position: Int) =
        if (position in colors.indices) {
            colors[position]
        } else Color.BLACK

    val currentPosition: Int get() = colors.indexOf(selectedColor)

    override fun getItemCount() = colors.size

    fun setSelectedColor(color: Int) {
        val oldColor = colors.indexOf(selectedColor)
        val position = colors.indexOf(color)
        selectedColor = color
        notifyItemChanged(oldColor)
        notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextColorViewHolder {
        return TextColorViewHolder(
            ItemColorPickerBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: TextColorViewHolder, position: Int) = holder.bind(position)
}
