/*
 * Gen2 QX acceptor: the same as the QX base except for its USB device ID, a 300000.0
 * firmware-update timeout and a power-button start trigger.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor

import jp.co.fenrovex.ic.photolayout.model.printer.internal.PrinterAccessor

/**
 * Gen2のQXプリンタが持つ応答を提供するEntity
 */
internal class Gen2QXAcceptor(
    accessor: PrinterAccessor
) : BasicQXAcceptor(accessor) {

    override val usbDeviceId: String
    get() = "331e"

    override val firmupTimeout: Double = 300000.0
    override var firmupStartTrigger: FirmupStartTrigger = FirmupStartTrigger.POWER_BUTTON
}
