/*
 * Lists the overcoat colour choices and supplies the colour token that OvercoatResource puts into
 * image file names; BLANK contributes an empty token.
 */
package jp.co.fenrovex.ic.photolayout.model.resource

enum class OvercoatColor(val value: String) {
    BLANK("Blank"),
    NONE("None"),
    WHITE("White"),
    COLOR("Color");

    fun getResourceName(): String {
        return when (this) {
            NONE -> "prvtrs"
            WHITE -> "prtprvwht"
            COLOR -> "prtprvcol"
            BLANK -> ""
        }
    }

    companion object {
        /**
         * Exact, case-sensitive match on value; null or unknown strings give null.
         */
        fun toEnum(value: String?): OvercoatColor? {
            return entries.find { it.value == value }
        }
    }
}
