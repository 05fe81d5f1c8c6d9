/*
 * Adds Gen1-specific behaviour to the QX base: a fixed USB device ID and two correctPrintingStatus
 * overrides. These rewrite the given PrinterStatus for ink-cassette errors and leave it unchanged
 * in every other case.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor

import jp.co.fenrovex.ic.photolayout.extensions.compareVersionWith
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterInfoKey
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus
import jp.co.fenrovex.ic.photolayout.model.printer.internal.PrinterAccessor
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNP
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNPConnected
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNPConnectless

/**
 * Gen1のQXプリンタが持つ応答を提供するEntity
 */
internal class Gen1QXAcceptor(
    accessor: PrinterAccessor
) : BasicQXAcceptor(accessor) {

    override val usbDeviceId: String
        get() = "32f2"

    /**
     * Only errorDetails changes; status.status keeps whatever value it had, unlike in the
     * connected overload.
     */
    override fun correctPrintingStatus(connectless: CPNPConnectless, status: PrinterStatus) {
        if (connectless.printerStatus == CPNP.PrinterStatus.ERROR.rawValue &&
            connectless.error == CPNP.Error.NO_INK_CASSETTE.rawValue) {
            status.errorDetails = PrinterStatus.ErrorDetails.NO_INK_CASSETTE_ERROR
        }
    }

    /**
     * Both conditions must hold; any other firmware version or error code leaves the status as it
     * was.
     */
    override fun correctPrintingStatus(connected: CPNPConnected, status: PrinterStatus) {
        if (connected.error == CPNP.Error.UNKNOWN_INK_CASSETTE.rawValue &&
            accessor.getPrinterValue(PrinterInfoKey.EXT_FIRM_VERSION).compareVersionWith("1.0.0.0") == 0) { // 1.0.0.0 の場合
            status.status = PrinterStatus.PrintingStatus.FATAL_ERROR
            status.errorDetails = PrinterStatus.ErrorDetails.INK_CASSETTE_REQUIRE_FIRMUP
        }
    }
}
