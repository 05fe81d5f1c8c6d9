/*
 * Backs a screen that shows HTML documents and runs printer firmware download and update. The URL
 * getters read a file path from PrinterService info and turn it into a file-scheme URI whose
 * fragment is the app locale. download and updateFirm call PrinterService on the IO dispatcher and
 * post each result as a SingleEvent to statusDownload or updateStatus. updateFirm reads the
 * current firmware version before calling firmup, then logs an analytics event. That event reads
 * isFromPrintInfoScreen only at logging time, so the flag must be set before the update finishes.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.app.Application
import android.net.Uri

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalytics
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalyticsEvent
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseEventName
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseParamName
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueFirmupEntrance
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueFirmupResult
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueProvider
import jp.co.fenrovex.ic.photolayout.model.printer.FirmDownloadCallback
import jp.co.fenrovex.ic.photolayout.model.printer.FirmupCallback
import jp.co.fenrovex.ic.photolayout.model.printer.FirmupResult
import jp.co.fenrovex.ic.photolayout.model.printer.FirmupStatus
import jp.co.fenrovex.ic.photolayout.model.printer.OperationResult
import jp.co.fenrovex.ic.photolayout.model.printer.OperationStatus
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterInfoKey
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterOperation
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.BaseViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.SingleEvent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HtmlFileFragmentViewModel(val app: Application) : BaseViewModel(app) {

    // 起動元がプリンタ情報画面かどうか
    var isFromPrintInfoScreen = false

    companion object {
        const val ASSETS_DIR = "file:///android_asset/"
        const val OSS_LICENSES_FILE_NAME = "license/License_Android.html"
    }

    // region memb

    val statusDownload = MutableLiveData<SingleEvent<OperationResult>>()
    /**
     * Filled from an IO coroutine with postValue, so LiveData hands each result to observers on
     * the main thread.
     */
    val updateStatus = MutableLiveData<SingleEvent<FirmupResult>>()

    // endregion memb


    // region func

    fun getOSSLicensePath(): String {
        return ASSETS_DIR + OSS_LICENSES_FILE_NAME
    }

    fun getFirmEulaUrl(): String {
        // A missing or null entry falls back to an empty path, but a non-String value would make
        // the cast throw.
        val path = PrinterService.shared.getInfo(listOf(PrinterInfoKey.FIRM_EULA_HTML_PATH))[PrinterInfoKey.FIRM_EULA_HTML_PATH] as String? ?: ""
        return createUriByPath(path).toString()
    }

    fun getFirmCautionUrl(): String {
        val path = PrinterService.shared.getInfo(listOf(PrinterInfoKey.FIRM_CAUTION_HTML_PATH))[PrinterInfoKey.FIRM_CAUTION_HTML_PATH] as String? ?: ""
        return createUriByPath(path).toString()
    }

    fun getFirmChangesUrl(): String {
        val path = PrinterService.shared.getInfo(listOf(PrinterInfoKey.FIRM_CHANGES_HTML_PATH))[PrinterInfoKey.FIRM_CHANGES_HTML_PATH] as String? ?: ""
        return createUriByPath(path).toString()
    }

    fun isPrinterSupportedWifiConnection(): Boolean {
        return PrinterService.shared.isSupportedOperation(PrinterOperation.WIFI_CONNECTION)
    }

    /**
     * Only UPDATE_AVAILABLE counts as not downloaded, so every other FirmupStatus value returns
     * true.
     */
    fun isFirmUpDownloaded(): Boolean {
        return PrinterService.shared.currentFirmStatus() != FirmupStatus.UPDATE_AVAILABLE
    }

    // ファームのダウンロード
    fun download(firmDownloadCallback: FirmDownloadCallback) {
        // postValue is needed here rather than setValue, since this block runs on an IO thread.
        viewModelScope.launch(Dispatchers.IO) {
            val result = PrinterService.shared.downloadFirm(firmDownloadCallback)
            statusDownload.postValue(SingleEvent(result))
        }
    }

    // ファームアップ
    fun updateFirm(callback: FirmupCallback) {
        viewModelScope.launch(Dispatchers.IO) {
            // 更新前のファームバージョンを取得しておく
            val firmVer = getCurrentFirmwareVersion()
            val result = PrinterService.shared.firmup(callback)
            updateStatus.postValue(SingleEvent(result))
            // Firebase Analyticsにイベントを送信
            logFirmwareUpdateEvent(firmVer, result)
        }
    }
    /**
     * Only delegates to PrinterService and does not cancel the coroutines launched in
     * viewModelScope.
     */
    fun cancel () {
        PrinterService.shared.cancel()
    }

    // Firebase Analyticsにイベントを送信
    private fun logFirmwareUpdateEvent(firmVer: String, result: FirmupResult) {
        // Results other than SUCCESS and CANCELED add no FirmupResult parameter. For example, a
        // cancel started from printer info logs FailWithCancel with entrance AppMenu, while a
        // cancel from elsewhere logs FailWithNoStart with entrance Notification.
        val event = FirebaseAnalyticsEvent(FirebaseEventName.SplFirmup)
        event.addStringParam(FirebaseParamName.Printer, FirebaseValueProvider.printerName)
        // ファームアップ結果
        if (result.status == OperationStatus.SUCCESS) {
            event.addStringParam(FirebaseParamName.FirmupResult, FirebaseValueFirmupResult.FirmupResultSuccess.value)
        } else if (result.status == OperationStatus.CANCELED) {
            // キャンセル時は起動元によって結果を分ける
            if (isFromPrintInfoScreen) {
                event.addStringParam(FirebaseParamName.FirmupResult, FirebaseValueFirmupResult.FirmupResultFailWithCancel.value)
            } else {
                event.addStringParam(FirebaseParamName.FirmupResult, FirebaseValueFirmupResult.FirmupResultFailWithNoStart.value)
            }
        }
        // ファームアップ起動元
        // プリンタ情報画面から : AppMenu、それ以外 : Notification
        val firmupEntrance = if (isFromPrintInfoScreen) FirebaseValueFirmupEntrance.FirmupEntranceAppMenu
                             else                       FirebaseValueFirmupEntrance.FirmupEntranceNotification
        event.addStringParam(FirebaseParamName.FirmupEntrance, firmupEntrance.value)
        // ファームバージョンと最新ファームバージョン
        event.addStringParam(FirebaseParamName.FirmVer, firmVer)
        // The latest version is read at logging time, after firmup has returned, not when the
        // update began.
        event.addStringParam(FirebaseParamName.FirmVerNew, getLatestFirmwareVersion())
        FirebaseAnalytics.shared.logEvent(event)
    }

    private fun getCurrentFirmwareVersion(): String {
        // 現在のファームバージョンを取得
        val key = PrinterInfoKey.EXT_FIRM_VERSION
        // A missing or null entry gives an empty version string, which is still sent as the
        // FirmVer parameter.
        return PrinterService.shared.getInfo(listOf(key))[key] as String? ?: ""
    }

    private fun getLatestFirmwareVersion(): String {
        val key = PrinterInfoKey.LATEST_FIRM_VERSION
        return PrinterService.shared.getInfo(listOf(key))[key] as String? ?: ""
    }

    // パスから file スキームのURIを生成し、ロケールをフラグメントに付与する。
    private fun createUriByPath(path: String): Uri {
        // encodedPath inserts the path without escaping it. The fragment is the LocaleIdentifer
        // string lowercased, so "JA" becomes "ja".
        return Uri.Builder()
            .scheme("file")
            .encodedPath(path)
            .fragment(app.getString(R.string.LocaleIdentifer).lowercase())
            .build()
    }

    // endregion func
}
