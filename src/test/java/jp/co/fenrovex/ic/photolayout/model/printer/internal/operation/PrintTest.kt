/*
 * Drives printing on a gen1CP through the external print app, with Robolectric shadows for the
 * package manager and for activity starts. The first test goes through the preview screen. While
 * the app is missing, Print shows an install prompt whose Yes opens the store page. Once
 * installPrintApp registers the app, Print leads through the confirmation dialogs to an explicit
 * SEND_MULTIPLE carrying a FileProvider URI for the page saved in the print history. The second
 * test calls PrinterService.print directly and expects a failed result, and no started activity,
 * for an empty page list and for a page outside the app's shared folders.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.operation

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.os.Environment
import java.io.File
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.application.ApplicationLink
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.printer.OperationStatus
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrintCallback
import jp.co.fenrovex.ic.photolayout.model.printer.PrintPageInfo
import jp.co.fenrovex.ic.photolayout.model.printer.PrintResult
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.PrintingDialogFragment
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.PreviewScreen
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.PrinterScreens
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import org.robolectric.Shadows.shadowOf

/** J30: Preview › Print on a gen1CP hands the pages to the external print app (or its store page). */
@RunWith(RobolectricTestRunner::class)
class PrintTest {

    /**
     * Robolectric's Application, whose shadow records started activities. nextStartedActivity
     * takes one off that record and peekNextStartedActivity only looks.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * print needs a callback, but these tests only check the returned result, so every
     * notification is ignored.
     */
    private val callback = object : PrintCallback {
        override fun beforeConnection() {}
        override fun notifyConnected() {}
        override fun notifyDisconnected() {}
        override fun notifyStatus(status: PrinterStatus) {}
    }

    @Before
    fun thisAppsPreferences() {
        // This test's own Preferences, opened as the app's start opens them (the static keeps an earlier test's store).
        ReflectionHelpers.setStaticField(Preferences::class.java, "shared", null)
        Preferences.initialize()
    }

    /** The print app as the host's package manager knows it once installed. */
    private val printApp = ComponentName("jp.co.fenrovex.bsd.ad.pixmaprint", "jp.co.fenrovex.bsd.ad.pixmaprint.EulaActivity")

    private fun installPrintApp() {
        // Both the activity and a filter for SEND_MULTIPLE with the canonij1photos scheme are
        // registered, so an intent of that kind resolves to printApp.
        shadowOf(app.packageManager).addActivityIfNotPresent(printApp)
        shadowOf(app.packageManager).addIntentFilterForActivity(printApp,
            IntentFilter(Intent.ACTION_SEND_MULTIPLE).apply { addDataScheme("canonij1photos") })
    }

    @Test
    fun previewPrintOpensThePrintAppWithThePageOrItsStorePage() {
        // Opens the collage preview with two colours on a gen1CP, then waits in runUntil until
        // PreviewScreen reports the fragment ready.
        val activity = PreviewScreen.open(PrintMode.collage, "layout_collage", Color.RED, Color.GREEN, printer = PrinterId.gen1CP)
        PhotoJobsHost.runUntil(activity) { PreviewScreen.ready(it) }
        val preview = PreviewScreen.preview(activity)!!
        val print = preview.requireView().findViewById<View>(R.id.printTextView)

        // Not installed: the install prompt's Yes opens the app's store page.
        print.performClick()
        // The prompt can appear only after more main-loop work, so the check repeats until a
        // dialog with the install message is showing.
        PhotoJobsHost.runUntil(activity) { PrinterScreens.dialog(preview)?.arguments?.getString(MessageFragment.MESSAGE_KEY) == activity.getString(R.string.ms_Install_App_CPIS) }
        PrinterScreens.dialog(preview)!!.let { it.findButton(it.getString(R.string.gl_Yes))!!.performClick() }
        // nextStartedActivity also removes the store intent from the record, so the later peek
        // sees only what the second Print starts.
        val store = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=jp.co.fenrovex.bsd.ad.pixmaprint", store.dataString)

        // Installed: after the confirmation, the page JPEG goes to the app by an explicit SEND_MULTIPLE.
        installPrintApp()
        print.performClick()
        // Each pass presses OK on whatever confirmation dialog is showing, leaving the
        // PrintingDialogFragment as it is, until some activity has been started.
        PhotoJobsHost.runUntil(activity) {
            PrinterScreens.dialog(preview)?.let { d -> if (d !is PrintingDialogFragment) d.findButton(d.getString(R.string.gl_OK))?.performClick() }
            shadowOf(app).peekNextStartedActivity() != null
        }
        val send = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        assertEquals(printApp, send.component)
        assertEquals("image/jpeg", send.type)
        // The print app needs the read grant to open a content URI from this app's FileProvider.
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals(1, uris.size)
        // The authority must be the app's own FileProvider, the one that serves the history files.
        assertEquals(ApplicationLink.FILE_PROVIDER, uris[0].authority)
        // The URI names the page the print wrote to the history.
        val page = PrinterService.shared.createPrintHistory()!!.enumerateHistories().single()
        // The URI's last path segment is the page's file name, which ties the sent page to the
        // single history entry the print wrote.
        assertTrue(page.jpegPath.endsWith(uris[0].lastPathSegment!!))
    }

    @Test
    fun noPagesOrAPageOutsideTheSharedFoldersStartsNoPrintApp() {
        // Printer and paper are set directly, without the preview screen. The app is installed, so
        // neither failure below can come from its absence.
        PrinterService.shared.selectPrinter(PrinterId.gen1CP)
        Preferences.getInstance(app).save(PreferenceKeys.PAPER_ID, PaperId.cpPostcard.value)
        installPrintApp()

        val empty = PrinterService.shared.print(emptyList(), callback)
        // An empty page list fails with INTERNAL_ERROR.
        assertEquals(OperationStatus.FAILED, empty.status)
        assertEquals(PrintResult.DetailStatus.INTERNAL_ERROR, empty.detail)

        // The FileProvider shares only the app's own folders, so a page elsewhere cannot be granted.
        val outside = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "page.jpg").apply {
            parentFile!!.mkdirs()
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        val setting = PrinterService.shared.createPrintHistory()!!.createDefaultPrintSetting()
        // The JPEG really exists, so this failure comes from its location and not from a missing
        // page. The page lies outside the FileProvider's folders, and the start fails with
        // APP_START_FAILURE.
        val refused = PrinterService.shared.print(listOf(PrintPageInfo(outside.path, setting, null)), callback)
        assertEquals(OperationStatus.FAILED, refused.status)
        assertEquals(PrintResult.DetailStatus.APP_START_FAILURE, refused.detail)
        // Neither failed call left a started activity behind.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
