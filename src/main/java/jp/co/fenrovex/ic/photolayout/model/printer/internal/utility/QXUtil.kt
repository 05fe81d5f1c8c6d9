/*
 * Builds a Wi-Fi search condition for a printer from a scanned QR string. makeSearchCondition
 * first runs checkQRCode on the raw string. It then strips the prefix, splits the rest on '$' and
 * runs checkQRCodeContents on the pieces before passing them to the subclass's makeSsidFromQR and
 * makePassphraseFromQR. The prefix, length limits, expected passphrase lengths and accepted
 * alternate model names all come from the QRCodeInfo given at construction. Any failed check, or
 * an empty SSID or passphrase, makes the result null.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.utility

import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.network.SecurityType
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterSupportInfo
import jp.co.fenrovex.ic.photolayout.model.printer.SearchCondition
import jp.co.fenrovex.ic.photolayout.model.printer.Wpa3Support

/** QXシリーズ用のユーティリティ.
 * QRコードから接続条件を作成する.
 */
abstract class QXUtil(info: DefaultPrinterUtil.PrinterInfo, val qrInfo: QRCodeInfo) : DefaultPrinterUtil(info) {

    /**
     * Ordinals give fixed positions in the split contents, and PASSPHRASE marks where the first of
     * possibly several passphrase segments starts.
     */
    enum class QRCodeElement {
        VERSION,
        MODEL_NAME,
        PASSPHRASE
    }

    override val qrCodeIdLength: Int = qrInfo.idLength
    override val passwordMaxLength: Int = qrInfo.passwordMaxLength
    override val passwordMinLength: Int = qrInfo.passwordMinLength

    abstract fun makeSsidFromQR(contents: List<String>): String
    abstract fun makePassphraseFromQR(contents: List<String>): String

    /** QRのスキャン結果が[QRCodeInfo.scanLength]以内で、プレフィックスが正しいかどうか */
    open fun checkQRCode(qrCode: String): Boolean {
        // The length is measured on the whole string including the prefix, and a code exactly
        // scanLength long still passes.
        if (qrInfo.scanLength < qrCode.length) {
            DebugLog.outObjectMethod(
                2, this, "checkQRCode",
                "invalid QR code scan length (QR: $qrCode)"
            )
            return false
        }
        if (!qrCode.startsWith(qrInfo.prefix)) {
            DebugLog.outObjectMethod(
                2, this, "checkQRCode",
                "invalid QR code prefix (QR: $qrCode)"
            )
            return false
        }
        return true
    }

    /** QRコードの中身(要素数・モデル名・パスフレーズ長)が正しいかどうか */
    open fun checkQRCodeContents(contents: List<String>): Boolean {
        val elementAmount = QRCodeElement.entries.size
        val passphraseAmount = qrInfo.passphrases.size
        // The expected count is the three elements plus one per extra passphrase entry, so two
        // passphrase entries give 3 + 2 - 1 = 4 segments.
        if (elementAmount + passphraseAmount - 1 != contents.size) {
            DebugLog.outObjectMethod(
                2, this, "checkQRCodeContents",
                "invalid QR contents length (size: ${contents.size})"
            )
            return false
        }
        val modelName = contents[QRCodeElement.MODEL_NAME.ordinal]
        // A different model name is accepted only if it appears in whiteModelNames, and an empty
        // list rejects it at once.
        if (modelName != this.modelName) {
            val list = qrInfo.whiteModelNames
            if (list != null && list.isEmpty()) {
                DebugLog.outObjectMethod(
                    2, this, "checkQRCodeContents",
                    "invalid model name"
                )
                return false
            }
            var flag = true
            locationLoop@ for (item in list!!) {
                if (modelName == item) {
                    flag = false
                    break@locationLoop
                }
            }
            if (flag) {
                DebugLog.outObjectMethod(
                    2, this, "checkQRCodeContents",
                    "invalid model name"
                )
                return false
            }
        }
        // Accepted alternate model names return here, so passphrase lengths are checked only when
        // the QR names this printer's own model.
        if (this.modelName != modelName) {
            return true
        }

        // パスフレーズチェック
        val wrongPassphraseInfo = qrInfo.passphrases.filterIndexed { index, info ->
            contents[QRCodeElement.PASSPHRASE.ordinal + index].length != info.length
        }
        if (wrongPassphraseInfo.isNotEmpty()) {
            DebugLog.outObjectMethod(
                2, this, "checkQRCodeContents",
                "invalid passphrase length"
            )
            return false
        }
        return true
    }

    data class QRCodePassphrase(var index: Int, var length: Int)

    /**
     * The limits and the passphrase list here drive both checks and the overridden length
     * properties above.
     */
    data class QRCodeInfo(
        val prefix: String = "SPLQR:",
        val scanLength: Int,
        val idLength: Int,
        val passwordMaxLength: Int,
        val passwordMinLength: Int,
        val version: String,
        val passphrases: List<QRCodePassphrase> = mutableListOf<QRCodePassphrase>(),
        val whiteModelNames: MutableList<String> = mutableListOf<String>()
    )

    override fun makeSearchCondition(qrCode: String): SearchCondition? {
        // QRコードのチェック
        if (!checkQRCode(qrCode)) {
            return null
        }
        //各要素をセパレータ'$'で分割
        val contents = qrCode.substring(qrInfo.prefix.length).split('$').filter {
            it.isNotEmpty()
        }
        //フォーマットチェック
        if (!checkQRCodeContents(contents)) {
            return null
        }

        val ssid = makeSsidFromQR(contents)
        val passphrase = makePassphraseFromQR(contents)

        /**
         * An empty string from either subclass builder counts as failure.
         */
        if (ssid.isEmpty() || passphrase.isEmpty()) {
            return null
        }

        val searchCondition = SearchCondition(
            printerId = id,
            ssid = ssid,
            password = passphrase,
            securityType = when(PrinterSupportInfo.getInstance().getWpa3SupportInfo(id)){
                Wpa3Support.AUTO -> SecurityType.AUTO
                else -> SecurityType.WPA2
            }
        )
        return searchCondition
    }

}
