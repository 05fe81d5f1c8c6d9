/*
 * Releases the printer connection by calling PrinterConnectionFactory.destroy, whatever acceptor
 * it is given.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.operation

import jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor.PrinterAcceptor

/**
 * 接続破棄タスク
 */
class ConnectionDisposer : PrinterOperationTask() {
    fun release(acceptor: PrinterAcceptor) {
        PrinterConnectionFactory.destroy()
    }
}
