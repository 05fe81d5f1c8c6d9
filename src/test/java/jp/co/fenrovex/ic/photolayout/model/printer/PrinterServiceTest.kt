package jp.co.fenrovex.ic.photolayout.model.printer

import java.io.File
import jp.co.fenrovex.ic.photolayout.model.application.DirectoryKey
import jp.co.fenrovex.ic.photolayout.model.application.FilePathService
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers

/** The app's start (MainActivity.onCreate → PrinterService.initialize) loads the registered printers. */
@RunWith(RobolectricTestRunner::class)
class PrinterServiceTest {

    @Before
    fun thisAppsPreferences() {
        // This test's own Preferences, opened as the app's start opens them (the static keeps an earlier test's store).
        ReflectionHelpers.setStaticField(Preferences::class.java, "shared", null)
        Preferences.initialize()
    }

    @Test
    fun anEmptyRegisteredPrinterFileDoesNotStopTheStart() {
        Preferences.getInstance(RuntimeEnvironment.getApplication()).save(PreferenceKeys.PRINTER_ID, PrinterId.gen1CP.id)
        // A save cut short leaves an empty printer file behind.
        val dir = File(FilePathService.getDirectoryPath(DirectoryKey.RegisteredPrinter)!!).apply { mkdirs() }
        File(dir, "CP1300_Printer.json").writeText("")

        PrinterService.shared.initialize()
        assertTrue(PrinterService.shared.isSelected())
    }
}
