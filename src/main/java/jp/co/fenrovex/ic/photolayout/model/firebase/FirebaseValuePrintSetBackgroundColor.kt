/*
 * Keeps a background or baseline colour name for Firebase only if it is one of the defined values.
 * toValue compares the name exactly with each entry. Any other name becomes "N/A".
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

/**
 * enum class FirebaseValuePrintSetBackgroundColor
 *
 * Firebase記録値の定義（プリント設定 - 背景色 / プリント設定 - ベースラインカラー）.
 */
enum class FirebaseValuePrintSetBackgroundColor(val value: String) {
    PrtsetBgColorNA("N/A"),
    PrtsetBgColorWhite("white"),
    PrtsetBgColorBlack("black");

    companion object {
        val defaultValue: String
            get() = PrtsetBgColorNA.value

        /**
         * 引数を変換して文字列で返す
         *
         * @param colorName 変換する色名
         * @return 変換後の文字列
         */
        fun toValue(colorName: String): String {
            // The match is exact and case-sensitive, so "white" matches but "White" or "" falls
            // through to "N/A"; the input "N/A" matches the N/A entry itself.
            val firebaseValue = entries.find { colorName == it.value }
            return firebaseValue?.value ?: defaultValue
        }

    }
}
