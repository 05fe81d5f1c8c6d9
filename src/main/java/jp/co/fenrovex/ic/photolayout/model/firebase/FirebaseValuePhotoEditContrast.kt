/*
 * Converts a photo contrast adjustment into one of eleven labels, from "+5" down to "-5", for
 * Firebase. The default is "0".
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

// 「コントラスト」
enum class FirebaseValuePhotoEditContrast (val value: String) {
    // +5から-5まで 11段階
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

        fun getDefaultValue(): String {

            return FirebaseValuePhotoEditContrast.PhotoEditContrast0.value
        }

        /**
         * Matches the string from FirebaseValueConverter.formatSignedInt against the labels. An
         * out-of-range result like "-7" is therefore sent as "0" and cannot be told apart from an
         * unchanged contrast.
         */
        fun toValue(amount: Float): String {

            val signedInt = FirebaseValueConverter.formatSignedInt(amount)

            val brightness = FirebaseValuePhotoEditContrast.entries.firstOrNull { thickness ->
                thickness.value == signedInt
            }
            brightness?.let {
                return brightness.value
            }
            return getDefaultValue()
        }
    }
}
