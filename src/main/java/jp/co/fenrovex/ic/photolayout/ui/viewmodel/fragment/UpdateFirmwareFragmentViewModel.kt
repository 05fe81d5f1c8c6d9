/*
 * Builds display strings for the firmware update screen from printer info. Each getter asks
 * PrinterService for one key. The version getters prefix the localized version heading, so a
 * missing value yields the heading alone.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.app.Application

import java.util.Locale

import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterInfoKey
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.BaseViewModel

class UpdateFirmwareFragmentViewModel(val app: Application) : BaseViewModel(app) {

    fun getCurrentFirmwareVersion(): String {
        val versionHeading = app.applicationContext.getString(R.string.gl_Version_Heading)
        val firmwareVersion = PrinterService.shared.getInfo(listOf(PrinterInfoKey.EXT_FIRM_VERSION))[PrinterInfoKey.EXT_FIRM_VERSION] as String? ?: ""
        return versionHeading + firmwareVersion
    }

    fun getLatestFirmwareVersion(): String {
        val versionHeading = app.applicationContext.getString(R.string.gl_Version_Heading)
        val version = PrinterService.shared.getInfo(listOf(PrinterInfoKey.LATEST_FIRM_VERSION))[PrinterInfoKey.LATEST_FIRM_VERSION] as String? ?: ""
        return versionHeading + version
    }

    /**
     * Converts the byte count reported by the printer into MiB with two decimals. Locale.ROOT
     * keeps the separator a dot. For example, "3145728" becomes "3.00". A missing or non-numeric
     * size is logged and gives "0.00".
     */
    fun getSizeFileFirmwareUpdate(): String {
        var size = 0.0
        val fileSize = PrinterService.shared.getInfo(listOf(PrinterInfoKey.FIRM_FILE_SIZE))[PrinterInfoKey.FIRM_FILE_SIZE] as String?
        try {
            fileSize?.let {
                size = it.toDouble() / (1024.0 * 1024.0)
            }
        } catch (e: NumberFormatException) {
            DebugLog.out(e)
        }
        return String.format(Locale.ROOT, "%.2f", size)
    }
}
