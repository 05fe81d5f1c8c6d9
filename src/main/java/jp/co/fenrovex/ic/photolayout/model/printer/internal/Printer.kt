/*
 * Printer holds one printer model's supported operations and acceptor objects, and sends each
 * request to the first acceptor that implements the matching interface. The constructor uses the
 * PrinterId to choose the operation list and the acceptors. Most operation methods return an
 * UNSUPPORTED result when the operation is not listed. Otherwise they set the acceptor's callback
 * and helpers, make a new task, and store it in currentTask so that cancel, interrupt and resume
 * can reach it while the blocking call runs. Afterwards they clear currentTask and the callback.
 * basicInfo and firmInfo hold shared state: the acceptors read and write them through the
 * PrinterAccessor overrides, and the firm methods also set firmupStatus. Only one currentTask is
 * tracked, so a second operation started alongside replaces the first one's entry.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal

import jp.co.fenrovex.ic.photolayout.extensions.compareVersionWith
import jp.co.fenrovex.ic.photolayout.model.network.SecurityType
import jp.co.fenrovex.ic.photolayout.model.network.WifiConnectSetting
import jp.co.fenrovex.ic.photolayout.model.printer.ChangeCallback
import jp.co.fenrovex.ic.photolayout.model.printer.ChangeResult
import jp.co.fenrovex.ic.photolayout.model.printer.FirmDownloadCallback
import jp.co.fenrovex.ic.photolayout.model.printer.FirmupCallback
import jp.co.fenrovex.ic.photolayout.model.printer.FirmupResult
import jp.co.fenrovex.ic.photolayout.model.printer.FirmupStatus
import jp.co.fenrovex.ic.photolayout.model.printer.OperationResult
import jp.co.fenrovex.ic.photolayout.model.printer.OperationStatus
import jp.co.fenrovex.ic.photolayout.model.printer.PrintCallback
import jp.co.fenrovex.ic.photolayout.model.printer.PrintCheckFailureReason
import jp.co.fenrovex.ic.photolayout.model.printer.PrintPageInfo
import jp.co.fenrovex.ic.photolayout.model.printer.PrintResult
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterInfoKey
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterOperation
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterUtilFactory
import jp.co.fenrovex.ic.photolayout.model.printer.RefreshCallback
import jp.co.fenrovex.ic.photolayout.model.printer.SearchCallback
import jp.co.fenrovex.ic.photolayout.model.printer.SearchResult
import jp.co.fenrovex.ic.photolayout.model.printer.UpdateResult
import jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor.BasicCollectDeviceInfoAcceptor
import jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor.ChangeNameAcceptor
import jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor.ChangePasswordAcceptor
import jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor.CollectDeviceInfoAcceptor
import jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor.FirmupAcceptor
import jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor.Gen1CPAcceptor
import jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor.Gen1QXAcceptor
import jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor.Gen2CPAcceptor
import jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor.Gen2QXAcceptor
import jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor.PrintAcceptor
import jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor.PrinterAcceptor
import jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor.SearchAcceptor
import jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor.UpdateAcceptor
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.Change
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.CollectDeviceInfo
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.ConnectionDisposer
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.FirmDownload
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.Firmup
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.Print
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.PrinterOperationTask
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.Search
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.Update
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * クラス：プリンター操作クラス
 */
internal class Printer : PrinterAccessor {
    /**
     * プロパティ：基本プリンター情報
     */
    var basicInfo: PrinterInformation = PrinterInformation(PrinterId.unknown)
        /**
         * The setter is private, so only the constructors replace this value; everything else
         * changes its contents through updatePrinterValues and removePrinterValues.
         */
        private set
    
    /**
     * プロパティ：ファーム情報
     */
    val firmInfo: FirmInformation = FirmInformation()
    /**
     * Each constructor sets this to an empty string first, then createSupportInfo overwrites it
     * with the model name from PrinterUtilFactory.
     */
    override var internalName: String
        private set
    /**
     * プロパティ：対応オペレーション
     */
    private var operations: List<PrinterOperation> = ArrayList()
    /**
     * プロパティ：対応アクセプター
     */
    private var acceptors: List<PrinterAcceptor> = ArrayList()
    /**
     * プロパティ：実行中タスク
     */
    private var currentTask :PrinterOperationTask? = null

    /**
     * Builds a fresh PrinterInformation for the id and then fills in the supported operations and
     * acceptors for that id.
     */
    constructor(id:PrinterId) {
        internalName = ""
        basicInfo = PrinterInformation(id)
        createSupportInfo(id)
    }
    /**
     * Builds the info from an existing PrinterInformation; the support tables come from
     * information.id.
     */
    constructor(information: PrinterInformation) {
        internalName = ""
        basicInfo = PrinterInformation(information)
        createSupportInfo(information.id)
    }

    /**
     * 関数：対応情報を作成
     *
     * @param id プリンターID
     */
    private fun createSupportInfo(id:PrinterId) {
        // The factory is called for every id, so internalName is set even for ids that fall
        // through to the else branch and get no operations.
        val printerUtil = PrinterUtilFactory.create(id)
        val modelName = printerUtil.modelName
        this.internalName = modelName
        // Each branch sets both lists together. Example: gen1CP lists only PRINT, so search,
        // firmup, refresh and releaseConnection all stop at their isSupportedOperation check. Ids
        // not matched here keep empty lists, so every operation reports UNSUPPORTED or does
        // nothing.
        when (id) {
            PrinterId.gen1CP -> {
                operations = listOf(
                    PrinterOperation.PRINT,
                )
                acceptors = listOf(
                    Gen1CPAcceptor(this)
                )

            }
            PrinterId.gen1QX -> {
                operations = listOf(
                    PrinterOperation.SEARCH,
                    PrinterOperation.PRINT,
                    PrinterOperation.FIRMUP,
                    PrinterOperation.REFRESH,
                    PrinterOperation.CHANGE_PASSWORD,
                    PrinterOperation.WIFI_CONNECTION
                )
                acceptors = listOf(
                    Gen1QXAcceptor(this)
                )

            }
            PrinterId.gen2QX -> {
                operations = listOf(
                    PrinterOperation.SEARCH,
                    PrinterOperation.PRINT,
                    PrinterOperation.FIRMUP,
                    PrinterOperation.REFRESH,
                    PrinterOperation.CHANGE_PASSWORD,
                    PrinterOperation.COLLECT_DEVICE_INFO,
                    PrinterOperation.WIFI_CONNECTION
                )
                // Order matters because lookups take the first match.
                // BasicCollectDeviceInfoAcceptor comes first, so any CollectDeviceInfoAcceptor
                // lookup finds it before Gen2QXAcceptor, and releaseConnection, which takes
                // acceptors.firstOrNull(), uses it.
                acceptors = listOf(
                    BasicCollectDeviceInfoAcceptor(this),
                    Gen2QXAcceptor(this)
                )
            }
            PrinterId.gen2CP
                -> {
                operations = listOf(
                    PrinterOperation.SEARCH,
                    PrinterOperation.PRINT,
                    PrinterOperation.FIRMUP,
                    PrinterOperation.REFRESH,
                    PrinterOperation.CHANGE_PASSWORD,
                    PrinterOperation.COLLECT_DEVICE_INFO,
                    PrinterOperation.WIFI_CONNECTION
                )
                // Same layout as gen2QX, with Gen2CPAcceptor as the second entry.
                acceptors = listOf(
                    BasicCollectDeviceInfoAcceptor(this),
                    Gen2CPAcceptor(this)
                )
            }
            else
            -> {
                // nothing to do
            }
        }

    }

    /**
     * 関数：実行中のタスクをキャンセル
     */
    fun cancel() {
        // Does nothing when no task is running, for example after an operation's finally block has
        // cleared currentTask.
        currentTask?.cancel()
    }

    // プリンターの端末名変更を行う
    /**
     * 関数：プリンター端末名を変更する
     *
     * @param name 新しいプリンター端末名に関する文字列
     * @param callback 呼び出し更新を通知するためのコールバックに関するオブジェクト
     * @return ChangeResult 処理結果
     */
    fun changeName(name: String, callback: ChangeCallback): ChangeResult {
        // The supported list is checked before any acceptor lookup, so an unsupported printer gets
        // UNSUPPORTED/NONE even if an acceptor would match.
        if (!this.isSupportedOperation(PrinterOperation.CHANGE_NAME)) {
            return ChangeResult(
                OperationStatus.UNSUPPORTED,
                ChangeResult.DetailStatus.NONE
            )
        }
        // If no acceptor implements ChangeNameAcceptor, the elvis falls back to a
        // default-constructed ChangeResult.
        return this.acceptors.filterIsInstance<ChangeNameAcceptor>().firstOrNull()?.run {
            try {
                setNewPrinterName(name)
                // Passes the first UpdateAcceptor, or null when the list has none.
                setUpdater(this@Printer.acceptors.filterIsInstance<UpdateAcceptor>().firstOrNull())
                setChangeCallback(callback)
                // runBlocking on the IO dispatcher blocks the calling thread until the change
                // finishes. currentTask is assigned inside the block, just before the acceptor
                // runs the task.
                runBlocking {
                    withContext(Dispatchers.IO) {
                        val task = Change()
                        this@Printer.currentTask = task
                        this@run.changeName(task)
                    }
                }
            } finally {
                // Runs on success and on exceptions alike, so cancel or interrupt after the call
                // cannot reach a finished task and the acceptor no longer holds the caller's
                // callback.
                this@Printer.currentTask = null
                setChangeCallback(null)
            }
        } ?: ChangeResult()
    }

    // プリンターの認証パスワード変更を行う
    /**
     * 関数：プリンターの認証パスワードを変更する
     *
     * @param password 新しい認証パスワードに関する文字列
     * @param callback 呼び出し更新を通知するためのコールバックに関するオブジェクト
     * @return ChangeResult 処理結果
     */
    suspend fun changePassword(password: String, callback: ChangeCallback): ChangeResult {
        if (!this.isSupportedOperation(PrinterOperation.CHANGE_PASSWORD)) {
            return ChangeResult(
                OperationStatus.UNSUPPORTED,
                ChangeResult.DetailStatus.NONE
            )
        }
        // Sets the acceptor's properties directly instead of calling setters; an absent
        // ChangePasswordAcceptor yields a default ChangeResult.
        return this.acceptors.filterIsInstance<ChangePasswordAcceptor>().firstOrNull()?.run {
            try {
                newPassword = password
                updater = this@Printer.acceptors.filterIsInstance<UpdateAcceptor>().firstOrNull()
                changeCallback = callback
                val task = Change()
                this@Printer.currentTask = task
                this@run.changePassword(task)
            } finally {
                this@Printer.currentTask = null
                changeCallback = null
            }
        } ?: ChangeResult()
    }

    /**
     * 関数：ファームの更新状態を確認する
     *
     * @return FirmupStatus ファームの更新状態
     */
    fun checkFirmStatus(): FirmupStatus {
        if (!this.isSupportedOperation(PrinterOperation.FIRMUP)) {
            // Records UNSUPPORTED in firmInfo as well as returning it, so later reads of
            // firmupStatus agree.
            this.firmInfo.firmupStatus = FirmupStatus.UNSUPPORTED
            return this.firmInfo.firmupStatus
        }
        // Reset before the check, so when no FirmupAcceptor exists the method returns UNKNOWN
        // instead of a stale status.
        this.firmInfo.firmupStatus = FirmupStatus.UNKNOWN
        return this.acceptors.filterIsInstance<FirmupAcceptor>().firstOrNull()?.run {
            // The FirmDownload task passed here is never stored in currentTask, so cancel and
            // interrupt cannot reach this check. The acceptor's answer becomes the stored status.
            this.checkFirm(FirmDownload()).also { this@Printer.firmInfo.firmupStatus = it }
        } ?: this.firmInfo.firmupStatus
    }

    /**
     * 関数：印刷前事前処理に関するチェック処理
     *
     * @return PrintCheckFailureReason チェック結果
     */
    fun checkPrePrint(): PrintCheckFailureReason {
        if (!this.isSupportedOperation(PrinterOperation.PRINT)) {
            return PrintCheckFailureReason.UNSUPPORTED
        }
        return this.acceptors.filterIsInstance<PrintAcceptor>().firstOrNull()?.run {
            // Like checkFirmStatus, the Print task is not registered as currentTask. A missing
            // PrintAcceptor gives UNSUPPORTED.
            checkPrePrint(Print())
        } ?: PrintCheckFailureReason.UNSUPPORTED
    }

    /**
     * 関数：ファーム情報をダウンロードする
     *
     * @param callback コールバックに関するオブジェクト
     * @return OperationResult 処理結果
     */
    fun downloadFirm(callback: FirmDownloadCallback): OperationResult {
        if (!this.isSupportedOperation(PrinterOperation.FIRMUP)) {
            return OperationResult(
                OperationStatus.UNSUPPORTED,
            )
        }
        return this.acceptors.filterIsInstance<FirmupAcceptor>().firstOrNull()?.run {
            try {
                firmDownloadCallback = callback
                val task = FirmDownload()
                this@Printer.currentTask = task
                // The callback is set on the acceptor before the task starts and cleared in
                // finally after it ends.
                downloadFirm(task).also {
                    // Only SUCCESS marks the firmware as DOWNLOADED; any other status leaves
                    // firmupStatus unchanged.
                    if (it.status == OperationStatus.SUCCESS) {
                        firmInfo.firmupStatus = FirmupStatus.DOWNLOADED
                    }
                }
            } finally {
                this@Printer.currentTask = null
                firmDownloadCallback = null
            }
        } ?: OperationResult()
    }

    /**
     * 関数：プリンターのファームアップを実行する
     *
     * @param callback コールバックに関するオブジェクト
     * @return FirmupResult ファームアップのリザルト
     */
    fun firmup(callback: FirmupCallback): FirmupResult {
        if (!this.isSupportedOperation(PrinterOperation.FIRMUP)) {
            return FirmupResult(
                OperationStatus.UNSUPPORTED,
                FirmupResult.DetailStatus.NONE
            )
        }
        return this.acceptors.filterIsInstance<FirmupAcceptor>().firstOrNull()?.run {
            try {
                // Passes the first UpdateAcceptor, or null, along with the callback before the
                // Firmup task runs.
                updater = this@Printer.acceptors.filterIsInstance<UpdateAcceptor>().firstOrNull()
                firmupCallback = callback
                val task = Firmup()
                this@Printer.currentTask = task
                this@run.firmup(task).also {
                    // Example: SUCCESS with detail NONE sets UPDATING. SUCCESS with
                    // ALREADY_UPDATED, or any failure, leaves firmupStatus as it was.
                    if (it.status == OperationStatus.SUCCESS && it.detail != FirmupResult.DetailStatus.ALREADY_UPDATED) {
                        this@Printer.firmInfo.firmupStatus = FirmupStatus.UPDATING
                    }
                }
            } finally {
                this@Printer.currentTask = null
                firmupCallback = null
            }
        } ?: FirmupResult()
    }

    /**
     * 関数：更新キーに対応するファーム情報を取得する
     *
     * @param key 更新キー
     * @return ファーム情報に関する文字列
     */
    override fun getFirmValue(key: FirmInfoKey): String {
        // Reads straight from firmInfo; what a missing key returns depends on
        // FirmInformation.getValue.
        return this.firmInfo.getValue(key)
    }

    // ファームのバージョン確認
    /**
     * 関数：ファームのバージョン情報を取得する
     *
     * @return FirmVersionStatus ファームのバージョン状態
     */
    override fun getFirmVersionStatus(): FirmVersionStatus {
        // Takes the printer's own firmware version from basicInfo and compares it with the
        // firmware version held in firmInfo.
        val currentVersion = this.basicInfo.getValue(PrinterInfoKey.EXT_FIRM_VERSION)
        // An empty version string means the printer has not reported one yet, so no comparison is
        // made.
        return if (currentVersion.isEmpty()) {
            FirmVersionStatus.UNKNOWN
        } else {
            // Only a result of exactly -1 counts as OUTDATED; every other result, including a
            // failed comparison that returns something else, gives NEWEST.
            if (currentVersion.compareVersionWith(this.firmInfo.getValue(FirmInfoKey.EXT_VERSION)) == -1) {
                FirmVersionStatus.OUTDATED
            } else {
                FirmVersionStatus.NEWEST
            }
        }
    }

    /**
     * 関数：キーに対応する基本プリンター情報を取得する
     *
     * @param key キー
     * @return キーに対応する基本プリンター情報に関する文字列
     */
    override fun getPrinterValue(key: PrinterInfoKey): String {
        return this.basicInfo.getValue(key)
    }

    /**
     * 関数：Wi-Fi接続設定を取得する
     *
     * @return Wi-Fi接続設定
     */
    override fun getWifiSetting(): WifiConnectSetting {
        // Builds a new setting from four basicInfo values on each call. The security type string
        // is converted with SecurityType.toEnum.
        return WifiConnectSetting(
            this.basicInfo.getValue(PrinterInfoKey.SSID),
            this.basicInfo.getValue(PrinterInfoKey.PASSWORD),
            SecurityType.toEnum(this.basicInfo.getValue(PrinterInfoKey.SECURITY_TYPE)),
            this.basicInfo.getValue(PrinterInfoKey.MAC_ADDRESS)
        )
    }

    /**
     * 関数：実行中のタスクの中断を要求する
     */
    fun interrupt() {
        // Forwards to the running task, if any; does nothing between operations.
        this.currentTask?.interrupt()
    }

    /**
     * 関数：オペレーション (接続、印刷、ファームアップなモード) が対応し得るかどうかを確認する
     *
     * @param operation オペレーション
     * @return Boolean 判定結果 (True: 対応し得る、False: 対応し得ない)
     */
    fun isSupportedOperation(operation: PrinterOperation): Boolean {
        // A plain lookup in the list fixed by createSupportInfo; a printer whose id fell to the
        // else branch has an empty list.
        return this.operations.contains(operation)
    }

    /**
     * 関数：印刷ジョブを開始する
     *
     * @param collectInfo プリンターログ送信可否
     * @param pages 印刷に使用するページ群に関する情報群
     * @param callback コールバックに関するオブジェクト
     * @return PrintResult 印刷処理状態
     */
    fun print(collectInfo: Boolean, pages: List<PrintPageInfo>, callback: PrintCallback): PrintResult {
        if (!this.isSupportedOperation(PrinterOperation.PRINT)) {
            return PrintResult(
                OperationStatus.UNSUPPORTED,
                PrintResult.DetailStatus.NONE
            )
        }
        return this.acceptors.filterIsInstance<PrintAcceptor>().firstOrNull()?.run {
            try {
                // The callback, pages and collaborators are stored on the shared acceptor before
                // the task starts, because acceptor.print reads them from its own state.
                printCallback = callback
                printPages = pages
                updater = this@Printer.acceptors.filterIsInstance<UpdateAcceptor>().firstOrNull()
                // Cleared for a new job. restartPrint does not touch this, printPages or updater,
                // so it reuses whatever state the previous print left on the acceptor.
                printedPageNumber = null
                // The collector is set only when collectInfo is true; otherwise, or when no
                // CollectDeviceInfoAcceptor exists, the acceptor gets null.
                collector =
                    if (collectInfo) this@Printer.acceptors.filterIsInstance<CollectDeviceInfoAcceptor>().firstOrNull() else null
                val task = Print()
                this@Printer.currentTask = task
                this@run.print(task)
            } finally {
                this@Printer.currentTask = null
                // Only the callback is cleared. printPages and collector stay on the acceptor for
                // a later restartPrint.
                printCallback = null
            }
        } ?: PrintResult()
    }

    /**
     * 関数：プリンター情報を更新する
     *
     * @param callback コールバックに関するオブジェクト
     * @return UpdateResult 更新処理結果
     */
    fun refresh(callback: RefreshCallback): UpdateResult {
        if (!this.isSupportedOperation(PrinterOperation.REFRESH)) {
            return UpdateResult(
                OperationStatus.UNSUPPORTED,
            )
        }
        // Uses the first UpdateAcceptor; the same acceptor is passed as updater by search, print,
        // firmup and the change methods.
        return this.acceptors.filterIsInstance<UpdateAcceptor>().firstOrNull()?.run {
            try {
                refreshCallback = callback
                val task = Update()
                this@Printer.currentTask = task
                // Returns the acceptor's UpdateResult. A missing UpdateAcceptor falls back to a
                // default-constructed UpdateResult.
                this@run.update(task)
            } finally {
                this@Printer.currentTask = null
                refreshCallback = null
            }
        } ?: UpdateResult()
    }

    /**
     * 関数：プリンターとの接続を解放する
     */
    fun releaseConnection() {
        // Only models listing WIFI_CONNECTION release anything; gen1CP returns at once.
        if (!this.isSupportedOperation(PrinterOperation.WIFI_CONNECTION)) {
            return
        }
        // Takes the first acceptor of any kind, because releaseConnection is called through the
        // PrinterAcceptor type. For gen2 models this is BasicCollectDeviceInfoAcceptor.
        this.acceptors.firstOrNull()?.run {
            val task = ConnectionDisposer()
            this@Printer.currentTask = task
            this@run.releaseConnection(task)
            // There is no try/finally here, so currentTask is cleared only when releaseConnection
            // returns normally.
            this@Printer.currentTask = null
        }
    }

    /**
     * 関数：キーに対応するファーム情報群を削除する
     *
     * @param keys キー群
     */
    override fun removeFirmValues(keys: List<FirmInfoKey>) {
        // Delegates to firmInfo.removeValues.
        this.firmInfo.removeValues(keys)
    }

    /**
     * 関数：キー群に対応する接続設定情報群を削除する
     *
     * @param keys キー群
     */
    override fun removePrinterValues(keys: List<PrinterInfoKey>) {
        // Delegates to basicInfo.removeValues, which changes the same object getWifiSetting and
        // getFirmVersionStatus read.
        this.basicInfo.removeValues(keys)
    }

    /**
     * 関数：中断前の印刷を再開する
     *
     * @param callback コールバックに関するオブジェクト
     * @return PrintResult 印刷処理状況
     */
    fun restartPrint(callback: PrintCallback): PrintResult {
        if (!this.isSupportedOperation(PrinterOperation.PRINT)) {
            return PrintResult(
                OperationStatus.UNSUPPORTED,
                PrintResult.DetailStatus.NONE
            )
        }
        return this.acceptors.filterIsInstance<PrintAcceptor>().firstOrNull()?.run {
            try {
                printCallback = callback
                // A restart never collects device info, even if the first print was started with
                // collectInfo true.
                collector = null
                val task = Print()
                this@Printer.currentTask = task
                // Runs acceptor.print again with a new Print task, relying on the pages and page
                // number the acceptor kept from the earlier job.
                this@run.print(task)
            } finally {
                this@Printer.currentTask = null
                printCallback = null
            }
        } ?: PrintResult()
    }

    /**
     * 関数：一時停止中のタスクを再開する
     */
    fun resume() {
        // Forwards to whichever task is current; does nothing when none is running.
        this.currentTask?.resume()
    }

    /**
     * 関数：印刷を再開する (印刷以外のモードからの復帰)
     */
    fun resumePrint() {
        if (!this.isSupportedOperation(PrinterOperation.PRINT)) {
            return
        }
        // Because print blocks its caller, this only has an effect when it runs alongside a print
        // or restartPrint that has stored a Print task.
        this.acceptors.filterIsInstance<PrintAcceptor>().firstOrNull()?.run {
            (this@Printer.currentTask as? Print).run {
                if (this@run != null) {
                    resumePrint(this@run)
                }
            }
        }
    }

    /**
     * 関数：プリンターの検索をする
     *
     * @param callback コールバックに関するオブジェクト
     * @param stayConnect 接続維持可否
     * @return プリンター検索の処理結果
     */
    fun search(callback: SearchCallback, stayConnect: Boolean): SearchResult {
        if (!this.isSupportedOperation(PrinterOperation.SEARCH)) {
            return SearchResult(
                OperationStatus.UNSUPPORTED,
            )
        }
        // The acceptor receives the callback, the first UpdateAcceptor and the stay-connected flag
        // before the Search task runs.
        return this.acceptors.filterIsInstance<SearchAcceptor>().firstOrNull()?.run {
            try {
                searchCallback = callback
                updater = this@Printer.acceptors.filterIsInstance<UpdateAcceptor>().firstOrNull()
                // The explicit this is needed because the parameter has the same name as the
                // acceptor property.
                this.stayConnect = stayConnect
                val task = Search()
                this@Printer.currentTask = task
                // Returns the acceptor's SearchResult; a missing SearchAcceptor gives a
                // default-constructed SearchResult.
                this@run.search(task)
            } finally {
                this@Printer.currentTask = null
                searchCallback = null
            }
        } ?: SearchResult()
    }

    /**
     * 関数：プリンターの情報を収集しログ送信を実行する
     *
     * @param agreeToSendLog プリンターログ→サーバーへの送信可否
     */
    suspend fun sendLogToServer(agreeToSendLog: Boolean) {
        // Returns silently for models that do not list COLLECT_DEVICE_INFO; only the gen2 models
        // list it.
        if (!this.isSupportedOperation(PrinterOperation.COLLECT_DEVICE_INFO)) {
            return
        }
        this.acceptors.filterIsInstance<CollectDeviceInfoAcceptor>().firstOrNull()?.run{
            // The agreement flag is stored on the acceptor, which decides inside sendLog what to
            // do with it.
            this.agreeToSendLog = agreeToSendLog
            val task = CollectDeviceInfo()
            this@Printer.currentTask = task
            // sendLog suspends here. As in releaseConnection, currentTask is cleared only if it
            // returns normally.
            sendLog(task)
            this@Printer.currentTask = null
        }
    }

    /**
     * 関数：キーに対応するファーム情報の内容を更新する
     *
     * @param values 辞書群 (更新キー, 取得した情報の値に関する文字列)
     */
    override fun updateFirmValues(values: Map<FirmInfoKey, String>) {
        // Delegates to firmInfo.updateValues.
        this.firmInfo.updateValues(values)
    }

    /**
     * 関数：プリンターサービス情報群が引数と一致するキーの内容を更新する
     *
     * @param values 辞書群 (更新キー, 取得した情報の値に関する文字列)
     */
    override fun updatePrinterValues(values: Map<PrinterInfoKey, String>) {
        // Delegates to basicInfo.updateValues.
        this.basicInfo.updateValues(values)
    }
}
