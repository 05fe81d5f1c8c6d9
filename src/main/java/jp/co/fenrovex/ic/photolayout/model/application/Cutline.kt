package jp.co.fenrovex.ic.photolayout.model.application

/**
 * 切取り線の種類.
 */
enum class Cutline(val value: String) {
    /** なし */
    None("None"),
    /** 破線 */
    Dash("Dash"),
    /** 点線 */
    Dot("Dot");

    companion object {
        /**
         * Case-sensitive match on value; null or any unlisted string gives null.
         */
        fun toEnum(value: String?): Cutline? {
            return entries.find { it.value == value }
        }
    }
}
