/*
 * Robolectric tests of custom backgrounds. Before each test, the stored printer and paper are set
 * to gen2CP and postcard, which the code under test picks up without being passed them. One test
 * saves an edited bitmap through CustomBackgroundFragmentViewModel and reads it back through
 * CustomItemManager, checking the blur radius, the PNG file, a pixel colour, and that another
 * paper lists nothing. The other test fills postcard up to twenty backgrounds and checks
 * PreviewFragmentViewModel's limit flag, including when the stored paper id is empty.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.graphics.Bitmap
import android.graphics.Color
import java.io.File
import jp.co.fenrovex.ic.photolayout.model.application.DirectoryKey
import jp.co.fenrovex.ic.photolayout.model.application.FilePathService
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.layout.CustomBackgroundInfo
import jp.co.fenrovex.ic.photolayout.model.layout.CustomItemManager
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** J24: a custom background made from a photo is saved for the current printer and paper. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CustomBackgroundFragmentViewModelTest {

    @Before
    fun selectPrinterAndPaper() {
        val prefs = Preferences.getInstance(RuntimeEnvironment.getApplication())
        prefs.save(PreferenceKeys.PRINTER_ID, PrinterId.gen2CP.id)
        prefs.save(PreferenceKeys.PAPER_ID, PaperId.cpPostcard.value)
    }

    @Test
    fun savedBackgroundIsListedForItsPrinterAndPaper() {
        val viewModel = CustomBackgroundFragmentViewModel(RuntimeEnvironment.getApplication())
        val edited = Bitmap.createBitmap(123, 180, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.CYAN) }
        val thumb = Bitmap.createBitmap(12, 18, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.CYAN) }
        // The returned name is the saved background's key; 4f is stored as its blur radius.
        val name = viewModel.saveCustomBackground(edited, thumb, 4f)

        assertTrue(name.isNotEmpty())
        val saved = CustomItemManager.getInstance().fetchBackgrounds(PrinterId.gen2CP, PaperId.cpPostcard).single()
        assertEquals(4f, saved.blurRadius)
        // The image lands as <name>.png in the CustomBackground directory.
        assertTrue(File(FilePathService.getDirectoryPath(DirectoryKey.CustomBackground), "$name.png").isFile)
        // Pixel (60, 90) lies near the middle of the 123×180 image; reading it back as cyan shows
        // that the saved image survives loading.
        assertEquals(Color.CYAN, CustomItemManager.getInstance().loadBackground(saved.name)!!.image!!.getPixel(60, 90))
        // The same printer on cpL lists nothing, so saved backgrounds are kept per printer and
        // paper pair.
        assertEquals(0, CustomItemManager.getInstance().fetchBackgrounds(PrinterId.gen2CP, PaperId.cpL).size)
    }

    @Test
    fun twentyBackgroundsPerPrinterAndPaperIsTheLimit() {
        val app = RuntimeEnvironment.getApplication()
        val manager = CustomItemManager.getInstance()
        val image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        // Backgrounds of another paper do not count.
        manager.addBackground(CustomBackgroundInfo(image = image, printerId = PrinterId.gen2CP, paperId = PaperId.cpL))
        // Together with the cpL entry above, postcard now holds 19 backgrounds, one short of the
        // limit.
        repeat(19) {
            // Without the pause, two adds in the same millisecond could produce the same name.
            Thread.sleep(2) // names are timestamps to the millisecond
            manager.addBackground(CustomBackgroundInfo(image = image, printerId = PrinterId.gen2CP, paperId = PaperId.cpPostcard))
        }
        // Created after the 19 adds; the same instance is queried again below as the count and
        // setting change.
        val preview = PreviewFragmentViewModel(app)
        assertFalse(preview.isBackgroundPhotoLimit())
        Thread.sleep(2)
        manager.addBackground(CustomBackgroundInfo(image = image, printerId = PrinterId.gen2CP, paperId = PaperId.cpPostcard))
        // The 20th postcard background sets the flag, so the limit is reached at twenty, not
        // exceeded.
        assertTrue(preview.isBackgroundPhotoLimit())
        // An unreadable paper setting means no limit.
        Preferences.getInstance(app).save(PreferenceKeys.PAPER_ID, "")
        // The answer changes on the same instance, so the check rereads the paper setting on each
        // call.
        assertFalse(preview.isBackgroundPhotoLimit())
    }
}
