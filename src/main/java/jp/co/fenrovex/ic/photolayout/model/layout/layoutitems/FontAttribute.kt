/*
 * A mutable bundle of text style settings, defaulting to an empty font name, left alignment, and
 * black text on a transparent background.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems

import android.graphics.Color

class FontAttribute(
    var fontName: String = "",
    var alignment: Alignment = Alignment.Left,
    var isBold: Boolean = false,
    var isItalic: Boolean = false,
    var textColor: Int = Color.BLACK,
    var backgroundColor: Int = Color.TRANSPARENT
) {}
