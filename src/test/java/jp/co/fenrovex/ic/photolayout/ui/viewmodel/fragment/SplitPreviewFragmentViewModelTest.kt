/*
 * Checks the split preview's view model in two ways. In the first test, an 800x300 photo split
 * with split_2x1 on cpPostcard paper must give two pages, and the centre of each page must show a
 * different half of the photo. In the second test, isEdited must become true after an edit is
 * applied. Work posted to the main looper is run by hand while the test waits on a latch or on a
 * background thread.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.graphics.Bitmap
import android.graphics.Color
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.layout.serialization.LayoutJsonReader
import jp.co.fenrovex.ic.photolayout.model.photo.SharedPhoto
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrintImageSize
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.resource.PaperResourceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/** J26: one photo split over two sheets (split_2x1) by the split preview's view model. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SplitPreviewFragmentViewModelTest {

    @Test
    fun twoByOneSplitPutsEachHalfOfThePhotoOnItsOwnSheet() {
        val app = RuntimeEnvironment.getApplication()
        // Split mode is set on the shared Preferences before the view model is built.
        Preferences.getInstance(app).printMode = PrintMode.split
        // A landscape photo: left half red, right half blue.
        val file = File(app.cacheDir, "split.png")
        val bitmap = Bitmap.createBitmap(800, 300, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.RED)
            // Columns 400 to 799 turn blue, so the left half stays red and the right half becomes
            // blue.
            for (x in 400 until 800) for (y in 0 until 300) setPixel(x, y, Color.BLUE)
        }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val photo = SharedPhoto().apply { id = "split"; imageUri = file.absolutePath; width = 800; height = 300; fileSize = file.length() }
        val paper = PaperResourceManager.getInstance().getPaperInfo(PaperId.cpPostcard, PrintImageSize.cpPostcardImage)!!
        // Of the split layouts, only the one named split_2x1 is kept.
        val layouts = LayoutJsonReader.getInstance().getLayouts(PrinterId.gen2CP, PaperId.cpPostcard, "layout_split")
            .filter { it.layoutName == "split_2x1" }

        val viewModel = SplitPreviewFragmentViewModel(app)
        viewModel.initFacade(paper, ArrayList(layouts), arrayListOf(photo), false, emptyList())
        val prepared = CountDownLatch(1)
        viewModel.preparePreview { prepared.countDown() }
        // Waits in 20 ms slices and runs main-thread work between them, since the completion
        // callback may depend on that work.
        while (!prepared.await(20, TimeUnit.MILLISECONDS)) ShadowLooper.idleMainLooper()
        assertEquals(2, viewModel.pageCount)

        var sheets: List<Bitmap> = emptyList()
        // The images are created on another thread while this thread keeps running main-thread
        // work, and join(20) keeps each wait short so the loop ends soon after the thread
        // finishes.
        val thread = Thread { sheets = viewModel.createSaveLayoutImage() }
        thread.start()
        while (thread.isAlive) { ShadowLooper.idleMainLooper(); thread.join(20) }
        assertEquals(2, sheets.size)
        val centres = sheets.map { it.getPixel(it.width / 2, it.height / 2) }
        // Set equality means the check passes whichever page holds which half, but both colours
        // must appear.
        assertTrue("sheet colours $centres", centres.toSet() == setOf(Color.RED, Color.BLUE))
    }

    @Test
    fun anEditAppliedAfterIsEditedWasReadStillCountsAsEdited() {
        val viewModel = SplitPreviewFragmentViewModel(RuntimeEnvironment.getApplication())
        // A newly built view model starts as not edited.
        assertFalse(viewModel.isEdited)

        viewModel.applyEdit(SplitPreviewFragmentViewModel.EditState.TRIMMING)

        // Back asks before discarding only when isEdited is true.
        assertTrue(viewModel.isEdited)
    }
}
