package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import jp.co.fenrovex.ic.photolayout.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J13: printer manuals from the printer information screen. */
@RunWith(RobolectricTestRunner::class)
class SelectPrinterManualFragmentTest {

    @Test
    fun manualListOpensWebManualInBrowserAndOtherEntriesInThePager() {
        val activity = PrinterScreens.start("gen2QX", "qxSquare").get()
        val nav = PrinterScreens.nav(activity)
        PrinterScreens.current(activity).requireView().findViewById<View>(R.id.printerInformationImageView).performClick()
        PrinterScreens.idle()
        assertEquals(R.id.printer_info_fragment, nav.currentDestination?.id)

        // Row 1 of the printer information list is "Manual".
        PrinterScreens.tapRow(PrinterScreens.current(activity).requireView().findViewById(R.id.printerInfoItemsRecyclerView), 1)
        assertEquals(R.id.selectPrinterManualFragment, nav.currentDestination?.id)

        // The last entry is the web manual: the external browser gets the model's manual URL.
        val list = PrinterScreens.current(activity).requireView().findViewById<RecyclerView>(R.id.printerManualItemsRecycleView)
        // The list fills the screen under the header.
        assertTrue(list.height > 0)
        PrinterScreens.tapRow(list, list.adapter!!.itemCount - 1)
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://manual.example/P002/", browser.dataString)
        assertEquals(R.id.selectPrinterManualFragment, nav.currentDestination?.id)

        // Another entry opens the in-app pager with that manual's pages.
        PrinterScreens.tapRow(list, 0)
        assertEquals(R.id.printerManualFragment, nav.currentDestination?.id)
        val pager = PrinterScreens.current(activity).requireView().findViewById<ViewPager2>(R.id.printerManualViewPager)
        assertTrue(pager.adapter!!.itemCount > 0 && pager.height > 0)
    }
}
