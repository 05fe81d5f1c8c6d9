/*
 * Backs the home screen. Construction logs an app-launch analytics event and deletes cached
 * images. Each call to initialize() reloads the selected paper from preferences, rebuilds the
 * print-mode labels and paper resources, and discards per-session state: the album, temp
 * directories, photo locations and frame data. The print-mode labels come from the printer
 * service's supported modes for that paper, grouped for an adapter into MAIN entries, one SUB
 * group and HISTORY entries. The app and firmware update prompts are decided from preferences and
 * printer info, and the mark methods write the values that hide those prompts later. Until
 * initialize() runs, selectedPaperId and paperResources are null, so the paper title, icon and
 * print-mode list stay empty.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.app.Application
import androidx.lifecycle.viewModelScope
import java.io.File
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.extensions.compareVersionWith
import jp.co.fenrovex.ic.photolayout.model.application.ApplicationLink
import jp.co.fenrovex.ic.photolayout.model.application.DirectoryKey
import jp.co.fenrovex.ic.photolayout.model.application.FilePathService
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalytics
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalyticsEvent
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseEventName
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseParamName
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueFirmupEntrance
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueFirmupResult
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueProvider
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueStartupReason
import jp.co.fenrovex.ic.photolayout.model.layout.DownloadItemManager
import jp.co.fenrovex.ic.photolayout.model.layout.FrameProvider
import jp.co.fenrovex.ic.photolayout.model.layout.ImageCacheManager
import jp.co.fenrovex.ic.photolayout.model.layout.serialization.getLayoutName
import jp.co.fenrovex.ic.photolayout.model.photo.BaseAlbum
import jp.co.fenrovex.ic.photolayout.model.photo.ServiceRepository
import jp.co.fenrovex.ic.photolayout.model.printer.FirmupStatus
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterInfoKey
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterOperation
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService
import jp.co.fenrovex.ic.photolayout.model.util.DateTimeUtil
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.BaseViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.PaperResources
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.PaperResourcesFactory
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.PrinterResources
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * MainActivity Home画面のViewModel
 */
class HomeFragmentViewModel(
    val app: Application,
) : BaseViewModel(app), ChangePaper
{
    /**
     * Home画面用のPrintModeラベルデータ
     */
    data class PrintModeItemViewData(
        val mode: PrintMode? = null,
        var title: String = "",
        val subTitle: String = "",
        val image: Int = 0,
        val background : Int = 0,
        val type: PrintModeItemType
    )

    /*
     * SubのPrintModeラベルを2つ以上まとめるためのクラス(Adapter用)
     */
    data class PrintModeItem (
        val type : PrintModeItemType,
        val printModeItemViewDataList: List<PrintModeItemViewData>
    )

    // PrintModeラベル種類
    enum class PrintModeItemType {
        /**
         * A MAIN or HISTORY PrintModeItem holds exactly one label, while the single SUB item
         * collects every SUB label, so the adapter can show the sub modes together.
         */
        MAIN,       // main用
        SUB,        // sub用
        HISTORY     // 履歴用
    }

    /**
     * 選択したレイアウトを返す
     * @return String
     */
    fun getLayoutName(): String {
        // Reads the mode last stored by selectPrintMode; when no mode is stored, the result is an
        // empty string.
        val prefs = Preferences.getInstance(context)
        return prefs.printMode?.getLayoutName() ?: ""
    }

    // 選択用紙ID
    private var selectedPaperId: PaperId? = null

    // Home画面用のPrintModeラベルデータ
    var printModeList: List<PrintModeItem> = ArrayList()

    // 一時保存用
    var currentAlbum : BaseAlbum? = null

    // リソース情報
    private var paperResources: PaperResources? = null

    /**
     * 本体更新中フラグ
     */
    var isApplicationUpdating: Boolean = false

    /**
     * Applicationを返す
     */
    val context: Application
    get() {
        // context is a getter with no backing field, so the init block below can use it even
        // though the block is declared after other properties.
        return getApplication()
    }

    // Viewデータ初期化
    init {
        // アプリ起動ログイベントの生成
        logAppLaunchEvent()
        // キャッシュ画像削除
        clearImageCache()
    }

    // Read from preferences on every access; markAppVersionUpdateConfirmed sets this flag to
    // false, which hides the prompt.
    val shouldShowsAppUpdate: Boolean
    get() {
        val prefs = Preferences.getInstance(context)
        return prefs.shouldShowsUpdateMessage
    }

    val shouldShowsFirmwareUpdate: Boolean
    get() {
        // The result is true only when no app update is running, the firmware status is
        // UPDATE_AVAILABLE, and the printer supports FIRMUP.
        var shows = false

        // The status is read before the isApplicationUpdating check, so the printer service is
        // queried even when the result will be false.
        val status = PrinterService.shared.currentFirmStatus()
        if (!isApplicationUpdating) {
            val isSupported = PrinterService.shared.isSupportedOperation(PrinterOperation.FIRMUP)
            if (status == FirmupStatus.UPDATE_AVAILABLE && isSupported) {
                val prefs = Preferences.getInstance(context)
                val ignored = prefs.loadString(PreferenceKeys.FIRM_UPDATE_SKIP_VERSION)

                // If no skip version was ever saved, any available update is shown.
                if (ignored.isEmpty()) {
                    shows = true
                }
                else {
                    val key = PrinterInfoKey.LATEST_FIRM_VERSION
                    val latest = PrinterService.shared.getInfo(listOf(key)).get(key)

                    // With a skip version saved, a missing or empty latest version keeps the
                    // prompt hidden.
                    if (latest != null && latest.isNotEmpty()) {
                        // The prompt shows only when compareVersionWith returns a positive value;
                        // an equal version gives 0 and stays hidden, so skipping version A hides
                        // it until a different latest version ranks above A.
                        val result = latest.compareVersionWith(ignored)
                        shows = (result > 0)
                    }
                }
            }
        }
        return shows
    }

    /**
     * ホーム画面選択プリンター名
     */
    val titlePrinter: String
    get() {
        // printerResources is not declared in this class; when it is null the title is an empty
        // string.
        return printerResources?.modelNameShort ?: ""
    }

    // Returns an empty string until initialize() has built paperResources for a selected paper.
    override fun getTitlePaper(): String
    {
        return paperResources?.name ?: ""
    }
    // Returns 0, meaning no drawable, until paperResources exists.
    override fun getPaperImage(): Int
    {
        return paperResources?.smallIconId ?: 0
    }

    /**
     * SUBタイプのPrintModeラベルの位置を返す（無い場合は-1）
     */
    fun getPosPrintModeItemSubType(): Int {
        // getPrintModes always adds one SUB item, even with an empty label list, so a list built
        // there gives -1 only when it is empty because no paper is selected.
        return printModeList.indexOfFirst { it.type == PrintModeItemType.SUB }
    }

    /**
     * サポートしているプリントモードのラベルデータ一覧を返す
     * @return List<PrintModeItem>
     */
    private fun getPrintModes(): List<PrintModeItem> {
        // The result is ordered as all MAIN items, then the single SUB item, then HISTORY items;
        // within each group the supported-mode order is kept. For example, supported [photo,
        // idPhoto, collage, printHistory, shuffle] gives [MAIN(photo), MAIN(collage), SUB(idPhoto,
        // shuffle), HISTORY(printHistory)]. With no selected paper, the result is an empty list.
        return selectedPaperId?.let {
            PrinterService.shared.getSupportedPrintModes(it)
                .map(::createPrintModeItemViewData)
                .let { printModeItemViewDataList ->
                    val items = ArrayList<PrintModeItem>()
                    // MAIN
                    val main = printModeItemViewDataList.filter { it.type == PrintModeItemType.MAIN }.map { PrintModeItem(PrintModeItemType.MAIN, mutableListOf(it)) }
                    // SUB
                    val sub = PrintModeItem(PrintModeItemType.SUB, printModeItemViewDataList.filter { it.type == PrintModeItemType.SUB })
                    // HISTORY
                    val history = printModeItemViewDataList.filter { it.type == PrintModeItemType.HISTORY }.map { PrintModeItem(PrintModeItemType.HISTORY, mutableListOf(it)) }

                    items.addAll(main)
                    items.add(sub)
                    items.addAll(history)

                    items
                }
        } ?: mutableListOf()
    }

    private fun createPrintModeItemViewData(mode: PrintMode): PrintModeItemViewData {
        // The image falls back to 0 when no paper is selected, printerResources is null, or no
        // image is found for the mode and paper.
        val drawableId = selectedPaperId?.let {
            printerResources?.getPrintModeImage(
                mode = mode,
                paperId = it
            )
        } ?: 0

        // This when is used as an expression with no else, so every PrintMode value needs a branch
        // here. The type chosen in each branch decides the grouping in getPrintModes: photo and
        // collage are MAIN, printHistory is HISTORY, and the rest are SUB. Only MAIN and HISTORY
        // labels get a subtitle.
        return when (mode) {
            // photo and collage get the first and second main-button backgrounds, so their order
            // on screen matches these selectors.
            PrintMode.photo -> PrintModeItemViewData(
                mode = mode,
                title = context.getString(R.string.gl_Print_Mode_Photo),
                subTitle = context.getString(R.string.gl_ModeDescription_Photo),
                image = drawableId,
                background = R.drawable.background_home_main_button_first_selector,
                type = PrintModeItemType.MAIN
            )
            PrintMode.collage -> PrintModeItemViewData(
                mode = mode,
                title = context.getString(R.string.gl_Print_Mode_Collage),
                subTitle = context.getString(R.string.gl_ModeDescription_Collage),
                image = drawableId,
                background = R.drawable.background_home_main_button_second_selector,
                type = PrintModeItemType.MAIN
            )
            PrintMode.idPhoto -> PrintModeItemViewData(
                mode = mode,
                title = context.getString(R.string.gl_Print_Mode_IdPhoto),
                image = drawableId,
                background = R.drawable.background_home_sub_button_selector,
                type = PrintModeItemType.SUB
            )
            PrintMode.seal8Up -> PrintModeItemViewData(
                mode = mode,
                title = context.getString(R.string.gl_Print_Mode_MiniLabel),
                image = drawableId,
                background = R.drawable.background_home_sub_button_selector,
                type = PrintModeItemType.SUB
            )
            PrintMode.sealSquare -> PrintModeItemViewData(
                mode = mode,
                title = context.getString(R.string.gl_Print_Mode_SquareLabel),
                image = drawableId,
                background = R.drawable.background_home_sub_button_selector,
                type = PrintModeItemType.SUB
            )
            PrintMode.shuffle -> PrintModeItemViewData(
                mode = mode,
                title = context.getString(R.string.gl_Print_Mode_Shuffle),
                image = drawableId,
                background = R.drawable.background_home_sub_button_selector,
                type = PrintModeItemType.SUB
            )
            PrintMode.freeSize -> PrintModeItemViewData(
                mode = mode,
                title = context.getString(R.string.gl_Print_Mode_Free_Size),
                image = drawableId,
                background = R.drawable.background_home_sub_button_selector,
                type = PrintModeItemType.SUB
            )
            PrintMode.split -> PrintModeItemViewData(
                mode = mode,
                title = context.getString(R.string.gl_Print_Mode_Split),
                image = drawableId,
                background = R.drawable.background_home_sub_button_selector,
                type = PrintModeItemType.SUB
            )
            PrintMode.snapshot -> PrintModeItemViewData(
                mode = mode,
                title = context.getString(R.string.gl_Print_Mode_SnapPrint),
                image = drawableId,
                background = R.drawable.background_home_sub_button_selector,
                type = PrintModeItemType.SUB
            )
            PrintMode.bookmark -> PrintModeItemViewData(
                mode = mode,
                title = context.getString(R.string.gl_Print_Mode_Bookmark),
                image = drawableId,
                background = R.drawable.background_home_sub_button_selector,
                type = PrintModeItemType.SUB
            )
            PrintMode.template -> PrintModeItemViewData(
                mode = mode,
                title = context.getString(R.string.gl_Print_Mode_Template),
                image = drawableId,
                background = R.drawable.background_home_sub_button_selector,
                type = PrintModeItemType.SUB
            )
            PrintMode.printHistory -> PrintModeItemViewData(
                mode = mode,
                title = context.getString(R.string.gl_Print_Mode_Reprint),
                subTitle = context.getString(R.string.gl_ModeDescription_Reprint),
                image = drawableId,
                background = R.drawable.background_item_print_history_selector,
                type = PrintModeItemType.HISTORY
            )
        }
    }

    /**
     * 選択したPrintModeを保存
     * @param mode PrintMode
     */
    fun selectPrintMode(mode: PrintMode) {
        val prefs = Preferences.getInstance(context)
        // Persisted in preferences rather than in this ViewModel, so getLayoutName and other
        // screens can read it back.
        prefs.printMode = mode
    }

    // --------------------------------------------------------------------------------
    // プリンタ選択画面から戻った時の処理
    // --------------------------------------------------------------------------------
    /**
     * 用紙を選択可能にするかどうか（プリンタ画面へのナビゲーションボタンを有効にするかどうか）
     */
    override fun isPaperSelectable(): Boolean
    {
        // Each supported paper entry is a pair whose first value is a PaperId and whose second
        // value is the print image size used in initialize().
        val papers = PrinterService.shared.supportedPapers
        // 同じ機種ですべての用紙をサポートしている場合、プリンタ選択画面からディスプレイしなくていいので、スルーする。
        return (papers.size > 1)
    }

    /**
     * プリンタの情報を表示するかどうか（プリンタのステータス、プリンタ本体の電池等の表示の許可状態を返す）
     */
    fun shouldShowPrinterInfo(): Boolean {
        return PrinterService.shared.isSupportedOperation(PrinterOperation.REFRESH)
    }

    /**
     * Homeから遷移したDetailへ戻った時に必要な処理
     */
    fun initialize() {
        // selectedPaperId must be set first, because getPrintModes and createPrintModeItemViewData
        // read it, and paperResources is derived from it next.
        selectedPaperId = getSelectedPaper()
        printModeList = getPrintModes()
        paperResources = selectedPaperId?.let {
            PaperResourcesFactory.create(it, context)
        }

        // レイアウトobjの初期化（レイアウト選択画面からホームに戻ってくる時に廃棄する必要がある）
        currentAlbum = null

        // アプリの更新情報を読み込み
        Preferences.getInstance(context).updateAppInfo()

        // テンポラリーファイルの削除（DetailからHomeに戻ってくる時に廃棄する必要がある）
        deleteTempFiles()

        // Clear album cache
        ServiceRepository.photoLocations.clear()

        // 選択用紙に対応する印刷画像サイズを設定
        val paperId = PrinterService.shared.supportedPapers.find{it.first == selectedPaperId}
        // If the selected paper is not among the supported papers, or none is selected, the print
        // image size is left unchanged.
        paperId?.let {
            DownloadItemManager.getInstance().setPrintImageSize(it.second)
        }

        // フレーム画像情報のクリア
        FrameProvider.getInstance().clearData()
    }

    // --------------------------------------------------------------------------------
    // プライベート関数
    // --------------------------------------------------------------------------------
    private fun clearImageCache() {
        // Called only from the init block, so cached images are removed once per ViewModel
        // instance, not on each initialize().
        ImageCacheManager.deleteAllCacheFiles()
    }

    /**
     * アプリ起動のFirebaseログを送信
     */
    fun logAppLaunchEvent() {
        // アプリ起動のFirebaseログ
        val infoId = FirebaseEventName.SplAppLaunch
        // Public as well as called from init, so each extra call sends one more launch event.
        val infoLog = FirebaseAnalyticsEvent(infoId)
        // アプリの言語設定
        val lang = context.getString(R.string.LocaleIdentifer)
        infoLog.addStringParam(FirebaseParamName.AppLang, lang)
        // アプリ起動方法
        val application = context as? SPLApplication
        infoLog.addStringParam(
                FirebaseParamName.StartupReason, when {
                application?.launchFromCpis == true -> FirebaseValueStartupReason.StartupReasonFromCpis.value
                application?.launchFromCC == true -> FirebaseValueStartupReason.StartupReasonFromCc.value
                application?.launchFromShare == true -> FirebaseValueStartupReason.StartupReasonFromShare.value
                else -> FirebaseValueStartupReason.StartupReasonNormal.value
            }
        )

        // アプリが動作している端末の表示領域の幅
        val metrics = app.getResources().displayMetrics
        val screenWidthPx = metrics.widthPixels
        val screenHeightPx = metrics.heightPixels
        val screenDensity = metrics.density

        // Pixels are divided by density and truncated; for example 1080 px at density 2.625 gives
        // 411.43, which is sent as 411 dp.
        val screenWidthDp = (screenWidthPx / screenDensity).toInt()
        val screenHeightDp = (screenHeightPx / screenDensity).toInt()

        infoLog.addStringParam(FirebaseParamName.ScreenWidth, screenWidthDp.toString())
        infoLog.addStringParam(FirebaseParamName.ScreenHeight, screenHeightDp.toString())

        FirebaseAnalytics.shared.logEvent(infoLog)
    }

    /**
     * プリンタに選択した用紙サイズを取得
     */
    private fun getSelectedPaper(): PaperId? {
        val prefs = Preferences.getInstance(context)
        val paperId = prefs.loadString(PreferenceKeys.PAPER_ID)
        // The stored string is converted back to a PaperId, and a null result leaves the screen
        // without a selected paper.
        return PaperId.toEnum(paperId)
    }

    // Holds the last upload coroutine so sendLogToServer can tell whether one is still running.
    private var sendLogJob: Job? = null
    fun sendLogToServer() {
        // A new upload starts only when there is no job or the previous one has finished; calls
        // made while an upload is active are ignored.
        if (sendLogJob?.isActive != true) {
            // Launched in viewModelScope, so the upload is cancelled when the ViewModel is
            // cleared.
            sendLogJob = viewModelScope.launch(Dispatchers.IO) {
                PrinterService.shared.sendLogToServer()
            }
        }
    }

    /**
     * 一時ファイル削除
     */
    private fun deleteTempFiles() {
        viewModelScope.launch(Dispatchers.IO) {
            arrayOf(
                DirectoryKey.CloudLinkDownloadImages,
                DirectoryKey.CloudLinkServices,
                DirectoryKey.TempLayout
            ).forEach {
                // The try sits inside the loop, so an exception for one directory is logged and
                // the remaining directories are still processed.
                try {
                    // A directory with no path or that does not exist is skipped; the Boolean from
                    // deleteRecursively is ignored, so a partial deletion is not reported.
                    FilePathService.getDirectoryPath(it)?.let { pathString ->
                        File(pathString).takeIf { it.exists() }?.let { it.deleteRecursively() }
                    }
                } catch (e: Exception) {
                    DebugLog.out(e)
                }
            }
        }
    }

    fun showAppStore() {
        ApplicationLink.openAppStoreSPL()
    }

    // アプリバージョンアップ案内への応答時処理
    fun markAppVersionUpdateConfirmed() {
        val prefs = Preferences.getInstance(context)
        // The confirmation time is saved before the flag is cleared, so preferences keep when the
        // user answered the update notice.
        prefs.save(PreferenceKeys.VERSION_UP_NOTIFY_TIME, DateTimeUtil.now)
        prefs.shouldShowsUpdateMessage = false
    }

    fun markFirmVersionUpdateConfirmed() {
        val key = PrinterInfoKey.LATEST_FIRM_VERSION
        // The latest firmware version becomes the skip version that shouldShowsFirmwareUpdate
        // compares against; if the printer reports none, nothing is saved and the prompt decision
        // is unchanged.
        val latest = PrinterService.shared.getInfo(listOf(key)).get(key)
        latest?.let {
            val prefs = Preferences.getInstance(context)
            prefs.save(PreferenceKeys.FIRM_UPDATE_SKIP_VERSION, it)
        }
    }

    // ファームウェアアップデート
    fun logFirmupCancelEvent() {
        val keyExt = PrinterInfoKey.EXT_FIRM_VERSION
        val keyLatest = PrinterInfoKey.LATEST_FIRM_VERSION
        // Both versions are fetched in one getInfo call; either one that is missing is sent as an
        // empty string in the event.
        val info = PrinterService.shared.getInfo(listOf(keyExt, keyLatest))

        val event = FirebaseAnalyticsEvent(FirebaseEventName.SplFirmup).also {
            it.addStringParam(FirebaseParamName.Printer, FirebaseValueProvider.printerName)
            // Always records the result as failed-without-start and the entrance as the
            // notification, so this event describes declining the firmware update prompt.
            it.addStringParam(FirebaseParamName.FirmupResult, FirebaseValueFirmupResult.FirmupResultFailWithNoStart.value)
            it.addStringParam(FirebaseParamName.FirmupEntrance, FirebaseValueFirmupEntrance.FirmupEntranceNotification.value)
            it.addStringParam(FirebaseParamName.FirmVer, info[keyExt] ?: "")
            it.addStringParam(FirebaseParamName.FirmVerNew, info[keyLatest] ?: "")
        }
        FirebaseAnalytics.shared.logEvent(event)
    }

}
