/*
 * Holds the strings recorded for how a printer was registered: by QR code, manually, or "N/A". It
 * has no conversion function.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

/**
 * enum class FirebaseValueRegistMethod
 *
 * Firebase記録値の定義（プリンター登録の登録方法）.
 */
enum class FirebaseValueRegistMethod(val value: String) {
    RegistMethodNA("N/A"),   // N/A
    RegistMethodQr("qr"),      // QRコード
    RegistMethodManual("manual");  // 手動

    companion object {
        val defaultValue: String
            get() = RegistMethodNA.value
    }

}
