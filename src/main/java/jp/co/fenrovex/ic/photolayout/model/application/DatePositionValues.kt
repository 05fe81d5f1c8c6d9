package jp.co.fenrovex.ic.photolayout.model.application

/**
 * 日付の表示位置.
 */
enum class DatePositionValues(val value: String) {
    /** 自動 */
    Auto("Auto"),
    /** 固定 */
    Fixed("Fixed");

    companion object {
        /**
         * Case-sensitive match on value; null or any unlisted string gives Auto, the default.
         */
        fun toEnum(value: String?): DatePositionValues {
            return entries.find { it.value == value } ?: Auto
        }
    }
}
