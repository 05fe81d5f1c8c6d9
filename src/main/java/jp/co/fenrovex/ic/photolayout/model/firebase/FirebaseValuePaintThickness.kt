/*
 * Converts a paint thickness amount into a signed label, from "+10" down to "0", for Firebase.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

// 「太さ」
enum class FirebaseValuePaintThickness (val value: String) {
    // 書き込み無し
    PaintThicknessUnuse("unuse"),

    // +10から0まで 11段階

    PaintThicknessP10("+10"),
    PaintThicknessP9("+9"),
    PaintThicknessP8("+8"),
    PaintThicknessP7("+7"),
    PaintThicknessP6("+6"),
    PaintThicknessP5("+5"),
    PaintThicknessP4("+4"),
    PaintThicknessP3("+3"),
    PaintThicknessP2("+2"),
    PaintThicknessP1("+1"),
    PaintThickness0("0");

    companion object {

        fun  getDefaultValue(): String {

            return FirebaseValuePaintThickness.PaintThicknessUnuse.value
        }

        /**
         * Matches the string from FirebaseValueConverter.formatSignedInt against each label.
         * Unlike the stamp permeation rate, a string that no entry holds, such as "-1", yields
         * "unuse" rather than "0". As a result, "0" is returned only when the formatted amount is
         * exactly "0".
         */
        fun toValue(amount: Float): String {

            val signedInt = FirebaseValueConverter.formatSignedInt(amount)

            val thickness = FirebaseValuePaintThickness.entries.firstOrNull { thickness ->
                thickness.value == signedInt
            }
            thickness?.let {
                return thickness.value
            }
            // 定義外の値は既定値とする
            return getDefaultValue()
        }
    }
}
