/*
 * Enum of background-color value names, each holding its string in value.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

/**
 * FirebaseValueNamePrintSetBackgroundColor
 */
enum class FirebaseValueNamePrintSetBackgroundColor(val value: String) {
    PrtsetBgColorNA("N/A"),
    PrtsetBgColorWhite("white"),
    PrtsetBgColorBlack("black");

    companion object {
        fun toEnum(color: String): FirebaseValueNamePrintSetBackgroundColor {
            // Input is lowercased before matching, so "WHITE" gives PrtsetBgColorWhite; any
            // unmatched string gives PrtsetBgColorNA.
            return entries.firstOrNull { it.value == color.lowercase() }
                ?: PrtsetBgColorNA
        }
    }
}
