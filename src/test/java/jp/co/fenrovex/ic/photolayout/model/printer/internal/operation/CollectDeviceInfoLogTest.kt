/*
 * Runs log collection and upload for a gen2CP printer against the printer-log server and log
 * server from StandIns.shared(). BasicCollectDeviceInfoAcceptor.collect writes the printer's
 * counters to a file in collectLogDir. Printer.sendLogToServer(true) uploads that file and deletes
 * it, and sendLogToServer(false) deletes it unsent. Both paths are checked in that order, counting
 * against the log total taken before the first upload.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.operation

import java.io.File
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.printer.internal.Printer
import jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor.BasicCollectDeviceInfoAcceptor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIns

/**
 * J38: the printer's history is read from the printer log endpoint stand-in and uploaded to the
 * log server stand-in (stubs/standin/PrinterLogEndpoint, LogServer).
 */
@RunWith(RobolectricTestRunner::class)
class CollectDeviceInfoLogTest {

    @Test
    fun collectsThePrinterHistoryAndUploadsItOnlyWhenAgreed() {
        val servers = StandIns.shared()
        // failNext(2) makes the printer-log server fail its next two requests, and collect must
        // still end with a written log.
        servers.printerLog.failNext(2)
        val printer = Printer(PrinterId.gen2CP)
        val acceptor = BasicCollectDeviceInfoAcceptor(printer)

        acceptor.collect(CollectDeviceInfo())
        val logFile = File(acceptor.collectLogDir, acceptor.collectLogFileName)
        assertTrue(logFile.readText().contains("\"prt-cnt_total\""))

        // The log server is shared, so uploads are counted relative to this starting size, not
        // from zero.
        val before = servers.logServer.logs().size
        runBlocking { printer.sendLogToServer(true) }
        val log = servers.logServer.logs().last()
        assertEquals(before + 1, servers.logServer.logs().size)
        assertEquals("PHOTO-PRINTER-2", log.value("Model"))
        // The collected file names the counter prt-cnt_total while the uploaded record names it
        // PrtcntTotal, so the upload maps one name to the other.
        assertEquals("0", log.value("PrtcntTotal"))
        assertFalse(logFile.exists())

        // Without agreement the collected log is dropped, not sent.
        acceptor.collect(CollectDeviceInfo())
        // false means the user did not agree. The count staying at before + 1 shows that nothing
        // was sent.
        runBlocking { printer.sendLogToServer(false) }
        assertEquals(before + 1, servers.logServer.logs().size)
        assertFalse(logFile.exists())
    }
}
