/*
 * A view model for the printer registration guide screen that reads the saved paper choice,
 * queries the shared PrinterService singleton for capabilities, selects a printer and reports
 * registration analytics. logRegisterPrinterEvent builds one SplPrinterRegister event with the
 * result, method, a QR read-time bucket, a connect-time bucket, counters and the firmware version,
 * then hands it to the shared FirebaseAnalytics logger. printerRegistrationType holds state set by
 * the screen from a type string.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.app.Application

import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalytics
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalyticsEvent
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseEventName
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseParamName
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueConverter
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueProvider
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueRegistMethod
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueRegistQrReadTime
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueRegistResult
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterInfoKey
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterOperation
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService
import jp.co.fenrovex.ic.photolayout.ui.PrinterRegistrationType
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.BaseViewModel

class RegisterPrinterGuideFragmentViewModel(private val app: Application) : BaseViewModel(app) {

    var isComplete: Boolean? = null

    /**
     * Stays null until setPrinterRegistrationType finds a matching entry.
     */
    var printerRegistrationType: PrinterRegistrationType? = null

    // Maps the QR read time (ms) to its analytics bucket.
    private fun getFirebaseValueNameRegistQrReadTime(
        isSuccess: Boolean,
        isQrCode: Boolean,
        qrReadTimeMs: Long
    ): FirebaseValueRegistQrReadTime =
        if (!isSuccess) FirebaseValueRegistQrReadTime.RegistQrReadTimeNA
        else if (!isQrCode) FirebaseValueRegistQrReadTime.RegistQrReadTimeManual
        else if (qrReadTimeMs < 6000) FirebaseValueRegistQrReadTime.RegistQrReadTime05s
        else if (qrReadTimeMs < 11000) FirebaseValueRegistQrReadTime.RegistQrReadTime610s
        else if (qrReadTimeMs < 16000) FirebaseValueRegistQrReadTime.RegistQrReadTime1115s
        else if (qrReadTimeMs < 21000) FirebaseValueRegistQrReadTime.RegistQrReadTime1620s
        else FirebaseValueRegistQrReadTime.RegistQrReadTime21sOver

    /**
     * Re-reads the stored PAPER_ID preference on every access, so it reflects changes made
     * elsewhere. It yields whatever PaperId.toEnum maps the stored text to, which may be null.
     */
    val selectedPaper: PaperId?
        get() {
            val paperText = Preferences.getInstance(app).loadString(PreferenceKeys.PAPER_ID)
            return PaperId.toEnum(paperText)
        }

    /**
     * Paper can only be chosen when the current printer reports two or more supported papers; with
     * one or none the screen has nothing to offer.
     */
    fun isPaperSelectable(): Boolean {
        val supportedPapers = PrinterService.shared.supportedPapers
        return supportedPapers.size >= 2
    }

    /**
     * A failure sets both the method and the QR read-time parameters to their N/A values whatever
     * isQrCode says. The defaults let a caller log a failure with just the result. The connect
     * time is bucketed by FirebaseValueConverter rather than by the local helper.
     */
    fun logRegisterPrinterEvent(
        isSuccess: Boolean,
        result: FirebaseValueRegistResult?,
        isQrCode: Boolean = true,
        qrReadTimeMs: Long = 0,
        numOthersQr: Int = 0,
        numConnectFail: Int = 0,
        connectTimeMs: Long = 0
    ) {
        val event = FirebaseAnalyticsEvent(FirebaseEventName.SplPrinterRegister)
        event.addStringParam(FirebaseParamName.Printer, FirebaseValueProvider.printerName)
        // On success the passed result is ignored and the success value is always sent. On failure
        // with a null result the RegistResult parameter is left out.
        if (isSuccess) {
            event.addStringParam(
                FirebaseParamName.RegistResult,
                FirebaseValueRegistResult.RegistResultSuccess.value
            )
        } else if (result != null) {
            event.addStringParam(FirebaseParamName.RegistResult, result.value)
        }
        event.addStringParam(
            FirebaseParamName.RegistMethod,
            if (!isSuccess) FirebaseValueRegistMethod.RegistMethodNA.value
            else if (isQrCode) FirebaseValueRegistMethod.RegistMethodQr.value
            else FirebaseValueRegistMethod.RegistMethodManual.value
        )
        // For example, a successful QR registration read in 7500 ms fails the < 6000 test and
        // passes the < 11000 test, so it is reported as RegistQrReadTime610s. A manual success is
        // reported as RegistQrReadTimeManual regardless of the time.
        val qrReadTimeName =
            getFirebaseValueNameRegistQrReadTime(isSuccess, isQrCode, qrReadTimeMs)
        event.addStringParam(FirebaseParamName.RegistQrReadTime, qrReadTimeName.value)
        event.addIntParam(FirebaseParamName.NumRegistOthersQr, numOthersQr)
        val connectTimeName = FirebaseValueConverter.toConnectTime(connectTimeMs)
        event.addStringParam(FirebaseParamName.ConnectTime, connectTimeName.value)
        event.addIntParam(FirebaseParamName.NumConnectFail, numConnectFail)
        event.addStringParam(FirebaseParamName.FirmVer, getFirmVer())
        FirebaseAnalytics.shared.logEvent(event)
    }

    /**
     * Asks the printer service only for the firmware key. A missing or null entry becomes an empty
     * string so the event parameter is always a String.
     */
    private fun getFirmVer(): String {
        return PrinterService.shared.getInfo(
            listOf(
                PrinterInfoKey.EXT_FIRM_VERSION,
            )
        )[PrinterInfoKey.EXT_FIRM_VERSION] as String? ?: ""
    }

    fun selectPrinter(printerId: PrinterId) {
        PrinterService.shared.selectPrinter(printerId)
    }

    /**
     * True when the selected printer supports the REFRESH operation.
     */
    fun shouldBackToPrinterInfo(): Boolean {
        return PrinterService.shared.isSupportedOperation(PrinterOperation.REFRESH)
    }

    /**
     * Compares findType with each entry's type and keeps the first match. When nothing matches,
     * the current value is left as it was rather than cleared.
     */
    fun setPrinterRegistrationType(findType: String?) {
        PrinterRegistrationType.entries.find { it.type == findType }?.let {
            printerRegistrationType = it
        }
    }
}
