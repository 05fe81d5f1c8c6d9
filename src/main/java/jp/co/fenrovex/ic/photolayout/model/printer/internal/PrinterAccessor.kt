/*
 * Gives access to one printer's stored firmware and printer information by key, along with its
 * Wi-Fi setting and firmware version status.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal

import jp.co.fenrovex.ic.photolayout.model.network.WifiConnectSetting
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterInfoKey

interface PrinterAccessor {
    val internalName: String
    fun getWifiSetting(): WifiConnectSetting
    fun updateFirmValues(values: Map<FirmInfoKey, String>)
    fun removeFirmValues(keys: List<FirmInfoKey>)
    fun updatePrinterValues(values: Map<PrinterInfoKey, String>)
    fun removePrinterValues(keys: List<PrinterInfoKey>)
    /**
     * The return type is non-null String, so a key that was never set must still produce a string.
     */
    fun getFirmValue(key: FirmInfoKey): String
    fun getPrinterValue(key: PrinterInfoKey): String
    fun getFirmVersionStatus(): FirmVersionStatus
}
