package jp.co.fenrovex.ic.photolayout.model.network

/** WiFi自動接続設定 */
data class WifiConnectSetting(
    var ssid: String = "",
    var password: String = "",
    var securityType: SecurityType = SecurityType.WPA2,
    var bssid: String = ""
)
