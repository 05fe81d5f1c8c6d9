/*
 * Converts an integer brightness level between -5 and +5 into a signed string label kept in value.
 * Positive levels carry a '+' and zero is plain "0". The entries are declared from highest to
 * lowest, so their ordinals run opposite to the levels.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

enum class FirebaseValueNamePhotoEditBrightness(val value: String) {
    PhotoEditBrightnessP5("+5"),
    PhotoEditBrightnessP4("+4"),
    PhotoEditBrightnessP3("+3"),
    PhotoEditBrightnessP2("+2"),
    PhotoEditBrightnessP1("+1"),
    PhotoEditBrightness0("0"),
    PhotoEditBrightnessM1("-1"),
    PhotoEditBrightnessM2("-2"),
    PhotoEditBrightnessM3("-3"),
    PhotoEditBrightnessM4("-4"),
    PhotoEditBrightnessM5("-5");

    companion object {
        fun toEnum(level: Int): FirebaseValueNamePhotoEditBrightness {
            // Out-of-range levels are not clamped to the nearest end. Both 6 and -9 reach else and
            // report PhotoEditBrightness0, which looks the same as a real zero.
            return when (level) {
                5 -> PhotoEditBrightnessP5
                4 -> PhotoEditBrightnessP4
                3 -> PhotoEditBrightnessP3
                2 -> PhotoEditBrightnessP2
                1 -> PhotoEditBrightnessP1
                0 -> PhotoEditBrightness0
                -1 -> PhotoEditBrightnessM1
                -2 -> PhotoEditBrightnessM2
                -3 -> PhotoEditBrightnessM3
                -4 -> PhotoEditBrightnessM4
                -5 -> PhotoEditBrightnessM5
                else -> PhotoEditBrightness0
            }
        }
    }

}
