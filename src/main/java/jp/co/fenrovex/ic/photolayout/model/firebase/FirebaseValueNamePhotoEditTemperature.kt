/*
 * Converts a colour temperature level between -5 and +5 into a signed text label kept in value.
 * Positive levels show a '+' and zero is written as "0". The entries are listed from the
 * warmest-signed +5 down to -5.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

enum class FirebaseValueNamePhotoEditTemperature(val value: String) {
    PhotoEditTemperatureP5("+5"),
    PhotoEditTemperatureP4("+4"),
    PhotoEditTemperatureP3("+3"),
    PhotoEditTemperatureP2("+2"),
    PhotoEditTemperatureP1("+1"),
    PhotoEditTemperature0("0"),
    PhotoEditTemperatureM1("-1"),
    PhotoEditTemperatureM2("-2"),
    PhotoEditTemperatureM3("-3"),
    PhotoEditTemperatureM4("-4"),
    PhotoEditTemperatureM5("-5");

    companion object {
        fun toEnum(level: Int): FirebaseValueNamePhotoEditTemperature {
            // Each level is matched exactly. Values beyond the range, for instance 6 or -12, hit
            // else and become PhotoEditTemperature0 rather than being clamped to +5 or -5.
            return when (level) {
                5 -> PhotoEditTemperatureP5
                4 -> PhotoEditTemperatureP4
                3 -> PhotoEditTemperatureP3
                2 -> PhotoEditTemperatureP2
                1 -> PhotoEditTemperatureP1
                0 -> PhotoEditTemperature0
                -1 -> PhotoEditTemperatureM1
                -2 -> PhotoEditTemperatureM2
                -3 -> PhotoEditTemperatureM3
                -4 -> PhotoEditTemperatureM4
                -5 -> PhotoEditTemperatureM5
                else -> PhotoEditTemperature0
            }
        }
    }

}
