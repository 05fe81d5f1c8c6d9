/*
 * Converts a SplitBorder setting into the border thickness string reported to analytics, with "0"
 * as the default.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

import jp.co.fenrovex.ic.photolayout.model.layout.SplitBorder

enum class FirebaseValueBorderThickness(val value: String) {
    BorderThicknessP10("+10"),
    BorderThicknessP9("+9"),
    BorderThicknessP8("+8"),
    BorderThicknessP7("+7"),
    BorderThicknessP6("+6"),
    BorderThicknessP5("+5"),
    BorderThicknessP4("+4"),
    BorderThicknessP3("+3"),
    BorderThicknessP2("+2"),
    BorderThicknessP1("+1"),
    BorderThickness0("0");

    companion object {
        val defaultValue = FirebaseValueBorderThickness.BorderThickness0.value

        fun toValue(value: SplitBorder): String {
            // Only two results are produced: BORDERLESS gives "0", and both bordered kinds give
            // "+1", so toValue never returns the +2 to +10 entries.
            val result = when (value) {
                SplitBorder.BORDERLESS -> BorderThickness0
                SplitBorder.BORDERED,
                SplitBorder.SPACING_BORDERED -> BorderThicknessP1
            }
            return result.value
        }
    }
}
