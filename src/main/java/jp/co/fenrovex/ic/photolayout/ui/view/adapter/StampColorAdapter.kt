/*
 * Offers the printer's stamp fill colors as swatches and keeps one selected, held by value in
 * selectedColor. The palette comes from PrinterColorsFactory once, when the adapter is
 * constructed. If that yields null, the list is empty and the default color is null too. A tap or
 * setSelectedColor moves the selection and rebinds the old and new swatches, and only a tap
 * reports the color through onColorPicked.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.databinding.ItemColorPickerBinding
import jp.co.fenrovex.ic.photolayout.extensions.getPx
import jp.co.fenrovex.ic.photolayout.model.application.ColorValues
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.PrinterColorsFactory

class StampColorAdapter : RecyclerView.Adapter<StampColorAdapter.StampColorViewHolder>() {
    var onColorPicked: ((Int) -> Unit)? = null

    private val printerColors = PrinterColorsFactory.create()
    private val colors: List<Int> = printerColors?.stampFillColors ?: mutableListOf()
    /**
     * Black from the palette is both the initial selection and the fallback getColor returns for
     * an index out of range.
     */
    private val defaultColor = printerColors?.toColor(ColorValues.Black)
    private var selectedColor = defaultColor

    /**
     * For example, with 8 colors, index 8 or -1 yields defaultColor, which is null when there is
     * no palette.
     */
    fun getColor(index: Int): Int? {
        return if (index < 0 || index >= colors.size) {
            defaultColor
        } else {
            colors[index]
        }
    }

    /**
     * Gives -1 when the selected color is not in the palette, which includes a null selection.
     */
    val colorIndex: Int
        get() = colors.indexOf(selectedColor)

    override fun getItemCount(): Int {
        return colors.size
    }

    fun setSelectedColor(color: Int) {
        if (selectedColor != null && color == selectedColor) {
            return
        }

        // Indices are found by value before the selection changes; a color listed twice maps to
        // its first position.
        val oldIndex = colors.indexOf(selectedColor)
        val newIndex = colors.indexOf(color)
        selectedColor = color
        notifyItemChanged(oldIndex)
        notifyItemChanged(newIndex)
    }

    override fun onBindViewHolder(holder: StampColorViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StampColorViewHolder {
        val binding = ItemColorPickerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return StampColorViewHolder(binding)
    }

    inner class StampColorViewHolder(private val binding: ItemColorPickerBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(index: Int) {
            run {
                val color = getColor(index)
                // When getColor yields null, the listener and swatch color are left as they were.
                if (color != null) {
                    binding.root.setOnClickListener {
                        val oldIndex = colors.indexOf(selectedColor)
                        selectedColor = color
                        onColorPicked?.invoke(color)
                        notifyItemChanged(oldIndex)
                        notifyItemChanged(index)
                    }

                    binding.colorView.setBackgroundColor(color)
                    // Selection is shown through the root view's selected state rather than a
                    // separate marker view.
                    binding.root.isSelected = color == selectedColor
                }
            }

            val layoutParams = binding.root.layoutParams as ViewGroup.MarginLayoutParams
            // The last swatch gets no end margin and every other swatch gets getPx(4.0f), so gaps
            // appear only between swatches. The margin is set on every bind because holders are
            // recycled across positions.
            layoutParams.marginEnd = if (index == colors.size - 1) {
                getPx(0.0f)
            } else {
                getPx(4.0f)
            }.toInt()
        }
    }
}
