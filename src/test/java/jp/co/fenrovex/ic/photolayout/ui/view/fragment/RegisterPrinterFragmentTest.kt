package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.Manifest
import android.hardware.Camera
import android.view.SurfaceView
import android.view.View
import android.widget.EditText
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import jp.co.fenrovex.ic.photolayout.MainActivity
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.PrinterMessageId
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.PrinterResourcesFactory
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.util.ReflectionHelpers

/** J8 register a printer by QR code, J9 by typing its ID: from the printer choice to the search. */
@RunWith(RobolectricTestRunner::class)
class RegisterPrinterFragmentTest {

    /** Chooses [row] on the first-start printer list, answers Yes to "register now?" and OK to the start guide. */
    private fun openScanner(row: Int): MainActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })
        val activity = PrinterScreens.start().get()
        val select = PrinterScreens.current(activity) as SelectPrinterFragment
        PrinterScreens.tapRow(select.requireView().findViewById(R.id.selectPrinterRecyclerView), row)
        select.requireView().findViewById<View>(R.id.confirmButton).performClick()
        PrinterScreens.idle()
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
        for (callback in holder.callbacks.toList()) {
            callback.surfaceCreated(holder)
            callback.surfaceChanged(holder, 0, 320, 240)
        }
        PrinterScreens.idle()
        assertEquals(R.id.registerPrinterFragment, PrinterScreens.nav(activity).currentDestination?.id)
        val cameraManager = ReflectionHelpers.getField<Any>(
            ReflectionHelpers.getField<Any>(scanner, "viewModel"), "cameraManager")
        val camera = ReflectionHelpers.getField<Camera>(cameraManager, "camera")
        val size = camera.parameters.previewSize
        val frame = ByteArray(size.width * size.height * 3 / 2) { 0x80.toByte() }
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
        repeat(3) { PrinterScreens.idle() }
    }

    /** The result screen asks to switch the printer on before it searches for it. */
    private fun powerOnPrompt(activity: MainActivity): String =
        PrinterResourcesFactory.create(PrinterId.gen2QX, activity)!!.message(PrinterMessageId.ConfirmConnectPrinterRegister)!!

    private fun resultDialogMessage(activity: MainActivity): String {
        assertEquals(R.id.registerPrinterResultFragment, PrinterScreens.nav(activity).currentDestination?.id)
        val dialog = PrinterScreens.dialog(PrinterScreens.current(activity))!!
        return dialog.requireView().findViewById<android.widget.TextView>(R.id.messageTextView).text.toString()
    }

    @Test
    fun scannedPrinterQrCodeLeadsToThePrinterSearch() {
        val activity = openScanner(1) // gen2QX
        showQrCode(activity, "SPLQR:1.1\$QX20\$abc\$ABCDEF")
        assertEquals(powerOnPrompt(activity), resultDialogMessage(activity))
    }

    @Test
    fun qrCodeOfAnotherModelIsRejected() {
        val activity = openScanner(1) // gen2QX
        showQrCode(activity, "SPLQR:1.1\$QX99\$abc\$ABCDEF")
        assertEquals(activity.getString(R.string.ms_Invalid_QR), resultDialogMessage(activity))
    }

    @Test
    fun typedPrinterIdLeadsToThePrinterSearch() {
        val activity = openScanner(1) // gen2QX
        val scanner = PrinterScreens.current(activity) as RegisterPrinterFragment
        scanner.requireView().findViewById<View>(R.id.manualRegistrationButton).performClick()
        PrinterScreens.idle()
        val dialog = scanner.childFragmentManager.findFragmentByTag(RegisterPrinterFragment.MANUAL_REGISTRATION_DIALOG_TAG) as MessageFragment
        val ok = dialog.findButton(activity.getString(R.string.gl_OK))!!
        val id = dialog.requireView().findViewById<EditText>(R.id.idEditText)

        // The check character of a Gen2 QX id: '2' does not match the sum of the others.
        id.setText("232222222")
        PrinterScreens.idle()
        assertFalse(ok.isEnabled)

        id.setText("332222222")
        PrinterScreens.idle()
        assertTrue(ok.isEnabled)
        ok.performClick()
        PrinterScreens.idle()
        assertEquals(powerOnPrompt(activity), resultDialogMessage(activity))
    }
}
