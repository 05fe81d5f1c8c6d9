/*
 * Pairs a font family name with bold and italic flags. textStyle turns the flags into a Typeface
 * style constant, and toEnum finds the entry whose family and both flags all match.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems

import android.graphics.Typeface

enum class TextFont(val fontName: String, private val isBold: Boolean, private val isItalic: Boolean) {
    SANS_SERIF_NORMAL("sans-serif", false, false),
    SANS_SERIF_BOLD("sans-serif", true, false),
    SANS_SERIF_ITALIC("sans-serif", false, true),
    CURSIVE_NORMAL("cursive", false, false),
    CURSIVE_BOLD("cursive", true, false),
    CURSIVE_ITALIC("cursive", false, true),
    MONOSPACE_NORMAL("monospace", false, false),
    MONOSPACE_BOLD("monospace", true, false),
    MONOSPACE_ITALIC("monospace", false, true),
    CASUAL_NORMAL("casual", false, false),
    CASUAL_BOLD("casual", true, false),
    CASUAL_ITALIC("casual", false, true),;

    val textStyle: Int
        get() {
            if (isBold && isItalic) return Typeface.BOLD_ITALIC
            if (isBold) return Typeface.BOLD
            if (isItalic) return Typeface.ITALIC
            return Typeface.NORMAL
        }

    fun isBold(): Boolean {
        return isBold
    }

    fun isItalic(): Boolean {
        return isItalic
    }

    companion object {
        /**
         * Falls back to SANS_SERIF_NORMAL when nothing matches, for example ("serif", false,
         * false) or any request that is both bold and italic.
         */
        fun toEnum(fontName: String, bold: Boolean, italic: Boolean): TextFont {
            return TextFont.entries.firstOrNull { e ->
                e.fontName == fontName && e.isBold() == bold && e.isItalic() == italic
            } ?: SANS_SERIF_NORMAL
        }
    }
}
