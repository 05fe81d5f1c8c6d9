/*
 * Adds connection-based printing to PrintAcceptor: it corrects a reported printer status during a
 * print, in one overload for a connected session and one for a connectionless one, and supplies
 * the executor that runs a print's commands.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor

import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNPConnected
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNPConnectless
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.Print
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.PrintCommandExecutor

interface ConnectPrintAcceptor : PrintAcceptor {
    /**
     * The overload that runs depends on the static type of the CPNP argument.
     */
    fun correctPrintingStatus(connected: CPNPConnected, status: PrinterStatus)
    fun correctPrintingStatus(connectless: CPNPConnectless, status: PrinterStatus)
    fun getPrintCommandExecutor(print: Print): PrintCommandExecutor
}
