/*
 * Keeps the app's single selected printer and an in-memory list of registered printer information,
 * which is read from and written back to one JSON file per printer. initialize must run first: it
 * clears the list, migrates legacy printer data, loads the registered files and reselects the
 * printer id stored in preferences. Most public operations delegate to currentPrinter and then
 * persist its basic information if it is flagged unsaved. search works on a temporary
 * searchingPrinter, which cancel, interrupt, resume and releaseConnection can also reach. Firmware
 * status checks run on IO coroutines serialized by lockCheckStatus.
 */
package jp.co.fenrovex.ic.photolayout.model.printer

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import jp.co.fenrovex.ic.photolayout.extensions.compareVersionWith
import jp.co.fenrovex.ic.photolayout.model.application.DirectoryKey
import jp.co.fenrovex.ic.photolayout.model.application.FilePathService
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalytics
import jp.co.fenrovex.ic.photolayout.model.layout.Decoration
import jp.co.fenrovex.ic.photolayout.model.network.SecurityType
import jp.co.fenrovex.ic.photolayout.model.network.WifiService
import jp.co.fenrovex.ic.photolayout.model.printer.history.PrintHistory
import jp.co.fenrovex.ic.photolayout.model.printer.internal.Printer
import jp.co.fenrovex.ic.photolayout.model.printer.internal.PrinterInformation
import jp.co.fenrovex.ic.photolayout.model.util.DateTimeUtil
import jp.co.fenrovex.ic.photolayout.model.util.dateTimeToEpochMillis
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.nio.file.Files
import java.nio.file.Paths
import java.util.Comparator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PrinterService private constructor() {
    companion object {
        /**
         * Created on first access; the private constructor makes this the only instance.
         */
        val shared: PrinterService by lazy { PrinterService() }
    }

    /**
     * Set only through the private selectPrinter; while it is null, delegating calls return
     * default results, UNKNOWN, 0, false or empty collections.
     */
    private var currentPrinter: Printer? = null

    /**
     * Non-null only while search is running, and reset in its finally block even when the search
     * throws.
     */
    private var searchingPrinter: Printer? = null

    /**
     * search replaces any entry with the same id before adding, so it keeps one entry per id;
     * loadPrinterInfo appends, which is why initialize clears the list first.
     */
    private var printers = mutableListOf<PrinterInformation>()

    /**
     * Shared by the background checks in currentFirmStatus and selectPrinter, so two checks never
     * run at the same time.
     */
    private val lockCheckStatus = Any()

    /**
     * Migration runs only when compareVersionWith returns -1 against 4.0.0; with no context or no
     * stored last launch version, nothing is migrated.
     */
    private fun convertOldPrinterData() {
        SPLApplication.applicationContext()?.also { context ->
            Preferences.getInstance(context).lastLaunchVersion?.also{
                if (it.compareVersionWith("4.0.0") == -1) {
                    inheritPastPrinter()
                    PrintHistory.inheritPastPrintHistory()
                }
            }
        }
    }

    /**
     * Each legacy directory goes through three independent try blocks (printer file, firmware
     * folder, empty-folder removal), so a failure in one step is logged and the others still run;
     * the printer log directory is removed afterwards.
     */
    private fun inheritPastPrinter() {
        val printerPath = FilePathService.getDirectoryPath(DirectoryKey.Printer)
        val firmPath = FilePathService.getDirectoryPath(DirectoryKey.Firm)

        val printerDirectories = mapOf(
                PrinterId.gen1QX to "${printerPath}/PrinterQX10",
                PrinterId.gen2CP to "${printerPath}/PrinterCP1500"
        )
        // With a Map<String, Any> target, Gson reads JSON numbers as Double, which is why
        // OldPrinterConverter casts numeric fields to Double.
        val gson = Gson()
        for ((printerId, dir) in printerDirectories) {
            // 過去のプリンタ情報を引き継ぐ
            try {
                val oldPrinterFile = File("$dir/Printer.json")
                if (oldPrinterFile.exists()) {
                    val map = FileReader(oldPrinterFile.absoluteFile).use { reader ->
                        gson.fromJson<Map<String, Any>>(reader, object : TypeToken<Map<String, Any>>() {}.type)
                    }

                    val oldPrinterConverter = OldPrinterConverter(map)
                    val printerInfo = PrinterInformation(oldPrinterConverter.conversionValues)
                    // An unknown id means printer_type was missing or had no mapping, so nothing
                    // is saved and the legacy file stays on disk.
                    if (printerInfo.id != PrinterId.unknown) {
                        // 実体クラス生成に失敗したらファイルを残しておく
                        val printer = Printer(printerInfo)
                        // The legacy file is deleted only after the new file was written, so its
                        // data is not lost when the write fails.
                        if (savePrinterInfo(printer)) {
                            oldPrinterFile.delete()
                        }
                    }
                }
            } catch (e: Exception) {
                DebugLog.out(e)
            }

            // 過去のファームを引き継ぐ
            try {
                val oldFirmFile = File("$dir/Firmup")
                if (oldFirmFile.exists()) {
                    // Firmware files are grouped under a folder named after the model name of the
                    // legacy printer id.
                    val modelName = PrinterUtilFactory.create(printerId).modelName
                    val firmDestPath = Paths.get("$firmPath/$modelName")
                    if (!Files.exists(firmDestPath)) {
                        Files.createDirectories(firmDestPath)
                    }
                    // listFiles returns null when Firmup is not a directory; the result of
                    // renameTo is not checked.
                    oldFirmFile.listFiles()?.forEach {
                        // Fileクラスはイミュータブルなので生成して渡す
                        it.renameTo(File(firmDestPath.toString(), it.name))
                    }

                    // Deleting a directory fails while it still holds files, so a file that did
                    // not move keeps the Firmup folder in place.
                    oldFirmFile.delete()
                }
            } catch (e: Exception) {
                DebugLog.out(e)
            }

            try {
                val folder = File(dir)
                // The folder is removed only if nothing is left in it; for a missing folder
                // listFiles returns null and nothing happens.
                folder.listFiles()?.also {
                    if (it.isEmpty()) {
                        folder.delete()
                    }
                }
            } catch (e: Exception) {
                DebugLog.out(e)
            }
        }

        // プリントログを削除する
        try {
            FilePathService.getDirectoryPath(DirectoryKey.PrinterLog)?.also { logPath ->
                val logDirPath = Paths.get(logPath)
                if (Files.exists(logDirPath)) {
                    // Sorting in reverse order puts children before their parents, so files are
                    // deleted before the directories holding them, the log directory itself last.
                    Files.walk(logDirPath)
                        .sorted(Comparator.reverseOrder())
                        .map { pp -> pp.toFile() }
                        .forEach { tf -> tf.delete() }
                }
            }
        } catch (e: Exception) {
            DebugLog.out(e)
        }
    }

    private val isAgreementAnalytics: Boolean
        get() = FirebaseAnalytics.shared.isAgree

    /**
     * Each file is read as a string map; a file that fails to read or parse is logged and skipped,
     * and entries with an unknown id are dropped.
     */
    private fun loadPrinterInfo() {
        val gson = Gson()

        FilePathService.getDirectoryPath(DirectoryKey.RegisteredPrinter)?.also { path ->
            File(path).listFiles()?.forEach {
                try {
                    val filePath = it.absolutePath
                    val map = FileReader(filePath).use { reader ->
                        gson.fromJson(reader, Map::class.java) as Map<String, String>
                    }
                    val printerInfo = PrinterInformation(map)
                    if (printerInfo.id != PrinterId.unknown) {
                        printers.add(printerInfo)
                    }
                } catch (e: Exception) {
                    DebugLog.out(e)
                }
            }
        }
    }

    /**
     * Writes the current printer only when flagged unsaved and clears the flag only on success, so
     * a failed write is retried by the next call; the matching list entry is replaced even if the
     * write failed.
     */
    private fun savePrinterInfo() {
        currentPrinter?.apply {
            if (basicInfo.unsaved) {
                if (savePrinterInfo(this)) {
                    basicInfo.unsaved = false
                }

                val index = printers.indexOfFirst { it.id == basicInfo.id }
                if (-1 < index) {
                    printers[index] = basicInfo
                }
            }
        }
    }

    /**
     * Stops work on both the selected printer and any printer being searched.
     */
    fun cancel() {
        currentPrinter?.cancel()
        searchingPrinter?.cancel()
    }

    fun changeName(name: String, callback: ChangeCallback): ChangeResult {
        val result = currentPrinter?.changeName(name, callback) ?: ChangeResult()

        // The name change is stored in the printer's basic information, so it is persisted here.
        savePrinterInfo()

        DebugLog.outObjectMethod(2, this, "changeName", "[result] $result")
        return result
    }

    suspend fun changePassword(password: String, callback: ChangeCallback): ChangeResult {
        val result = currentPrinter?.changePassword(password, callback) ?: ChangeResult()

        savePrinterInfo()

        DebugLog.outObjectMethod(2, this, "changePassword", "[result] $result")
        return result
    }

    /**
     * Returns UNKNOWN without asking the printer when it is not registered or Wi-Fi is down; a
     * null status from the printer is also reported as UNKNOWN.
     */
    fun checkFirmStatus(): FirmupStatus {
        currentPrinter?.apply {
            if (!this.basicInfo.isRegistered()) {
                DebugLog.outObjectMethod(0, this@PrinterService, "checkFirmStatus", "skip (printer not registered)")
                return FirmupStatus.UNKNOWN
            }
            if (!WifiService.isConnected()) {
                DebugLog.outObjectMethod(0, this@PrinterService, "checkFirmStatus", "skip (wifi not connected)")
                return FirmupStatus.UNKNOWN
            }

            val status = checkFirmStatus()

            DebugLog.outObjectMethod(2, this@PrinterService, "checkFirmStatus", "[result] $status")
            return status ?: FirmupStatus.UNKNOWN
        }

        return FirmupStatus.UNKNOWN
    }

    /**
     * Returns UNSUPPORTED when no printer is selected or the printer gives no reason.
     */
    fun checkPrePrint(): PrintCheckFailureReason {
        currentPrinter?.checkPrePrint()?.also {
            return it
        }

        return PrintCheckFailureReason.UNSUPPORTED
    }

    /**
     * Needs both a selected printer and a stored paper id that PaperId.toEnum resolves, otherwise
     * returns null; without a context, saving history defaults to false.
     */
    fun createPrintHistory(): PrintHistory? {
        val printerId = currentPrinter?.basicInfo?.id
        val paperId = SPLApplication.applicationContext()?.let { context ->
            PaperId.toEnum(Preferences.getInstance(context).loadString(PreferenceKeys.PAPER_ID))
        }

        if (printerId != null && paperId != null) {
            val historyMaxCount =
                PrinterSupportInfo.getInstance().getMaxHistoryCount(printerId, paperId)

            val isSavePrintHistory =
                SPLApplication.applicationContext()?.let { context ->
                    Preferences.getInstance(context).loadBoolean(PreferenceKeys.IS_SAVE_PRINT_HISTORY)
                } ?: false

            return PrintHistory(printerId, paperId, historyMaxCount, isSavePrintHistory)
        }

        return null
    }

    /**
     * Returns the cached status at once; the background task then rechecks through this class's
     * checkFirmStatus, with its registration and Wi-Fi guards, when the status is UNKNOWN or
     * UPDATING, so the caller sees the value from before the recheck.
     */
    fun currentFirmStatus(): FirmupStatus {
        currentPrinter?.also {
            val status = it.firmInfo.firmupStatus

            CoroutineScope(Dispatchers.IO).launch {
                synchronized(lockCheckStatus) {
                    it.firmInfo.firmupStatus.also { s ->
                        if ((s == FirmupStatus.UNKNOWN) || (s == FirmupStatus.UPDATING)) {
                            DebugLog.outObjectMethod(
                                2,
                                this,
                                "checkFirmStatus",
                                "Recheck firm status due to unknown"
                            )
                            checkFirmStatus()
                        }
                    }
                }
            }

            DebugLog.outObjectMethod(2, this, "checkFirmStatus", "[result] $status")
            return status ?: FirmupStatus.UNKNOWN
        }

        return FirmupStatus.UNKNOWN
    }

    /**
     * Unlike firmup, no printer information is saved after a download.
     */
    fun downloadFirm(callback: FirmDownloadCallback): OperationResult {
        val result = currentPrinter?.downloadFirm(callback) ?: OperationResult()
        DebugLog.outObjectMethod(2, this, "downloadFirm", "[result] $result")
        return result
    }

    fun firmup(callback: FirmupCallback): FirmupResult {
        val result = currentPrinter?.firmup(callback) ?: FirmupResult()

        savePrinterInfo()

        DebugLog.outObjectMethod(2, this, "firmup", "[result] $result")
        return result
    }

    /**
     * Looks in the registered list rather than at the selected printer, so it works for any
     * registered id and returns an empty map for others.
     */
    fun getInfo(printerId: PrinterId, keys: List<PrinterInfoKey>): Map<PrinterInfoKey, String?> {
        return printers.firstOrNull { it.id == printerId }?.getValues(keys) ?: mapOf()
    }

    /**
     * 0 when no printer is selected.
     */
    fun getMaxPrintablePaperCount(paperId: PaperId, printMode: PrintMode): Int {
        val printerId = currentPrinter?.basicInfo?.id
        return printerId?.let {
            PrinterSupportInfo.getInstance().getMaxPrintablePaperCount(it, paperId, printMode)
        }?: 0
    }

    fun getMaxSelectableImageCount(paperId: PaperId, printMode: PrintMode): Int {
        val printerId = currentPrinter?.basicInfo?.id
        return if (printerId != null) {
            PrinterSupportInfo.getInstance().getMaxSelectableImageCount(printerId, paperId, printMode)
        } else {
            0
        }
    }

    val selectedPrinter: PrinterId get() = currentPrinter?.basicInfo?.id ?: PrinterId.unknown

    /**
     * Returns an empty list when no printer is selected; the cast is applied to the result from
     * PrinterSupportInfo.
     */
    fun getSupportedDecorations(paperId: PaperId, printMode: PrintMode): MutableList<Decoration> {
        val printerId = currentPrinter?.basicInfo?.id
        return (printerId?.let {
            PrinterSupportInfo.getInstance().getSupportedDecorations(it, paperId, printMode)
        } ?: mutableListOf()) as MutableList<Decoration>
    }

    /**
     * Pairs of paper id and print image size for the selected printer, empty when none is
     * selected.
     */
    val supportedPapers: MutableList<Pair<PaperId, PrintImageSize>> get() {
        val printerId = currentPrinter?.basicInfo?.id
        return (printerId?.let {
            PrinterSupportInfo.getInstance().getSupportedPapers(it)
        } ?: mutableListOf()) as MutableList<Pair<PaperId, PrintImageSize>>
    }

    fun getSupportedPrintModes(paperId: PaperId): MutableList<PrintMode> {
        val printerId = currentPrinter?.basicInfo?.id
        return (printerId?.let {
            PrinterSupportInfo.getInstance().getSupportedPrintModes(it, paperId)
        } ?: mutableListOf()) as MutableList<PrintMode>
    }

    /**
     * Migration runs before loading, so printers converted from legacy files are in the list
     * before the stored id is looked up.
     */
    fun initialize() {
        printers.clear()

        convertOldPrinterData()
        loadPrinterInfo()

        DebugLog.outObjectMethod(10, this, "initialize", "registered printer count=${printers.size}")

        SPLApplication.applicationContext()?.also { context ->
            val preferences = Preferences.getInstance(context)
            // An id that toEnum cannot resolve, or one that resolves to unknown, leaves no printer
            // selected; a known id without saved information gets a fresh Printer.
            val printerId = PrinterId.toEnum(preferences.loadString(PreferenceKeys.PRINTER_ID))
            if (printerId != null) {
                DebugLog.outObjectMethod(10, this, "initialize", "selected printerId=$printerId")
                if (printerId != PrinterId.unknown) {
                    val printerInfo = printers.firstOrNull { it.id == printerId }
                    if (printerInfo != null) {
                        selectPrinter(Printer(printerInfo))
                    } else {
                        selectPrinter(printerId)
                    }
                }
            }
        }
    }

    fun interrupt() {
        currentPrinter?.interrupt()
        searchingPrinter?.interrupt()
    }

    /**
     * A printer that does not support SEARCH counts as available right away; one that does must be
     * registered; false when none is selected.
     */
    fun isAvailable(): Boolean {
        currentPrinter?.also {
            return if (!it.isSupportedOperation(PrinterOperation.SEARCH)) {
                true
            } else {
                it.basicInfo.isRegistered()
            }
        }

        return false
    }

    fun isBorderlessSupported(): Boolean {
        val printerId = currentPrinter?.basicInfo?.id
        return printerId?.let {
            PrinterSupportInfo.getInstance().isBorderlessSupported(it)
        } ?: false
    }

    fun isSelected(): Boolean = (currentPrinter != null)

    fun isSupportedOperation(operation: PrinterOperation): Boolean {
        return (currentPrinter?.isSupportedOperation(operation) ?: false)
    }

    fun print(pages: List<PrintPageInfo>, callback: PrintCallback): PrintResult {
        // The analytics consent flag is read at call time and passed along with the pages.
        val result = currentPrinter?.print(isAgreementAnalytics, pages, callback) ?: PrintResult()

        savePrinterInfo()

        DebugLog.outObjectMethod(2, this, "print", "[result] $result")
        return result
    }

    fun refresh(callback: RefreshCallback): UpdateResult {
        val result = currentPrinter?.refresh(callback) ?: UpdateResult()

        savePrinterInfo()

        DebugLog.outObjectMethod(2, this, "refresh", "[result] $result")
        return result
    }

    fun releaseConnection() {
        currentPrinter?.releaseConnection()
        searchingPrinter?.releaseConnection()
    }

    fun restartPrint(callback: PrintCallback): PrintResult {
        val result = currentPrinter?.restartPrint(callback) ?: PrintResult()

        savePrinterInfo()

        DebugLog.outObjectMethod(2, this, "restartPrint", "[result] $result")
        return result
    }

    fun resume() {
        currentPrinter?.resume()
        searchingPrinter?.resume()
    }

    fun resumePrint() {
        currentPrinter?.resumePrint()
    }

    /**
     * The SSID, password and security type from the condition are applied before searching; on
     * success the printer's information replaces any entry with the same id, and it becomes the
     * selected printer only if its file was saved.
     */
    fun search(condition: SearchCondition, callback: SearchCallback, firmupStart: Boolean = false): SearchResult {
        // プリンタ情報、CPは探索完了後も最終的に破棄される事が前提
        val result = try {
            val printer = Printer(condition.printerId)
            searchingPrinter = printer

            printer.updatePrinterValues(
                mapOf(
                    PrinterInfoKey.SSID to condition.ssid,
                    PrinterInfoKey.PASSWORD to condition.password,
                    PrinterInfoKey.SECURITY_TYPE to condition.securityType.value,
                )
            )

            val result = printer.search(callback, firmupStart)
            if (result.status == OperationStatus.SUCCESS) {
                val index = printers.indexOfFirst { it.id == printer.basicInfo.id }
                if (index != -1) {
                    printers.removeAt(index)
                }

                printers.add(printer.basicInfo)

                if (savePrinterInfo(printer)) {
                    // This lookup finds the information just added to printers, so the new
                    // selection uses the searched printer's data.
                    selectPrinter(condition.printerId)
                }
            }

            DebugLog.outObjectMethod(2, this, "search", "[result] $result")
            result
        } finally {
            searchingPrinter = null
        }

        return result
    }

    /**
     * Uses the registered information for the id when present, otherwise a Printer built from the
     * id alone.
     */
    fun selectPrinter(printerId: PrinterId) {
        selectPrinter(printers.firstOrNull { it.id == printerId }?.let {
            Printer(it)
        } ?: Printer(printerId))
    }

    suspend fun sendLogToServer() {
        currentPrinter?.sendLogToServer(isAgreementAnalytics)
    }

    /**
     * Reads from the selected printer, unlike the overload that takes an id.
     */
    fun getInfo(keys: List<PrinterInfoKey>): Map<PrinterInfoKey, String?> {
        return currentPrinter?.basicInfo?.getValues(keys) ?: mapOf()
    }

    /**
     * The id is saved to preferences so initialize can reselect it on the next start.
     */
    private fun selectPrinter(printer: Printer) {
        currentPrinter = printer

        SPLApplication.applicationContext()?.also { context ->
            val preferences = Preferences.getInstance(context)
            preferences.save(PreferenceKeys.PRINTER_ID, printer.basicInfo.id.id)
        }

        currentPrinter?.also {
            DebugLog.outObjectMethod(10, this, "selectPrinter", "selected:${it.basicInfo}")
        }

        // isSupportedOperation now checks the printer just assigned; the check that follows runs
        // under lockCheckStatus with the usual registration and Wi-Fi guards.
        if (isSupportedOperation(PrinterOperation.FIRMUP)) {
            // プリンタ変更時にファーム状態を確認する
            CoroutineScope(Dispatchers.IO).launch {
                synchronized(lockCheckStatus) {
                    DebugLog.outObjectMethod(2, this, "selectPrinter", "Check firm status to change printer")
                    checkFirmStatus()
                }
            }
        }
    }

    /**
     * プリンタ情報ファイルを保存する
     * [param] printer 保存するプリンタ情報
     * [return] 新規保存または更新をしたらtrue、保存は行わなかったらfalse
     */
    private fun savePrinterInfo(printer: Printer): Boolean {
        // The file name is the printer's internal name plus _Printer.json, so saving the same
        // printer again overwrites its earlier file.
        val directory = FilePathService.getDirectoryPath(DirectoryKey.RegisteredPrinter)
        val map = printer.basicInfo.saveValues
        val fileName = printer.internalName
        val json = Gson().toJson(map)

        try {
            val file = File(directory, "${fileName}_Printer.json")
            file.parentFile?.also {
                if (!it.exists()) {
                    it.mkdirs()
                }
            }
            FileWriter(file).use {
                it.write(json)
            }

            // Any exception while creating folders or writing is logged and reported as false.
            return true
        } catch (e: Exception) {
            DebugLog.out(e)
            return false
        }
    }

    /**
     * Builds a string map from a legacy printer JSON map: known string keys are copied, a few keys
     * are converted, and unknown keys or values of the wrong type are dropped.
     */
    class OldPrinterConverter(jsonMap: Map<String, Any>) {
        val conversionValues: MutableMap<String, String> = mutableMapOf()

        // 旧プリンタデータ（２台保存）を検索して存在した場合は一先ず引き継ぐ

        init {
            for ((key, value) in jsonMap) {
                when (key) {
                    // 継承する
                    "mac_address", "ext_firm_version", "int_firm_version",
                    "ssid", "device_id", "password", "ip_address", "model_name" -> {
                        (value as? String)?.also {
                            conversionValues[key] = it
                        }
                    }

                    // 変換して継承する
                    "registration_date" -> {
                        (value as? String)?.also {
                            // The date is parsed to epoch milliseconds and written again in ISO
                            // format; if either step returns null, the key is left out.
                            it.dateTimeToEpochMillis()?.also { time ->
                                DateTimeUtil.isoFormat(time)?.also { text ->
                                    conversionValues[key] = text
                                }
                            }
                        }
                    }

                    "security_type" -> {
                        (value as? Double)?.also {
                            // Gson gives the number as a Double, so 1.0 becomes 1 and maps to
                            // WPA3; any value other than 0 or 1 falls back to WPA2.
                            val number = it.toInt()
                            val securityTypes = mapOf(
                                0 to SecurityType.WPA2,
                                1 to SecurityType.WPA3
                            )
                            val result = securityTypes[number]?.value ?: SecurityType.WPA2.value
                            conversionValues[key] = result
                        }
                    }

                    "printer_type" -> {
                        (value as? Double)?.also {
                            // For example, 3.0 becomes 3, and gen2CP's id is stored under the
                            // PRINTER_ID save key; any other number stores unknown's id, which
                            // makes inheritPastPrinter keep the legacy file.
                            val number = it.toInt()
                            val printerIds = mapOf(
                                2 to PrinterId.gen1QX,
                                3 to PrinterId.gen2CP
                            )
                            conversionValues[PrinterInformation.SaveKey.PRINTER_ID.key] = printerIds[number]?.id ?: PrinterId.unknown.id
                        }
                    }
                }
            }
        }
    }
}
