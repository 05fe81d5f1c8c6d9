/*
 * Lists the printer's pen colours as swatches and tracks which one is selected. The list is built
 * once, at construction, from PrinterColorsFactory: three gradient entries come first, then one
 * single-colour entry per paint colour. If the factory returns null, the list stays empty. The
 * selection is held as a colour array and matched by array contents, so a PenInfo from elsewhere
 * with the same colours selects the matching swatch. Clicking a swatch only reports it through
 * onColorPicked; the highlight moves only when setSelectedColor is called.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.databinding.ItemColorPickerBinding
import jp.co.fenrovex.ic.photolayout.extensions.getPx
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PenColorType
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PenInfo
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.PrinterColorsFactory

/**
 * インク色選択リストのAdapter
 *
 * @property colors インク選択エリアに表示するインク色リスト
 */
class PaintColorPickerAdapter : RecyclerView.Adapter<PaintColorPickerAdapter.ColorPickerViewHolder>() {

    var onColorPicked: ((PenInfo) -> Unit)? = null

    inner class ColorPickerViewHolder(
        private val binding: ItemColorPickerBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int) {
            val item = getPenColorInfo(position)

            binding.root.setOnClickListener {
                // A null item, from an out-of-range position, makes the click do nothing.
                item?.let { info ->
                    onColorPicked?.invoke(info)
                }
            }

            val params = binding.root.layoutParams as ViewGroup.MarginLayoutParams
            // The last swatch gets no end margin; every other one gets getPx(4f) as a gap.
            params.marginEnd = (if (position == colors.size - 1) getPx(0f) else getPx(4f)).toInt()

            val colorView = binding.colorView
            // Gradient entries draw their gradient drawable; mono-chrome and ribbon entries paint
            // the first colour of their array.
            if (item?.penColorType == PenColorType.MONO_CHROME) {
                colorView.setBackgroundColor(item.penColor.first())
            }
            if (item?.penColorType == PenColorType.GRADIENT) {
                colorView.background = item.getGradientDrawable()
            }
            if (item?.penColorType == PenColorType.RIBBON) {
                colorView.setBackgroundColor(item.penColor.first())
            }

            // contentEquals on a null item gives false, so an out-of-range position is never shown
            // as selected.
            binding.root.isSelected = item?.penColor.contentEquals(selectedColor)
        }
    }

    private val colors: MutableList<PenInfo> = mutableListOf()

    fun getPenColorInfo(index: Int): PenInfo? {
        return if (index in 0..<colors.size) {
            colors.get(index)
        } else {
            null
        }
    }

    fun getPenInfoIndex(): Int {
        // Returns -1 when no swatch's colours match the selection, because indexOf(null) finds
        // nothing.
        val item = colors.firstOrNull {
            it.penColor.contentEquals(this.selectedColor)
        }
        return colors.indexOf(item)
    }

    private var selectedColor: IntArray

    init {
        // Black is the initial selection; it is highlighted only if some swatch's array is exactly
        // [Color.BLACK].
        this.selectedColor = intArrayOf(Color.BLACK)
        PrinterColorsFactory.create()?.let { colorCategory ->
            colors.add(PenInfo(penColor = colorCategory.gradientColor1, penColorType = PenColorType.GRADIENT))
            colors.add(PenInfo(penColor = colorCategory.gradientColor2, penColorType = PenColorType.GRADIENT))
            colors.add(PenInfo(penColor = colorCategory.gradientColor3, penColorType = PenColorType.GRADIENT))

            colorCategory.paintColors.forEach {
                colors.add(PenInfo(penColor = intArrayOf(it)))
            }
        }
    }

    override fun getItemCount(): Int = colors.size

    override fun onBindViewHolder(holder: ColorPickerViewHolder, position: Int) {
        holder.bind(position)
    }

    fun setSelectedColor(penInfo: PenInfo) {
        // The old index is looked up before selectedColor changes, so both the previous and the
        // new swatch get rebound.
        val oldItem = colors.find {
            it.penColor.contentEquals(this.selectedColor)
        }
        val oldIndex = colors.indexOf(oldItem)

        this.selectedColor = penInfo.penColor

        val newItem = colors.find {
            it.penColor.contentEquals(this.selectedColor)
        }
        val currentIndex = colors.indexOf(newItem)

        this.notifyItemChanged(oldIndex)
        this.notifyItemChanged(currentIndex)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorPickerViewHolder {
        val binding = ItemColorPickerBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return ColorPickerViewHolder(binding)
    }
}
