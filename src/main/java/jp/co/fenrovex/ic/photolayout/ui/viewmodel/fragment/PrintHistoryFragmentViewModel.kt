/*
 * Backs the print-history list screen. Creation starts an IO load of the stored history images,
 * turns each one into a preview composed on a white paper-sized page, and publishes them through
 * listPhotosLiveData. selectPhoto keeps the displayed list and selectedPhotosLiveData in step and
 * caps the selection at maxSelectableImageCount. print() builds pages from the selection and hands
 * them to PrinterService with this object as the PrintCallback, whose callbacks drive the
 * PrintProcess state and the connect timer. When printing ends it logs analytics from the
 * selection, then clears the selection and reloads the history.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import jp.co.fenrovex.ic.photolayout.extensions.getResizedBitmap
import jp.co.fenrovex.ic.photolayout.extensions.rotate
import jp.co.fenrovex.ic.photolayout.model.application.ApplicationLink
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalytics
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalyticsEvent
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseEventName
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseParamName
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueConverter
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueProvider
import jp.co.fenrovex.ic.photolayout.model.layout.PaperInfo
import jp.co.fenrovex.ic.photolayout.model.layout.PaperRotation
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImagePosition
import jp.co.fenrovex.ic.photolayout.model.printer.OperationStatus
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrintCallback
import jp.co.fenrovex.ic.photolayout.model.printer.PrintCheckFailureReason
import jp.co.fenrovex.ic.photolayout.model.printer.PrintImageSize
import jp.co.fenrovex.ic.photolayout.model.printer.PrintPageInfo
import jp.co.fenrovex.ic.photolayout.model.printer.PrintResult
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterOperation
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus
import jp.co.fenrovex.ic.photolayout.model.printer.history.HistoryImage
import jp.co.fenrovex.ic.photolayout.model.printer.history.PrintHistory
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatColor
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatResource
import jp.co.fenrovex.ic.photolayout.model.resource.PaperResourceManager
import jp.co.fenrovex.ic.photolayout.model.util.ImageUtil
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ContentWrapPhoto
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.AppStoreReviewDecider
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.BaseViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.MutableStateLiveData

/**
 * UI - プリント履歴一覧画面用ViewModel
 */
class PrintHistoryFragmentViewModel(app: Application) :
    BaseViewModel(app), PrintCallback {

    /**
     * Used for every Preferences lookup in this class.
     */
    val context: Application = getApplication()

    /**
     * Read once at construction, so a later change to the stored paper does not reach this
     * instance.
     */
    private val paperId: PaperId = PaperId.valueOf(
        Preferences.getInstance(context).loadString(PreferenceKeys.PAPER_ID)
    )

    /**
     * A null mode makes maxSelectableImageCount fall back to 0.
     */
    private val printMode: PrintMode? = Preferences.getInstance(context).printMode

    /**
     * 最大選択数
     */
    val maxSelectableImageCount: Int =
        if (printMode != null) {
            // The cap comes from the paper and mode captured above, so it stays fixed for the life
            // of this ViewModel.
            PrinterService.shared.getMaxSelectableImageCount(paperId, printMode)
        } else {
            // With 0, the guard in selectPhoto (total >= 0) refuses every new selection, while
            // deselecting still works.
            0
        }

    /**
     * プリント履歴
     */
    internal val printHistory: PrintHistory? =
        PrinterService.shared.createPrintHistory()

    /**
     * 選択された用紙の用紙情報
     */
    private val paper: PaperInfo? = PrinterService.shared.supportedPapers.find {
        (it.first == paperId)
    }?.let { result ->
        val imageSize: PrintImageSize? = result.second
        // Null when paperId is not among supportedPapers or its image size is null;
        // createPreviewBitmap then returns the decoded photo with no page composition.
        imageSize?.let { PaperResourceManager.getInstance().getPaperInfo(paperId, it) }
    }

    /**
     * Goes through a loading state, then success, each time enumHistoryImage runs;
     * deleteHistoryPhoto and updateListPhotos post success directly.
     */
    val listPhotosLiveData: MutableStateLiveData<MutableList<ContentWrapPhoto>> = MutableStateLiveData()

    /**
     * Starts as an empty ArrayList, which updateSelectedPhotos mutates in place and posts again;
     * clearSelectedPhotos swaps in a new empty list.
     */
    val selectedPhotosLiveData: MutableLiveData<MutableList<ContentWrapPhoto>> by lazy {
        MutableLiveData<MutableList<ContentWrapPhoto>>(ArrayList())
    }

    /**
     * updateProcess posts here only when the state actually changes.
     */
    val notifyPrintProcess: MutableLiveData<PrintProcess> = MutableLiveData()

    /**
     * Receives every PrinterStatus from notifyStatus, with no deduplication.
     */
    val printingStatusUpdate: MutableLiveData<PrinterStatus> = MutableLiveData()
    val printCompleted: MutableLiveData<PrintResult> = MutableLiveData()

    /**
     * プリント伺い履歴の中の1つの画像に対するプレビュー画像情報を作成
     * @param printHistory プリント伺い履歴の中の1つの画像
     */
    internal fun createPreviewBitmap(printHistory: HistoryImage): Bitmap {
        // A mutable ARGB_8888 copy is needed because a Canvas draws the overcoat straight onto
        // this bitmap further down.
        var bitmap =
            BitmapFactory.decodeFile(printHistory.jpegPath).copy(Bitmap.Config.ARGB_8888, true)
        paper?.apply {
            // Rotation is applied to a copy, so the shared paper field stays unchanged between
            // calls and each history image starts from the same base.
            this.copy()?.apply {
                rotate(printHistory.printSetting.paperRotation)

                if (printHistory.printSetting.paperRotation == PaperRotation.rotateLeft90
                    && this.isPortraitRequiredPaper()
                ) {
                    // Rotating left 90 on paper that must be portrait is matched by turning the
                    // photo 270 degrees, so it lines up with the rotated paper before it is drawn
                    // into printRect.
                    bitmap = bitmap?.rotate(270f)
                }

                //写真に上書きしてあったオーバーコートを描画
                val overcoat = printHistory.printSetting.overcoat
                val overcoatColor = printHistory.printSetting.overcoatColor
                // The overcoat image is drawn only when the color is NONE and an overcoat is set;
                // any other color leaves the photo unchanged.
                if (overcoatColor == OvercoatColor.NONE && overcoat != null) {
                    val drawBitmap =
                        OvercoatResource.getOvercoatImage(overcoat, overcoatColor)
                    if (drawBitmap != null) {
                        // Turns the overcoat into the photo's orientation. These angles are the
                        // reverse of the final page rotation below: LEFT gives 90 here and 270
                        // there, which adds up to 360.
                        val rotatedBitmap
                                = ImageUtil.rotateBitmap(
                            bitmap = drawBitmap,
                            rotateDegrees = when (printHistory.printSetting.imagePosition) {
                                ImagePosition.LEFT -> 90f
                                ImagePosition.TOP -> 0f
                                ImagePosition.RIGHT -> 270f
                                ImagePosition.BOTTOM -> 180f
                            }
                        )
                        val canvas = Canvas(bitmap)
                        // Drawn at the origin without scaling, so it covers the photo from the
                        // top-left corner.
                        canvas.drawBitmap(rotatedBitmap, 0f, 0f, null)
                    }
                }

                // 用紙の情報に従って印刷画像作成
                val imagePrintedPage = Bitmap.createBitmap(
                    this.paperSize.rect.width().toInt(),
                    paperSize.rect.height().toInt(),
                    Bitmap.Config.ARGB_8888,
                )
                // 白で塗りつぶし
                val canvas = Canvas(imagePrintedPage)
                // The white fill makes everything outside printRect look like blank paper in the
                // preview.
                canvas.drawColor(Color.WHITE)
                // A null source rect scales the whole photo into printRect on the page.
                canvas.drawBitmap(
                    bitmap,
                    null,
                    printRect,
                    null
                )

                //印刷画像を回転させる
                bitmap = ImageUtil.rotateBitmap(
                    bitmap = imagePrintedPage,
                    rotateDegrees = when (printHistory.printSetting.imagePosition) {
                        // Turns the composed page back for display, e.g. BOTTOM is 180 both times,
                        // which gives a full 360.
                        ImagePosition.LEFT -> 270f
                        ImagePosition.TOP -> 0f
                        ImagePosition.RIGHT -> 90f
                        ImagePosition.BOTTOM -> 180f
                    }
                )
            }
        }

        // Returns the rotated page when paper is known, otherwise the decoded photo, possibly
        // rotated.
        return bitmap
    }

    init {
        // Kotlin runs property initializers and init blocks in source order, so printHistory and
        // paper already hold their values when the load starts.
        enumHistoryImage()
    }

    /**
     * 選択したプリント履歴をクリアする
     */
    private fun clearSelectedPhotos() {
        // postValue is used because print() calls this from an IO coroutine.
        selectedPhotosLiveData.postValue(ArrayList())
    }

    /**
     * 印刷ページ情報生成
     * @return List<PrintPageInfo>
     */
    private fun createPrintPage(): List<PrintPageInfo> {
        // Returns an empty list when printHistory or the selection is null, or when
        // updateHistories returns null.
        printHistory?.let { history ->
            selectedPhotosLiveData.value?.let {
                val basePrintHistories = it.map { wrapped ->
                    wrapped.photo
                }
                val printHistories = basePrintHistories.filterIsInstance<HistoryImage>()

                // 設定に応じてプリント履歴に書き込み(逐次)
                val updatePrintHistories = if (isAllowSavePrintHistory()) {
                    // When saving is on, pages come from the records updateHistories returns
                    // rather than from the selection itself.
                    history.updateHistories(printHistories)
                } else {
                    printHistories
                }

                updatePrintHistories?.map { printHistory ->
                    //オーバーコートを取得
                    val overcoat = printHistory.printSetting.overcoat
                    // Only the second value of the returned pair is passed on, as the overcoat
                    // stream; a null result leaves the page with no overcoat stream.
                    val overcoatRawId = OvercoatResource.getOvercoatBinary(overcoat)
                    PrintPageInfo(
                        imagePath = printHistory.jpegPath,
                        setting = printHistory.printSetting,
                        overcoatStream =
                            overcoatRawId?.second
                    )
                }?.let { printPages ->
                    return printPages
                }
            }
        }

        // Falls through to here on every null branch above.
        return ArrayList()
    }

    /**
     * プリント履歴に含まれる画像を列挙する
     */
    private fun enumHistoryImage() {
        // Posted before the coroutine starts, so observers see loading before any results arrive.
        listPhotosLiveData.postLoading()
        viewModelScope.launch(Dispatchers.IO) {
            val histories = printHistory?.enumerateHistories() ?: ArrayList()
            listPhotosLiveData.postSuccess(
                histories.map { history ->
                    history.thumbnailBitmap = createPreviewBitmap(history).getResizedBitmap(200)
                    history.onGeneratePreviewBitmap = {
                        createPreviewBitmap(history)
                    }
                    ContentWrapPhoto(history, false)
                }.toMutableList()
            )
        }
    }

    /**
     * 選択したプリント履歴アイテム数を取得
     * @return 選択したプリント履歴アイテム数が返る
     */
    private fun getTotalSelectedPhoto(): Int {
        val items = selectedPhotosLiveData.value
        // A null selection counts as 0.
        return items?.size ?: 0
    }

    /**
     * 印刷画像を保存設定が有効かを取得する
     * @return Boolean true:有効, false:無効
     */
    private fun isAllowSavePrintHistory(): Boolean {
        return Preferences.getInstance(context)
            .loadBoolean(PreferenceKeys.IS_SAVE_PRINT_HISTORY)
    }

    private fun logFirebasePrintEvent(result: PrintResult) {
        // Each connect failure increments the counter that print() started; logPrintResultEvent
        // reads it back with stopCount.
        if (result.status == OperationStatus.FAILED
            && result.detail == PrintResult.DetailStatus.CONNECT_FAILED
        ) {
            FirebaseAnalytics.shared.incrementCount()
        }
        // Both analytics events are sent only when the printer supports a Wi-Fi connection.
        if (PrinterService.shared.isSupportedOperation(PrinterOperation.WIFI_CONNECTION)) {
            logPrintHistoryEvent()
            logPrintResultEvent(result)
        }
    }

    private fun logPrintHistoryEvent() {
        val photos = selectedPhotosLiveData.value ?: return
        photos.forEach {
            val event = FirebaseAnalyticsEvent(FirebaseEventName.SplPrintHistory)
            // An item that is not a HistoryImage is logged with an empty PrintId.
            event.addStringParam(FirebaseParamName.PrintId, (it.photo as? HistoryImage)?.printSetting?.printId ?: "")
            event.addStringParam(FirebaseParamName.Printer, FirebaseValueProvider.printerName)
            event.addStringParam(FirebaseParamName.PaperSize, FirebaseValueProvider.paperName)
            FirebaseAnalytics.shared.logEvent(event)
        }
    }

    private fun logPrintResultEvent(result: PrintResult) {
        val event = FirebaseAnalyticsEvent(FirebaseEventName.SplPrintResult)
        // The first selected item's printId stands for the whole job.
        event.addStringParam(FirebaseParamName.PrintId, ((selectedPhotosLiveData.value?.firstOrNull()?.photo as? HistoryImage)?.printSetting?.printId) ?: "")
        event.addStringParam(FirebaseParamName.Printer, FirebaseValueProvider.printerName)
        event.addStringParam(FirebaseParamName.PrintResult, FirebaseValueConverter.toPrintResult(result)?.value ?: "")
        // If the selection is null, this returns before logEvent and the result event is dropped.
        event.addIntParam(FirebaseParamName.NumPageCnt, selectedPhotosLiveData.value?.size ?: return)
        event.addIntParam(FirebaseParamName.NumPagePrinted, result.printedPage)
        // startConnectTimer resets this value to 0, so it stays 0 when notifyConnected never
        // arrives.
        event.addStringParam(FirebaseParamName.ConnectTime, FirebaseValueConverter.toConnectTime(connectPrinterTime).value)
        // Ends the failure count begun in print().
        event.addIntParam(FirebaseParamName.NumConnectFail, FirebaseAnalytics.shared.stopCount())

        FirebaseAnalytics.shared.logEvent(event)
    }

    /**
     * Written only by the timer helpers below, which are driven by the connection callbacks.
     */
    private var connectPrinterTime: Long = 0L

    private fun startConnectTimer() {
        connectPrinterTime = 0L
        FirebaseAnalytics.shared.startTimer()
    }

    private fun stopConnectTimer() {
        // Keeps the elapsed time for the result event that follows.
        connectPrinterTime = FirebaseAnalytics.shared.stopTimer()
    }

    /**
     * リスト内のアイテムを更新する
     * @param contentWrapPhoto ラップされたアイテム
     */
    private fun updateListPhotos(contentWrapPhoto: ContentWrapPhoto) {
        // The current list is changed in place and then posted again.
        val listPhotos = listPhotosLiveData.value?.data
        listPhotos?.let { items ->
            val index = items.indexOfFirst {
                it.photo.id == contentWrapPhoto.photo.id
            }
            if (index != -1) {
                // An id that is not found (-1) changes nothing, but the list is still posted.
                items[index] = contentWrapPhoto
            }
            listPhotosLiveData.postSuccess(items)
        }
    }

    /**
     * Holds the last posted state, so updateProcess can skip repeats.
     */
    private var printProcess: PrintProcess = PrintProcess.NONE

    private fun updateProcess(process: PrintProcess) {
        printProcess.let {
            // Repeated notifyStatus calls therefore post PRINTING only once per run.
            if (it != process){
                printProcess = process
                notifyPrintProcess.postValue(printProcess)
            }
        }
    }

    /**
     * 選択したプリント履歴を更新
     * @param contentWrapPhoto ラップされたアイテム
     */
    private fun updateSelectedPhotos(contentWrapPhoto: ContentWrapPhoto) {
        val selectedPhotos = selectedPhotosLiveData.value
        selectedPhotos?.let {
            // Deselecting removes the first entry with the same photo id; selecting appends it,
            // e.g. [A, B], then select C gives [A, B, C], then deselect A gives [B, C].
            if (!contentWrapPhoto.isSelected) {
                val index = it.indexOfFirst {
                    it.photo.id == contentWrapPhoto.photo.id
                }
                if (index != -1) {
                    it.removeAt(index)
                }
            } else {
                it.add(contentWrapPhoto)
            }
            // The same list instance is posted again after the change.
            selectedPhotosLiveData.postValue(it)
        }
    }

    /**
     * 印刷をキャンセルする
     */
    fun cancelPrint() {
        // Cancelling runs on IO, so the printer call stays off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            PrinterService.shared.cancel()
        }
    }

    /**
     * 選択したプリント履歴を削除
     */
    fun deleteHistoryPhoto() {
        // 選択されたリストアイテムをList<HistoryImage>に変換
        val listImages: List<HistoryImage>? =
            selectedPhotosLiveData.value?.let { list ->
                list.map {
                    // Items that are not a HistoryImage are dropped before deletion.
                    it.photo
                }.filterIsInstance<HistoryImage>()
            }

        // PrintHistoryに依頼して削除後のList<HistoryImage>を取得
        val resultImages = listImages?.let { printHistory?.deleteHistories(it) }

        // When printHistory is null there is no result, and the list below is posted as empty.
        val newListImages = resultImages?.let { images ->
            images.map { image ->
                ContentWrapPhoto(image, false)
            }.toMutableList()
        }

        // 選択をクリアしてリストを更新
        clearSelectedPhotos()
        // Every remaining item comes back unselected, to match the cleared selection.
        listPhotosLiveData.postSuccess(newListImages ?: ArrayList())
    }

    fun deleteNonInheritableHistory() {
        // Called on PrintHistory itself, not on the printHistory instance of this class.
        PrintHistory.deleteNonInheritableHistory()
    }

    /**
     * リスト内のアイテムを取得する
     * @return List<ContentWrapPhoto> リスト内のアイテムが返る
     */
    fun getListImages(): MutableList<ContentWrapPhoto> {
        // Returns a new empty list when there is no success data yet.
        return listPhotosLiveData.value?.data ?: ArrayList()
    }

    /**
     * 引き継ぎ不可能な履歴が存在するかを判定する
     * @return Boolean true:存在する, false:存在しない
     */
    fun hasNonInheritableHistory(): Boolean {
        // Called on PrintHistory itself, like the delete above.
        return PrintHistory.hasNonInheritableHistory()
    }

    /**
     * 履歴グループが選択されているかを判定する
     * @return Boolean true:履歴グループが選択されている, false:履歴グループが選択されていない
     */
    fun isHistoryGroupSelected(): Boolean {
        // 選択中のアイテムを抽出
        val selectedList = selectedPhotosLiveData.value?.map {
            it.photo
        }?.filterIsInstance<HistoryImage>() ?: return false

        // A null selection has already returned false before this check.
        return PrintHistory.isContainsGroup(selectedList)
    }

    /**
     * プリンタが利用可能かを判定する
     * @return Boolean true:利用可能, false:利用不可
     */
    fun isPrinterAvailable(): Boolean {
        // Asks PrinterService directly, so the answer reflects the printer's state at the time of
        // the call.
        return PrinterService.shared.isAvailable()
    }

    override fun beforeConnection() {
        // Starting the timer here means connectPrinterTime measures only the connection phase.
        startConnectTimer()
        updateProcess(PrintProcess.CONNECTING)
    }

    override fun notifyConnected() {
        // Stopping before the state change keeps the measured time free of later print work.
        stopConnectTimer()
        updateProcess(PrintProcess.CONNECTED)
    }

    override fun notifyDisconnected() {
        // Only the state changes here; the timer and counters are left alone.
        updateProcess(PrintProcess.DISCONNECTED)
    }

    override fun notifyStatus(status: PrinterStatus) {
        // The first status moves the state to PRINTING, and every status is forwarded.
        updateProcess(PrintProcess.PRINTING)
        printingStatusUpdate.postValue(status)
    }

    /**
     * アプリストアのCPISアプリへ飛ばす。
     */
    fun openCPISAppStore() {
        // The history event is logged with the current selection before the store opens.
        logPrintHistoryEvent()
        ApplicationLink.openAppStoreCPIS()
    }

    /**
     * 印刷を実行する
     */
    fun print() {
        // Order matters: the page list is built from the selection before it is cleared, and the
        // analytics read the selection before clearSelectedPhotos posts an empty list.
        viewModelScope.launch(Dispatchers.IO) {
            FirebaseAnalytics.shared.startCount()
            updateProcess(PrintProcess.PREPARE_IMAGE)
            val pages = createPrintPage()
            // Runs until printing returns a result; progress arrives meanwhile through the
            // callbacks of this object.
            val result = PrinterService.shared.print(pages, this@PrintHistoryFragmentViewModel)
            AppStoreReviewDecider.aggregatePrintResult(result)
            printCompleted.postValue(result)
            logFirebasePrintEvent(result)
            updateProcess(PrintProcess.NONE)
            clearSelectedPhotos()
            // Reloads the history so that records changed by updateHistories appear in the list.
            enumHistoryImage()
        }
    }

    fun restartPrint() {
        viewModelScope.launch(Dispatchers.IO) {
            // Unlike print(), this leaves the process state and the selection as they are and does
            // not feed AppStoreReviewDecider.
            val result = PrinterService.shared.restartPrint(this@PrintHistoryFragmentViewModel)
            printCompleted.postValue(result)
            logFirebasePrintEvent(result)
        }
    }

    fun resumePrint() {
        viewModelScope.launch(Dispatchers.IO) {
            // Runs on IO like the other printer calls.
            PrinterService.shared.resumePrint()
        }
    }

    /**
     * フラグメントで選択時の呼び出し
     * @param oldPhoto ラップされたアイテム
     * @return Pair<ContentWrapPhoto?, Any?>
     */
    fun selectPhoto(
        oldPhoto: ContentWrapPhoto
    ): Pair<ContentWrapPhoto?, ContentWrapPhoto?> {
        // 選択枚数ガード
        val total = getTotalSelectedPhoto()
        // With a cap of 4 and 4 already selected, an unselected photo gets (null, null); a
        // selected one can still be toggled off.
        if (total >= maxSelectableImageCount && !oldPhoto.isSelected
        ) {
            // 選択数が上限の場合は選択を行わない
            return Pair(null, null)
        }

        // The new wrapper is built from the inverted flag and then written into both the list and
        // the selection.
        val contentWrapPhoto = oldPhoto.copy(!oldPhoto.isSelected)
        updateListPhotos(contentWrapPhoto)
        updateSelectedPhotos(contentWrapPhoto)

        // The second element is always null here.
        return Pair(contentWrapPhoto, null)
    }

    fun shouldUseWifiConnection(): Boolean {
        // Uses the same Wi-Fi check that decides whether print analytics are logged.
        return PrinterService.shared.isSupportedOperation(PrinterOperation.WIFI_CONNECTION)
    }

    /**
     * 印刷前チェック実行
     * @return List<VerifyPrintResult> 印刷前チェック結果一覧
     */
    fun verifyPrint(): List<VerifyPrintResult> {
        val results = ArrayList<VerifyPrintResult>()
        // Only APP_NOT_INSTALLED adds a result; every other reason gives an empty list.
        when (PrinterService.shared.checkPrePrint()) {
            PrintCheckFailureReason.APP_NOT_INSTALLED -> {
                results.add(VerifyPrintResult.APP_NOT_INSTALLED)
            }

            else -> {}
        }
        return results
    }

    /**
     * Moves through PREPARE_IMAGE, CONNECTING, CONNECTED, PRINTING and DISCONNECTED during
     * print(), and is reset to NONE once the result arrives.
     */
    enum class PrintProcess {
        NONE,
        PREPARE_IMAGE,
        CONNECTING,
        CONNECTED,
        PRINTING,
        DISCONNECTED
    }

    /**
     * 印刷前チェック列挙型
     */
    enum class VerifyPrintResult {

        /**
         * CPISなし
         */
        APP_NOT_INSTALLED
    }
}
