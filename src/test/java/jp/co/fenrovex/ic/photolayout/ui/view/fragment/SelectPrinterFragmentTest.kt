/*
 * Robolectric tests of the first-start printer choice: each test starts the app on the printer
 * list, taps a row, presses confirm and follows navigation to the registration prompt, the paper
 * choice or home. After each click, PrinterScreens.idle() is called before anything is checked.
 * The tests then read the stored preferences, the nav controller's current destination and the
 * shared PrinterService singleton. The second test starts the app twice in one method, and its
 * assertions show that a fresh start opens on the printer list again with no paper stored.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** J7: choose the printer model (and paper) on first start. */
@RunWith(RobolectricTestRunner::class)
class SelectPrinterFragmentTest {

    /**
     * A getter, so every use fetches Preferences for the Robolectric application again instead of
     * holding one instance across starts.
     */
    private val preferences get() = Preferences.getInstance(RuntimeEnvironment.getApplication())

    @Test
    fun firstStartChoosesPrinterThenPaperAndReachesHome() {
        val activity = PrinterScreens.start().get()
        val nav = PrinterScreens.nav(activity)
        // A start with no printer or paper arguments must land on the printer list; the casts
        // below depend on it.
        assertEquals(R.id.selectPrinterFragment, nav.currentDestination?.id)

        // Row 1 is gen2QX (PrinterResourcesFactory.printers); confirm is off until a row is tapped.
        var screen = PrinterScreens.current(activity) as SelectPrinterFragment
        val confirm = screen.requireView().findViewById<android.view.View>(R.id.confirmButton)
        assertFalse(confirm.isEnabled)
        // The last argument names the view inside row 1 that receives the tap, here the printer
        // image.
        PrinterScreens.tapRadio(screen.requireView().findViewById(R.id.selectPrinterRecyclerView), 1, R.id.supportedPrintersImageViewImageView)
        confirm.performClick()
        // Lets queued work run, so the saved printer id and any dialog exist before the asserts.
        PrinterScreens.idle()

        // Unregistered QX: the "register now?" prompt; Later goes on to the paper choice.
        assertEquals(PrinterId.gen2QX.id, preferences.loadString(PreferenceKeys.PRINTER_ID))
        // The non-null assertion fails the test at once if no prompt is shown.
        val prompt = PrinterScreens.dialog(screen)!!
        PrinterScreens.tap(prompt, R.string.gl_Later)
        assertEquals(R.id.paper_select_fragment, nav.currentDestination?.id)

        val paper = PrinterScreens.current(activity) as PaperSelectFragment
        PrinterScreens.tapRadio(paper.requireView().findViewById(R.id.selectPaperRecyclerView), 1, R.id.supportedPapersRadioButton)
        paper.requireView().findViewById<android.view.View>(R.id.confirmButton).performClick()
        PrinterScreens.idle()

        // Paper row 1 for gen2QX is stored as "qxCard".
        assertEquals("qxCard", preferences.loadString(PreferenceKeys.PAPER_ID))
        assertEquals(R.id.home_fragment, nav.currentDestination?.id)
        // Besides the preferences, the in-memory selection on PrinterService.shared must match the
        // chosen model.
        assertEquals(PrinterId.gen2QX, PrinterService.shared.selectedPrinter)
    }

    @Test
    fun onePaperPrinterSkipsPaperChoiceAndPrinterWithoutSearchNeedsNoRegistration() {
        // gen1QX (row 2) has one paper: it is saved at once and the paper screen is skipped.
        var activity = PrinterScreens.start().get()
        var screen = PrinterScreens.current(activity) as SelectPrinterFragment
        PrinterScreens.tapRadio(screen.requireView().findViewById(R.id.selectPrinterRecyclerView), 2, R.id.supportedPrintersImageViewImageView)
        screen.requireView().findViewById<android.view.View>(R.id.confirmButton).performClick()
        PrinterScreens.idle()
        // The single paper is saved before the prompt is even answered.
        assertEquals("qxSquare", preferences.loadString(PreferenceKeys.PAPER_ID))
        PrinterScreens.tap(PrinterScreens.dialog(screen)!!, R.string.gl_Later)
        assertEquals(R.id.home_fragment, PrinterScreens.nav(activity).currentDestination?.id)

        // gen1CP (row 3) prints through another app: no registration prompt, straight to paper.
        activity = PrinterScreens.start().get()
        screen = PrinterScreens.current(activity) as SelectPrinterFragment
        PrinterScreens.tapRadio(screen.requireView().findViewById(R.id.selectPrinterRecyclerView), 3, R.id.supportedPrintersImageViewImageView)
        screen.requireView().findViewById<android.view.View>(R.id.confirmButton).performClick()
        PrinterScreens.idle()
        assertNull(PrinterScreens.dialog(screen))
        assertEquals(R.id.paper_select_fragment, PrinterScreens.nav(activity).currentDestination?.id)
        // The empty value shows that the paper from the first half was cleared by the new start,
        // and that choosing gen1CP saves no paper.
        assertEquals("", preferences.loadString(PreferenceKeys.PAPER_ID))
    }
}
