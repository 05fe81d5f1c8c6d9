/*
 * Maps a photo-edit saturation amount to one of eleven signed strings, "+5" down to "-5", for
 * recording to Firebase. toValue formats the Float with FirebaseValueConverter.formatSignedInt and
 * accepts the result only if an entry holds that exact string. Anything else falls back to
 * defaultValue, "0".
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

/**
 * enum class FirebaseValuePhotoEditSaturation
 *
 * Firebase記録値の定義（写真編集 - 調整彩度）.
 */
enum class FirebaseValuePhotoEditSaturation(val value: String) {
    PhotoEditSaturationP5("+5"),    //  +5
    PhotoEditSaturationP4("+4"),    //  +4
    PhotoEditSaturationP3("+3"),    //  +3
    PhotoEditSaturationP2("+2"),    //  +2
    PhotoEditSaturationP1("+1"),    //  +1
    PhotoEditSaturation0("0"),      //  0
    PhotoEditSaturationM1("-1"),    //  -1
    PhotoEditSaturationM2("-2"),    //  -2
    PhotoEditSaturationM3("-3"),    //  -3
    PhotoEditSaturationM4("-4"),    //  -4
    PhotoEditSaturationM5("-5");    //  -5

    companion object {
        val defaultValue: String
            get() = PhotoEditSaturation0.value

        /**
         * 引数を変換して文字列で返す
         *
         * @param amount 変換する数値
         * @return 変換後の文字列
         */
        fun toValue(amount: Float): String {
            // For example, if this yields "+3", PhotoEditSaturationP3 matches; a result such as
            // "+7" or "3" without a sign matches nothing.
            val valueStr = FirebaseValueConverter.formatSignedInt(amount)
            // 値とマッチするenumを検索
            val firebaseValue = entries.find { value -> value.value == valueStr }
            // A found entry's value equals valueStr, so the search only filters out strings
            // outside the eleven entries; those become "0".
            return firebaseValue?.value ?: defaultValue
        }

    }

}
