package jp.co.fenrovex.ic.photolayout.model.printer.internal.operation

import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus.ErrorDetails
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNP

/**
 * Converts a raw CPNP error code into ErrorDetails. The map is rebuilt on every call. Both
 * paper-abnormal codes, W and H, collapse to PAPER_ABNORMAL.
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

    // A code that is not in the map sets UNDEFINED, so an older value is never left in place.
    errorDetails[code]?.let {
        this.errorDetails = it
    } ?: kotlin.run {
        this.errorDetails = ErrorDetails.UNDEFINED
    }
}

/**
 * Converts a CPNP device status code into the printing stage.
 */
fun PrinterStatus.updatePrintingProgress(code: Long) {
    printingProgress = when (code) {
        CPNP.DeviceStatus.YELLOW_PRINTING.rawValue -> PrinterStatus.PrintingProgress.PRINTING_YELLOW
        CPNP.DeviceStatus.MAGENTA_PRINTING.rawValue -> PrinterStatus.PrintingProgress.PRINTING_MAGENTA
        CPNP.DeviceStatus.CYAN_PRINTING.rawValue -> PrinterStatus.PrintingProgress.PRINTING_CYAN
        CPNP.DeviceStatus.OVERCOAT_PRINTING.rawValue -> PrinterStatus.PrintingProgress.PRINTING_OVERCOAT
        // Heat-waiting codes give NONE. Any other code not listed here, idle included, gives
        // PREPARE.
        CPNP.DeviceStatus.BATTERY_HEAT_WAITING.rawValue,
        CPNP.DeviceStatus.YELLOW_HEAT_WAITING.rawValue,
        CPNP.DeviceStatus.MAGENTA_HEAT_WAITING.rawValue,
        CPNP.DeviceStatus.CYAN_HEAT_WAITING.rawValue,
        CPNP.DeviceStatus.OVERCOAT_HEAT_WAITING.rawValue -> PrinterStatus.PrintingProgress.NONE
        else -> PrinterStatus.PrintingProgress.PREPARE
    }

    // setPagePrinted runs on every report of a colour or overcoat stage, so it can run several
    // times for one page.
    when(printingProgress) {
        PrinterStatus.PrintingProgress.PRINTING_YELLOW,
        PrinterStatus.PrintingProgress.PRINTING_MAGENTA,
        PrinterStatus.PrintingProgress.PRINTING_CYAN,
        PrinterStatus.PrintingProgress.PRINTING_OVERCOAT -> setPagePrinted()
        else -> { }
    }
}
