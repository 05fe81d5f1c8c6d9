/*
 * Declares what a printer needs for firmware updates: checking for firmware, downloading it and
 * applying it. Progress is reported through the two callbacks. It also carries the timeouts, URL,
 * file name, directory and USB device ID, along with a battery check and the trigger that starts
 * the update.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor

import jp.co.fenrovex.ic.photolayout.model.printer.FirmDownloadCallback
import jp.co.fenrovex.ic.photolayout.model.printer.FirmupCallback
import jp.co.fenrovex.ic.photolayout.model.printer.FirmupResult
import jp.co.fenrovex.ic.photolayout.model.printer.FirmupStatus
import jp.co.fenrovex.ic.photolayout.model.printer.OperationResult
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.FirmDownload
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.Firmup

interface FirmupAcceptor : PrinterAcceptor {
    /**
     * updater is also declared in PrintAcceptor and SearchAcceptor, so a class that implements
     * more than one of them has a single shared property.
     */
    var firmupCallback: FirmupCallback?
    var firmDownloadCallback: FirmDownloadCallback?
    var updater: UpdateAcceptor?
    fun checkFirm(download: FirmDownload): FirmupStatus
    fun downloadFirm(download: FirmDownload): OperationResult
    fun firmup(firmup: Firmup): FirmupResult
    /**
     * The timeouts are Doubles, and their unit is not fixed by this interface.
     */
    val firmupTimeout: Double
    val firmDownloadTimeout: Double
    val usbDeviceId: String
    val firmupUrl: String
    val firmwareFileName: String
    val firmupDir: String
    fun checkBattery(): Boolean
    var firmupStartTrigger: FirmupStartTrigger
}
