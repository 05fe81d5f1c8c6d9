/*
 * Maps the four stored border-width strings to enum entries, and maps each entry to a PageBorder,
 * with None becoming Borderless.
 */
package jp.co.fenrovex.ic.photolayout.model.application

import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PageBorder

// 画像枠の枠線
enum class BorderWidthType(val value: String) {
    None("None"),           // なし
    Narrow("Narrow"),       // 細い
    Normal("Normal"),       // 中
    Wide("Wide");           // 太い

    companion object {
        // string -> enum
        fun toEnum(value: String?): BorderWidthType? {
            // Exact, case-sensitive match on value; a null input or an unknown string yields null.
            return entries.firstOrNull {
                it.value == value
            }
        }
    }

    val pageBorder: PageBorder
        get() = when (this) {
            None -> PageBorder.Borderless
            Narrow -> PageBorder.Narrow
            Normal -> PageBorder.Normal
            Wide -> PageBorder.Wide
        }
}
