/*
 * Builds a printer search condition, either from scanned QR text or from a manually entered ID and
 * password. It stores that condition, and printerSearch later runs the search on the IO
 * dispatcher. One of the make*SearchCondition methods must be called first; otherwise
 * printerSearch does nothing. The outcome reaches the UI through the searchResult LiveData. The
 * last two methods forward analytics counting and timing to the shared FirebaseAnalytics instance.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalytics
import jp.co.fenrovex.ic.photolayout.model.network.WifiService
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterUtilFactory
import jp.co.fenrovex.ic.photolayout.model.printer.SearchCallback
import jp.co.fenrovex.ic.photolayout.model.printer.SearchCondition
import jp.co.fenrovex.ic.photolayout.model.printer.SearchResult
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RegisterPrinterResultFragmentViewModel(app: Application) :
    BaseViewModel(app) {

    val searchResult = MutableLiveData<SearchResult>()

    /**
     * An empty string marks a manual registration; see registerByQrCode.
     */
    var qrCodeText = ""

    private var searchCondition: SearchCondition? = null

    /**
     * Passed through to PrinterService.search on each printerSearch call.
     */
    var stayConnect = false

    val registerByQrCode: Boolean
        get() = qrCodeText.isNotEmpty()

    val isWifiEnabled: Boolean get() {
        return WifiService.isEnableWifi()
    }

    fun makeManualSearchCondition(
        id: String,
        password: String,
        passwordRequest: Boolean,
        connectNetwork: Boolean
    ): SearchCondition? {
        // The password is forwarded only when passwordRequest is true; otherwise an empty string
        // is sent.
        val condition = PrinterUtilFactory.create().makeManualSearchCondition(
            id,
            if (passwordRequest) password else "",
            connectNetwork
        )
        // Stored even when null, which turns a later printerSearch into a no-op.
        searchCondition = condition
        return condition
    }

    fun makeSearchCondition(): SearchCondition? {
        val condition = PrinterUtilFactory.create().makeSearchCondition(qrCodeText)
        searchCondition = condition
        return condition
    }

    fun printerSearch(callback: SearchCallback) {
        // Without a prepared condition it returns without launching a search.
        val condition = searchCondition ?: return
        viewModelScope.launch(Dispatchers.IO) {
            val result = PrinterService.shared.search(condition, callback, stayConnect)
            DebugLog.outObjectMethod(
                0,
                this,
                "printerSearch",
                "search result: $result"
            )
            // postValue is used because this runs on an IO thread, not the main thread.
            searchResult.postValue(result)
        }
    }

    fun startCount() {
        FirebaseAnalytics.shared.startCount()
    }

    fun startTimer() {
        FirebaseAnalytics.shared.startTimer()
    }
}
