/*
 * Tests the printer information screen opened from the Home printer icon. With no printer
 * registered, only the manual and re-registration rows respond. With a StandInPrinter registered,
 * the battery row shows the level the device reports, and the password row changes the device's
 * password and stores it. openInfo must run inside StandInPrinter's use block, because register
 * searches through the local address and network answers that StandInPrinter sets up and close
 * undoes. typePassword waits for the password dialog before it fills both fields, so it can follow
 * a row tap at once.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.MainActivity
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterInfoKey
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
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
        // No StandInPrinter is created here, so no printer is registered and the screen shows its
        // unregistered notice.
        val activity = PrinterScreens.start("gen2QX", "qxSquare").get()
        PrinterScreens.current(activity).requireView().findViewById<View>(R.id.printerInformationImageView).performClick()
        PrinterScreens.idle()
        val info = PrinterScreens.current(activity) as PrinterInfoFragment
        assertEquals(View.VISIBLE, info.requireView().findViewById<View>(R.id.unregisterTextView).visibility)

        // Rows: header, manual, battery, password, firmware, header, re-register.
        val list = info.requireView().findViewById<RecyclerView>(R.id.printerInfoItemsRecyclerView)
        // Taps the battery, password and firmware rows in turn; as disabled rows they must neither
        // open a dialog nor navigate, which the asserts below check.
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

    /** Home › printer icon with a registered gen2QX printer stand-in. */
    private fun openInfo(printer: PrinterScreens.StandInPrinter): PrinterInfoFragment {
        // Registers before the launch, so the app that start launches reads a stored printer.
        printer.register(PrinterId.gen2QX, "STANDIN-QX-0001", "oldpass12")
        val activity: MainActivity = PrinterScreens.start("gen2QX", "qxSquare").get()
        PrinterScreens.current(activity).requireView().findViewById<View>(R.id.printerInformationImageView).performClick()
        PrinterScreens.idle()
        return PrinterScreens.current(activity) as PrinterInfoFragment
    }

    private fun rows(info: PrinterInfoFragment) = info.requireView().findViewById<RecyclerView>(R.id.printerInfoItemsRecyclerView)

    /** Types into the change-password dialog's two fields; returns the dialog. */
    private fun typePassword(info: PrinterInfoFragment, password: String, confirm: String = password): MessageFragment {
        // Matches only a dialog whose view has the password field, so other MessageFragments are
        // passed over; fails after the default five seconds.
        val dialog = PrinterScreens.awaitDialog(info, "password dialog") { it.view!!.findViewById<View>(R.id.passwordEditText) != null }
        dialog.requireView().findViewById<EditText>(R.id.passwordEditText).setText(password)
        dialog.requireView().findViewById<EditText>(R.id.passwordConfirmEditText).setText(confirm)
        return dialog
    }

    @Test
    fun batteryCheckShowsTheLevelThePrinterReports() {
        PrinterScreens.StandInPrinter().use { printer ->
            printer.device.serial = "QX0042"
            val info = openInfo(printer)
            assertEquals(View.GONE, info.requireView().findViewById<View>(R.id.unregisterTextView).visibility)
            assertEquals(info.getString(R.string.gl_Serial_Number, "QX0042"),
                info.requireView().findViewById<TextView>(R.id.serialNumberTextView).text.toString())

            // The printer now runs on battery at half charge: the refresh must ask it.
            printer.device.powerInfo = 0x01
            printer.device.batteryLevel = 0x02
            // Row 2 is the battery row; its dialog is told apart from other dialogs by its title.
            PrinterScreens.tapRow(rows(info), 2)
            val battery = PrinterScreens.awaitDialog(info, "battery dialog") {
                it.view!!.findViewById<TextView>(R.id.titleTextView).text == it.getString(R.string.gl_Menu_Battery_Level)
            }
            // The expected text is the app's own string for that level, so the check holds in any
            // language.
            assertEquals(info.getString(R.string.gl_Battery_QX_Level2),
                battery.requireView().findViewById<TextView>(R.id.batteryMessageTextView).text.toString())
        }
    }

    @Test
    fun changedPasswordReachesThePrinterAndIsStored() {
        PrinterScreens.StandInPrinter().use { printer ->
            val info = openInfo(printer)
            PrinterScreens.tapRow(rows(info), 3)
            // OK sends the new password to the device; the result dialog is then matched by its
            // success message.
            PrinterScreens.tap(typePassword(info, "newpass34"), R.string.gl_OK)

            // Change.change waits the printer's restart time (15 s for QX) before it reports.
            val done = PrinterScreens.awaitDialog(info, "change result", seconds = 30) {
                // awaitDialog counts wall-clock milliseconds, so its 30-second limit has to cover
                // the printer's 15-second restart wait.
                it.view!!.findViewById<TextView>(R.id.messageTextView).text == it.getString(R.string.ms_Change_Passowrd_Success_Android)
            }
            assertTrue(done.isAdded)
            // The device itself now holds the new password, so the request reached it and did not
            // only close the dialog.
            assertEquals("newpass34", printer.device.password)
            // Read back from the stored printer file, as the next launch does.
            PrinterService.shared.initialize()
            // getInfo returns a map keyed by the requested keys, here the stored PASSWORD only.
            assertEquals("newpass34", PrinterService.shared.getInfo(listOf(PrinterInfoKey.PASSWORD))[PrinterInfoKey.PASSWORD])
        }
    }

    @Test
    fun invalidPasswordsKeepOkDisabledAndNeverReachThePrinter() {
        PrinterScreens.StandInPrinter().use { printer ->
            val info = openInfo(printer)
            PrinterScreens.tapRow(rows(info), 3)
            // Too short, not alphanumeric, confirmation differs.
            for ((password, confirm) in listOf("short12" to "short12", "pass-word1" to "pass-word1", "newpass34" to "newpass35")) {
                // Each pass looks up the same dialog again, since a rejected OK leaves it open.
                val dialog = typePassword(info, password, confirm)
                val ok = dialog.findButton(dialog.getString(R.string.gl_OK))!!
                assertFalse(password, ok.isEnabled)
                // Clicking the disabled button must do nothing; idle(5) runs the looper five times
                // with 50 ms pauses so a started request would show before the dialog is checked.
                ok.performClick()
                PrinterScreens.idle(5)
                assertTrue(dialog.isAdded)
            }
            // Too long: the field takes no more than the maximum (16 for gen2QX).
            val field = typePassword(info, "a".repeat(17)).requireView().findViewById<EditText>(R.id.passwordEditText)
            // Seventeen characters typed and 16 kept: the field cuts the input to its maximum
            // rather than refusing it.
            assertEquals(16, field.text.length)

            // The connecting dialog never appeared and the device's password is unchanged, so no
            // invalid entry reached the printer.
            assertFalse(info.dialogConnecting.isAdded)
            assertEquals("", printer.device.password)
        }
    }
}
