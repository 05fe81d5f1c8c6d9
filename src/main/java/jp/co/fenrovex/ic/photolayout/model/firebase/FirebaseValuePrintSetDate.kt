/*
 * Converts the date format from print settings into a Firebase string. Ymd, Mdy and Dmy map to
 * "yyyymmdd", "mmddyyyy" and "ddmmyyyy". Every other DateFormatValues, including the caption
 * types, is recorded as "unuse".
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

import jp.co.fenrovex.ic.photolayout.model.application.DateFormatValues

/**
 * enum class FirebaseValuePrintSetDate
 *
 * Firebase記録値の定義（プリント設定 - 日付表示）.
 */
enum class FirebaseValuePrintSetDate(val value: String) {
    PrtsetDateNA("N/A"),            // N/A
    PrtsetDateUnuse("unuse"),       // 使用しない
    PrtsetDateYyyymmdd("yyyymmdd"), // yyyymmdd
    PrtsetDateMmddyyyy("mmddyyyy"), // mmddyyyy
    PrtsetDateDdmmyyyy("ddmmyyyy"); // ddmmyyyy

    companion object {
        val defaultValue: String
            get() = PrtsetDateNA.value

        /**
         * 引数を変換して文字列で返す
         *
         * @param dateFormatValues 変換する日付表示フォーマット
         * @return 変換後の文字列
         */
        fun toValue(dateFormatValues: DateFormatValues): String {
            // Here defaultValue is "N/A", but the else branch returns "unuse", so
            // DateFormatValues.Caption1 gives "unuse" and toValue never returns "N/A".
            return when (dateFormatValues) {
                DateFormatValues.Ymd -> PrtsetDateYyyymmdd.value
                DateFormatValues.Mdy -> PrtsetDateMmddyyyy.value
                DateFormatValues.Dmy -> PrtsetDateDdmmyyyy.value
                else -> PrtsetDateUnuse.value
            }
        }
    }
}
