/*
 * Declares the rules each printer model gives for joining it: building a search condition from a
 * QR code or from a manual SSID, password and WPA3 choice, plus the password length limits and
 * checks on passwords and manually entered IDs.
 */
package jp.co.fenrovex.ic.photolayout.model.printer

interface PrinterUtil {
    fun makeSearchCondition(qrCode: String): SearchCondition?

    fun makeManualSearchCondition(ssid: String, password: String, isWpa3: Boolean): SearchCondition

    fun validatePassword(password: String): Boolean

    val passwordMinLength: Int

    val passwordMaxLength: Int

    fun validateManualInputId(id: String): Boolean

    val qrCodeIdLength: Int

    fun isPasswordDisplayPrinter(): Boolean

    val modelName: String

    // SECURITY_TYPE切り替えが可能かどうかの判断用API
    fun isPossibleToSwitchSecurityType(): Boolean
}
