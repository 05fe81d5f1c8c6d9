/*
 * Backs the print preview screen: it holds the current layout (through layoutServiceFacade), the
 * number of copies and color-adjustment selections, turns them into print jobs for PrinterService,
 * and publishes progress, results and errors through LiveData for the view to observe. A print
 * runs on Dispatchers.IO: createPrintPage builds the pages, PrinterService.print returns a
 * PrintResult, and analytics events are logged afterwards. PrinterService calls the PrintCallback
 * overrides while it works, and they move printProcess through CONNECTING, CONNECTED, DISCONNECTED
 * and PRINTING. Subclasses supply the page count, the supported decorations and the images to save
 * or share by overriding the open members; the defaults here are zero and empty.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.app.Application
import android.graphics.Bitmap
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.UUID

import jp.co.fenrovex.ic.photolayout.extensions.saveToExternalStorage
import jp.co.fenrovex.ic.photolayout.model.application.ApplicationLink
import jp.co.fenrovex.ic.photolayout.model.application.CameraConnectHelper
import jp.co.fenrovex.ic.photolayout.model.application.ColorAdjustmentInfo
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalytics
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalyticsEvent
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseEventName
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseParamName
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueConnectTime
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueConverter
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueImageAspect
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueProvider
import jp.co.fenrovex.ic.photolayout.model.layout.AdjustImageConfig
import jp.co.fenrovex.ic.photolayout.model.layout.ColorAdjustProvider
import jp.co.fenrovex.ic.photolayout.model.layout.ColorAdjustmentItem
import jp.co.fenrovex.ic.photolayout.model.layout.Decoration
import jp.co.fenrovex.ic.photolayout.model.layout.FilterItem
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutInfo
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutServiceFacade
import jp.co.fenrovex.ic.photolayout.model.layout.PaperInfo
import jp.co.fenrovex.ic.photolayout.model.layout.PaperRotation
import jp.co.fenrovex.ic.photolayout.model.layout.freesize.FreeSizeImageSpacing
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImagePositionItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PrinterAutoImageCorrectionItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.SurfaceFinishItem
import jp.co.fenrovex.ic.photolayout.model.photo.BasePhoto
import jp.co.fenrovex.ic.photolayout.model.photo.DataSourceType
import jp.co.fenrovex.ic.photolayout.model.photo.LocalPhoto
import jp.co.fenrovex.ic.photolayout.model.photo.RemotePhoto
import jp.co.fenrovex.ic.photolayout.model.photo.SharedPhoto
import jp.co.fenrovex.ic.photolayout.model.printer.OperationStatus
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrintCallback
import jp.co.fenrovex.ic.photolayout.model.printer.PrintCheckFailureReason
import jp.co.fenrovex.ic.photolayout.model.printer.PrintPageInfo
import jp.co.fenrovex.ic.photolayout.model.printer.PrintResult
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterOperation
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus
import jp.co.fenrovex.ic.photolayout.model.printer.debug.PrinterStatusSimulator
import jp.co.fenrovex.ic.photolayout.model.util.ImageUtil
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.AppStoreReviewDecider
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.BaseViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel.PrintProcess
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel.VerifyPrintResult
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.MutableStateLiveData
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.SingleEvent

/**
 * 印刷プレビュー画面のViewModel
 */
open class PrintPreviewFragmentViewModel(open val app: Application) :
    BaseViewModel(app),
    PrintCallback {

    enum class Error {
        NOT_ENOUGH_SPACE,
        UNKNOWN
    }

    enum class PreviewImageState {
        INITIALIZE,
        GENERATING,
        AVAILABLE,
    }

    /**
     * Held weakly, so the list can be collected. Only its size is read, as the image count for
     * print analytics, and that count falls back to 0 when the reference is null or already
     * cleared.
     */
    var selectedImages: WeakReference<ArrayList<BasePhoto>>? = null
    var layoutServiceFacade: LayoutServiceFacade? = null
    /**
     * Neither read nor set anywhere in this class; code outside it assigns and uses it.
     */
    var loadImageJob: Job? = null
    private var printerStatusSimulator: PrinterStatusSimulator? = null

    /**
     * False while images are being built for saving or sharing, and true again once that work has
     * ended, including when a save fails.
     */
    val loadImagesCompletedMutableLiveData = MutableLiveData(true)
    /**
     * Gets a loading state when saving starts, then either a one-shot success event or the
     * exception raised by the save.
     */
    val saveImageStateLiveData = MutableStateLiveData<SingleEvent<Unit>>()

    /** カラー調整 */
    val adjustImageConfigLiveData: MutableLiveData<AdjustImageConfig> by lazy {
        // Created on first access, and starts at BRIGHTNESS until setAdjustImageConfig changes it.
        MutableLiveData<AdjustImageConfig>(AdjustImageConfig.BRIGHTNESS)
    }
    val adjustImageConfig: LiveData<AdjustImageConfig> get() = adjustImageConfigLiveData

    /** フィルター　色調変更 */
    val filterListLiveData: MutableLiveData<ArrayList<FilterItem>> by lazy {
        MutableLiveData<ArrayList<FilterItem>>()
    }

    /** 色調変更お気に入りリスト */
    val favoriteColorLiveData: MutableLiveData<List<ColorAdjustmentItem>> by lazy {
        MutableLiveData<List<ColorAdjustmentItem>>()
    }

    /** お気に入り選択機能 */
    private val _selectedFavoriteColor = MutableLiveData<ColorAdjustmentInfo>()
    /**
     * Read-only view for the view. It holds either the matching saved favorite or the raw
     * adjustment passed to setSelectFavoriteColor.
     */
    val selectedFavoriteColor: LiveData<ColorAdjustmentInfo> = _selectedFavoriteColor
    /**
     * setSelectFavoriteColor asks this provider whether an adjustment is already a saved favorite.
     */
    val colorAdjustProvider = ColorAdjustProvider()

    val loadImagesCompletedLiveData: LiveData<Boolean> get() = loadImagesCompletedMutableLiveData
    /**
     * True only when the selected adjustment matches a saved favorite, so the view can allow
     * deleting it.
     */
    private val _favoriteDeleteEnabled = MutableLiveData(false)
    val favoriteDeleteEnabled: LiveData<Boolean> = _favoriteDeleteEnabled
    /**
     * True when the selection is a saved favorite or has no changes at all.
     */
    private val _applyForAllImagesEnabled = MutableLiveData(false)
    val applyForAllImagesEnabled: LiveData<Boolean> = _applyForAllImagesEnabled

    companion object {
        const val MAX_STAMP_AND_TEXT_COUNT = 20
    }

    /**
     * One row of the copy-count menu: key is the copy count, value its label, and disabled marks
     * counts that go over the printable limit.
     */
    class CustomMenuItem(var key: Int = 0, var value: String = "", var disabled: Boolean = false)

    /**
     * Read from Preferences on every access, so it reflects the current stored mode and may be
     * null.
     */
    private val printMode: PrintMode?
        get() = Preferences.getInstance(app.applicationContext).printMode

    val isShouldShowSetting: Boolean
        get() = Preferences.getInstance(app.applicationContext)
            .loadBoolean(PreferenceKeys.SHOULD_SHOW_SETTING)

    /**
     * Receives each PrintProcess change posted by updateProcess, and only the changes.
     */
    val notifyPrintProcess = MutableLiveData<PrintProcess>()

    /**
     * プリンターからモニタリングで受け取ったステータス情報をviewに通知
     */
    val printingStatusUpdate = MutableLiveData<PrinterStatus>()

    /**
     * Receives the final PrintResult of a real print, a restart, the simulator, or a CANCELED
     * result when building the pages fails.
     */
    val printCompleted = MutableLiveData<PrintResult>()

    /**
     * Wrapped in SingleEvent so that each error reaches the view once. NOT_ENOUGH_SPACE is used
     * for an IOException while building pages, UNKNOWN for any other exception.
     */
    val notifyError = MutableLiveData<SingleEvent<Error>>()

    var loadingStateEditImageLiveData: MutableStateLiveData<ImageItem?> = MutableStateLiveData()

    /**
     * Passed only to collectPrintAnalyticsInfo; printing and page-count analytics use
     * numberOfCopies instead.
     */
    var currentNumberOfCopies: Int = 1
    /**
     * Total copies to print. createPrintPage clones the page list numberOfCopies - 1 times, and
     * the analytics page count multiplies by it.
     */
    var numberOfCopies: Int = 1

    /**
     * The page shown in the preview. It is the default page for getPaper and is the one page for
     * which createPrintPage passes false as the second argument of getPrintLayoutImage.
     */
    var previewPageIndex: Int = 0

    /**
     * Zero in this class, so printableNumberOfCopies returns maxNumberOfCopies unchanged unless a
     * subclass overrides this.
     */
    open val pageCount: Int
        get() = 0

    /**
     * 対応しているデコレーションを取得する
     */
    open val printSettingDecoration: List<Decoration>
        get() = mutableListOf()

    /**
     * Set from code outside this class; nothing here reads or changes it after it starts at
     * INITIALIZE.
     */
    var previewImageState = PreviewImageState.INITIALIZE

    /**
     * Change it through updateProcess so that observers of notifyPrintProcess are told.
     */
    var printProcess: PrintProcess = PrintProcess.NONE

    /**
     * Posts only when the state actually changes, so repeated notifyStatus calls during printing
     * send PRINTING once. postValue is used because the callers run on IO threads.
     */
    fun updateProcess(process: PrintProcess) {
        if (printProcess != process) {
            printProcess = process
            notifyPrintProcess.postValue(process)
        }
    }

    /** レイアウトで選択した対応デコレーション情報リスト */
    val decorationList = mutableListOf<Decoration>()

    /**
     * ページ数を考慮したうえで印刷可能な最大部数を取得する
     */
    val printableNumberOfCopies: Int
        get() {
            // Integer division below rounds down: with maxNumberOfCopies 10 and 3 pages this gives
            // 3 copies, since 4 copies would need 12 sheets.
            val numberOfPages = pageCount
            val numberOfPrintableCopies = maxNumberOfCopies
            // Dividing by zero would throw, so with no pages the whole maximum is allowed.
            if (numberOfPages == 0) {
                return numberOfPrintableCopies
            }
            // 最大部数を1部あたりのページ数で割った結果をprintableNumberとする
            return numberOfPrintableCopies / numberOfPages
        }

    /** 選択中のレイアウト情報リスト */
    var listLayoutInfo: MutableList<LayoutInfo> = ArrayList()

    /**
     * 印刷ID
     */
    var printId: String = ""

    /**
     * 部数メニューに表示する最大部数
     */
    var maxNumberOfCopies: Int = 1

    val hasPrintGroup: Boolean
        get() = layoutServiceFacade?.hasPrintGroup() ?: false

    /**
     * Null when no layoutServiceFacade has been set.
     */
    fun getIsLandscape(): Boolean? {
        return layoutServiceFacade?.getIsLandscape()
    }

    /**
     * A maximum of 0 or less means getCopyNumberMenuData would return no rows.
     */
    fun canShowCopyNumberMenu(): Boolean {
        return maxNumberOfCopies > 0
    }

    /**
     * 部数メニューの項目を作成する。印刷可能な部数を超える項目は無効にする。
     */
    fun getCopyNumberMenuData(): List<CustomMenuItem> {
        // Every count from 1 to maxNumberOfCopies is listed. For example, with a maximum of 5 and
        // 2 printable copies, rows 3, 4 and 5 come back disabled.
        val menuItems = mutableListOf<CustomMenuItem>()
        val printableCopies = printableNumberOfCopies
        for (copies in 1..maxNumberOfCopies) {
            menuItems.add(CustomMenuItem(copies, copies.toString(), copies > printableCopies))
        }
        return menuItems
    }

    fun isPrinterAvailable(): Boolean {
        return PrinterService.shared.isAvailable()
    }

    /**
     * PrinterService calls this before it connects. It resets and starts the connect timer, so
     * connectPrinterTime measures only this connection attempt.
     */
    override fun beforeConnection() {
        startConnectTimer()
        updateProcess(PrintProcess.CONNECTING)
    }

    /**
     * Stopping the timer here stores the elapsed connect time that logPrintResultEvent later
     * reports. If the printer never connects, the value stays at 0 from startConnectTimer.
     */
    override fun notifyConnected() {
        stopConnectTimer()
        updateProcess(PrintProcess.CONNECTED)
    }

    override fun notifyDisconnected() {
        updateProcess(PrintProcess.DISCONNECTED)
    }

    /**
     * Each status update also forces the PRINTING state; updateProcess drops the repeats.
     */
    override fun notifyStatus(status: PrinterStatus) {
        updateProcess(PrintProcess.PRINTING)
        printingStatusUpdate.postValue(status)
    }

    /**
     * 印刷中止のための処理
     */
    fun cancelPrint() {
        // Cancels through the shared PrinterService; the outcome reaches the view as the
        // PrintResult returned by the running print call.
        PrinterService.shared.cancel()
    }

    /**
     * 接続の解除
     */
    fun releaseConnection() {
        PrinterService.shared.releaseConnection()
    }

    /**
     * 接続されているプリンタでWi-Fi接続を使うか判定する
     * @return Wi-Fi接続に対応している場合 true
     */
    fun shouldUseWifiConnection(): Boolean {
        // The same check decides in logFirebasePrintEvent whether a print-result event is logged.
        return PrinterService.shared.isSupportedOperation(PrinterOperation.WIFI_CONNECTION)
    }

    /**
     * 印刷前の事前チェック
     */
    fun verifyPrint(): MutableList<VerifyPrintResult> {
        // Results are collected rather than stopping at the first one, so the view can show every
        // warning that applies. The same entry can be added once for each page it applies to.
        val result = mutableListOf<VerifyPrintResult>()

        // The printer-side check runs first; only APP_NOT_INSTALLED among its failure reasons is
        // carried into the result.
        val printCheckResult = PrinterService.shared.checkPrePrint()
        if (printCheckResult == PrintCheckFailureReason.APP_NOT_INSTALLED) {
            result.add(VerifyPrintResult.APP_NOT_INSTALLED)
        }

        // 全ての結果が揃ったらチェックを終える
        val allCheckSucceeded =
            listOf(
                VerifyPrintResult.LAYOUT_SPACE, // 空の画像枠がある
                VerifyPrintResult.PHOTO_ADJUSTED // 補正を加えた画像がある
            )

        // With no layoutServiceFacade, only the printer-side check can add anything.
        layoutServiceFacade?.let { layoutServiceFacade ->
            val numberOfPages = layoutServiceFacade.pageCount
            for (i in 0 until numberOfPages) {
                layoutServiceFacade.getPageLayout(i)?.let { pageLayout ->
                    pageLayout.getLayoutItems(ImageItem::class)?.let { imageLayoutItems ->
                        if (imageLayoutItems.any { it.isBlank() }) {
                            result.add(VerifyPrintResult.LAYOUT_SPACE)
                        }
                        // Adjusted photos are reported only when the layout has no print group.
                        if (imageLayoutItems.any { it.correctionInfo.hasChanges } && !hasPrintGroup) {
                            result.add(VerifyPrintResult.PHOTO_ADJUSTED)
                        }
                    }
                }
                // Pages are scanned only until both layout warnings have been found; further pages
                // could not add a new kind of warning.
                if (allCheckSucceeded.all { result.contains(it) }) {
                    break
                }
            }
        }
        return result
    }

    /**
     * Logs the print-image and free-size spacing events before calling
     * ApplicationLink.openAppStoreCPIS.
     */
    fun openCPISAppStore() {
        logPrintImageEvent()
        logFreeSizeSpacingEvent()
        ApplicationLink.openAppStoreCPIS()
    }

    /**
     * シェア時のアナリティクスロギング
     */
    fun logShareEvent() {
        val shareEvent = createShareEvent()
        FirebaseAnalytics.shared.logEvent(shareEvent)
    }

    /**
     * Set on the main thread, because it assigns value directly instead of posting.
     */
    fun setAdjustImageConfig(config: AdjustImageConfig?) {
        adjustImageConfigLiveData.value = config
    }

    /**
     * 対応しているデコレーション設定
     * @param supportedDecorations 対応デコレーションリスト
     */
    fun setListSupportedDecoration(supportedDecorations: List<Decoration>) {
        // Replaces the contents rather than the list, so any holder of decorationList sees the new
        // entries.
        decorationList.clear()
        decorationList.addAll(supportedDecorations)
    }

    /**
     * 選択中のレイアウト情報を設定
     * @param selectedLayoutInfo (全ての)選択中のレイアウト情報リスト
     */
    fun setListLayoutInfo(selectedLayoutInfo: ArrayList<LayoutInfo>) {
        listLayoutInfo.clear()
        listLayoutInfo.addAll(selectedLayoutInfo)
    }

    /**
     * プリントIDを生成します。
     * @return 生成されたプリントID。
     */
    fun generatePrintId(): String {
        // Locale.ROOT keeps upper-casing the same on every device locale. The result is the usual
        // 36-character UUID form, with hex letters in upper case.
        return UUID.randomUUID().toString().uppercase(Locale.ROOT)
    }

    /**
     * Throws IOException while pages are written to the print history; print reports that case as
     * NOT_ENOUGH_SPACE.
     */
    @Throws(IOException::class)
    open fun createPrintPage(): List<PrintPageInfo> {
        val result = mutableListOf<PrintPageInfo>()
        // If no print history can be created, no pages are built and the result holds only the
        // copies loop's output, which is an empty list.
        val printHistory = PrinterService.shared.createPrintHistory()
        printHistory?.let {
            // ジョブを作成する前に過去の一時的な印刷履歴を削除する
            printHistory.deleteTempHistories()
            // A new ID is made for every print job and stored in printId, so later analytics
            // events carry the same ID as the saved history entries.
            printId = generatePrintId()
            // 印刷グループのIDを取得する
            val groupId = layoutServiceFacade?.printGroupId
            layoutServiceFacade?.let { layoutServiceFacade ->
                val pageCount = layoutServiceFacade.pageCount
                // Builds one print page per layout page, in page order.
                for (index in 0 until pageCount) {
                    val printLayoutImage =
                        layoutServiceFacade.getPrintLayoutImage(
                            index,
                            index != previewPageIndex
                        )
                    // A page whose layout image is null is skipped, so the result can have fewer
                    // entries than pageCount.
                    printLayoutImage?.let {
                        // 印刷設定を作成する

                        val jobSetting = printHistory.createDefaultPrintSetting()
                        // The overcoat name and color go into the job setting, and the second
                        // element of the overcoat binary pair travels with the page as its
                        // overcoat image.
                        val overcoatItem = layoutServiceFacade.getOvercoatItem(index)
                        val overcoatBinary =
                            overcoatItem?.overcoatBinary

                        jobSetting.overcoatColor = overcoatItem?.overcoatColor
                        jobSetting.overcoat = overcoatItem?.overcoatName

                        val pageLayout = layoutServiceFacade.getPageLayout(index)
                        if (pageLayout != null) {
                            // Only the first ImagePositionItem, SurfaceFinishItem and
                            // PrinterAutoImageCorrectionItem of a page are used; when any is
                            // missing or gives null, the default setting stays as it is.
                            val imagePositionItem = pageLayout.getLayoutItems(
                                ImagePositionItem::class
                            ).firstOrNull()
                            imagePositionItem?.let { item ->
                                item.getImagePosition()?.let { imagePosition ->
                                    jobSetting.imagePosition = imagePosition
                                }
                            }

                            val surfaceFinishItem = pageLayout.getLayoutItems(
                                SurfaceFinishItem::class
                            ).firstOrNull()
                            surfaceFinishItem?.let { item ->
                                item.surfaceFinish?.let { surfaceFinish ->
                                    jobSetting.surfaceFinish = surfaceFinish
                                }
                            }

                            val printerAutoImageCorrectionItem = pageLayout.getLayoutItems(
                                PrinterAutoImageCorrectionItem::class
                            ).firstOrNull()
                            printerAutoImageCorrectionItem?.let { item ->
                                jobSetting.autoCorrect = item.isEnabled()
                            }
                        }
                        // ページごとのレイアウト情報から回転情報を取得する
                        val layoutInfo = layoutServiceFacade.getLayoutInfo(index)
                        // Pages with no layout info are sent unrotated.
                        val rotation = layoutInfo?.paperRotation ?: PaperRotation.none
                        jobSetting.paperRotation = rotation
                        // 同時に印刷IDも履歴に保存する
                        jobSetting.printId = printId
                        jobSetting.groupId = groupId
                        // A group number is set only when there is a non-empty group ID, and it is
                        // 1-based: page index 0 gets group number 1.
                        if (!groupId.isNullOrEmpty()) {
                            jobSetting.groupNumber = index + 1
                        }
                        // The page only reaches the result if the history entry has a JPEG path;
                        // the job then prints from that saved file.
                        val history = printHistory.addImage(jobSetting, it)
                        val overcoatImage =
                            overcoatBinary?.second
                        history?.jpegPath?.let { path ->
                            result.add(
                                PrintPageInfo(
                                    path,
                                    jobSetting,
                                    overcoatImage
                                )
                            )
                        }
                    }
                }
            }
        }

        // Copies are added as clones after all pages, so the order repeats whole sets. For
        // example, 2 pages and 3 copies give p1, p2, p1, p2, p1, p2. With numberOfCopies at 1 or
        // less no clones are added.
        val pageInfoList = result.toMutableList()
        for (index in 1 until numberOfCopies) {
            result.forEach { it: PrintPageInfo ->
                pageInfoList.add(it.clone())
            }
        }
        return pageInfoList
    }

    /**
     * Returns an empty list here; saveLayoutSizedImage and shareImage get their images from
     * subclasses that override this.
     */
    open fun createSaveLayoutImage(): List<Bitmap> {
        return mutableListOf()
    }

    /**
     * The whole print runs on Dispatchers.IO because building pages writes files and
     * PrinterService.print returns only once it has a result. All LiveData updates inside are
     * therefore posted.
     */
    fun print() {
        viewModelScope.launch(Dispatchers.IO) {
            // Starts the connect-failure count that logPrintResultEvent later reads back with
            // stopCount.
            FirebaseAnalytics.shared.startCount()
            updateProcess(PrintProcess.PREPARE_IMAGE)
            DebugLog.outObjectMethod(
                Log.VERBOSE,
                this,
                "print",
                "notify Prepare image"
            )

            val pageInfoList: List<PrintPageInfo>
            try {
                // Page building happens before any printer call, so a failure here never reaches
                // PrinterService.print.
                pageInfoList = createPrintPage()
            } catch (e: Exception) {
                // On failure the connection is released, the state goes back to NONE, and
                // observers get a CANCELED result followed by the error. No print analytics are
                // logged for that attempt.
                DebugLog.out(e)
                releaseConnection()
                updateProcess(PrintProcess.NONE)
                printCompleted.postValue(PrintResult(OperationStatus.CANCELED))
                notifyError.postValue(
                    SingleEvent(if (e is IOException) Error.NOT_ENOUGH_SPACE else Error.UNKNOWN)
                )
                return@launch
            }
            // Passes this ViewModel as the PrintCallback, so connection and status changes reach
            // the overrides above while the call runs.
            val result: PrintResult =
                PrinterService.shared.print(pageInfoList, this@PrintPreviewFragmentViewModel)
            DebugLog.outObjectMethod(
                Log.VERBOSE,
                this,
                "print",
                "print completed $result"
            )

            // Every result, whatever its status, is counted for the app-store review decision.
            AppStoreReviewDecider.aggregatePrintResult(result)
            printCompleted.postValue(result)
            // Read before logging, because the weak list may already have been cleared; 0 is used
            // then.
            val images = selectedImages?.get()?.size ?: 0
            layoutServiceFacade?.let {
                val factory = it.collectPrintAnalyticsInfo(
                    printId,
                    decorationList,
                    images,
                    currentNumberOfCopies
                )
                // Each entry from collectPrintAnalyticsInfo is logged as a separate event; nothing
                // is logged when it returns null.
                factory?.forEach { data ->
                    FirebaseAnalytics.shared.logEvent(data)
                }
            }
            logFirebasePrintEvent(result)

            // Reset last, after the analytics calls, so the view leaves the printing state only
            // when all the work is done.
            updateProcess(PrintProcess.NONE)
        }
    }

    /**
     * Restarts through PrinterService with this ViewModel as the callback. Unlike print, it does
     * not start the failure count before the analytics logging.
     */
    fun restartPrint() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = PrinterService.shared.restartPrint(this@PrintPreviewFragmentViewModel)
            DebugLog.outObjectMethod(
                Log.VERBOSE,
                this,
                "print",
                "restart print completed $result"
            )

            // The result is posted and logged like a normal print, but without the review
            // aggregation or the collectPrintAnalyticsInfo events.
            printCompleted.postValue(result)
            logFirebasePrintEvent(result)

            updateProcess(PrintProcess.NONE)
        }
    }

    /**
     * Fire-and-forget: the return value is ignored, and updates arrive only through the
     * PrintCallback overrides.
     */
    fun resumePrint() {
        viewModelScope.launch(Dispatchers.IO) {
            PrinterService.shared.resumePrint()
        }
    }

    /**
     * Drives the printing UI with PrinterStatusSimulator instead of a printer. The simulator is
     * built once and reused until its completion callback clears it.
     */
    fun simulatePrintingStatusStart() {
        if (printerStatusSimulator == null) {
            printerStatusSimulator =
                PrinterStatusSimulator(this) {
                    // The completion callback posts the simulated result, then clears the
                    // simulator after 300 ms so that the next simulation builds a fresh one.
                    viewModelScope.launch(Dispatchers.IO) {
                        printCompleted.postValue(it)
                        // 結果を通知した後、少し待ってからシミュレータを破棄する
                        delay(300)
                        printerStatusSimulator = null
                    }
                }
        }
        // Enters PREPARE_IMAGE directly, just as print does, before the simulator begins sending
        // statuses.
        updateProcess(PrintProcess.PREPARE_IMAGE)

        viewModelScope.launch(Dispatchers.IO) {
            printerStatusSimulator?.start()
        }
    }

    /**
     * 印刷に使う用紙を返す.
     *
     * @param pageIndex 用紙を特定するページのインデックス
     */
    fun getPaper(pageIndex: Int = previewPageIndex): PaperInfo? {
        // Null when no layoutServiceFacade is set or it has no paper for that page.
        return layoutServiceFacade?.getPaperInfo(pageIndex)
    }

    fun getMaxPrintablePaperCount(
        paperId: PaperId,
        printMode: PrintMode
    ): Int {
        return PrinterService.shared.getMaxPrintablePaperCount(paperId, printMode)
    }

    /**
     * サポートされているデコレーションを取得する.
     *
     * @param paperId 現在の用紙ID
     * @return デコレーションリスト.
     */
    fun getSupportedDecorations(paperId: PaperId): List<Decoration> {
        // When the print-mode preference is null, an empty list is returned without asking
        // PrinterService.
        return printMode?.let {
            PrinterService.shared.getSupportedDecorations(paperId, it)
        } ?: mutableListOf()
    }

    /**
     * Steps the simulator forward; it does nothing when no simulation is running.
     */
    fun toNextPrintStatus() {
        viewModelScope.launch(Dispatchers.IO) {
            printerStatusSimulator?.next()
        }
    }

    /**
     * The loading state and the busy flag are posted before the background work starts, so the
     * view blocks input at once.
     */
    fun saveLayoutSizedImage() {
        saveImageStateLiveData.postLoading()
        loadImagesCompletedMutableLiveData.postValue(false)
        viewModelScope.launch(Dispatchers.IO) {
            val layoutImages = createSaveLayoutImage()
            // Both callbacks set the busy flag back to true, so the view is released whether the
            // save succeeds or fails.
            layoutImages.saveToExternalStorage(
                {
                    saveImageStateLiveData.postSuccess(SingleEvent(Unit))
                    loadImagesCompletedMutableLiveData.postValue(true)
                },
                { exception ->
                    saveImageStateLiveData.postError(exception as Exception)
                    loadImagesCompletedMutableLiveData.postValue(true)
                }
            )
        }
    }

    /**
     * 編集後の画像を共有のためにコールバックで渡す.
     *
     * @param onShareImageReady 画像が生成された時に呼ばれるコールバック.
     */
    fun shareImage(
        onShareImageReady: (List<Bitmap>) -> Unit
    ) {
        // The flag goes back to true right after the callback is queued on Main, so it can change
        // before the callback has run.
        loadImagesCompletedMutableLiveData.postValue(false)
        viewModelScope.launch(Dispatchers.IO) {
            val layoutImage = createSaveLayoutImage()
            // Switches to Main so the callback can touch views.
            viewModelScope.launch(Dispatchers.Main) {
                onShareImageReady(layoutImage)
            }
            loadImagesCompletedMutableLiveData.postValue(true)
        }
    }

    /**
     * A matching saved favorite replaces the given adjustment. For example, a changed adjustment
     * that is not saved selects itself and disables both delete and apply-to-all; a saved one
     * enables both.
     */
    fun setSelectFavoriteColor(colorInfo: ColorAdjustmentInfo) {
        val isFavorite = colorAdjustProvider.getFavorite(colorInfo)
        _selectedFavoriteColor.postValue(isFavorite ?: colorInfo)
        val isFavoriteNotNull = isFavorite != null
        _favoriteDeleteEnabled.postValue(isFavoriteNotNull)
        _applyForAllImagesEnabled.postValue(isFavoriteNotNull || !colorInfo.hasChanges)
    }

    /**
     * An empty ColorAdjustmentInfo normally has no changes, so the reset enables apply-to-all and
     * disables delete.
     */
    fun setResetFavoriteColor() {
        setSelectFavoriteColor(ColorAdjustmentInfo())
    }

    // 以下firebase

    private fun createFreeSizeSpacingEvent(): FirebaseAnalyticsEvent? {
        // Returns null when the mode is not free size or no mode is stored, so the caller logs
        // nothing then.
        val printMode = this.printMode ?: return null
        if (printMode != PrintMode.freeSize) {
            return null
        }
        // Spacing is taken from the first page's layout only, and falls back to the STANDARD value
        // when there is no crop size.
        val layoutInfo = layoutServiceFacade?.getLayoutInfo(0)

        val layoutDetail = FirebaseValueConverter.toLayoutDetailName(layoutInfo) ?: ""

        val cropSize = layoutInfo?.cropSize
        val spacing =
            cropSize?.spacing ?: FreeSizeImageSpacing.STANDARD.value

        return FirebaseAnalyticsEvent(FirebaseEventName.SplFreeSizeSpacing).apply {
            addStringParam(FirebaseParamName.Printer, FirebaseValueProvider.printerName)
            addStringParam(FirebaseParamName.PaperSize, FirebaseValueProvider.paperName)
            addStringParam(FirebaseParamName.LayoutDetail, layoutDetail)
            addStringParam(FirebaseParamName.Spacing, spacing)
        }
    }

    /**
     * Builds the print-image event from all pages of the current layout. When there is no
     * layoutServiceFacade, every count is 0, the layout detail is empty and the aspect is
     * ImgAspectOthers.
     */
    private fun createPrintImageEvent(): FirebaseAnalyticsEvent {
        // The layout detail is read from page 0 only, and is empty when there is no application
        // context or the converter returns null.
        val layoutDetail = SPLApplication.applicationContext()?.let {
            val layoutInfo = layoutServiceFacade?.getPageLayout(0)?.layoutInfo
            val layoutDetail = FirebaseValueConverter.toLayoutDetailName(layoutInfo)
            layoutDetail
        } ?: ""

        val collection = layoutServiceFacade?.pageLayoutCollection

        // 選択された画像の枚数
        val numImageCnt = collection?.pageLayouts?.flatMap { layout ->
            val allLayoutItems = layout.getLayoutItems { layoutItem -> layoutItem is ImageItem }
            // Counts every non-blank ImageItem on every page, including items without a photo.
            return@flatMap allLayoutItems
        }?.map { it as ImageItem }?.filterNot { it.isBlank() }?.count() ?: 0

        // 選択された画像の集合体
        val allPhotos = collection?.pageLayouts?.flatMap { layout ->
            val allLayoutItems = layout.getLayoutItems { layoutItem -> layoutItem is ImageItem }
            // Blank items and items without a photo are dropped, so the per-source counts below
            // can add up to less than numImageCnt.
            return@flatMap allLayoutItems.map { it as ImageItem }
        }?.filterNot { it.isBlank() }?.mapNotNull { it.photo }

        // 内部ストレージ画像枚数
        val numImageCntLocalStorage = allPhotos?.filterIsInstance<LocalPhoto>()?.count() ?: 0

        // Google画像枚数
        val numImageCntGoogleStorage = allPhotos
            ?.filterIsInstance<RemotePhoto>()
            ?.filter { it.locationId == DataSourceType.GOOGLE_PHOTOS.value }
            ?.count() ?: 0

        // Canon Image画像枚数
        val numImageCntCanonImageStorage = allPhotos
            ?.filterIsInstance<RemotePhoto>()
            ?.filter { it.locationId == DataSourceType.CANON_IMAGE.value }
            ?.count() ?: 0

        // CameraConnect画像枚数
        val numImageCntCameraConnectStorage =
            CameraConnectHelper.getInstance().receiveCcImageUri.count()

        // Canon作の画像枚数
        val numImageCntCanon = allPhotos?.count {
            // Reads each photo's EXIF Make tag; photos without EXIF data count as not matching.
            ImageUtil.getExifInterface(it)?.getAttribute(
                "Make"
            ) == "Canon"
        } ?: 0

        // png形式の画像枚数
        val numImageCntPng = allPhotos?.count {
            // The MIME types come from each photo's signature; photos without a signature are not
            // counted.
            it.signature?.mimeType == "image/png"
        } ?: 0

        // 選択された画像アスペクト比
        val photo = allPhotos?.firstOrNull()

        // The aspect comes from the first photo only.
        val imgAspect = photo?.let {
            FirebaseValueConverter.toImageAspect(it)
        } ?: FirebaseValueImageAspect.ImgAspectOthers

        // heif/heic形式のファイル枚数
        val numImgCntHeif = allPhotos?.filter {
            it.signature?.mimeType == "image/heif" || it.signature?.mimeType == "image/heic"
        }?.count() ?: 0

        // Counts photos of the SharedPhoto type.
        val numImgCntShared = allPhotos?.filterIsInstance<SharedPhoto>()?.count() ?: 0

        return FirebaseAnalyticsEvent(FirebaseEventName.SplPrintImage).apply {
            addStringParam(FirebaseParamName.PrintId, printId)
            addStringParam(FirebaseParamName.Printer, FirebaseValueProvider.printerName)
            addStringParam(FirebaseParamName.PaperSize, FirebaseValueProvider.paperName)
            addStringParam(FirebaseParamName.LayoutMode, FirebaseValueProvider.printModeName)
            addStringParam(FirebaseParamName.LayoutDetail, layoutDetail)
            addIntParam(FirebaseParamName.NumImageCnt, numImageCnt)
            addIntParam(FirebaseParamName.NumImageCntLocal, numImageCntLocalStorage)
            addIntParam(FirebaseParamName.NumImageCntGooglePhotos, numImageCntGoogleStorage)
            addIntParam(FirebaseParamName.NumImageCntImageCanon, numImageCntCanonImageStorage)
            addIntParam(FirebaseParamName.NumImageCntCameraConnect, numImageCntCameraConnectStorage)
            addIntParam(FirebaseParamName.NumImgCntCanon, numImageCntCanon)
            addIntParam(FirebaseParamName.NumImgCntPng, numImageCntPng)
            addStringParam(FirebaseParamName.ImgAspect, imgAspect.value)
            addIntParam(FirebaseParamName.NumImgCntHeif, numImgCntHeif)
            addIntParam(FirebaseParamName.NumImgCntShared, numImgCntShared)
        }
    }

    /**
     * Counts non-blank image items over all pages, and reads the layout detail from page 0 as the
     * print-image event does.
     */
    private fun createShareEvent(): FirebaseAnalyticsEvent {
        val layoutDetail = SPLApplication.applicationContext()?.let {
            val layoutInfo = layoutServiceFacade?.getPageLayout(0)?.layoutInfo
            val layoutDetail = FirebaseValueConverter.toLayoutDetailName(layoutInfo)
            layoutDetail
        } ?: ""

        var imageCount = 0
        val collection = layoutServiceFacade?.pageLayoutCollection
        collection?.pageLayouts?.forEach { layout ->
            val allLayoutItems = layout.getLayoutItems { layoutItem -> layoutItem is ImageItem }
            allLayoutItems.forEach { layoutItem ->
                if (layoutItem is ImageItem && !layoutItem.isBlank()) {
                    imageCount++
                }
            }
        }

        // Total sheets shared, pages times copies: 3 pages with 2 copies gives 6. When there is no
        // layoutServiceFacade the value is null and 0 is sent.
        val numPageCnt = layoutServiceFacade?.pageCount?.times(numberOfCopies)

        return FirebaseAnalyticsEvent(FirebaseEventName.SplShare).apply {
            addStringParam(FirebaseParamName.Printer, FirebaseValueProvider.printerName)
            addStringParam(FirebaseParamName.PaperSize, FirebaseValueProvider.paperName)
            addStringParam(FirebaseParamName.LayoutMode, FirebaseValueProvider.printModeName)
            addStringParam(FirebaseParamName.LayoutDetail, layoutDetail)
            addIntParam(FirebaseParamName.NumImageCnt, imageCount)
            addIntParam(FirebaseParamName.NumPageCnt, numPageCnt ?: 0)
        }
    }

    /**
     * Called after print and restartPrint. A connect failure is added to the running failure count
     * before the result event reads and stops that count.
     */
    private fun logFirebasePrintEvent(result: PrintResult) {
        if (result.status == OperationStatus.FAILED && result.detail == PrintResult.DetailStatus.CONNECT_FAILED) {
            FirebaseAnalytics.shared.incrementCount()
        }

        // The print-result event is logged only for printers that support Wi-Fi connection; the
        // image and spacing events are always logged.
        if (PrinterService.shared.isSupportedOperation(PrinterOperation.WIFI_CONNECTION)) {
            logPrintResultEvent(result)
        }
        logPrintImageEvent()
        logFreeSizeSpacingEvent()
    }

    private fun logFreeSizeSpacingEvent() {
        createFreeSizeSpacingEvent()?.let {
            FirebaseAnalytics.shared.logEvent(it)
        }
    }

    private fun logPrintImageEvent() {
        val printImageEvent = createPrintImageEvent()
        FirebaseAnalytics.shared.logEvent(printImageEvent)
    }

    /**
     * Logs the outcome, the page counts, the connect time and the connect-failure count.
     */
    private fun logPrintResultEvent(result: PrintResult) {
        val printResultEvent = FirebaseAnalyticsEvent(FirebaseEventName.SplPrintResult)
        printResultEvent.run {
            addStringParam(FirebaseParamName.PrintId, printId)
            addStringParam(FirebaseParamName.Printer, FirebaseValueProvider.printerName)

            val printResult =
                FirebaseValueConverter.toPrintResult(result)

            // An empty string is sent when the converter has no value for this result.
            addStringParam(FirebaseParamName.PrintResult, printResult?.value ?: "")
            // The whole event is logged only when a layoutServiceFacade is set. Without one, the
            // event is never logged and stopCount is never called.
            layoutServiceFacade?.pageCount?.let {
                addIntParam(
                    FirebaseParamName.NumPageCnt,
                    it.times(numberOfCopies)
                )
                addIntParam(FirebaseParamName.NumPagePrinted, result.printedPage)
                // Uses the value stored by stopConnectTimer, which stays 0 when no connection was
                // made.
                val connectTime: FirebaseValueConnectTime =
                    FirebaseValueConverter.toConnectTime(connectPrinterTime)
                addStringParam(FirebaseParamName.ConnectTime, connectTime.value)
                // stopCount ends the count begun in print with startCount and returns the number
                // of connect failures counted since then.
                addIntParam(FirebaseParamName.NumConnectFail, FirebaseAnalytics.shared.stopCount())
                FirebaseAnalytics.shared.logEvent(printResultEvent)
            }
        }
    }

    /**
     * Holds the last connect duration as returned by FirebaseAnalytics.stopTimer.
     */
    private var connectPrinterTime: Long = 0L
    /**
     * Resets the stored time first, so a failed attempt never reports the time of an earlier
     * connection.
     */
    private fun startConnectTimer() {
        connectPrinterTime = 0L
        FirebaseAnalytics.shared.startTimer()
    }

    /**
     * Stores whatever FirebaseAnalytics.stopTimer returns as the connect time used by the
     * print-result event.
     */
    private fun stopConnectTimer() {
        connectPrinterTime = FirebaseAnalytics.shared.stopTimer()
    }
}
