/*
 * Adds printing to PrinterAcceptor: a pre-print check that returns a failure reason, the print
 * itself and resuming a print. It also holds mutable state for the callback, the pages to print
 * and the number of the last printed page.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor

import jp.co.fenrovex.ic.photolayout.model.printer.PrintCallback
import jp.co.fenrovex.ic.photolayout.model.printer.PrintCheckFailureReason
import jp.co.fenrovex.ic.photolayout.model.printer.PrintPageInfo
import jp.co.fenrovex.ic.photolayout.model.printer.PrintResult
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.Print

interface PrintAcceptor : PrinterAcceptor {
    var printCallback: PrintCallback?
    var printedPageNumber: Int?
    var printPages: List<PrintPageInfo>
    /**
     * These optional collaborators handle device-log collection and status updates, and they are
     * null until they are set.
     */
    var collector: CollectDeviceInfoAcceptor?
    var updater: UpdateAcceptor?
    fun checkPrePrint(print: Print): PrintCheckFailureReason
    fun print(print: Print): PrintResult
    fun resumePrint(print: Print)
}
