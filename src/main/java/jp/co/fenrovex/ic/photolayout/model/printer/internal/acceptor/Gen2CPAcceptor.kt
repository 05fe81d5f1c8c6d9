/*
 * Gen2 CP acceptor: it inherits everything from BasicCPAcceptor and supplies only its own USB
 * device ID.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor

import jp.co.fenrovex.ic.photolayout.model.printer.internal.PrinterAccessor

/**
 * Gen2のCPプリンタが持つ応答を提供するEntity
 */
internal class Gen2CPAcceptor(
    accessor: PrinterAccessor
) : BasicCPAcceptor(accessor) {

    override val usbDeviceId: String
    get() = "3302"
}
