/*
 * Serves as the shared base for printer acceptors that work through an accessor. It answers the
 * battery and power checks from values read through that accessor, and passes each search, update,
 * print, firmware, password-change and connection-release request to the operation object it is
 * given, handing itself in as the acceptor. It also supplies the firmware directory, URL and file
 * name, the CPNP packet data and fixed timeouts. State such as the callbacks, printPages,
 * newPassword and stayConnect lives in mutable fields that others set. The class is abstract, so
 * only subclasses are created.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor

import jp.co.fenrovex.ic.photolayout.model.application.ApplicationLink
import jp.co.fenrovex.ic.photolayout.model.application.DirectoryKey
import jp.co.fenrovex.ic.photolayout.model.application.FilePathService
import jp.co.fenrovex.ic.photolayout.model.printer.ChangeCallback
import jp.co.fenrovex.ic.photolayout.model.printer.ChangeResult
import jp.co.fenrovex.ic.photolayout.model.printer.FirmDownloadCallback
import jp.co.fenrovex.ic.photolayout.model.printer.FirmupCallback
import jp.co.fenrovex.ic.photolayout.model.printer.FirmupResult
import jp.co.fenrovex.ic.photolayout.model.printer.FirmupStatus
import jp.co.fenrovex.ic.photolayout.model.printer.OperationResult
import jp.co.fenrovex.ic.photolayout.model.printer.PrintCallback
import jp.co.fenrovex.ic.photolayout.model.printer.PrintCheckFailureReason
import jp.co.fenrovex.ic.photolayout.model.printer.PrintPageInfo
import jp.co.fenrovex.ic.photolayout.model.printer.PrintResult
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterInfoKey
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus
import jp.co.fenrovex.ic.photolayout.model.printer.RefreshCallback
import jp.co.fenrovex.ic.photolayout.model.printer.SearchCallback
import jp.co.fenrovex.ic.photolayout.model.printer.SearchResult
import jp.co.fenrovex.ic.photolayout.model.printer.UpdateResult
import jp.co.fenrovex.ic.photolayout.model.printer.internal.FirmInfoKey
import jp.co.fenrovex.ic.photolayout.model.printer.internal.PrinterAccessor
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNP
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNPConnected
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNPConnectless
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.CPPrintCommandExecutor
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.Change
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.ConnectionDisposer
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.FirmDownload
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.Firmup
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.Print
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.PrintCommandExecutor
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.Search
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.Update

/**
 * accessor is final, so subclasses cannot replace where values are read from.
 */
abstract class BasicCPAcceptor(final override val accessor: PrinterAccessor)
    : ChangePasswordAcceptor, UpdateAcceptor,
    SearchAcceptor, CPPrintAcceptor,
    FirmupAcceptor {

    override var stayConnect: Boolean = false
    override var changeCallback: ChangeCallback? = null
    override var collector: CollectDeviceInfoAcceptor? = null
    override var firmDownloadCallback: FirmDownloadCallback? = null
    override var firmupCallback: FirmupCallback? = null
    override var printCallback: PrintCallback? = null
    override var printedPageNumber: Int? = null
    override var refreshCallback: RefreshCallback? = null
    override var searchCallback: SearchCallback? = null
    override var updater: UpdateAcceptor? = null

    /**
     * Compares the string values stored in the accessor against the enum value strings, so the raw
     * codes must already have passed through toBatteryLevel and toPowerInfo.
     */
    override fun checkBattery(): Boolean {
        val level = accessor.getPrinterValue(PrinterInfoKey.BATTERY_LEVEL)
        val power = accessor.getPrinterValue(PrinterInfoKey.POWER_INFO)

        // Adapter power passes whatever the battery level is.
        if (power == PrinterStatus.PowerInfo.ADAPTER_POWERED.value) {
            // AC電源であればtrue
            return true
        }
        // On battery power, LEVEL2 to LEVEL4 pass; NONE, UNKNOWN, LEVEL0, LEVEL1 and any other
        // string fail. For example, battery power at LEVEL1 gives false, and at LEVEL3 gives true.
        return when(level) {
            PrinterStatus.BatteryLevel.NONE.value,
            PrinterStatus.BatteryLevel.UNKNOWN.value,
            PrinterStatus.BatteryLevel.LEVEL0.value,
            PrinterStatus.BatteryLevel.LEVEL1.value -> {
                false
            }
            PrinterStatus.BatteryLevel.LEVEL2.value,
            PrinterStatus.BatteryLevel.LEVEL3.value,
            PrinterStatus.BatteryLevel.LEVEL4.value -> {
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * This and the other operation methods below call back into the operation with this acceptor,
     * so the operation runs against its fields and callbacks.
     */
    override fun checkFirm(download: FirmDownload): FirmupStatus {
        return download.checkFirm(this)
    }

    override fun checkPrePrint(print: Print): PrintCheckFailureReason {
        return print.checkPrePrint(this)
    }

    override suspend fun changePassword(change: Change): ChangeResult {
        return change.change(this)
    }

    /**
     * Both correctPrintingStatus overloads do nothing here and leave status as passed; subclasses
     * may override them.
     */
    override fun correctPrintingStatus(connected: CPNPConnected, status: PrinterStatus) {
    }

    override fun correctPrintingStatus(connectless: CPNPConnectless, status: PrinterStatus) {
    }

    override fun downloadFirm(download: FirmDownload): OperationResult {
        return download.download(this)
    }

    override fun firmup(firmup: Firmup): FirmupResult {
        return firmup.firmup(this)
    }

    /**
     * Rebuilt on each read as the Firm directory from FilePathService followed by
     * accessor.internalName, for example "<firm dir>/<internalName>".
     */
    override val firmupDir: String get() {
        val serviceName = accessor.internalName
        val downloadPathTemp = FilePathService.getDirectoryPath(
            DirectoryKey.Firm
        )
        return "$downloadPathTemp/$serviceName"
    }

    override val firmupUrl: String get() {
        return ApplicationLink.firmupServerURL
    }

    /**
     * Joins the firm ID and the external version with an underscore; ID "A1" and version "1.02"
     * give "A1_1.02.cnn".
     */
    override val firmwareFileName: String get() {
        val id = accessor.getFirmValue(FirmInfoKey.ID)
        val ver = accessor.getFirmValue(FirmInfoKey.EXT_VERSION)
        return "${id}_${ver}.cnn"
    }

    override fun getPrintCommandExecutor(print: Print): PrintCommandExecutor {
        // A new executor is created on each call, bound to both the print operation and this
        // acceptor.
        return CPPrintCommandExecutor(print, this)
    }

    override fun releaseConnection(disposer: ConnectionDisposer) {
        disposer.release(this)
    }

    override fun resumePrint(print: Print) {
        print.resumePrint(this)
    }

    override fun search(search: Search): SearchResult {
        return search.search(this)
    }

    override fun print(print: Print): PrintResult {
        return print.print(this)
    }

    /**
     * Maps raw CPNP battery codes to the levels that checkBattery compares against; any code
     * outside LEVEL0 to LEVEL4 becomes UNKNOWN, which checkBattery treats as a failure.
     */
    override fun toBatteryLevel(rawValue: Int): PrinterStatus.BatteryLevel {
        return when (rawValue) {
            CPNP.BatteryLevel.LEVEL0.rawValue -> {
                PrinterStatus.BatteryLevel.LEVEL0
            }
            CPNP.BatteryLevel.LEVEL1.rawValue -> {
                PrinterStatus.BatteryLevel.LEVEL1
            }
            CPNP.BatteryLevel.LEVEL2.rawValue -> {
                PrinterStatus.BatteryLevel.LEVEL2
            }
            CPNP.BatteryLevel.LEVEL3.rawValue -> {
                PrinterStatus.BatteryLevel.LEVEL3
            }
            CPNP.BatteryLevel.LEVEL4.rawValue -> {
                PrinterStatus.BatteryLevel.LEVEL4
            }
            else -> {
                // 上記に該当しない場合は「不明」扱い
                PrinterStatus.BatteryLevel.UNKNOWN
            }
        }
    }

    override fun toPowerInfo(rawValue: Int): PrinterStatus.PowerInfo {
        return when (rawValue) {
            // Only the battery-powered code maps to BATTERY_POWERED; every other code, unknown
            // ones included, counts as adapter power, which lets checkBattery pass at any level.
            CPNP.PowerInfo.BATTERY_POWERED.rawValue -> {
                // バッテリー駆動
                PrinterStatus.PowerInfo.BATTERY_POWERED
            }
            else -> {
                // それ以外(AC駆動)
                PrinterStatus.PowerInfo.ADAPTER_POWERED
            }
        }
    }

    override fun update(update: Update): UpdateResult {
        return update.update(this)
    }

    override fun updateWithoutConnection(update: Update): UpdateResult {
        return update.updateWithoutConnection(this)
    }

    /**
     * Always empty in this base.
     */
    override val usbDeviceId: String
        get() = ""
    /**
     * Both packets come straight from the CPNP constants and are shared rather than built per
     * instance.
     */
    override val packetCheckGetNicInfo: ByteArray = CPNP.packetGetNicInfoCheck
    override val packetGetNicInfo: ByteArray = CPNP.packetGetNicInfo
    override var printPages: List<PrintPageInfo> = mutableListOf()
    /**
     * Firmware updates start as MANUAL until a caller changes this.
     */
    override var firmupStartTrigger: FirmupStartTrigger = FirmupStartTrigger.MANUAL
    /**
     * Timeouts are Double values in milliseconds, as the inline comments show; 10000.0 is 10
     * seconds.
     */
    override val changeTimeout: Double = 10000.0    // 10秒
    override val changeWaitTimeout: Double = 15000.0    // 15秒
    override val updateTimeout: Double = 10000.0    // 10秒
    override val searchTimeout: Double = 10000.0    // 10秒
    override  val needExecuteChangeSetting: Boolean = true

    /**
     * Starts empty; nothing in this class sets it.
     */
    override var newPassword: String = ""

    /**
     * Firmware update and download each allow 90 seconds, far longer than the 10-second search and
     * update limits.
     */
    override val firmupTimeout: Double = 90000.0 // 90秒
    override val firmDownloadTimeout: Double = 90000.0 // 90秒
}
