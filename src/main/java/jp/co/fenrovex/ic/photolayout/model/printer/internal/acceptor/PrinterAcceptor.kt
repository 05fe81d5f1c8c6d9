/*
 * The base of every printer acceptor gives access to the printer's stored data and releases its
 * connection through a disposer.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor

import jp.co.fenrovex.ic.photolayout.model.printer.internal.PrinterAccessor
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.ConnectionDisposer

interface PrinterAcceptor {
    val accessor: PrinterAccessor
    fun releaseConnection(disposer: ConnectionDisposer)
}
