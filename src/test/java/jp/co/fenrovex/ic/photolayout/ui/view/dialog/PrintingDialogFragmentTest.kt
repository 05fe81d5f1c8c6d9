/*
 * Drives the Preview's Print button against a StandInPrinter and checks what reaches its device:
 * JPEG pages, overcoat data, job counts and cancelled jobs. It also covers the printing dialog's
 * answers, paper-out waits, lifecycle interruption and registration of an unknown printer. Each
 * step triggers a UI action, then waits with PhotoJobsHost.runUntil until a predicate holds.
 * confirm is called inside those predicates so that any pre-print confirmation gets OK. setUp
 * rebuilds Preferences and a CP printer for each test. Tests that need a QX printer close it and
 * create another, and tearDown closes whichever one is current.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.dialog

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import jp.co.fenrovex.ic.photolayout.MainActivity
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.ShadowOsDup
import jp.co.fenrovex.ic.photolayout.model.application.AgreementValues
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalytics
import jp.co.fenrovex.ic.photolayout.model.printer.OperationStatus
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrintImageSize
import jp.co.fenrovex.ic.photolayout.model.printer.PrintResult
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatColor
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatResource
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.PreviewFragment
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.PreviewScreen
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.PrinterScreens
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import kotlin.math.abs
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandIns

/**
 * J29: Preview › Print sends the laid-out pages to a Wi-Fi printer stand-in through the printing
 * dialog; J38: with analytics agreed, the printer's history read at a print's start is uploaded
 * once home shows.
 */
@RunWith(RobolectricTestRunner::class)
class PrintingDialogFragmentTest {

    /**
     * Replaced inside some tests. The model name given here is the value later checked in the
     * uploaded log's Model field.
     */
    private lateinit var printer: PrinterScreens.StandInPrinter

    @Before
    fun setUp() {
        // Clears the static instance before initialize(), so each test does not start from an
        // earlier test's Preferences.
        ReflectionHelpers.setStaticField(Preferences::class.java, "shared", null)
        Preferences.initialize()
        printer = PrinterScreens.StandInPrinter("STANDIN CP", 1)
    }

    @After
    fun tearDown() {
        // Closes the printer currently held, which may be one a test created after setUp.
        printer.close()
    }

    @Test
    fun printsThePageOnTheStandInAndKeepsItInHistory() {
        // Registering the printer before the Preview opens is what keeps the registration prompt,
        // tested in anUnregisteredPrinterIsRegisteredFirst, from appearing.
        printer.register(PrinterId.gen2CP, "STANDIN-CP-0001", "pass1234")
        val activity = openPreview()
        // Analytics agreement is set before printing so that the printer history is uploaded later
        // in this test.
        FirebaseAnalytics.shared.setAgreement(activity, AgreementValues.Agree)
        // The overcoat tool: a coloured pattern chosen and applied, as its tabs and list set it.
        val editor = PreviewScreen.preview(activity)!!.previewViewModel
        // The overcoat steps follow the tool's own order: open the editor, choose the color tab,
        // pick the first pattern, then apply.
        editor.startEditOvercoat()
        editor.setOvercoatColor(OvercoatColor.COLOR)
        val pattern = editor.overcoatImages.first()
        editor.setOvercoatImage(pattern)
        editor.applyOvercoat()

        tapPrint(activity)
        awaitPrinted(activity)
        // completedJobs holds jobs, each a list of pages. single().single() asserts exactly one
        // job with one page.
        val page = printer.device.completedJobs.single().single()
        val jpeg = page.jpeg.toByteArray()
        assertEquals(page.jpegSize, jpeg.size.toLong())
        // The first two bytes must be the JPEG start-of-image marker, 0xFF 0xD8.
        assertTrue(jpeg[0] == 0xFF.toByte() && jpeg[1] == 0xD8.toByte())
        // The pattern's print data for postcards (assets binary/oc_*_prtbin_cpp.bin) follows the page.
        val overcoat = OvercoatResource.getOvercoatBinary(pattern)!!.first
        assertTrue(overcoat.endsWith("_cpp.bin"))
        assertArrayEquals(activity.assets.open("binary/$overcoat").readBytes(), page.overcoat.toByteArray())
        // The first print leaves exactly one history entry.
        assertEquals(1, PrinterService.shared.createPrintHistory()!!.enumerateHistories().size)

        // "Print started. Back to home?" No stays on the preview; printing again reads the
        // printer's history (the page printed), and Yes goes home, which uploads it.
        tap(printingDialog(activity)!!, R.string.gl_No)
        PhotoJobsHost.runUntil(activity) { printingDialog(it) == null }
        // Counts the logs before the second print so the wait below can detect a new upload.
        val logs = StandIns.shared().logServer.logs().size
        tapPrint(activity)
        // The second print is finished when the device holds 2 jobs.
        PhotoJobsHost.runUntil(activity) { confirm(it); finished(it) && printer.device.completedJobs.size == 2 }
        tap(printingDialog(activity)!!, R.string.gl_Yes)
        PhotoJobsHost.runUntil(activity) { printingDialog(it) == null }
        assertEquals(R.id.home_fragment, PrinterScreens.nav(activity).currentDestination?.id)
        PhotoJobsHost.runUntil(activity) { StandIns.shared().logServer.logs().size > logs }
        val log = StandIns.shared().logServer.logs().last()
        assertEquals("STANDIN CP", log.value("Model"))
        // A total of 1 means the history was read at the second print's start, when only the first
        // page had been printed.
        assertEquals("1", log.value("PrtcntTotal"))
        assertEquals("1", log.value("PrtcntSrcSpl"))
    }

    @Test
    fun twoPagesInTwoCopiesArriveWholeOnBothQxKinds() {
        // Each QX kind is paired with a paper it takes, and the image size is chosen from that
        // paper.
        for ((kind, paper) in listOf(PrinterId.gen2QX to PaperId.qxCard, PrinterId.gen1QX to PaperId.qxSquare)) {
            printer.close()
            // A fresh QX printer for each kind, so job counts start at 0 in every pass.
            printer = PrinterScreens.StandInPrinter("STANDIN QX", 2)
            printer.register(kind, "STANDIN-QX-0001", "pass1234")
            val activity = PreviewScreen.open(PrintMode.photo, "layout_photo", Color.RED, Color.GREEN,
                printer = kind, paper = paper, size = if (paper == PaperId.qxCard) PrintImageSize.qxCardImage else PrintImageSize.qxSquareImage)
            PhotoJobsHost.runUntil(activity) { PreviewScreen.ready(it) }
            // The copies menu: 2.
            PreviewScreen.preview(activity)!!.requireView().findViewById<View>(R.id.copyNumberTextView).performClick()
            val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
            // Row index 1 of the copies list is 2 copies.
            PrinterScreens.tapRow(menu.contentView.findViewById(R.id.numberCopyRecyclerView), 1)

            // A QX takes one page a job: all four arrive, each JPEG whole. While they print, the
            // dialog shows the printer's battery (full).
            tapPrint(activity)
            // battery_qx_lv_3 is the full-battery icon the dialog shows while printing.
            PhotoJobsHost.runUntil(activity) { confirm(it); battery(it) == R.drawable.battery_qx_lv_3 }
            val end = System.currentTimeMillis() + 60_000
            // 2 pages × 2 copies at one page per job gives 4 jobs. The wait loops for up to 60
            // seconds until all of them arrive.
            while (printer.device.completedJobs.size < 4 && System.currentTimeMillis() < end) PhotoJobsHost.runUntil(activity) { confirm(it); true }
            PhotoJobsHost.runUntil(activity) { confirm(it); finished(it) }
            // kind.id labels which printer kind failed.
            assertEquals(kind.id, 4, printer.device.completedJobs.size)
            for (job in printer.device.completedJobs) {
                val jpeg = job.single().jpeg.toByteArray()
                assertEquals(job.single().jpegSize, jpeg.size.toLong())
                assertTrue(jpeg[0] == 0xFF.toByte() && jpeg[1] == 0xD8.toByte())
            }

            // Printing again, Cancel while page 1 prints: the job ends as cancelled after that page.
            tap(printingDialog(activity)!!, R.string.gl_No)
            PhotoJobsHost.runUntil(activity) { printingDialog(it) == null }
            tapPrint(activity)
            // Waits for progress page 1 of 4 with Cancel enabled, so the cancel lands while the
            // first page prints.
            PhotoJobsHost.runUntil(activity) {
                confirm(it)
                cancelButton(it) != null && printingDialog(it)!!.view?.findViewById<TextView>(R.id.printingTextView)
                    ?.text?.toString() == it.getString(R.string.ms_Progress_Page, "1", "4")
            }
            cancelButton(activity)!!.performClick()
            val result = PreviewScreen.preview(activity)!!.printPreviewViewModel.printCompleted
            PhotoJobsHost.runUntil(activity) { result.value?.status == OperationStatus.CANCELED }
            // Jobs past the first 4 belong to the cancelled print, and fewer than 4 of them may
            // have arrived.
            assertTrue(kind.id, printer.device.completedJobs.size - 4 < 4)
        }
    }

    @Test
    fun paperOutWaitsForCancelRestartOrPaper() {
        printer.register(PrinterId.gen2CP, "STANDIN-CP-0001", "pass1234")
        // Out of paper from the start, so the print waits before sending anything.
        printer.device.error = PAPER_END
        val activity = openPreview()

        // Cancel while the printer is out of paper: the dialog closes, nothing reaches the printer.
        tapPrint(activity)
        PhotoJobsHost.runUntil(activity) { confirm(it); cancelButton(it) != null }
        cancelButton(activity)!!.performClick()
        PhotoJobsHost.runUntil(activity) { printingDialog(it) == null }
        // After Cancel the app stays on the Preview.
        assertTrue(PrinterScreens.current(activity) is PreviewFragment)

        // Leaving the app interrupts the waiting print; back in it, OK on "restart?" prints again.
        tapPrint(activity)
        PhotoJobsHost.runUntil(activity) { confirm(it); cancelButton(it) != null }
        // openPreview returns only the activity, so an ActivityController is built around it by
        // reflection to pause and stop it.
        val lifecycle = ReflectionHelpers.callConstructor(ActivityController::class.java,
            ClassParameter(Activity::class.java, activity), ClassParameter(Intent::class.java, activity.intent)).pause().stop()
        val interrupted = PreviewScreen.preview(activity)!!.printPreviewViewModel.printCompleted
        // Stopping the activity ends the waiting print with INTERRUPT_ERROR.
        PhotoJobsHost.runUntil(activity) { interrupted.value?.detail == PrintResult.DetailStatus.INTERRUPT_ERROR }
        lifecycle.start().resume()
        // Back in the foreground, the dialog offers OK to restart the print.
        PhotoJobsHost.runUntil(activity) { printingDialog(it)?.findButton(it.getString(R.string.gl_OK)) != null }
        tap(printingDialog(activity)!!, R.string.gl_OK)
        // An enabled Cancel shows the restarted print is waiting again. Paper is still out, so no
        // job has completed.
        PhotoJobsHost.runUntil(activity) { cancelButton(it) != null }
        assertEquals(0, printer.device.completedJobs.size)

        // Loading paper: the waiting print goes on by itself.
        printer.device.error = 0
        awaitPrinted(activity)
        assertEquals(1, printer.device.completedJobs.size)
        // The earlier Cancel left the device with no cancelled job.
        assertEquals(0, printer.device.cancelledJobs)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = [ShadowOsDup::class], qualifiers = "w411dp-h891dp")
    fun aQxPrintPausedByPaperEndResumesOnOkAndPrintsThePreviewsPage() {
        printer.close()
        printer = PrinterScreens.StandInPrinter("STANDIN QX", 2)
        printer.register(PrinterId.gen2QX, "STANDIN-QX-0001", "pass1234")
        // errorWhilePrinting raises paper-out only after printing has begun, unlike error, which
        // applies from the start.
        printer.device.errorWhilePrinting = PAPER_END
        val activity = PreviewScreen.throughSelectImage(R.string.gl_Print_Mode_Collage, Color.RED, Color.GREEN,
            printer = PrinterId.gen2QX, paper = PaperId.qxCard)
        PhotoJobsHost.runUntil(activity) { PreviewScreen.ready(it) }
        // previewBitmap, read by reflection from the preview view, is the page as shown on screen.
        val page = ReflectionHelpers.getField<android.graphics.Bitmap>(
            PreviewScreen.preview(activity)!!.requireView().findViewById(R.id.photoPreviewView), "previewBitmap")

        // Paper ends while printing: OK (resume) stays disabled until paper is loaded.
        tapPrint(activity)
        // OK is present but disabled while paper is out.
        PhotoJobsHost.runUntil(activity) { confirm(it); button(it, R.string.gl_OK)?.isEnabled == false }
        printer.device.error = 0
        // Clearing the error enables OK without any other action.
        PhotoJobsHost.runUntil(activity) { button(it, R.string.gl_OK)?.isEnabled == true }
        button(activity, R.string.gl_OK)!!.performClick()
        awaitPrinted(activity)
        assertEquals(0, printer.device.cancelledJobs)

        // With the default settings the printer gets the Preview's page (as a JPEG, so nearly).
        val jpeg = printer.device.completedJobs.single().single().jpeg.toByteArray()
        val printed = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)
        assertEquals(page.width to page.height, printed.width to printed.height)
        // Samples every 7th pixel in each direction. Each color channel may differ by less than 48
        // to allow for JPEG loss. Example: shown (255, 0, 0) and printed (230, 10, 5) differ by 25
        // and pass.
        for (y in 0 until page.height step 7) for (x in 0 until page.width step 7) {
            val a = page.getPixel(x, y)
            val b = printed.getPixel(x, y)
            val distance = maxOf(abs(Color.red(a) - Color.red(b)), abs(Color.green(a) - Color.green(b)), abs(Color.blue(a) - Color.blue(b)))
            assertTrue("($x, $y) printed #%08x, shown #%08x".format(b, a), distance < 48)
        }
    }

    @Test
    fun anUnregisteredPrinterIsRegisteredFirst() {
        // No printer is registered, so Print asks to register one first.
        val activity = openPreview()
        tapPrint(activity)
        val preview = PreviewScreen.preview(activity)!!
        PhotoJobsHost.runUntil(activity) {
            PrinterScreens.dialog(preview)?.arguments?.getString(MessageFragment.MESSAGE_KEY) == it.getString(R.string.ms_Register_Now)
        }
        tap(PrinterScreens.dialog(preview)!!, R.string.gl_Yes)
        PhotoJobsHost.runUntil(activity) { PrinterScreens.nav(it).currentDestination?.id == R.id.registerPrinterGuideFragment }
        // Accepting the registration prompt leads to the registration guide, and nothing is
        // printed.
        assertEquals(0, printer.device.completedJobs.size)
    }

    /** The result (asking to go home) shows and the stand-in holds the job (a CP prints its spool after the app leaves). */
    private fun awaitPrinted(activity: MainActivity) =
        PhotoJobsHost.runUntil(activity) { confirm(it); finished(it) && printer.device.completedJobs.isNotEmpty() }

    private fun openPreview(): MainActivity {
        // A collage layout with the default printer and paper of PreviewScreen.open.
        val activity = PreviewScreen.open(PrintMode.collage, "layout_collage", Color.RED, Color.GREEN)
        PhotoJobsHost.runUntil(activity) { PreviewScreen.ready(it) }
        return activity
    }

    private fun tapPrint(activity: MainActivity) =
        PreviewScreen.preview(activity)!!.requireView().findViewById<View>(R.id.printTextView).performClick()

    /** Answers OK to a confirmation the printer's resources show before the print. */
    private fun confirm(activity: MainActivity) {
        // Any dialog that is not the printing dialog is treated as a confirmation and answered OK.
        // Calling this with no dialog does nothing.
        val dialog = PrinterScreens.dialog(PreviewScreen.preview(activity)!!)
        if (dialog != null && dialog !is PrintingDialogFragment) dialog.findButton(dialog.getString(R.string.gl_OK))?.performClick()
    }

    /**
     * Fails through !! if the dialog has no button with that title.
     */
    private fun tap(dialog: MessageFragment, title: Int) = dialog.findButton(dialog.getString(title))!!.performClick()

    /**
     * Null when the Preview is gone or its dialog is of another type.
     */
    private fun printingDialog(activity: MainActivity) =
        PreviewScreen.preview(activity)?.let { PrinterScreens.dialog(it) as? PrintingDialogFragment }

    /** The result is shown: it asks whether to go home. */
    private fun finished(activity: MainActivity) = printingDialog(activity)?.findButton(activity.getString(R.string.gl_Yes)) != null

    /** The printing dialog's battery icon (its drawable's resource id), 0 if none. */
    private fun battery(activity: MainActivity) = printingDialog(activity)?.view?.findViewById<ImageView>(R.id.batteryLevelImageView)
        ?.drawable?.let { shadowOf(it).createdFromResId } ?: 0

    private fun button(activity: MainActivity, title: Int) = printingDialog(activity)?.findButton(activity.getString(title))

    /**
     * Null while Cancel is disabled, so waits on it also wait for Cancel to become usable.
     */
    private fun cancelButton(activity: MainActivity) = button(activity, R.string.gl_Cancel)?.takeIf { it.isEnabled }

    /**
     * PAPER_END is used both as the error before printing and as the error during printing.
     */
    companion object {
        /** CPNP.Error.PAPER_END, a returnable error. */
        const val PAPER_END = 0x00010101L
    }
}
