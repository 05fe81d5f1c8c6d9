package jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor

import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.CollectDeviceInfo

interface CollectDeviceInfoAcceptor : PrinterAcceptor {
    val pespServerUrl: String
    val collectRequestUrl: String
    val collectLogFileName: String
    val collectLogDir: String
    val collectTimeout: Double
    /**
     * sendLog is a suspend call. collect is a plain call that returns no result.
     */
    suspend fun sendLog(info: CollectDeviceInfo)
    fun collect(info: CollectDeviceInfo)
    var agreeToSendLog: Boolean
}
