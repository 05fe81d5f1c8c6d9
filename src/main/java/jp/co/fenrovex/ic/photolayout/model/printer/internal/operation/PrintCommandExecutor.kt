/*
 * Holds the state and helpers shared by the print phase of a direct-connection job, while
 * subclasses supply execute and resume. startSession creates the CPNPTrans used for polling, and
 * endSession closes it. Printer replies are folded into one live PrinterStatus by updateStatus,
 * toPrintingStatus and the two PrinterStatus extensions, and notifyStatus pushes that status to
 * the acceptor's print callback. When a subclass finishes, convertResult maps its internal Status
 * to the PrintResult that Print.print copies out, adding page and error counts.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.operation

import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.printer.OperationStatus
import jp.co.fenrovex.ic.photolayout.model.printer.PrintResult
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus.ErrorDetails
import jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor.ConnectPrintAcceptor
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNP
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNPConnected
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNPConnectless
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNPPollingTime
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNPTrans

/**
 * visitor is the Print that requested this executor; waitStartPrint asks it whether a cancel was
 * requested.
 */
abstract class PrintCommandExecutor(val visitor: Print, val acceptor: ConnectPrintAcceptor) {
    /**
     * Outcome of the print phase inside the executor; convertResult turns each value into a
     * PrintResult through printResultConversion.
     */
    enum class Status {
        SUCCESS,
        IMAGE_SENT,
        CANCEL,
        INTERRUPT,
        INTERRUPT_ERROR,
        DISCONNECTED,
        BUSY,
        FATAL_ERROR,
        IMAGE_ERROR,
        ERROR
    }

    // CPNPConnectlessデータを保存する。
    fun savePrinterInfo(info: CPNPConnectless) {
        // Keeps a new CPNPConnectless built from info, not the caller's object.
        savedConnectLessInfo = CPNPConnectless(info)
    }

    // 印刷終了。ソケットを閉じる。
    fun endSession() {
        // A second call finds trans null and does nothing.
        trans?.closeSocket()
        trans = null
    }

    abstract fun execute(): PrintResult

    abstract fun resume()

    /**
     * Each null argument leaves its field unchanged, so a caller can update just the page number.
     * The callback receives _printingStatus itself, not a snapshot, and is notified before the
     * countUpIfError step below.
     */
    fun notifyStatus(status: PrinterStatus.PrintingStatus? = null, printingPageNumber: Int? = null, totalPageNumber: Int? = null) {
        status?.let { _printingStatus.status = it }
        printingPageNumber?.let { _printingStatus.printingPageNumber = it }
        totalPageNumber?.let { _printingStatus.totalPageNumber = it }

        acceptor.printCallback?.notifyStatus(_printingStatus)

        // The comparison is against the snapshot from the previous call, so countUpIfError runs
        // once per change of errorDetails rather than on every call that repeats the same error.
        // The new snapshot is then taken after that step.
        if (notificationStatus.errorDetails != _printingStatus.errorDetails) {
            _printingStatus.countUpIfError()
        }

        notificationStatus = PrinterStatus(_printingStatus)
    }

    fun convertResult(status: Status): PrintResult {
        DebugLog.outObjectMethod(10, this, "convertResult", "inner status: $status")

        // The map holds one PrintResult per Status for the life of this executor. The returned
        // object is therefore shared, and a later call with the same Status overwrites its fields.
        val result = printResultConversion[status]
        if (result != null) {
            result.printedPage = _printingStatus.totalingPrintedPageNumber
            result.printingErrorCount = _printingStatus.errorCount

            // Only a FATAL_ERROR result has its error, battery and power fields filled from the
            // running status.
            if (result.detail == PrintResult.DetailStatus.FATAL_ERROR) {
                result.errorDetails = _printingStatus.errorDetails
                result.batteryLevel = _printingStatus.batteryLevel
                result.powerInfo = _printingStatus.powerInfo
            }

            return result
        } else {
            // Reached only if a Status value has no entry in printResultConversion; all ten values
            // have one.
            return PrintResult(
                OperationStatus.FAILED, PrintResult.DetailStatus.UNKNOWN
            )
        }
    }

    // CPNPConnectedデータを保存する。
    fun savePrinterInfo(info: CPNPConnected) {
        savedConnectedInfo = CPNPConnected(info)
    }

    // 印刷開始
    fun setPrintStarted() {
        _printingStatus.printStarted = true
    }

    // 写真転送開始
    fun setPageSendStarted() {
        _printingStatus.sendStarted = true
    }

    open fun startSession(): Status {
        // 通信インスタンスを作成する。
        trans = CPNPTrans()

        return Status.SUCCESS
    }

    /**
     * The device states ERROR_PAUSING, RESUME_WAITING and CANCEL_WAIT take priority over any error
     * type. For example, CANCEL_WAIT with a RETURNABLE error gives CANCEL_WAIT, not
     * RECOVERABLE_ERROR. Only when the error type is NONE is the device state itself mapped, and a
     * LOW_BATTERY error type counts as fatal. Null means no mapping; passed to notifyStatus, it
     * leaves the status unchanged.
     */
    open fun toPrintingStatus(status: CPNPConnected): PrinterStatus.PrintingStatus? {
        if (status.deviceStatus == CPNP.DeviceStatus.ERROR_PAUSING.rawValue) {
            return PrinterStatus.PrintingStatus.ERROR_PAUSING
        } else if (status.deviceStatus == CPNP.DeviceStatus.RESUME_WAITING.rawValue) {
            return PrinterStatus.PrintingStatus.RESUME_WAITING
        } else if (status.deviceStatus == CPNP.DeviceStatus.CANCEL_WAIT.rawValue) {
            return PrinterStatus.PrintingStatus.CANCEL_WAIT
        } else if (status.errorType == CPNP.ErrorType.NONE.rawValue) {
            return when (status.deviceStatus) {
                CPNP.DeviceStatus.FIRMUP_INITIALIZING.rawValue,
                CPNP.DeviceStatus.FIRMUP_PREPARED.rawValue
                -> PrinterStatus.PrintingStatus.FIRMUP
                CPNP.DeviceStatus.PAPER_PICK_WAIT.rawValue -> PrinterStatus.PrintingStatus.WARNING
                CPNP.DeviceStatus.YELLOW_PRINTING.rawValue,
                CPNP.DeviceStatus.MAGENTA_PRINTING.rawValue,
                CPNP.DeviceStatus.CYAN_PRINTING.rawValue,
                CPNP.DeviceStatus.OVERCOAT_PRINTING.rawValue
                -> PrinterStatus.PrintingStatus.PRINTING
                CPNP.DeviceStatus.YELLOW_HEAT_WAITING.rawValue,
                CPNP.DeviceStatus.MAGENTA_HEAT_WAITING.rawValue,
                CPNP.DeviceStatus.CYAN_HEAT_WAITING.rawValue,
                CPNP.DeviceStatus.OVERCOAT_HEAT_WAITING.rawValue,
                CPNP.DeviceStatus.BATTERY_HEAT_WAITING.rawValue
                -> PrinterStatus.PrintingStatus.HEAT_WAITING
                else -> null
            }
        } else if (status.errorType == CPNP.ErrorType.RETURNABLE.rawValue) {
            return PrinterStatus.PrintingStatus.RECOVERABLE_ERROR
        } else if (status.errorType == CPNP.ErrorType.NOT_RETURNABLE.rawValue ||
            status.errorType == CPNP.ErrorType.LOW_BATTERY.rawValue
        ) {
            return PrinterStatus.PrintingStatus.FATAL_ERROR
        } else {
            return null
        }
    }

    // プリンター状態を更新する。
    fun updateStatus(info: CPNPConnectless) {
        // A printer status of NONE is recorded as RECOVERABLE_ERROR, with details decoded from
        // info.error, and ERROR gives FATAL_ERROR the same way. BUSY and any other value clear the
        // error details, and progress is reset on every call.
        if (info.printerStatus == CPNP.PrinterStatus.NONE.rawValue) {
            _printingStatus.status = PrinterStatus.PrintingStatus.RECOVERABLE_ERROR
            _printingStatus.updateErrorDetails(info.error)
        } else if (info.printerStatus == CPNP.PrinterStatus.ERROR.rawValue) {
            _printingStatus.status = PrinterStatus.PrintingStatus.FATAL_ERROR
            _printingStatus.updateErrorDetails(info.error)
        } else if (info.printerStatus == CPNP.PrinterStatus.BUSY.rawValue) {
            _printingStatus.status = PrinterStatus.PrintingStatus.BUSY
            _printingStatus.errorDetails = PrinterStatus.ErrorDetails.NONE
        } else {
            _printingStatus.status = PrinterStatus.PrintingStatus.PRINT_PREPARE
            _printingStatus.errorDetails = PrinterStatus.ErrorDetails.NONE
        }
        _printingStatus.printingProgress = PrinterStatus.PrintingProgress.NONE

        // Battery level and power info are refreshed only when the acceptor has an updater;
        // otherwise the previous values stay.
        acceptor.updater?.let { u ->
            _printingStatus.batteryLevel = u.toBatteryLevel(info.batteryLevel)
            _printingStatus.powerInfo = u.toPowerInfo(info.powerInfo)
        }

        // Runs last, so the acceptor can override anything set above.
        acceptor.correctPrintingStatus(info, _printingStatus)
    }

    // 印刷開始要求を待つ。
    fun waitStartPrint(): Status {
        var status = Status.SUCCESS

        // 最初に取得した状態は使わない。
        trans?.getStatus()

        // Loops until the printer asks for START_PRINT, a reply is null, or a cancel is requested.
        // The loop has no delay of its own, so its pace depends on getStatus and
        // waitForCancelRequest. A reply not marked received, or one asking for something else,
        // keeps it polling.
        while (status == Status.SUCCESS) {
            val info = trans?.getStatus()
            // A null reply, including one caused by trans being null, ends the loop as
            // DISCONNECTED. A cancel request on the same pass overrides that to CANCEL.
            if (info == null) {
                status = Status.DISCONNECTED
            } else if (info.isReceived && info.dataRequest == CPNP.DataRequest.START_PRINT.rawValue) {
                return status
            }

            if (visitor.waitForCancelRequest()) {
                status = Status.CANCEL
            }
        }

        return status
    }

    var savedConnectedInfo: CPNPConnected? = null
        private set
    var savedConnectLessInfo: CPNPConnectless? = null
        private set
    /**
     * Non-null only between startSession and endSession.
     */
    var trans: CPNPTrans? = null
        private set
    /**
     * IMAGE_ERROR and ERROR both map to FAILED with UNKNOWN, so callers cannot tell them apart.
     */
    private val printResultConversion = mapOf(
        Status.SUCCESS to PrintResult(OperationStatus.SUCCESS, PrintResult.DetailStatus.NONE),
        Status.IMAGE_SENT to PrintResult(OperationStatus.SUCCESS, PrintResult.DetailStatus.IMAGE_SENT),
        Status.CANCEL to PrintResult(OperationStatus.CANCELED, PrintResult.DetailStatus.NONE),
        Status.INTERRUPT to PrintResult(OperationStatus.FAILED, PrintResult.DetailStatus.INTERRUPT),
        Status.INTERRUPT_ERROR to PrintResult(OperationStatus.FAILED, PrintResult.DetailStatus.INTERRUPT_ERROR),
        Status.DISCONNECTED to PrintResult(OperationStatus.FAILED, PrintResult.DetailStatus.DISCONNECTED),
        Status.BUSY to PrintResult(OperationStatus.FAILED, PrintResult.DetailStatus.BUSY),
        Status.FATAL_ERROR to PrintResult(OperationStatus.FAILED, PrintResult.DetailStatus.FATAL_ERROR),
        Status.IMAGE_ERROR to PrintResult(OperationStatus.FAILED, PrintResult.DetailStatus.UNKNOWN),
        Status.ERROR to PrintResult(OperationStatus.FAILED, PrintResult.DetailStatus.UNKNOWN)
    )
    // 印刷状態情報
    private var _printingStatus = PrinterStatus()
    /**
     * Exposes the same object as _printingStatus, so readers see live updates.
     */
    var printingStatus: PrinterStatus
        get() = _printingStatus
        private set(value) {
            _printingStatus = value
        }
    /**
     * Snapshot from the last notifyStatus, used only to detect a change in errorDetails.
     */
    private var notificationStatus = PrinterStatus()
    // 待機用タイマー
    val timer = CPNPPollingTime()
}

/**
 * Decodes a CPNP error code into ErrorDetails; a code with no entry sets UNDEFINED rather than
 * keeping the old value. PAPER_ABNORMAL_W and PAPER_ABNORMAL_H both map to PAPER_ABNORMAL. The map
 * is rebuilt on every call.
 */
fun PrinterStatus.updateErrorDetails(code: Long) {
    val errorDetails = mapOf(
        CPNP.Error.NONE.rawValue to ErrorDetails.NONE,
        CPNP.Error.PAPER_PICK_WAIT.rawValue to ErrorDetails.PAPER_PICK_WAIT,
        CPNP.Error.PAPER_END.rawValue to ErrorDetails.PAPER_END,
        CPNP.Error.NO_TRAY.rawValue to ErrorDetails.NO_TRAY,
        CPNP.Error.DIFFERENT_TRAY_SIZE.rawValue to ErrorDetails.DIFFERENT_TRAY_SIZE,
        CPNP.Error.PAPER_ABNORMAL_W.rawValue to ErrorDetails.PAPER_ABNORMAL,
        CPNP.Error.PAPER_ABNORMAL_H.rawValue to ErrorDetails.PAPER_ABNORMAL,
        CPNP.Error.PAPER_COVER_OPEN.rawValue to ErrorDetails.PAPER_COVER_OPEN,
        CPNP.Error.PAPER_FEED_SENSOR.rawValue to ErrorDetails.PAPER_FEED_SENSOR,
        CPNP.Error.DIFFERENT_PAPER_SIZE.rawValue to ErrorDetails.DIFFERENT_PAPER_SIZE,
        CPNP.Error.INCORRECT_PAPER_SET.rawValue to ErrorDetails.INCORRECT_PAPER_SET,
        CPNP.Error.INK_END.rawValue to ErrorDetails.INK_END,
        CPNP.Error.NO_INK_CASSETTE.rawValue to ErrorDetails.NO_INK_CASSETTE,
        CPNP.Error.DIFFERENT_INK_CASSETTE_SIZE.rawValue to ErrorDetails.DIFFERENT_INK_CASSETTE_SIZE,
        CPNP.Error.DIFFERENT_INK_CASSETTE_KIND.rawValue to ErrorDetails.DIFFERENT_INK_CASSETTE_KIND,
        CPNP.Error.UNKNOWN_INK_CASSETTE.rawValue to ErrorDetails.UNKNOWN_INK_CASSETTE,
        CPNP.Error.NO_TRAY_AND_INK_CASSETTE.rawValue to ErrorDetails.NO_TRAY_AND_INK_CASSETTE,
        CPNP.Error.DIFFERENT_TRAY_AND_INK_CASSETTE.rawValue to ErrorDetails.DIFFERENT_TRAY_AND_INK_CASSETTE,
        CPNP.Error.LOW_BATTERY_CP.rawValue to ErrorDetails.LOW_BATTERY,
        CPNP.Error.LOW_BATTERY_QX.rawValue to ErrorDetails.LOW_BATTERY_ERROR,
        CPNP.Error.PAPER_JAM.rawValue to ErrorDetails.PAPER_JAM,
        CPNP.Error.NO_INK_CASSETTE_ERROR.rawValue to ErrorDetails.NO_INK_CASSETTE_ERROR,
        CPNP.Error.INK_ABNORMAL.rawValue to ErrorDetails.INK_ABNORMAL,
        CPNP.Error.OTHER.rawValue to ErrorDetails.OTHER_ERROR,
        CPNP.Error.CMD.rawValue to ErrorDetails.CMD,
        CPNP.Error.DECODE_QX.rawValue to ErrorDetails.DECODE,
        CPNP.Error.FIRM_FILE.rawValue to ErrorDetails.FIRM_FILE,
        CPNP.Error.BATTERY.rawValue to ErrorDetails.BATTERY
    )

    errorDetails[code]?.let {
        this.errorDetails = it
    } ?: kotlin.run {
        this.errorDetails = ErrorDetails.UNDEFINED
    }
}

/**
 * The four colour-printing states map to their own pass, the five heat-waiting states map to NONE,
 * and any other code maps to PREPARE.
 */
fun PrinterStatus.updatePrintingProgress(code: Long) {
    printingProgress = when (code) {
        CPNP.DeviceStatus.YELLOW_PRINTING.rawValue -> PrinterStatus.PrintingProgress.PRINTING_YELLOW
        CPNP.DeviceStatus.MAGENTA_PRINTING.rawValue -> PrinterStatus.PrintingProgress.PRINTING_MAGENTA
        CPNP.DeviceStatus.CYAN_PRINTING.rawValue -> PrinterStatus.PrintingProgress.PRINTING_CYAN
        CPNP.DeviceStatus.OVERCOAT_PRINTING.rawValue -> PrinterStatus.PrintingProgress.PRINTING_OVERCOAT
        CPNP.DeviceStatus.BATTERY_HEAT_WAITING.rawValue,
        CPNP.DeviceStatus.YELLOW_HEAT_WAITING.rawValue,
        CPNP.DeviceStatus.MAGENTA_HEAT_WAITING.rawValue,
        CPNP.DeviceStatus.CYAN_HEAT_WAITING.rawValue,
        CPNP.DeviceStatus.OVERCOAT_HEAT_WAITING.rawValue -> PrinterStatus.PrintingProgress.NONE
        else -> PrinterStatus.PrintingProgress.PREPARE
    }

    // setPagePrinted is called on every call whose code is one of the four printing states,
    // including repeated reports of the same pass.
    when(printingProgress) {
        PrinterStatus.PrintingProgress.PRINTING_YELLOW,
        PrinterStatus.PrintingProgress.PRINTING_MAGENTA,
        PrinterStatus.PrintingProgress.PRINTING_CYAN,
        PrinterStatus.PrintingProgress.PRINTING_OVERCOAT -> setPagePrinted()
        else -> { }
    }
}
