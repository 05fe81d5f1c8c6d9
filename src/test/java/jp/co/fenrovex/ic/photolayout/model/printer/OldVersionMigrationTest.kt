/*
 * Simulates the first launch after an update from 3.2.0. AppStart.reset records the previous
 * launch version, and the test writes what the old version kept: the "Default" shared preferences,
 * a per-printer folder with a firmware file, and a print-history pair. AppStart.launch then
 * migrates them. Afterwards the old keys must be mapped to new preference values and removed from
 * the old store. The printer must be readable through PrinterService, with its old folder gone and
 * its firmware moved under Firm, and the history JSON must be rewritten with the new identifiers.
 */
package jp.co.fenrovex.ic.photolayout.model.printer

import java.io.File
import jp.co.fenrovex.ic.photolayout.AppStart
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * J39: the first start after an update from a version before 4.0.0 takes over the old settings,
 * the registered printer with its firmware, and the print history (MainActivity.onCreate →
 * Preferences.initialize, PrinterService.initialize).
 */
@RunWith(RobolectricTestRunner::class)
class OldVersionMigrationTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun anUpdateFromVersion3TakesOverSettingsPrinterFirmwareAndHistory() {
        // The recorded launch version is below 4.0.0, so launch treats this start as an update
        // that needs migrating.
        AppStart.reset(PreferenceKeys.RECENT_LAUNCH_VERSION to "3.2.0")
        // What version 3 left behind.
        app.getSharedPreferences("Default", 0).edit()
            .putString("PrinterType", "CP2ndG")
            .putString("CP2ndGPaperType", "L")
            .putBoolean("IsSavePrintHistory", false)
            .commit()
        // Old layout: one folder per printer under files/Printer, holding Printer.json and a
        // Firmup subfolder with the firmware.
        val old = File(app.filesDir, "Printer/PrinterCP1500").apply { mkdirs() }
        File(old, "Printer.json").writeText("""{"printer_type":3,"ssid":"CP1500-1A2B3C","mac_address":"00:11:22:33:44:55","security_type":1}""")
        File(old, "Firmup").mkdirs()
        File(old, "Firmup/3302_1.1.0.0.cnn").writeBytes(byteArrayOf(7, 7))
        val history = File(app.filesDir, "PrintHistory").apply { mkdirs() }
        // The old history entry spells printer and paper the old way. After migration the same
        // file holds gen2CP and the postcard paper id, so the old "P" maps to cpPostcard.
        File(history, "20190101120000.json").writeText("""{"printerType":"CP2ndG","paperType":"P","borderless":"True"}""")
        File(history, "20190101120000.jpg").writeBytes(byteArrayOf(1))

        AppStart.launch()

        val prefs = Preferences.getInstance(app)
        assertEquals("gen2CP", prefs.loadString(PreferenceKeys.PRINTER_ID))
        // The old paper type "L" becomes cpL, and the old Boolean false is read back as the string
        // "False".
        assertEquals(PaperId.cpL.value, prefs.loadString(PreferenceKeys.PAPER_ID))
        assertEquals("False", prefs.loadString(PreferenceKeys.IS_SAVE_PRINT_HISTORY))
        // Migration removes the old key as well as copying its value.
        assertFalse(app.getSharedPreferences("Default", 0).contains("PrinterType"))

        assertEquals("CP1500-1A2B3C", PrinterService.shared.getInfo(listOf(PrinterInfoKey.SSID))[PrinterInfoKey.SSID])
        assertFalse(old.exists())
        // The firmware keeps its file name but not a fixed folder, so the whole Firm tree is
        // walked.
        assertTrue(File(app.filesDir, "Firm").walk().any { it.name == "3302_1.1.0.0.cnn" })

        val converted = File(history, "20190101120000.json").readText()
        assertTrue(converted, converted.contains("gen2CP") && converted.contains(PaperId.cpPostcard.value))
    }
}
