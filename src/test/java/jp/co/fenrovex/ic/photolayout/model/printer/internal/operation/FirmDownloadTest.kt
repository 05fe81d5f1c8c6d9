package jp.co.fenrovex.ic.photolayout.model.printer.internal.operation

import java.io.File
import java.io.RandomAccessFile
import jp.co.fenrovex.ic.photolayout.model.printer.FirmupStatus
import jp.co.fenrovex.ic.photolayout.model.printer.OperationStatus
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterInfoKey
import jp.co.fenrovex.ic.photolayout.model.printer.internal.FirmInfoKey
import jp.co.fenrovex.ic.photolayout.model.printer.internal.Printer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIns

/** J12: firmware check and download from the firmware server stand-in (stubs/standin/FirmwareServer). */
@RunWith(RobolectricTestRunner::class)
class FirmDownloadTest {

    @Test
    fun downloadsNewerFirmwareAndTakesItOnlyWhenItsVersionBytesMatch() {
        val firmware = StandIns.shared().firmware
        firmware.publish("3302", "1.2.0.0", 8192)
        val printer = Printer(PrinterId.gen2CP)
        // The installed version must be older than the published one for the check to report
        // UPDATE_AVAILABLE.
        printer.updatePrinterValues(mapOf(PrinterInfoKey.EXT_FIRM_VERSION to "1.1.0.0"))

        assertEquals(FirmupStatus.UPDATE_AVAILABLE, printer.checkFirmStatus())
        assertEquals("1.2.0.0", printer.getPrinterValue(PrinterInfoKey.LATEST_FIRM_VERSION))
        assertTrue(File(printer.getPrinterValue(PrinterInfoKey.FIRM_EULA_HTML_PATH)).readText().contains("1.2.0.0"))

        assertEquals(OperationStatus.SUCCESS, printer.downloadFirm { }.status)
        val path = printer.getFirmValue(FirmInfoKey.FIRMWARE_FILE_PATH)
        assertTrue(path.endsWith("3302_1.2.0.0.cnn"))
        // The saved file must match the published bytes exactly, not just have the right name.
        assertArrayEquals(firmware.file("3302"), File(path).readBytes())

        // The next check finds the file and reads its version at len-12.
        assertEquals(FirmupStatus.DOWNLOADED, printer.checkFirmStatus())

        // A file whose version bytes say otherwise is not taken as downloaded.
        RandomAccessFile(path, "rw").use { it.seek(it.length() - 12); it.write("1100".toByteArray()) }
        // After the four bytes at len-12 are overwritten, the file's embedded version no longer
        // matches, so the check offers the update again instead of DOWNLOADED.
        assertEquals(FirmupStatus.UPDATE_AVAILABLE, printer.checkFirmStatus())
    }
}
