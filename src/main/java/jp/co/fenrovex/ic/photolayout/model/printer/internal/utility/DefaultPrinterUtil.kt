/*
 * Fallback PrinterUtil implementation that the model-specific utilities extend. It supplies zero
 * lengths, no QR parsing and an empty SSID, and it holds the shared WPA3 switching, manual
 * search-condition building and password validation. makeManualSearchCondition calls the open
 * makeSsidFromId and the PrinterSupportInfo singleton, so a subclass changes the manual SSID only
 * through that hook.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.utility

import java.util.regex.Pattern
import jp.co.fenrovex.ic.photolayout.model.network.SecurityType
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterSupportInfo
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterUtil
import jp.co.fenrovex.ic.photolayout.model.printer.SearchCondition
import jp.co.fenrovex.ic.photolayout.model.printer.Wpa3Support

open class DefaultPrinterUtil(printerInfo: PrinterInfo): PrinterUtil {
    companion object {
        const val QR_CODE_PREFIX = "SPLQR:"

        /**
         * インスタンスを生成
         * @return インスタンス
         */
        fun create() : DefaultPrinterUtil {
            // Used when the printer is not recognised; it has no QR support and its SSID is empty.
            return DefaultPrinterUtil(PrinterInfo(PrinterId.unknown, "Unknown"))
        }
    }

    data class PrinterInfo(
        var id: PrinterId,
        var model: String
    )

    /** ID */
    var id: PrinterId = printerInfo.id
    /** モデル名*/
    override val modelName = printerInfo.model
    /** QRコード上から取得されるID種類によるパスフレーズ長さ */
    override val qrCodeIdLength = 0
    /** パスワード最大長 */
    override val passwordMaxLength = 0
    /** パスワード最小長 */
    override val passwordMinLength = 0

    /**
     * パスワード表示プリンターか判定
     * @return 判定結果
     */
    override fun isPasswordDisplayPrinter(): Boolean {
        return false
    }

    /**
     * セキュリティ種類の切り替えが可能か判定
     * @return 判定結果
     */
    final override fun isPossibleToSwitchSecurityType(): Boolean {
        // Final, so every model decides this only through its WPA3 support info, which gives true
        // only for MANUAL.
        return PrinterSupportInfo.getInstance().getWpa3SupportInfo(id) == Wpa3Support.MANUAL
    }

    /**
     * 手入力用の検索条件作成
     * @param id プリンター情報(ID)
     * @param password 手入力されたパスワード文字列
     * @param useWpa3 WPA3を使用する
     * @return 検索条件
     */
    override fun makeManualSearchCondition(id: String, password: String, useWpa3: Boolean): SearchCondition {
        // AUTO support overrides useWpa3 entirely; otherwise the flag picks WPA3 or WPA2.
        val securityType = if(PrinterSupportInfo.getInstance().getWpa3SupportInfo(this.id) == Wpa3Support.AUTO) {
            SecurityType.AUTO
        } else if(useWpa3) {
            SecurityType.WPA3
        } else {
            SecurityType.WPA2
        }
        // this.id is the PrinterId field, while the plain id is the typed string. The string
        // builds the SSID and is used as the password when password is blank.
        return SearchCondition(
            this.id,
            makeSsidFromId(id),
            if(password.isNullOrBlank()) id else password,
            securityType,
            true
        )
    }

    /**
     * 検索条件作成
     * @param qrCode QRコード
     * @return 検索条件 ない場合はnull
     */
    override fun makeSearchCondition(qrCode: String): SearchCondition? {
        return null
    }

    /**
     * ID文字列からSSIDを生成
     * @param id ID文字列
     * @return SSID
     */
    open fun makeSsidFromId(id: String): String {
        return ""
    }

    /**
     * ID文字列のバリデーション
     * @param id ID文字列
     * @return バリデーション結果
     */
    override fun validateManualInputId(id: String): Boolean {
        return true
    }

    /**
     * パスワードのバリデーション
     * @param password パスワード
     * @return バリデーション結果
     */
    override fun validatePassword(password: String): Boolean {
        if (password.isEmpty()) {
            return false
        }
        val pattern = Pattern.compile("[a-zA-Z\\d]+")
        if (!pattern.matcher(password).matches()) {
            return false
        }
        // The range is inclusive. With the base lengths of 0 it is 0..0, so every non-empty
        // password fails unless a subclass overrides the limits.
        return password.length in (this.passwordMinLength..this.passwordMaxLength)
    }
}
