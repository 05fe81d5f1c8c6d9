/*
 * Maps a QrCodeSize to a Firebase string from "small" to "extra_large". "unuse" is defaultValue
 * and is never produced by toValue.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.QrCodeSize

/**
 * enum class FirebaseValueQrCodeSize
 *
 * Firebase記録値の定義（QRコードサイズ）.
 */
enum class FirebaseValueQrCodeSize(val value: String) {
    QrcodeSizeUnuse("unuse"),    // 非表示
    QrcodeSizeSmall("small"),    // 小
    QrcodeSizeMiddle("middle"),   // 中
    QrcodeSizeLarge("large"),    // 大
    QrcodeSizeExtraLarge("extra_large"); // 特大

    companion object {
        val defaultValue: String
            get() = QrcodeSizeUnuse.value

        /**
         * 引数を変換して文字列で返す
         *
         * @param value 変換するQrCodeSize
         * @return 変換後の文字列
         */
        fun toValue(value: QrCodeSize): String {
            // QrCodeSize.OVERSIZE is recorded as "extra_large", not as its own name. The when has
            // no else, so each QrCodeSize constant needs a branch.
            return when (value) {
                QrCodeSize.SMALL -> QrcodeSizeSmall.value
                QrCodeSize.MIDDLE -> QrcodeSizeMiddle.value
                QrCodeSize.LARGE -> QrcodeSizeLarge.value
                QrCodeSize.OVERSIZE -> QrcodeSizeExtraLarge.value
            }
        }

    }

}
