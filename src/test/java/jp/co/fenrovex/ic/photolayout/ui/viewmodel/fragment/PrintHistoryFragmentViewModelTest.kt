/*
 * Robolectric tests of the print history screen's view model. Before each test, Preferences are
 * reopened, a gen1CP printer and postcard paper are selected, the history is emptied, and two
 * solid pages are added, red then blue. One test selects the second page and checks that
 * verifyPrint reports the print app missing until the package manager gets an activity that
 * accepts SEND_MULTIPLE on the app's scheme. It then prints and checks the intent sent, the
 * reordered history and the success count. The other test checks the one-image limit in free-size
 * mode and that deleting a page removes its files. The list and the print result arrive later
 * through LiveData, so await and listed keep polling.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import java.io.File
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.printer.OperationStatus
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrintResult
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService
import jp.co.fenrovex.ic.photolayout.model.printer.history.HistoryImage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** J31 reprint from history (J30: a gen1CP printer prints through the external print app). */
@RunWith(RobolectricTestRunner::class)
class PrintHistoryFragmentViewModelTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * A getter, so that each use fetches the instance that exists after the static was cleared and
     * Preferences were initialized again.
     */
    private val preferences get() = Preferences.getInstance(app)

    /** A gen1CP printer on postcard paper, with two pages printed earlier (written as a print writes them). */
    @Before
    fun printedTwice() {
        // This test's own Preferences, opened as the app's start opens them (the static keeps an earlier test's store).
        ReflectionHelpers.setStaticField(Preferences::class.java, "shared", null)
        Preferences.initialize()
        PrinterService.shared.selectPrinter(PrinterId.gen1CP)
        preferences.save(PreferenceKeys.PAPER_ID, PaperId.cpPostcard.value)
        // Resetting the history flag and the success count gives every test the defaults, so the
        // first test can expect a count of "1" after its one print.
        preferences.reset(PreferenceKeys.IS_SAVE_PRINT_HISTORY)
        preferences.reset(PreferenceKeys.SUCCESS_PRINT_COUNT)
        preferences.printMode = PrintMode.photo
        // The !! fails the set-up if the selected printer yields no history.
        val history = PrinterService.shared.createPrintHistory()!!
        history.deleteAllHistories()
        listOf(Color.RED, Color.BLUE).forEach { color ->
            history.addImage(history.createDefaultPrintSetting(), Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(color) })
        }
    }

    private fun await(what: String, condition: () -> Boolean) {
        // The deadline is ten seconds; when it passes, check throws an IllegalStateException that
        // names the awaited condition.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            // Idles the main looper so posted work can run, then sleeps 20 ms so work on other
            // threads can post its results.
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /**
     * The also block runs either way, but its condition already holds when the list is loaded. A
     * null first read falls through the elvis to reading the list again after the wait.
     */
    private fun listed(viewModel: PrintHistoryFragmentViewModel) =
        viewModel.listPhotosLiveData.value?.data.also { await("the history list") { viewModel.listPhotosLiveData.value?.data != null } }
            ?: viewModel.listPhotosLiveData.value!!.data!!

    @Test
    fun reprintsAChosenHistoryImageThroughTheExternalPrintApp() {
        val viewModel = PrintHistoryFragmentViewModel(app)
        val photos = listed(viewModel)
        assertEquals(2, photos.size)
        // The path is taken before printing, because the file is expected to be gone afterwards.
        val chosenPath = (photos[1].photo as HistoryImage).jpegPath
        viewModel.selectPhoto(photos[1])

        // Without the print app the check sends the user to its store page.
        assertEquals(listOf(PrintHistoryFragmentViewModel.VerifyPrintResult.APP_NOT_INSTALLED), viewModel.verifyPrint())

        // The host's part: the print app is installed and takes SEND_MULTIPLE on its scheme.
        val printApp = ComponentName("jp.co.fenrovex.bsd.ad.pixmaprint", "jp.co.fenrovex.bsd.ad.pixmaprint.EulaActivity")
        // Registers the print app's activity, so that the later check and launch can resolve it.
        shadowOf(app.packageManager).addActivityIfNotPresent(printApp)
        shadowOf(app.packageManager).addIntentFilterForActivity(printApp,
            IntentFilter(Intent.ACTION_SEND_MULTIPLE).apply { addDataScheme("canonij1photos") })
        // An empty list means nothing blocks printing.
        assertTrue(viewModel.verifyPrint().isEmpty())

        viewModel.print()
        await("the print result") { viewModel.printCompleted.value != null }
        val result = viewModel.printCompleted.value!!
        assertEquals(OperationStatus.SUCCESS, result.status)
        // APP_STARTED means success was the external app starting, not a finished page.
        assertEquals(PrintResult.DetailStatus.APP_STARTED, result.detail)

        // The intent was started through the application, so it is read from the application's
        // shadow rather than an activity's.
        val sent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.action)
        assertEquals(printApp, sent.component)
        assertEquals("image/jpeg", sent.type)
        // The read grant lets the other app open the content URI it is sent.
        assertTrue(sent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val uri = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.single()
        assertEquals("jp.co.fenrovex.ic.photolayout.fileprovider", uri.authority)

        // The reprinted page moved to the top of the history (renamed to now) and is what was sent.
        await("the reloaded list") {
            // Waits until the top item's id differs from the old top entry, photos[0]; a null id
            // keeps waiting.
            viewModel.listPhotosLiveData.value?.data?.firstOrNull()?.photo?.id.let { it != null && it != photos[0].photo.id }
        }
        val top = viewModel.listPhotosLiveData.value!!.data!!.first().photo as HistoryImage
        // Only the file name is compared, since the URI path and the file path have different
        // roots.
        assertTrue(uri.path!!.endsWith(File(top.jpegPath).name))
        assertFalse(File(chosenPath).exists())
        // "1" counts this single reprint from the reset value.
        assertEquals("1", preferences.loadString(PreferenceKeys.SUCCESS_PRINT_COUNT))
    }

    @Test
    fun selectionStopsAtTheModeLimitAndDeleteRemovesTheFiles() {
        // Free size takes one image.
        preferences.printMode = PrintMode.freeSize
        val viewModel = PrintHistoryFragmentViewModel(app)
        val photos = listed(viewModel)
        assertEquals(1, viewModel.maxSelectableImageCount)
        // selectPhoto returns a pair whose first value is the updated item, or null when the
        // selection is refused.
        val first = viewModel.selectPhoto(photos[0]).first!!
        assertNull(viewModel.selectPhoto(photos[1]).first)
        // Deselecting is allowed at the limit.
        assertFalse(viewModel.selectPhoto(first).first!!.isSelected)

        // Item 1 is taken from the current LiveData list, not from the earlier snapshot.
        viewModel.selectPhoto(viewModel.listPhotosLiveData.value!!.data!![1])
        val doomed = photos[1].photo as HistoryImage
        viewModel.deleteHistoryPhoto()
        ShadowLooper.idleMainLooper()
        // Only the first page remains in the list after the delete.
        assertEquals(listOf(photos[0].photo.id), viewModel.listPhotosLiveData.value!!.data!!.map { it.photo.id })
        assertFalse(File(doomed.jpegPath).exists())
        assertFalse(File(doomed.jsonPath).exists())
        // The history's own records agree that a single page remains.
        assertEquals(1, PrinterService.shared.createPrintHistory()!!.enumerateHistories().size)
    }
}
