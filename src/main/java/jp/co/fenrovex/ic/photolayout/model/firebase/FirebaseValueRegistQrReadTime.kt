/*
 * Defines the duration buckets recorded for reading a printer's QR code. "-5s" and "21s-" are the
 * open-ended ends of the range. "manual" stands for registration without a scan. It has no
 * conversion function.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

/**
 * enum class FirebaseValueRegistQrReadTime
 *
 * Firebase記録値の定義（プリンター登録のQR読込時間）.
 */
enum class FirebaseValueRegistQrReadTime(val value: String) {
    RegistQrReadTimeNA("N/A"),   // N/A
    RegistQrReadTimeManual("manual"), // 手動時
    RegistQrReadTime05s("-5s"),     //  0～ 5秒
    RegistQrReadTime610s("6-10s"),   //  6～10秒
    RegistQrReadTime1115s("11-15s"), // 11~15秒
    RegistQrReadTime1620s("16-20s"), // 16~20秒
    RegistQrReadTime21sOver("21s-");  // 21秒~

    companion object {
        val defaultValue: String
            get() = RegistQrReadTimeNA.value
    }

}
