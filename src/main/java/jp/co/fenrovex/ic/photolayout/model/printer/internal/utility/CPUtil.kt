/*
 * Abstract base for printers whose connection data comes from a QR code made of a prefix followed
 * by '$'-separated version, SSID, security type and password fields. makeSearchCondition first
 * runs checkQRCode on the raw text, then splits it and runs checkQRCodeString on the pieces, and
 * only then builds a SearchCondition. Both checks are open, so subclasses can make them stricter.
 * The limits in QRCodeInfo set the overridden length fields, which the inherited validatePassword
 * also uses.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.utility

import java.util.regex.Pattern
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.network.SecurityType
import jp.co.fenrovex.ic.photolayout.model.printer.SearchCondition

abstract class CPUtil(
    printerInfo: DefaultPrinterUtil.PrinterInfo,
    qrInfo: QRCodeInfo
) : DefaultPrinterUtil(printerInfo) {
    /**
     * Per-model QR limits: scanLength caps the whole raw string, ssidLength caps the SSID,
     * securityTypeLength is the exact width of the security field, and whiteModelNames lists SSID
     * prefixes accepted in addition to modelName.
     */
    data class QRCodeInfo(
        val prefix: String = "SPLQR:",
        val scanLength: Int,
        val passphraseLength: Int,
        val passwordMaxLength: Int,
        val passwordMinLength: Int,
        val version: String,
        val ssidLength: Int,
        val securityTypeLength: Int,
        val securityTypeWPA3: String,
        val whiteModelNames: List<String> = listOf()
    )

    /**
     * Field order inside the QR payload; each ordinal is the index into the split list, so
     * reordering these entries changes how codes are parsed.
     */
    enum class QRCodeElement {
        VERSION, SSID, SECURITY_TYPE, PASSWORD
    }

    private val qrInfo = qrInfo
    /**
     * The manual-entry ID length is the QR passphrase length, and both validateManualInputId and
     * makeSsidFromId use it.
     */
    override val qrCodeIdLength = qrInfo.passphraseLength
    override val passwordMaxLength = qrInfo.passwordMaxLength
    override val passwordMinLength = qrInfo.passwordMinLength

    /**
     * パスワード表示プリンターか判定
     * @return 判定結果
     */
    override fun isPasswordDisplayPrinter(): Boolean {
        return true
    }

    /**
     * 検索条件作成
     * @param qrCode QRコード
     * @return 検索条件 ない場合はnull
     */
    override fun makeSearchCondition(qrCode: String) : SearchCondition? {
        if (!checkQRCode(qrCode)) return null

        // Drops the prefix and splits on '$'; empty pieces are removed, so "v$S$$T$P" still yields
        // the four fields [v, S, T, P].
        val dataList = qrCode.substring(qrInfo.prefix.length).split('$').filterNot { it.isEmpty() }

        if (!checkQRCodeString(dataList, qrCode.length)) return null

        return SearchCondition(
            id,
            dataList[QRCodeElement.SSID.ordinal],
            dataList[QRCodeElement.PASSWORD.ordinal],
            if (dataList[QRCodeElement.SECURITY_TYPE.ordinal] == qrInfo.securityTypeWPA3) SecurityType.WPA3
            else SecurityType.WPA2
        )
    }

    /**
     * ID文字列からSSIDを生成
     * @param id ID文字列
     * @return SSID
     */
    override fun makeSsidFromId(id: String): String {
        // E.g. modelName "CP", qrCodeIdLength 4 and id "AB12XY" give "CP-AB12-Q"; a shorter id is
        // used whole.
        return "$modelName-${id.take(qrCodeIdLength)}-Q"
    }

    /**
     * ID文字列のバリデーション
     * @param id ID文字列
     * @return バリデーション結果
     */
    override fun validateManualInputId(id: String): Boolean {
        if (id.isEmpty()) {
            return false
        }
        // Only uppercase letters and digits pass, so lowercase input is rejected rather than
        // converted.
        val pattern = Pattern.compile("[A-Z\\d]+")
        if (!pattern.matcher(id).matches()) {
            return false
        }
        return id.length == qrCodeIdLength
    }

    /**
     * QRコードの検査
     * @param qrCode QRコードのデータ文字列
     * @return Boolean 結果
     */
    open fun checkQRCode(qrCode: String): Boolean {
        val tag = "checkQRCode"
        // Overlong codes are rejected before the prefix check; a code exactly scanLength
        // characters long passes.
        if (qrInfo.scanLength < qrCode.length) {
            DebugLog.outObjectMethod(2, this, tag, "invalid QR code scan length (QR: $qrCode)")
            return false
        }
        if (!qrCode.startsWith(qrInfo.prefix)) {
            DebugLog.outObjectMethod(2, this, tag, "invalid QR code prefix (QR: $qrCode)")
            return false
        }
        return true
    }

    /**
     * QRコードにある文字列の検査
     * @param contents QRコードにある文字列
     * @return Boolean 結果
     */
    open fun checkQRCodeString(contents: List<String>, qrLength: Int): Boolean {
        val tag = "checkQRCodeString"
        val modelName = modelName
        // Exactly one piece per QRCodeElement is required, so the index lookups below stay in
        // range.
        if (contents.size != QRCodeElement.values().size) {
            DebugLog.outObjectMethod(
                2,
                this,
                tag,
                "invalid QR contents length (size: ${contents.size})"
            )
            return false
        }
        if (qrInfo.ssidLength < contents[QRCodeElement.SSID.ordinal].length) {
            DebugLog.outObjectMethod(2, this, tag, "invalid ssid length (ssid: ${contents[QRCodeElement.SSID.ordinal]})")
            return false
        }
        if(!contents[QRCodeElement.SSID.ordinal].startsWith(modelName)) {
            // return@loop leaves only the run block when a white-listed prefix matches, which
            // skips the failure return; if none matches, the check fails.
            run loop@{
                qrInfo.whiteModelNames?.forEach {
                    if(contents[QRCodeElement.SSID.ordinal].startsWith(it)) {
                        return@loop
                    }
                }
                DebugLog.outObjectMethod(2, this, tag, "invalid model name")
                return false
            }
        }
        if (contents[QRCodeElement.SECURITY_TYPE.ordinal].length != qrInfo.securityTypeLength) {
            DebugLog.outObjectMethod(2, this, tag, "invalid security type")
            return false
        }
        // Both bounds are inclusive; e.g. with min 8 and max 16, passwords of 8 and of 16
        // characters both pass.
        if (contents[QRCodeElement.PASSWORD.ordinal].length !in (this.passwordMinLength..this.passwordMaxLength)) {
            DebugLog.outObjectMethod(
                2,
                this,
                tag,
                "invalid password length (length: ${contents[QRCodeElement.PASSWORD.ordinal].length})"
            )
            return false
        }
        return true
    }
}
