package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J10/J11/J12 from the printer information screen. */
@RunWith(RobolectricTestRunner::class)
class PrinterInfoFragmentTest {

    @Test
    fun unregisteredPrinterOffersOnlyManualAndRegistration() {
        val activity = PrinterScreens.start("gen2QX", "qxSquare").get()
        PrinterScreens.current(activity).requireView().findViewById<View>(R.id.printerInformationImageView).performClick()
        PrinterScreens.idle()
        val info = PrinterScreens.current(activity) as PrinterInfoFragment
        assertEquals(View.VISIBLE, info.requireView().findViewById<View>(R.id.unregisterTextView).visibility)

        // Rows: header, manual, battery, password, firmware, header, re-register.
        val list = info.requireView().findViewById<RecyclerView>(R.id.printerInfoItemsRecyclerView)
        PrinterScreens.tapRow(list, 2)
        PrinterScreens.tapRow(list, 3)
        PrinterScreens.tapRow(list, 4)
        for (row in 2..4) assertFalse(list.findViewHolderForAdapterPosition(row)!!.itemView.isEnabled)
        assertNull(PrinterScreens.dialog(info))
        assertEquals(R.id.printer_info_fragment, PrinterScreens.nav(activity).currentDestination?.id)

        // Re-register goes straight to the registration guide (nothing to release).
        assertTrue(list.findViewHolderForAdapterPosition(6)!!.itemView.isEnabled)
        PrinterScreens.tapRow(list, 6)
        assertEquals(R.id.registerPrinterGuideFragment, PrinterScreens.nav(activity).currentDestination?.id)
    }
}
