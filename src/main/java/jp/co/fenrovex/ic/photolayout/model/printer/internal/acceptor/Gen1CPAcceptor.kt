/*
 * Print-only acceptor for Gen1 CP printers: it implements just AppPrintAcceptor, and
 * checkPrePrint, print and releaseConnection hand this instance to the given operation object.
 * Unlike the QX acceptors, it has no update, search, password or firmware roles, and its updater
 * and collector slots start null.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor

import jp.co.fenrovex.ic.photolayout.model.printer.PrintCallback
import jp.co.fenrovex.ic.photolayout.model.printer.PrintCheckFailureReason
import jp.co.fenrovex.ic.photolayout.model.printer.PrintPageInfo
import jp.co.fenrovex.ic.photolayout.model.printer.PrintResult
import jp.co.fenrovex.ic.photolayout.model.printer.internal.PrinterAccessor
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.ConnectionDisposer
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.Print

/**
 * Gen1のCPプリンタが持つ応答を提供するEntity
 */
internal class Gen1CPAcceptor(
    override val accessor: PrinterAccessor
): AppPrintAcceptor {
    override var updater: UpdateAcceptor? = null
    override var collector: CollectDeviceInfoAcceptor? = null
    override var printCallback: PrintCallback? = null
    override var printedPageNumber: Int? = null
    override var printPages: List<PrintPageInfo> = mutableListOf()

    override fun checkPrePrint(print: Print): PrintCheckFailureReason {
        return print.checkPrePrint(this)
    }

    override fun print(print: Print): PrintResult {
        return print.print(this)
    }

    /**
     * Calls are ignored, so a Print asking this acceptor to resume has no effect.
     */
    override fun resumePrint(print: Print) {
        // no-op
    }

    override fun releaseConnection(disposer: ConnectionDisposer) {
        disposer.release(this)
    }
}
