/*
 * Maps a printer's WPA3 support string to an enum and treats any unrecognised value as
 * unsupported.
 */
package jp.co.fenrovex.ic.photolayout.model.printer

// WPA3への対応状況
enum class Wpa3Support(val value: String) {
    UNSUPPORTED("unsupported"), // 非対応
    MANUAL("manual"),           // 対応(手動)
    AUTO("auto");               // 対応(自動)

    companion object {
        /**
         * The match is exact and case-sensitive, so "AUTO" gives UNSUPPORTED.
         */
        fun toEnum(value: String): Wpa3Support = Wpa3Support.entries.firstOrNull { it.value == value }
            ?: UNSUPPORTED
    }
}
