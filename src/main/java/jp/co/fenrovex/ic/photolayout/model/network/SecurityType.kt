/*
 * Lists Wi-Fi security types with their string names. toEnum returns WPA2 for any string that
 * matches no entry.
 */
package jp.co.fenrovex.ic.photolayout.model.network

/** Wifiセキュリティタイプ */
enum class SecurityType(val value: String) {
    AUTO("auto"),
    WPA2("wpa2"),
    WPA3("wpa3");

    companion object {
        /** 文字列からenumを取得する */
        fun toEnum(value: String): SecurityType {
            return entries.firstOrNull {it.value == value} ?: WPA2
        }
    }
}
