/*
 * Converts the caption type chosen in print settings into a Firebase string from "001" to "005".
 * DateFormatValues.Caption1 through Caption5 each map to their own numbered entry. Any other
 * DateFormatValues becomes "unuse". Unlike most of these mappings, defaultValue here is "unuse"
 * rather than "N/A".
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

import jp.co.fenrovex.ic.photolayout.model.application.DateFormatValues

/**
 * enum class FirebaseValuePrintSetCaption
 *
 * Firebase記録値の定義（プリント設定 - 日付表示）.
 */
enum class FirebaseValuePrintSetCaption(val value: String) {
    PrtsetCaptionNA("N/A"),     // N/A
    PrtsetCaptionUnuse("unuse"),// 使用しない
    PrtsetCaption1("001"),      // 001
    PrtsetCaption2("002"),      // 002
    PrtsetCaption3("003"),      // 003
    PrtsetCaption4("004"),      // 004
    PrtsetCaption5("005");      // 005

    companion object {
        val defaultValue: String
            get() = PrtsetCaptionUnuse.value

        /**
         * 引数を変換して文字列で返す
         *
         * @param dateFormatValues 変換するキャプションタイプ
         * @return 変換後の文字列
         */
        fun toValue(dateFormatValues: DateFormatValues): String {
            // The else branch takes the non-caption formats too: DateFormatValues.Ymd gives
            // "unuse". "N/A" is never returned by this method.
            return when (dateFormatValues) {
                DateFormatValues.Caption1 -> PrtsetCaption1.value
                DateFormatValues.Caption2 -> PrtsetCaption2.value
                DateFormatValues.Caption3 -> PrtsetCaption3.value
                DateFormatValues.Caption4 -> PrtsetCaption4.value
                DateFormatValues.Caption5 -> PrtsetCaption5.value
                else -> defaultValue
            }
        }

    }

}
