/*
 * Converts a photo brightness adjustment into one of eleven labels, from "+5" down to "-5", for
 * Firebase. The default is "0".
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

// 「明るさ」
enum class FirebaseValuePhotoEditBrightness (val value: String) {
    // +5から-5まで 11段階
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

        fun getDefaultValue(): String {

            return FirebaseValuePhotoEditBrightness.PhotoEditBrightness0.value
        }

        /**
         * Formats the amount with FirebaseValueConverter.formatSignedInt and returns the matching
         * label; for example, a formatted "-3" stays "-3". A string outside the range, such as
         * "+6", is reported as "0", the same as no change.
         */
        fun toValue(amount: Float): String {

            val signedInt = FirebaseValueConverter.formatSignedInt(amount)

            val brightness = FirebaseValuePhotoEditBrightness.entries.firstOrNull { thickness ->
                thickness.value == signedInt
            }
            brightness?.let {
                return brightness.value
            }
            return getDefaultValue()
        }
    }
}
