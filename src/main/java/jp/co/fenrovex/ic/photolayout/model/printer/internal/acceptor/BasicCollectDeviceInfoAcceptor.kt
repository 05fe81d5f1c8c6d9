/*
 * Supplies a printer's device-log settings for collection and upload: collect, sendLog and
 * releaseConnection each pass this acceptor to the given operation object rather than doing the
 * work here. The URL getters read the mutable companion base URLs on every access, so reassigning
 * a base URL affects later calls.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor

import jp.co.fenrovex.ic.photolayout.model.application.DirectoryKey
import jp.co.fenrovex.ic.photolayout.model.application.FilePathService
import jp.co.fenrovex.ic.photolayout.model.printer.internal.PrinterAccessor
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.CollectDeviceInfo
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.ConnectionDisposer

/**
 * "収集可能"のプリンタが共通して持つ情報を提供するEntity
 */
internal class BasicCollectDeviceInfoAcceptor(
    override val accessor: PrinterAccessor
): CollectDeviceInfoAcceptor {
    /**
     * Starts false; nothing in this class changes it.
     */
    override var agreeToSendLog: Boolean = false

    override val collectRequestUrl: String get() = "$collectBaseUrl/scapi/prt_hist/"
    override val collectTimeout: Double = 15000.0

    override fun collect(info: CollectDeviceInfo) {
        info.collect(this)
    }

    override fun releaseConnection(disposer: ConnectionDisposer) {
        disposer.release(this)
    }

    /**
     * A missing PrinterLog directory yields an empty string, never null.
     */
    override val collectLogDir: String
        get() = FilePathService.getDirectoryPath(DirectoryKey.PrinterLog)?: ""

    /**
     * For internalName P1 this gives P1_PrinterLog.json.
     */
    override val collectLogFileName: String
        get() = "%s_PrinterLog.json".format(accessor.internalName)

    override val pespServerUrl: String get() = pespBaseUrl

    override suspend fun sendLog(info: CollectDeviceInfo) {
        info.sendLog(this)
    }

    companion object {
        /**
         * Base URLs of the printer's HTTP log endpoint and of the log server (tests point them at
         * stand-ins).
         */
        var collectBaseUrl = "http://192.168.0.1:52280"
        var pespBaseUrl = "https://log-server.example/pesp"
    }
}
