/*
 * Maps a saturation level between -5 and +5 onto a signed string label kept in value. Each
 * positive level is written with a leading '+' and zero has no sign. The declaration order is from
 * +5 down to -5.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

enum class FirebaseValueNamePhotoEditSaturation(val value: String) {
    PhotoEditSaturationP5("+5"),
    PhotoEditSaturationP4("+4"),
    PhotoEditSaturationP3("+3"),
    PhotoEditSaturationP2("+2"),
    PhotoEditSaturationP1("+1"),
    PhotoEditSaturation0("0"),
    PhotoEditSaturationM1("-1"),
    PhotoEditSaturationM2("-2"),
    PhotoEditSaturationM3("-3"),
    PhotoEditSaturationM4("-4"),
    PhotoEditSaturationM5("-5");

    companion object {
        fun toEnum(level: Int): FirebaseValueNamePhotoEditSaturation {
            // There is no clamping, so a level past either end, such as 8 or -10, matches no
            // branch and falls back to PhotoEditSaturation0, the same label as a real zero.
            return when (level) {
                5 -> PhotoEditSaturationP5
                4 -> PhotoEditSaturationP4
                3 -> PhotoEditSaturationP3
                2 -> PhotoEditSaturationP2
                1 -> PhotoEditSaturationP1
                0 -> PhotoEditSaturation0
                -1 -> PhotoEditSaturationM1
                -2 -> PhotoEditSaturationM2
                -3 -> PhotoEditSaturationM3
                -4 -> PhotoEditSaturationM4
                -5 -> PhotoEditSaturationM5
                else -> PhotoEditSaturation0
            }
        }
    }

}
