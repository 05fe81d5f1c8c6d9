package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import java.io.File
import jp.co.fenrovex.ic.photolayout.AppStart
import jp.co.fenrovex.ic.photolayout.MainActivity
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.printer.FirmupCallback
import jp.co.fenrovex.ic.photolayout.model.printer.FirmupStatus
import jp.co.fenrovex.ic.photolayout.model.printer.OperationStatus
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.PrinterStandIn
import standin.StandIns

/**
 * J12 check for and install printer firmware (home's prompt or printer information › Firmware →
 * UpdateFirmwareFragment → HtmlFileFragment licence/caution → download → Wi-Fi join → transfer →
 * install), against the firmware server stand-in and gen1 QX, gen2 QX and gen2 CP printer
 * stand-ins (stubs/standin); then its gates: home's prompt and the skipped version, models without
 * firmware update, the licence, a failed download.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateFirmwareFragmentTest {

    private lateinit var printer: PrinterScreens.StandInPrinter

    @Before
    fun setUp() {
        printer = PrinterScreens.StandInPrinter()
    }

    @After
    fun tearDown() = printer.close()

    /** The printer stand-in registered as [id] (a gen1 QX unless named; J8/J9), then the app started on home and done with its own firmware check. */
    private fun startWithRegisteredPrinter(checked: FirmupStatus = FirmupStatus.UPDATE_AVAILABLE, id: PrinterId = PrinterId.gen1QX,
                                           paper: String = "qxSquare"): MainActivity {
        printer.register(id, "STANDIN-0001", "pass1234")
        return PrinterScreens.start(id.id, paper).get().also {
            AppStart.waitFor("firmware checked") { PrinterService.shared.currentFirmStatus() == checked }
        }
    }

    /** The screen's dialog with that title, or that message, or else with that button. */
    private fun dialogOf(screen: Fragment, what: String, title: Int? = null, message: Int? = null, button: Int = R.string.gl_OK): MessageFragment =
        PrinterScreens.awaitDialog(screen, what, 30) { d ->
            when {
                title != null -> d.requireView().findViewById<TextView>(R.id.titleTextView).text == d.getString(title)
                message != null -> d.requireView().findViewById<TextView>(R.id.messageTextView).text == d.getString(message)
                else -> d.findButton(d.getString(button)) != null
            }
        }

    /** Home › printer information › Firmware: the app asks the firmware server, OK on its offer, then Next on the intro. */
    private fun openFirmwareLicence(activity: MainActivity): HtmlFileFragment {
        PrinterScreens.current(activity).requireView().findViewById<View>(R.id.printerInformationImageView).performClick()
        PrinterScreens.idle(4)
        val info = PrinterScreens.current(activity) as PrinterInfoFragment
        PrinterScreens.tapRow(info.requireView().findViewById(R.id.printerInfoItemsRecyclerView), 4)
        PrinterScreens.tap(dialogOf(info, "update offered"), R.string.gl_OK)
        (PrinterScreens.current(activity) as UpdateFirmwareFragment).requireView().findViewById<View>(R.id.nextButton).performClick()
        PrinterScreens.idle(4)
        return PrinterScreens.current(activity) as HtmlFileFragment
    }

    /**
     * Home's prompt (shown when home comes back after the check) › OK › Next on the intro › Agree on
     * the licence page downloaded from the server (checked to name [usbId]'s firmware) › Download on
     * the caution page › OK on "download completed": the app joins the printer and sends the file.
     */
    private fun downloadFromHomePrompt(activity: MainActivity, usbId: String): HtmlFileFragment {
        PrinterScreens.tap(homePromptAfterPrinterInfo(activity, false)!!, R.string.gl_OK)
        (PrinterScreens.current(activity) as UpdateFirmwareFragment).requireView().findViewById<View>(R.id.nextButton).performClick()
        PrinterScreens.idle(4)
        val eula = PrinterScreens.current(activity) as HtmlFileFragment
        val eulaUrl = shadowOf(eula.requireView().findViewById<WebView>(R.id.contentsWebView)).lastLoadedUrl
        assertTrue(File(android.net.Uri.parse(eulaUrl).path!!).readText().contains("Firmware 1.2.0.0 for printer $usbId is licensed"))
        eula.requireView().findViewById<View>(R.id.agreeButton).performClick()
        PrinterScreens.idle(4)
        val caution = PrinterScreens.current(activity) as HtmlFileFragment
        caution.requireView().findViewById<View>(R.id.agreeButton).performClick()
        PrinterScreens.idle(4)
        PrinterScreens.tap(dialogOf(caution, "download completed", R.string.ms_Firmup_Download_Completed_Title), R.string.gl_OK)
        return caution
    }

    @Test
    fun firmwareFromTheServerIsTransferredToThePrinter() {
        val firmware = StandIns.shared().firmware
        firmware.publish("32f2", "1.2.0.0", 40 * 1024)
        val activity = startWithRegisteredPrinter()
        // A QX battery reads 0 (empty) to 3 (full); the update needs level 2 or 3.
        printer.device.batteryLevel = 3

        val caution = downloadFromHomePrompt(activity, "32f2")
        val done = dialogOf(caution, "transfer completed", R.string.ms_Firmup_Transfer_Completed_Title)

        // A gen1 QX took the whole file and was told to install it; OK leads back to home.
        assertArrayEquals(firmware.file("32f2"), printer.device.firmware.toByteArray())
        assertEquals(1, printer.device.firmwareInstalls)
        PrinterScreens.tap(done, R.string.gl_OK)
        assertEquals(R.id.home_fragment, PrinterScreens.nav(activity).currentDestination?.id)
    }

    @Test
    fun aGen2QxInstallsWhenItsPowerButtonIsPressedDuringTheUpdate() {
        val firmware = StandIns.shared().firmware
        firmware.publish("331e", "1.2.0.0", 4096)
        printer.device.firmupTrigger = PrinterStandIn.FIRMUP_POWER_BUTTON
        printer.device.batteryLevel = 3
        val activity = startWithRegisteredPrinter(id = PrinterId.gen2QX)

        // The whole file in, the app asks for the power button and waits; the user presses it.
        val caution = downloadFromHomePrompt(activity, "331e")
        dialogOf(caution, "press the power button", R.string.ms_Firmup_Transfer_Completed_Title, button = R.string.gl_Cancel)
        assertEquals(0, printer.device.firmwareInstalls)
        printer.device.pressButton()
        dialogOf(caution, "update started", message = R.string.ms_Firmup_Started_Description_gen2QX)
        assertArrayEquals(firmware.file("331e"), printer.device.firmware.toByteArray())
        assertEquals(1, printer.device.firmwareInstalls)
    }

    @Test
    fun aCpInstallsWhenTheUserStartsItOnThePrinterAfterTheTransfer() {
        printer.close()
        printer = PrinterScreens.StandInPrinter("STANDIN CP", 1)
        printer.device.firmupTrigger = PrinterStandIn.FIRMUP_MANUAL
        val firmware = StandIns.shared().firmware
        firmware.publish("3302", "1.2.0.0", 4096)
        val activity = startWithRegisteredPrinter(id = PrinterId.gen2CP, paper = "cpPostcard")

        // The transfer ends with the file in and nothing installed until the user starts it on the printer.
        val done = dialogOf(downloadFromHomePrompt(activity, "3302"), "transfer completed", R.string.ms_Firmup_Transfer_Completed_Title)
        assertArrayEquals(firmware.file("3302"), printer.device.firmware.toByteArray())
        assertEquals(0, printer.device.firmwareInstalls)
        printer.device.pressButton()
        assertEquals(1, printer.device.firmwareInstalls)
        PrinterScreens.tap(done, R.string.gl_OK)
        assertEquals(R.id.home_fragment, PrinterScreens.nav(activity).currentDestination?.id)
    }

    /**
     * Opens printer information (where Firmware asks the server, and Cancel leaves the offer) and
     * comes back to home, which then asks about the firmware as it does each time it is shown.
     */
    private fun homePromptAfterPrinterInfo(activity: MainActivity, checkFirmware: Boolean): MessageFragment? {
        PrinterScreens.current(activity).requireView().findViewById<View>(R.id.printerInformationImageView).performClick()
        PrinterScreens.idle(4)
        if (checkFirmware) {
            val info = PrinterScreens.current(activity) as PrinterInfoFragment
            PrinterScreens.tapRow(info.requireView().findViewById(R.id.printerInfoItemsRecyclerView), 4)
            PrinterScreens.tap(dialogOf(info, "update offered", button = R.string.gl_Cancel), R.string.gl_Cancel)
        }
        activity.onBackPressedDispatcher.onBackPressed()
        PrinterScreens.idle(4)
        val home = PrinterScreens.current(activity) as HomeFragment
        return home.childFragmentManager.findFragmentByTag("dialogUpdateFirmware") as MessageFragment?
    }

    @Test
    fun homeAsksOnceForEachNewerFirmwareOnlyOnPrintersThatTakeIt() {
        // The printer runs what the server has: nothing to ask at the start.
        val firmware = StandIns.shared().firmware
        firmware.publish("32f2", "1.0.0.0", 4096)
        val activity = startWithRegisteredPrinter(FirmupStatus.NONE)

        // A newer version is offered on home; Cancel there skips that version.
        firmware.publish("32f2", "1.2.0.0", 4096)
        PrinterScreens.tap(homePromptAfterPrinterInfo(activity, true)!!, R.string.gl_Cancel)
        assertEquals("1.2.0.0", Preferences.getInstance(activity).loadString(PreferenceKeys.FIRM_UPDATE_SKIP_VERSION))
        assertNull(homePromptAfterPrinterInfo(activity, false))

        // A version newer than the skipped one is offered again.
        firmware.publish("32f2", "1.3.0.0", 4096)
        assertNotNull(homePromptAfterPrinterInfo(activity, true))

        // A printer model without firmware update takes neither download nor update.
        PrinterService.shared.selectPrinter(PrinterId.gen1CP)
        assertEquals(OperationStatus.UNSUPPORTED, PrinterService.shared.downloadFirm { }.status)
        assertEquals(OperationStatus.UNSUPPORTED, PrinterService.shared.firmup(object : FirmupCallback {
            override fun beforeConnection() {}
            override fun notifyConnected() {}
            override fun notifyDisconnected() {}
            override fun notifyFirmupProgress(progress: Double) {}
            override fun notifyFirmwareTransferCompleted() {}
        }).status)
    }

    @Test
    fun declinedLicenceOrFailedDownloadSendsNothingToThePrinter() {
        val firmware = StandIns.shared().firmware
        firmware.publish("32f2", "1.2.0.0", 4096)
        val activity = startWithRegisteredPrinter()

        // Disagree on the licence ends the update and goes back to printer information.
        val eula = openFirmwareLicence(activity)
        eula.requireView().findViewById<View>(R.id.disagreeButton).performClick()
        PrinterScreens.tap(dialogOf(eula, "update canceled", message = R.string.ms_Firmup_Canceled), R.string.gl_OK)
        assertEquals(R.id.printer_info_fragment, PrinterScreens.nav(activity).currentDestination?.id)

        // A download that comes short of the size the server announced fails (the server's file changed since the check).
        activity.onBackPressedDispatcher.onBackPressed()
        PrinterScreens.idle(4)
        openFirmwareLicence(activity).requireView().findViewById<View>(R.id.agreeButton).performClick()
        PrinterScreens.idle(4)
        val caution = PrinterScreens.current(activity) as HtmlFileFragment
        firmware.publish("32f2", "1.3.0.0", 2048)
        caution.requireView().findViewById<View>(R.id.agreeButton).performClick()
        PrinterScreens.tap(dialogOf(caution, "download failed", message = R.string.ms_Firmup_DL_Error), R.string.gl_Cancel)
        PrinterScreens.tap(dialogOf(caution, "update canceled", message = R.string.ms_Firmup_Canceled), R.string.gl_OK)
        assertEquals(R.id.printer_info_fragment, PrinterScreens.nav(activity).currentDestination?.id)
        assertEquals(0, printer.device.firmware.size())
    }
}
