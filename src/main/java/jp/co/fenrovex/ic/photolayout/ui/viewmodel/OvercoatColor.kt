/*
 * Names the overcoat colors, each with a stored value and a fragment for overcoat image names;
 * toEnum maps a stored value back, or gives null.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel

enum class OvercoatColor(val value: String) {
    BLANK("Blank"),
    NONE("None"),
    WHITE("White"),
    COLOR("Color");

    fun getResourceName(): String {
        return when (this) {
            BLANK -> ""
            NONE -> "prvtrs"
            WHITE -> "prtprvwht"
            COLOR -> "prtprvcol"
        }
    }

    companion object {
        fun toEnum(value: String?): OvercoatColor? {
            return OvercoatColor.entries.find { it.value == value }
        }
    }
}
