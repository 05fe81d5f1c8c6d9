/*
 * Turns a contrast level between -5 and +5 into a signed text label kept in value. Positive levels
 * get a '+' prefix and zero stays "0". The entries run from +5 down to -5.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

enum class FirebaseValueNamePhotoEditContrast(val value: String) {
    PhotoEditContrastP5("+5"),
    PhotoEditContrastP4("+4"),
    PhotoEditContrastP3("+3"),
    PhotoEditContrastP2("+2"),
    PhotoEditContrastP1("+1"),
    PhotoEditContrast0("0"),
    PhotoEditContrastM1("-1"),
    PhotoEditContrastM2("-2"),
    PhotoEditContrastM3("-3"),
    PhotoEditContrastM4("-4"),
    PhotoEditContrastM5("-5");

    companion object {
        fun toEnum(level: Int): FirebaseValueNamePhotoEditContrast {
            // Only exact levels match. Any other number, for example 7 or -6, goes to else and is
            // reported as "0" instead of the nearest end of the range.
            return when (level) {
                5 -> PhotoEditContrastP5
                4 -> PhotoEditContrastP4
                3 -> PhotoEditContrastP3
                2 -> PhotoEditContrastP2
                1 -> PhotoEditContrastP1
                0 -> PhotoEditContrast0
                -1 -> PhotoEditContrastM1
                -2 -> PhotoEditContrastM2
                -3 -> PhotoEditContrastM3
                -4 -> PhotoEditContrastM4
                -5 -> PhotoEditContrastM5
                else -> PhotoEditContrast0
            }
        }
    }

}
