/*
 * Adds status refreshing to PrinterAcceptor: update and updateWithoutConnection each return an
 * UpdateResult. The interface also maps raw integers to power info and battery level and holds a
 * refresh callback, a timeout and two byte-array packets.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor

import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus
import jp.co.fenrovex.ic.photolayout.model.printer.RefreshCallback
import jp.co.fenrovex.ic.photolayout.model.printer.UpdateResult
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.Update

interface UpdateAcceptor : PrinterAcceptor {
    var refreshCallback: RefreshCallback?
    val updateTimeout: Double
    /**
     * SearchAcceptor declares the same two packet properties, so a class that implements both
     * supplies one value for each.
     */
    val packetGetNicInfo: ByteArray
    val packetCheckGetNicInfo: ByteArray
    fun toPowerInfo(rawValue: Int): PrinterStatus.PowerInfo
    fun toBatteryLevel(rawValue: Int): PrinterStatus.BatteryLevel
    fun update(update: Update): UpdateResult
    fun updateWithoutConnection(update: Update): UpdateResult
}
