package jp.co.fenrovex.ic.photolayout.model.printer.history

import android.graphics.Bitmap
import java.io.File
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterSupportInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers

/** J31: the print history keeps the newest pages up to the printer's limit, per printer and paper. */
@RunWith(RobolectricTestRunner::class)
class PrintHistoryTest {

    private val preferences get() = Preferences.getInstance(RuntimeEnvironment.getApplication())
    private val page = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)

    @Before
    fun thisAppsPreferences() {
        // This test's own Preferences, opened as the app's start opens them (the static keeps an earlier test's store).
        ReflectionHelpers.setStaticField(Preferences::class.java, "shared", null)
        Preferences.initialize()
    }

    /** The history as a print on the current printer and paper creates it. */
    private fun history(paperId: PaperId): PrintHistory {
        preferences.save(PreferenceKeys.PAPER_ID, paperId.value)
        return PrinterService.shared.createPrintHistory()!!
    }

    /** One print's page, written as PrintPreviewFragmentViewModel.createPrintPage writes it (a fresh history per print). */
    private fun print(paperId: PaperId) = history(paperId).run { addImage(createDefaultPrintSetting(), page)!! }

    @Test
    fun keepsTheNewestUpToTheLimitAndOnlyForThePrinterAndPaper() {
        PrinterService.shared.selectPrinter(PrinterId.gen1CP)
        preferences.reset(PreferenceKeys.IS_SAVE_PRINT_HISTORY)
        history(PaperId.cpPostcard).deleteAllHistories()
        val limit = PrinterSupportInfo.getInstance().getMaxHistoryCount(PrinterId.gen1CP, PaperId.cpPostcard)
        val oldest = print(PaperId.cpPostcard)
        repeat(limit) { print(PaperId.cpPostcard) }
        val otherPaper = print(PaperId.cpL)

        // The history screen lists the newest pages up to the limit; older ones go from the disk.
        val listed = history(PaperId.cpPostcard).enumerateHistories()
        assertEquals(limit, listed.size)
        assertFalse(listed.any { it.jpegPath == oldest.jpegPath })
        assertFalse(File(oldest.jpegPath).exists() || File(oldest.jsonPath).exists())
        // Another paper's page is neither listed nor deleted with this paper's overflow.
        assertTrue(File(otherPaper.jpegPath).exists())
        assertEquals(1, history(PaperId.cpL).enumerateHistories().size)

        // With "save print history" off, a print's pages are only temporary.
        preferences.save(PreferenceKeys.IS_SAVE_PRINT_HISTORY, false)
        val temporary = print(PaperId.cpL)
        assertEquals(1, history(PaperId.cpL).enumerateHistories().size)
        history(PaperId.cpL).deleteTempHistories()
        assertFalse(File(temporary.jpegPath).exists())

        // The home menu's "delete all history".
        history(PaperId.cpPostcard).deleteAllHistories()
        assertTrue(history(PaperId.cpPostcard).enumerateHistories().isEmpty())
        assertFalse(history(PaperId.cpPostcard).hasHistories())
    }

    @Test
    fun aPageSavedIntoAListedFullHistoryStaysAndTheOldestGoes() {
        PrinterService.shared.selectPrinter(PrinterId.gen1CP)
        preferences.reset(PreferenceKeys.IS_SAVE_PRINT_HISTORY)
        history(PaperId.cpPostcard).deleteAllHistories()
        val limit = PrinterSupportInfo.getInstance().getMaxHistoryCount(PrinterId.gen1CP, PaperId.cpPostcard)
        val oldest = print(PaperId.cpPostcard)
        repeat(limit - 1) { print(PaperId.cpPostcard) }

        // The history is listed (newest first) and full when one more page is saved into it.
        val listed = history(PaperId.cpPostcard)
        assertEquals(limit, listed.enumerateHistories().size)
        val newest = listed.addImage(listed.createDefaultPrintSetting(), page)!!
        assertTrue(File(newest.jpegPath).exists() && File(newest.jsonPath).exists())
        assertFalse(File(oldest.jpegPath).exists())
    }
}
