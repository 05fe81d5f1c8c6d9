/*
 * Drives the Preview screen's view model through saving and printing under Robolectric with native
 * graphics. Before each test, the Preferences singleton is reopened, printer gen2CP is selected,
 * cpPostcard paper and collage mode are set, and the print history is emptied. photo writes a
 * solid-colour PNG and wraps it as a SharedPhoto, preview builds the view model from the first
 * collage layout, and await polls a condition while running queued main-thread work. The save test
 * expects one decodable JPEG under Pictures that was handed to the media scanner. The print test
 * expects the empty-frame warning, a CONNECT_FAILED result with Wi-Fi off, and one history page.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.wifi.WifiManager
import android.os.Environment
import java.io.File
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.layout.serialization.LayoutJsonReader
import jp.co.fenrovex.ic.photolayout.model.photo.BasePhoto
import jp.co.fenrovex.ic.photolayout.model.photo.SharedPhoto
import jp.co.fenrovex.ic.photolayout.model.printer.OperationStatus
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrintImageSize
import jp.co.fenrovex.ic.photolayout.model.printer.PrintResult
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService
import jp.co.fenrovex.ic.photolayout.model.resource.PaperResourceManager
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.StateData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaScannerConnection

/** J28 save the finished layout image, J29 print it (PrintPreviewFragmentViewModel, as Preview sets it up). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PrintPreviewFragmentViewModelTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter rather than a stored value, so every use fetches the instance rebuilt in the set-up
     * instead of one captured earlier.
     */
    private val preferences get() = Preferences.getInstance(app)

    @Before
    fun gen2CPWithPostcards() {
        // This test's own Preferences, opened as the app's start opens them (the static keeps an earlier test's store).
        ReflectionHelpers.setStaticField(Preferences::class.java, "shared", null)
        Preferences.initialize()
        PrinterService.shared.selectPrinter(PrinterId.gen2CP)
        preferences.save(PreferenceKeys.PAPER_ID, PaperId.cpPostcard.value)
        // Returns the history switch to its default so a value left by another test cannot change
        // whether the print test's page is written.
        preferences.reset(PreferenceKeys.IS_SAVE_PRINT_HISTORY)
        preferences.printMode = PrintMode.collage
        // Empties the history so the print test's single page is the only one counted; the !!
        // throws if no history can be created.
        PrinterService.shared.createPrintHistory()!!.deleteAllHistories()
    }

    /**
     * Builds a 400x300 PNG of one colour in the cache folder, then describes it with its absolute
     * path, its real pixel size and its byte length.
     */
    private fun photo(name: String, color: Int): BasePhoto {
        val file = File(app.cacheDir, "$name.png")
        // PNG is lossless, so the quality value 100 has no effect.
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            .let { bitmap -> file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        return SharedPhoto().apply { id = name; imageUri = file.absolutePath; width = 400; height = 300; fileSize = file.length() }
    }

    /** The Preview screen's set-up (PreviewFragment.getDataBundle → initFacade): a two-photo collage. */
    private fun preview(vararg photos: BasePhoto): PreviewFragmentViewModel {
        val paper = PaperResourceManager.getInstance().getPaperInfo(PaperId.cpPostcard, PrintImageSize.cpPostcardImage)!!
        val layouts = LayoutJsonReader.getInstance().getLayouts(PrinterId.gen2CP, PaperId.cpPostcard, "layout_collage")
        return PreviewFragmentViewModel(app).apply {
            // Only the first collage layout is passed, so the page has that layout's frames; the
            // print test relies on it having two.
            initFacade(paper, ArrayList(layouts.take(1)), arrayListOf(*photos), false, emptyList(), null)
            // Runs the main-thread work that initFacade posted, so the view model is ready when it
            // is returned.
            ShadowLooper.idleMainLooper()
        }
    }

    /**
     * Polls for up to 20 seconds, and every 20 ms delivers main-thread posts such as LiveData
     * updates from background work; on timeout, check throws with the awaited step named.
     */
    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    @Test
    fun savesTheLayoutAsAJpegInPicturesAndScansIt() {
        val viewModel = preview(photo("left", Color.RED), photo("right", Color.GREEN))
        // The host's part: the shared storage is mounted, as on a device.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        viewModel.saveLayoutSizedImage()
        await("the save") { viewModel.saveImageStateLiveData.value?.status == StateData.DataStatus.SUCCESS }

        // The folder is walked recursively, so a JPEG saved in a subfolder of Pictures is still
        // found, and exactly one must exist.
        val pictures = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).path)
        val saved = pictures.walk().filter { it.name.endsWith(".jpg") }.toList()
        assertEquals(1, saved.size)
        // inJustDecodeBounds fills in only outWidth and outHeight, so positive values show the
        // bytes carry a readable image header.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        saved[0].readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size, bounds) }
        assertTrue(bounds.outWidth > 0 && bounds.outHeight > 0)
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].path))
        assertEquals(true, viewModel.loadImagesCompletedLiveData.value)
    }

    @Test
    fun printChecksThePageThenWritesItsHistoryAndFailsToConnectWithWifiOff() {
        // One photo in a two-frame collage: the check reports the empty frame.
        val viewModel = preview(photo("only", Color.BLUE))
        // The result must be exactly this one warning, not a list that merely contains it.
        assertEquals(listOf(PreviewFragmentViewModel.VerifyPrintResult.LAYOUT_SPACE), viewModel.verifyPrint())

        // The host's part: Wi-Fi is off, so the connection stops before any network call.
        @Suppress("DEPRECATION") (app.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled = false
        // Sets a non-zero count first, so its reset to "0" after the failure can be seen.
        preferences.save(PreferenceKeys.SUCCESS_PRINT_COUNT, "2")
        viewModel.print()
        await("the print result") { viewModel.printCompleted.value != null }
        val result = viewModel.printCompleted.value!!
        assertEquals(OperationStatus.FAILED, result.status)
        assertEquals(PrintResult.DetailStatus.CONNECT_FAILED, result.detail)
        // A failed print breaks the review streak.
        assertEquals("0", preferences.loadString(PreferenceKeys.SUCCESS_PRINT_COUNT))

        // The page was written to the print history (JPEG + JSON) before connecting.
        val pages = PrinterService.shared.createPrintHistory()!!.enumerateHistories()
        assertEquals(1, pages.size)
        assertTrue(File(pages[0].jpegPath).length() > 0)
        assertEquals(PrinterId.gen2CP, pages[0].printSetting.printerId)
        assertTrue(File(pages[0].jsonPath).readText().contains("cpPostcard"))
    }
}
