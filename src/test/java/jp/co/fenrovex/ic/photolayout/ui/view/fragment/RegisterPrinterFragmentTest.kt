package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.Manifest
import android.hardware.Camera
import android.view.SurfaceView
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.io.File
import jp.co.fenrovex.ic.photolayout.MainActivity
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.application.DirectoryKey
import jp.co.fenrovex.ic.photolayout.model.application.FilePathService
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterInfoKey
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterUtilFactory
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.PrinterMessageId
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.PrinterResourcesFactory
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.util.ReflectionHelpers

/** J8 register a printer by QR code, J9 by typing its ID and password: from the printer choice to the stored printer. */
@RunWith(RobolectricTestRunner::class)
class RegisterPrinterFragmentTest {

    /**
     * Reassigned by aCpIsRegisteredFromTypedIdAndThePasswordItShows in the middle of its run, so
     * printerOff closes whichever instance is current at the end.
     */
    private lateinit var printer: PrinterScreens.StandInPrinter

    @Before
    fun printerOn() {
        printer = PrinterScreens.StandInPrinter()
    }

    @After
    fun printerOff() {
        printer.close()
    }

    /** Chooses [row] on the first-start printer list, answers Yes to "register now?" and OK to the start guide. */
    private fun openScanner(row: Int): MainActivity {
        // The camera permission and a back-facing camera are set up before the activity starts, so
        // the scanner finds a camera to open when its surface comes up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })
        val activity = PrinterScreens.start().get()
        val select = PrinterScreens.current(activity) as SelectPrinterFragment
        // Rows follow the printer list's order, and the tests pass 1 for gen2QX and 0 for gen2CP.
        PrinterScreens.tapRow(select.requireView().findViewById(R.id.selectPrinterRecyclerView), row)
        select.requireView().findViewById<View>(R.id.confirmButton).performClick()
        PrinterScreens.idle()
        // Confirm raises a dialog on the list fragment. Yes leads to the guide, whose own dialog
        // needs OK before navigation reaches the scanner.
        PrinterScreens.tap(PrinterScreens.dialog(select)!!, R.string.gl_Yes)
        val guide = PrinterScreens.current(activity) as RegisterPrinterGuideFragment
        PrinterScreens.tap(PrinterScreens.dialog(guide)!!, R.string.gl_OK)
        assertEquals(R.id.registerPrinterFragment, PrinterScreens.nav(activity).currentDestination?.id)
        return activity
    }

    /** The host's part of a scan: the surface comes up and the back camera delivers a frame showing [text] as a QR code. */
    private fun showQrCode(activity: MainActivity, text: String) {
        val scanner = PrinterScreens.current(activity) as RegisterPrinterFragment
        val surface = scanner.requireView().findViewById<SurfaceView>(R.id.qrSurfacePreview)
        val holder = shadowOf(surface).fakeSurfaceHolder
        // Iterates a copy, so callbacks added or removed during surfaceCreated do not disturb the
        // loop.
        for (callback in holder.callbacks.toList()) {
            callback.surfaceCreated(holder)
            callback.surfaceChanged(holder, 0, 320, 240)
        }
        PrinterScreens.idle(1)
        assertEquals(R.id.registerPrinterFragment, PrinterScreens.nav(activity).currentDestination?.id)
        // The camera is reached through the private fields viewModel and cameraManager by
        // reflection, so renaming either field breaks this helper before any assertion runs.
        val cameraManager = ReflectionHelpers.getField<Any>(
            ReflectionHelpers.getField<Any>(scanner, "viewModel"), "cameraManager")
        val camera = ReflectionHelpers.getField<Camera>(cameraManager, "camera")
        val size = camera.parameters.previewSize
        // Sized as a YUV 4:2:0 buffer: width*height luma bytes plus half as many chroma bytes, all
        // set to 0x80. The loop below overwrites only the luma plane with black or white. For a
        // 320x240 preview that is 115200 bytes, of which the first 76800 are luma.
        val frame = ByteArray(size.width * size.height * 3 / 2) { 0x80.toByte() }
        // The code is drawn at half the preview height a side and centred. For a 320x240 preview
        // and a 120-wide matrix, left is (320 - 120) / 2 = 100 and top is (240 - 120) / 2 = 60.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height / 2, size.height / 2)
        val left = (size.width - matrix.width) / 2
        val top = (size.height - matrix.height) / 2
        for (y in 0 until size.height) for (x in 0 until size.width) {
            val mx = x - left
            val my = y - top
            val dark = mx in 0 until matrix.width && my in 0 until matrix.height && matrix.get(mx, my)
            frame[y * size.width + x] = if (dark) 0 else 0xFF.toByte()
        }
        shadowOf(camera).invokePreviewCallback(frame)
        // The decode thread reads the frame and the scanner moves on to the result screen.
        val end = System.currentTimeMillis() + 5_000
        // Polls for up to five seconds until both the result destination and its dialog's view
        // exist. On timeout it just returns, and the caller's assertions report the failure.
        while ((PrinterScreens.nav(activity).currentDestination?.id != R.id.registerPrinterResultFragment ||
                PrinterScreens.dialog(PrinterScreens.current(activity))?.view == null) &&
            System.currentTimeMillis() < end) PrinterScreens.idle(1)
    }

    /**
     * Resolves the text the app would show for this model, so assertions follow its resource
     * tables. Either !! fails the test when the model or message has no entry.
     */
    private fun message(activity: MainActivity, id: PrinterMessageId, printerId: PrinterId): String =
        PrinterResourcesFactory.create(printerId, activity)!!.message(id)!!

    private fun text(dialog: MessageFragment): String =
        dialog.requireView().findViewById<TextView>(R.id.messageTextView).text.toString()

    /**
     * Fails unless navigation is already on the result screen, then reads the message of the
     * dialog shown over it.
     */
    private fun resultDialogMessage(activity: MainActivity): String {
        assertEquals(R.id.registerPrinterResultFragment, PrinterScreens.nav(activity).currentDestination?.id)
        return text(PrinterScreens.dialog(PrinterScreens.current(activity))!!)
    }

    /**
     * OK on "switch the printer on": the app joins the printer's Wi-Fi, finds the stand-in and
     * reads it, stores it and returns to the guide, which says the printer is registered.
     */
    private fun confirmPowerOnAndRegister(activity: MainActivity, password: String, printerId: PrinterId = PrinterId.gen2QX) {
        assertEquals(message(activity, PrinterMessageId.ConfirmConnectPrinterRegister, printerId), resultDialogMessage(activity))
        PrinterScreens.tap(PrinterScreens.dialog(PrinterScreens.current(activity))!!, R.string.gl_OK)
        val done = message(activity, PrinterMessageId.PrinterRegisterDone, printerId)
        val end = System.currentTimeMillis() + 20_000
        while (PrinterScreens.nav(activity).currentDestination?.id != R.id.registerPrinterGuideFragment &&
            System.currentTimeMillis() < end) PrinterScreens.idle(1)
        assertEquals(R.id.registerPrinterGuideFragment, PrinterScreens.nav(activity).currentDestination?.id)
        // Success is judged by the guide's dialog text, compared with the model's
        // PrinterRegisterDone message.
        PrinterScreens.awaitDialog(PrinterScreens.current(activity), "registered") { text(it) == done }

        assertTrue(PrinterService.shared.isAvailable())
        // Address from the NIC-info reply, model from the device id (read after the MFG check).
        val info = PrinterService.shared.getInfo(listOf(PrinterInfoKey.IP_ADDRESS, PrinterInfoKey.MODEL_NAME))
        assertEquals("127.0.0.1", info[PrinterInfoKey.IP_ADDRESS])
        assertEquals(printer.device.model, info[PrinterInfoKey.MODEL_NAME])
        // The registration file is named after the model: the utility's modelName followed by
        // _Printer.json, in the RegisteredPrinter directory.
        val file = File(FilePathService.getDirectoryPath(DirectoryKey.RegisteredPrinter),
            "${PrinterUtilFactory.create(printerId).modelName}_Printer.json")
        val json = file.readText()
        // The JSON must mention the printer id and a password key, yet never the typed password as
        // plain text.
        assertTrue(json.contains(printerId.id) && json.contains("password") && !json.contains(password))
    }

    @Test
    fun printerIsRegisteredFromItsQrCode() {
        val activity = openScanner(1) // gen2QX
        showQrCode(activity, "SPLQR:1.1\$QX20\$abc\$ABCDEF")
        confirmPowerOnAndRegister(activity, "ABCDEFabc")
    }

    /** The scanner's "enter registration code manually": the ID and password dialog. */
    private fun openManualRegistration(activity: MainActivity): MessageFragment {
        val scanner = PrinterScreens.current(activity) as RegisterPrinterFragment
        scanner.requireView().findViewById<View>(R.id.manualRegistrationButton).performClick()
        PrinterScreens.idle(1)
        // Looked up by the fragment's public tag in its child manager, so the dialog must already
        // be added once idle returns.
        return scanner.childFragmentManager.findFragmentByTag(RegisterPrinterFragment.MANUAL_REGISTRATION_DIALOG_TAG) as MessageFragment
    }

    /** Types [id] and [password] and taps OK. */
    private fun enterIdAndPassword(activity: MainActivity, dialog: MessageFragment, id: String, password: String) {
        val view = dialog.requireView()
        view.findViewById<EditText>(R.id.idEditText).setText(id)
        view.findViewById<EditText>(R.id.passwordEditText).setText(password)
        PrinterScreens.idle(1)
        dialog.findButton(activity.getString(R.string.gl_OK))!!.performClick()
        PrinterScreens.idle(1)
    }

    @Test
    fun printerIsRegisteredFromTypedIdAndPassword() {
        val activity = openScanner(1) // gen2QX
        val dialog = openManualRegistration(activity)
        // A QX keeps its password unless "Change password" is ticked, which opens the field.
        val password = dialog.requireView().findViewById<EditText>(R.id.passwordEditText)
        assertFalse(password.isEnabled)
        dialog.requireView().findViewById<View>(R.id.changePasswordLinearLayout).performClick()
        // One tap on the row both ticks the box and enables the field, and both must hold.
        assertTrue(dialog.requireView().findViewById<CheckBox>(R.id.changePasswordCheckBox).isChecked && password.isEnabled)
        // This id differs only in its first character from "232222222", which
        // unreadableCodesAreRejected expects the id check to refuse.
        enterIdAndPassword(activity, dialog, "332222222", "pass1234")
        confirmPowerOnAndRegister(activity, "pass1234")
    }

    @Test
    fun aCpIsRegisteredFromTypedIdAndThePasswordItShows() {
        printer.close()
        printer = PrinterScreens.StandInPrinter("STANDIN CP", 1)
        val activity = openScanner(0) // gen2CP
        val dialog = openManualRegistration(activity)
        // A CP shows its password: the field is open without the change-password row; it offers
        // WPA2 (chosen) and WPA3, which this phone lacks.
        val view = dialog.requireView()
        assertEquals(View.GONE, view.findViewById<View>(R.id.changePasswordLinearLayout).visibility)
        assertTrue(view.findViewById<EditText>(R.id.passwordEditText).isShown)
        assertTrue(view.findViewById<RadioButton>(R.id.wpa2RadioButton).isChecked)
        // With WPA3 chosen, OK ends in the unsupported-WPA3 message instead of registration.
        view.findViewById<View>(R.id.wpa3LinearLayout).performClick()
        enterIdAndPassword(activity, dialog, "ABC123", "pass1234")
        val scanner = PrinterScreens.current(activity)
        PrinterScreens.tap(PrinterScreens.awaitDialog(scanner, "WPA3 unsupported") { text(it) == activity.getString(R.string.ms_Unsupported_WPA3) }, R.string.gl_OK)

        // The reopened dialog is left on its WPA2 default, so the same id and password now go on
        // to registration.
        val again = openManualRegistration(activity)
        enterIdAndPassword(activity, again, "ABC123", "pass1234")
        confirmPowerOnAndRegister(activity, "pass1234", PrinterId.gen2CP)
    }

    @Test
    fun unreadableCodesAreRejected() {
        val activity = openScanner(1) // gen2QX
        // A QR code of a model outside the allow-list.
        showQrCode(activity, "SPLQR:1.1\$QX99\$abc\$ABCDEF")
        // A model outside the allow-list gives the invalid-QR message on the result screen. OK
        // then returns to the scanner, with the guide still beneath it on the back stack.
        assertEquals(activity.getString(R.string.ms_Invalid_QR), resultDialogMessage(activity))
        PrinterScreens.tap(PrinterScreens.dialog(PrinterScreens.current(activity))!!, R.string.gl_OK)
        assertEquals(R.id.registerPrinterFragment, PrinterScreens.nav(activity).currentDestination?.id)
        assertEquals(R.id.registerPrinterGuideFragment, PrinterScreens.nav(activity).previousBackStackEntry?.destination?.id)

        // A typed Gen2 QX id whose check character '2' does not match the sum of the others.
        val scanner = PrinterScreens.current(activity) as RegisterPrinterFragment
        scanner.requireView().findViewById<View>(R.id.manualRegistrationButton).performClick()
        PrinterScreens.idle(1)
        val dialog = scanner.childFragmentManager.findFragmentByTag(RegisterPrinterFragment.MANUAL_REGISTRATION_DIALOG_TAG) as MessageFragment
        dialog.requireView().findViewById<EditText>(R.id.idEditText).setText("232222222")
        PrinterScreens.idle(1)
        // The id is checked while typing: the bad id alone keeps OK disabled, before any password
        // is entered.
        assertFalse(dialog.findButton(activity.getString(R.string.gl_OK))!!.isEnabled)
    }
}
