/*
 * Tests the paper choice opened by the home screen's paper chip. PrinterScreens.start opens
 * MainActivity for a printer and paper. A chip click followed by idle navigates, tapRadio checks a
 * row's radio button in the paper list, and confirm or back returns home. The stored PAPER_ID
 * preference shows whether a choice was saved.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.view.View
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** J14: change the paper size from the home screen's paper chip. */
@RunWith(RobolectricTestRunner::class)
class PaperSelectFragmentTest {

    /**
     * A getter, so each read asks Preferences.getInstance again.
     */
    private val preferences get() = Preferences.getInstance(RuntimeEnvironment.getApplication())

    @Test
    fun homePaperChipChangesThePaperAndReturnsHome() {
        val activity = PrinterScreens.start("gen2QX", "qxSquare").get()
        val nav = PrinterScreens.nav(activity)
        assertEquals(R.id.home_fragment, nav.currentDestination?.id)

        PrinterScreens.current(activity).requireView().findViewById<View>(R.id.paperSizeChange).performClick()
        PrinterScreens.idle()
        assertEquals(R.id.paper_select_fragment, nav.currentDestination?.id)

        val paper = PrinterScreens.current(activity) as PaperSelectFragment
        // On gen2QX, checking the radio of row 1 and confirming stores qxCard and leads back home.
        PrinterScreens.tapRadio(paper.requireView().findViewById(R.id.selectPaperRecyclerView), 1, R.id.supportedPapersRadioButton)
        paper.requireView().findViewById<View>(R.id.confirmButton).performClick()
        PrinterScreens.idle()

        assertEquals("qxCard", preferences.loadString(PreferenceKeys.PAPER_ID))
        assertEquals(R.id.home_fragment, nav.currentDestination?.id)
    }

    @Test
    fun paperChoiceIsOfferedOnlyForSeveralPapersAndBackKeepsTheOldPaper() {
        // One paper (gen1QX): the chip does not open the paper choice.
        var activity = PrinterScreens.start("gen1QX", "qxSquare").get()
        // With gen1QX, clicking the chip leaves home as the destination.
        PrinterScreens.current(activity).requireView().findViewById<View>(R.id.paperSizeChange).performClick()
        PrinterScreens.idle()
        assertEquals(R.id.home_fragment, PrinterScreens.nav(activity).currentDestination?.id)

        // Several papers: a tapped paper that is not confirmed is not saved.
        activity = PrinterScreens.start("gen2CP", "cpPostcard").get()
        PrinterScreens.current(activity).requireView().findViewById<View>(R.id.paperSizeChange).performClick()
        PrinterScreens.idle()
        val paper = PrinterScreens.current(activity) as PaperSelectFragment
        // Row 2 is checked but never confirmed. Back leads home, and PAPER_ID stays cpPostcard.
        PrinterScreens.tapRadio(paper.requireView().findViewById(R.id.selectPaperRecyclerView), 2, R.id.supportedPapersRadioButton)
        paper.requireView().findViewById<View>(R.id.backImageView).performClick()
        PrinterScreens.idle()
        assertEquals(R.id.home_fragment, PrinterScreens.nav(activity).currentDestination?.id)
        assertEquals("cpPostcard", preferences.loadString(PreferenceKeys.PAPER_ID))
    }
}
