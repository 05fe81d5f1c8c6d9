/*
 * Holds the outcome of a print operation: the OperationStatus kept by OperationResult, plus a
 * detail reason, printer error, battery level, power source, printed-page count and printing-error
 * count, all mutable. With no arguments it starts as a blank result: UNKNOWN status, NONE details,
 * battery powered and zero counts. The copy constructor and copyMembers assign the same seven
 * fields. The first builds an independent snapshot, and the second overwrites an existing instance
 * in place. toString joins every field into one line.
 */
package jp.co.fenrovex.ic.photolayout.model.printer

import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus.BatteryLevel
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus.ErrorDetails
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus.PowerInfo

class PrintResult(
    status: OperationStatus = OperationStatus.UNKNOWN,
    detail: DetailStatus = DetailStatus.NONE,
    errorDetails: ErrorDetails = ErrorDetails.NONE,
    batteryLevel: BatteryLevel = BatteryLevel.NONE,
    powerInfo: PowerInfo = PowerInfo.BATTERY_POWERED,
    printedPage: Int = 0,
    printingErrorCount: Int = 0
) : OperationResult(status) {

    var detail: DetailStatus = detail

    var errorDetails: ErrorDetails = errorDetails

    var batteryLevel: BatteryLevel = batteryLevel

    var powerInfo: PowerInfo = powerInfo
    var printedPage: Int = printedPage
    var printingErrorCount: Int = printingErrorCount

    // Copy function.
    constructor(result: PrintResult) : this() {
        // Runs after the all-default primary constructor, then replaces each field with the value
        // from result.
        status = result.status
        this@PrintResult.detail = result.detail
        errorDetails = result.errorDetails
        this@PrintResult.batteryLevel = result.batteryLevel
        this@PrintResult.powerInfo = result.powerInfo
        printedPage = result.printedPage
        printingErrorCount = result.printingErrorCount
    }

    // copy
    fun copyMembers(result: PrintResult) {
        // Copies the same field list as the copy constructor. A field added to the class must be
        // assigned in both places, or copies will keep defaults or old values.
        status = result.status
        this@PrintResult.detail = result.detail
        errorDetails = result.errorDetails
        this@PrintResult.batteryLevel = result.batteryLevel
        this@PrintResult.powerInfo = result.powerInfo
        printedPage = result.printedPage
        printingErrorCount = result.printingErrorCount
    }

    /**
     * Finer reason beside status. NONE is the default when no detail applies.
     */
    enum class DetailStatus {
        NONE,
        IMAGE_SENT,
        APP_STARTED,
        CONNECT_FAILED,
        DISCONNECTED,
        BUSY,
        INTERRUPT,
        INTERRUPT_ERROR,
        FATAL_ERROR,
        UNKNOWN,
        INTERNAL_ERROR,
        APP_START_FAILURE
    }

    // String conversion
    override fun toString(): String = "status: $status " +
            "detail: $detail " +
            "error: $errorDetails " +
            "battery: $batteryLevel " +
            "power: $powerInfo " +
            "printed: $printedPage " +
            "error count: $printingErrorCount "
}
