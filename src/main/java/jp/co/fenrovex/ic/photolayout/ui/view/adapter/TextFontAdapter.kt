/*
 * Lists every TextFont entry as a sample row and keeps one selected font. Each row previews its
 * font and marks itself selected when its entry equals selectedTextFont. A tap or
 * setSelectedTextFont swaps the selection and rebinds the previous and new rows. Taps also pass
 * the chosen font to onTextFontListener.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.databinding.ItemTextFontBinding
import jp.co.fenrovex.ic.photolayout.extensions.getPx
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TextFont

class TextFontAdapter : RecyclerView.Adapter<TextFontAdapter.TextFontViewHolder>() {

    inner class TextFontViewHolder(private val binding: ItemTextFontBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int) {
            with(binding) {
                val textFont = getTextFont(position)
                // The tap reports the font and position captured at bind time.
                root.setOnClickListener { view -> onClick(textFont, position, view) }
                (root.layoutParams as ViewGroup.MarginLayoutParams).also { layoutParams ->
                    layoutParams.marginEnd = if (position != textFonts.size - 1) {
                        // Only the final row, at textFonts.size - 1, drops the getPx(4F) end
                        // margin.
                        getPx(4F).toInt()
                    } else getPx(0F).toInt()
                }
                // The preview Typeface is built from the entry's family name and style, so each
                // row renders in the font it offers.
                textFontTextView.typeface =
                    Typeface.create(textFont.fontName, textFont.textStyle)
                root.isSelected = textFont == selectedTextFont
            }
        }

        private fun onClick(textFont: TextFont, position: Int, view: View) {
            // This index must be read before selectedTextFont is reassigned, so the row losing the
            // selection is rebound.
            val oldTextFont = textFonts.indexOf(selectedTextFont)
            selectedTextFont = textFont
            onTextFontListener?.invoke(textFont)
            notifyItemChanged(oldTextFont)
            notifyItemChanged(position)
        }

    }

    var onTextFontListener: ((TextFont) -> Unit)? = null

    /**
     * Rows follow the declaration order of the TextFont enum, so a new entry appears as a row at
     * its declared position.
     */
    private val textFonts = TextFont.entries
    /**
     * SANS_SERIF_NORMAL is both the initial selection and getTextFont's fallback for positions
     * outside the list.
     */
    private var selectedTextFont = TextFont.SANS_SERIF_NORMAL

    val currentPosition: Int get() = textFonts.indexOf(selectedTextFont)

    override fun getItemCount() = textFonts.size

    fun getTextFont(position: Int) =
        if (position in textFonts.indices) {
            textFonts[position]
        } else TextFont.SANS_SERIF_NORMAL

    fun setSelectedTextFont(textFont: TextFont) {
        val oldTextFont = textFonts.indexOf(selectedTextFont)
        val position = textFonts.indexOf(textFont)
        selectedTextFont = textFont
        notifyItemChanged(oldTextFont)
        notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextFontViewHolder {
        return TextFontViewHolder(
            ItemTextFontBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: TextFontViewHolder, position: Int) = holder.bind(position)
}
