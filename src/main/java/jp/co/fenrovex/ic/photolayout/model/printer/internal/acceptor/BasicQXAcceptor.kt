/*
 * Shared base for QX printer acceptors, combining the update, search, QX print, password change
 * and firmware-update roles in one object. Each operation method passes this acceptor to the given
 * Update, Search, Print, Change, FirmDownload or Firmup object, so the mutable callbacks, page
 * list and flags declared here are state that those operations and their callers share through
 * this instance. The rest is fixed per-model data (timeouts, packets, file names) plus mappings
 * from raw CPNP codes to PrinterStatus values. The Gen1 and Gen2 subclasses override usbDeviceId,
 * the firmware-update timing and the correctPrintingStatus hooks.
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
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.Change
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.ConnectionDisposer
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.FirmDownload
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.Firmup
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.Print
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.PrintCommandExecutor
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.QXPrintCommandExecutor
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.Search
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.Update

/**
 * QXプリンタが共通して持つ応答を提供するEntity
 */
internal abstract class BasicQXAcceptor(
    override val accessor: PrinterAccessor
) : UpdateAcceptor, SearchAcceptor, QXPrintAcceptor, ChangePasswordAcceptor, FirmupAcceptor {
    /**
     * Both start null and can only be filled in by assignment after construction.
     */
    override var updater: UpdateAcceptor? = null
    override var collector: CollectDeviceInfoAcceptor? = null
    override var refreshCallback: RefreshCallback? = null
    override val updateTimeout: Double = 10000.0
    /**
     * The request packet and its check packet both come from CPNP's MP variants, and no QX
     * subclass shown overrides either one.
     */
    override val packetGetNicInfo: ByteArray = CPNP.packetGetNicInfoMP
    override val packetCheckGetNicInfo: ByteArray = CPNP.packetGetNicInfoMPCheck

    override var searchCallback: SearchCallback? = null
    override val searchTimeout: Double = 10000.0
    override var stayConnect: Boolean = false

    /**
     * Starts empty; the property is typed as a read-only List, so pages are set by assigning a
     * whole new list.
     */
    override var printPages: List<PrintPageInfo> = mutableListOf()
    override var printCallback: PrintCallback? = null
    override var printedPageNumber: Int? = null
    override val needExecuteChangeSetting: Boolean = false

    override val changeTimeout: Double = 10000.0
    override val changeWaitTimeout: Double = 15000.0
    override var changeCallback: ChangeCallback? = null
    override var newPassword: String = ""

    override var firmDownloadCallback: FirmDownloadCallback? = null
    /**
     * Both firmware timeouts are 60000.0 here, while Gen2QXAcceptor raises firmupTimeout to
     * 300000.0.
     */
    override val firmDownloadTimeout: Double = 60000.0
    override var firmupCallback: FirmupCallback? = null
    override val firmupTimeout: Double = 60000.0
    /**
     * Empty in the base; Gen1QXAcceptor and Gen2QXAcceptor each return their own value.
     */
    override val usbDeviceId: String = ""
    /**
     * COMMAND by default, but Gen2QXAcceptor switches it to POWER_BUTTON.
     */
    override var firmupStartTrigger: FirmupStartTrigger = FirmupStartTrigger.COMMAND

    override fun update(update: Update): UpdateResult {
        return update.update(this)
    }

    override fun updateWithoutConnection(update: Update): UpdateResult {
        return update.updateWithoutConnection(this)
    }

    override fun releaseConnection(disposer: ConnectionDisposer) {
        disposer.release(this)
    }

    override fun search(search: Search): SearchResult {
        return search.search(this)
    }

    override fun checkPrePrint(print: Print): PrintCheckFailureReason {
        return print.checkPrePrint(this)
    }

    /**
     * Unlike the other operation methods, this builds a new QXPrintCommandExecutor on every call,
     * pairing the Print with this acceptor.
     */
    override fun getPrintCommandExecutor(print: Print): PrintCommandExecutor {
        return QXPrintCommandExecutor(print, this)
    }

    /**
     * Reads BATTERY_LEVEL through the accessor and compares it with each level's value in turn.
     * Only LEVEL2 and LEVEL3 return true; a value matching none of the listed levels falls to else
     * and also fails, so the check passes for exactly two levels.
     */
    override fun checkBattery(): Boolean {
        val batteryLevel = this.accessor.getPrinterValue(PrinterInfoKey.BATTERY_LEVEL)
        return when {
            // [No battery][UNKNOWN][LEVEL4][LEVEL0][LEVEL1]の場合は失敗
            batteryLevel == PrinterStatus.BatteryLevel.NONE.value -> false
            batteryLevel == PrinterStatus.BatteryLevel.UNKNOWN.value -> false
            batteryLevel == PrinterStatus.BatteryLevel.LEVEL4.value -> false
            batteryLevel == PrinterStatus.BatteryLevel.LEVEL0.value -> false
            batteryLevel == PrinterStatus.BatteryLevel.LEVEL1.value -> false
            // [LEVEL2][LEVEL3]の場合は成功
            batteryLevel == PrinterStatus.BatteryLevel.LEVEL2.value -> true
            batteryLevel == PrinterStatus.BatteryLevel.LEVEL3.value -> true
            else -> {
                false
            }
        }
    }

    override fun print(print: Print): PrintResult {
        return print.print(this)
    }

    override fun resumePrint(print: Print) {
        print.resumePrint(this)
    }

    /**
     * This is the only suspending operation in the class, so it must be called from a coroutine.
     */
    override suspend fun changePassword(change: Change): ChangeResult {
        return change.change(this)
    }

    /**
     * Both overloads are left empty, so the given PrinterStatus passes through unchanged.
     * Gen1QXAcceptor overrides both of them.
     */
    override fun correctPrintingStatus(connected: CPNPConnected, status: PrinterStatus) {
        // no-op
    }

    override fun correctPrintingStatus(connectless: CPNPConnectless, status: PrinterStatus) {
        // no-op
    }

    /**
     * Only VBUS_POWERED maps to VBUS; every other raw value, including unrecognised ones, is
     * reported as battery powered.
     */
    override fun toPowerInfo(rawPowerInfo: Int): PrinterStatus.PowerInfo {
        return when (rawPowerInfo) {
            CPNP.PowerInfo.VBUS_POWERED.rawValue -> {
                PrinterStatus.PowerInfo.VBUS_POWERED
            }
            else -> {
                PrinterStatus.PowerInfo.BATTERY_POWERED
            }
        }
    }

    /**
     * Raw LEVEL0 to LEVEL3 map one to one, and anything else becomes UNKNOWN. This mapping
     * therefore never yields NONE or LEVEL4, both of which checkBattery rejects.
     */
    override fun toBatteryLevel(rawLevel: Int): PrinterStatus.BatteryLevel {
        return when (rawLevel) {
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
            else -> {
                PrinterStatus.BatteryLevel.UNKNOWN
            }
        }
    }

    override fun checkFirm(download: FirmDownload): FirmupStatus {
        return download.checkFirm(this)
    }

    override fun downloadFirm(download: FirmDownload): OperationResult {
        return download.download(this)
    }

    override fun firmup(firmup: Firmup): FirmupResult {
        return firmup.firmup(this)
    }

    /**
     * Joins the Firm directory with internalName, giving one folder per internalName, e.g. <Firm
     * dir>/P1 for internalName P1.
     */
    override val firmupDir: String
        get() = FilePathService.getDirectoryPath(DirectoryKey.Firm) + "/" + accessor.internalName

    override val firmupUrl: String
        get() = ApplicationLink.firmupServerURL

    /**
     * Built from the firmware ID and the extended version, e.g. ID X1 and EXT_VERSION 2.0 give
     * X1_2.0.cnn.
     */
    override val firmwareFileName: String
        get() = accessor.getFirmValue(FirmInfoKey.ID) + "_" + accessor.getFirmValue(FirmInfoKey.EXT_VERSION) + ".cnn"
}
