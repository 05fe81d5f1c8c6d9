/*
 * Turns a colour-temperature adjustment into a Firebase string, one of the eleven values "+5"
 * through "-5". toValue relies on FirebaseValueConverter.formatSignedInt for the text and keeps it
 * only when it exactly equals an entry's value. Otherwise it returns defaultValue, "0", the same
 * rule the saturation mapping uses.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

/**
 * enum class FirebaseValuePhotoEditTemperature
 *
 * Firebase記録値の定義（写真編集 - 調整色温度）.
 */
enum class FirebaseValuePhotoEditTemperature(val value: String) {
    PhotoEditTemperatureP5("+5"),    //  +5
    PhotoEditTemperatureP4("+4"),    //  +4
    PhotoEditTemperatureP3("+3"),    //  +3
    PhotoEditTemperatureP2("+2"),    //  +2
    PhotoEditTemperatureP1("+1"),    //  +1
    PhotoEditTemperature0("0"),      //  0
    PhotoEditTemperatureM1("-1"),    //  -1
    PhotoEditTemperatureM2("-2"),    //  -2
    PhotoEditTemperatureM3("-3"),    //  -3
    PhotoEditTemperatureM4("-4"),    //  -4
    PhotoEditTemperatureM5("-5");    //  -5

    companion object {
        val defaultValue: String
            get() = PhotoEditTemperature0.value

        /**
         * 引数を変換して文字列で返す
         *
         * @param amount 変換する数値
         * @return 変換後の文字列
         */
        fun toValue(amount: Float): String {
            // The formatted string must match an entry character for character, so a result such
            // as "+6" or "5" with no sign finds nothing.
            val valueStr = FirebaseValueConverter.formatSignedInt(amount)
            // 値とマッチするenumを検索
            val firebaseValue = entries.find { value -> value.value == valueStr }
            // When an entry is found, its value is the same text as valueStr; an unmatched string
            // such as "-9" is recorded as "0".
            return firebaseValue?.value ?: defaultValue
        }

    }

}
