package jp.co.fenrovex.ic.photolayout.model.application

/**
 * 日付表示の種類（日付の書式、またはキャプション画像）.
 *
 * format is the date pattern drawn with the date glyphs ("/" and digits); it is null for None and
 * for the captions, which are drawn from images instead.
 */
enum class DateFormatValues(val value: String, val format: String?) {
    /** 使用しない */
    None("None", null),
    /** 年/月/日 */
    Ymd("Ymd", "yyyy/MM/dd"),
    /** 月/日/年 */
    Mdy("Mdy", "MM/dd/yyyy"),
    /** 日/月/年 */
    Dmy("Dmy", "dd/MM/yyyy"),
    /** キャプション1～5 */
    Caption1("Caption1", null),
    Caption2("Caption2", null),
    Caption3("Caption3", null),
    Caption4("Caption4", null),
    Caption5("Caption5", null);

    companion object {
        /**
         * Case-sensitive match on value; null or any unlisted string gives None.
         */
        fun toEnum(value: String?): DateFormatValues {
            return entries.find { it.value == value } ?: None
        }
    }
}
