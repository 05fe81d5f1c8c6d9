/*
 * Drives the free-size print mode under Robolectric, starting from a gallery that holds one
 * inserted photo. Both tests reach the size settings through openFreeSizeSettings, which clicks
 * the add item in Select Image's layout strip, and then type a size with enter. The first test
 * checks the JSON that a valid size writes to the free-size folder, then picks the photo and
 * applies it, and checks that a Preview is reached whose cells all hold that photo. The second
 * types a height larger than the paper and checks the warning icons, the snackbar, and that no
 * file is written. enter must come after openFreeSizeSettings, because it reads the views of the
 * fragment that openFreeSizeSettings returns.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import jp.co.fenrovex.ic.photolayout.MainActivity
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost.runUntil
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost.selectImage
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost.topFragment
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.ShadowOsDup
import jp.co.fenrovex.ic.photolayout.model.application.DirectoryKey
import jp.co.fenrovex.ic.photolayout.model.application.FilePathService
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.PhotoLayoutAdapter
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** J25: register a free-size layout (FreeSizeFragment) from the free-size print mode. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowOsDup::class], qualifiers = "w411dp-h891dp")
class FreeSizeFragmentTest {

    @Before
    fun passGates() {
        PhotoJobsHost.passStartGates()
    }

    /**
     * Waits until the strip's adapter is a PhotoLayoutAdapter with an add-layout item that already
     * has a bound view holder. findViewHolderForAdapterPosition returns null for a row that has
     * not been laid out yet, so without this wait the !! on the next lines could throw.
     */
    private fun openFreeSizeSettings(activity: MainActivity): FreeSizeFragment {
        val strip = selectImage(activity)!!.requireView().findViewById<RecyclerView>(R.id.layoutSelectionRecyclerView)
        runUntil(activity) {
            val adapter = strip.adapter as? PhotoLayoutAdapter
            adapter != null && (0 until adapter.itemCount).any { p -> adapter.isAddLayoutItem(p) && strip.findViewHolderForAdapterPosition(p) != null }
        }
        val adapter = strip.adapter as PhotoLayoutAdapter
        // first picks the lowest position that is an add-layout item. The wait above guarantees
        // there is one, so first cannot throw NoSuchElementException.
        strip.findViewHolderForAdapterPosition((0 until adapter.itemCount).first { adapter.isAddLayoutItem(it) })!!.itemView.performClick()
        // Returns only once the top fragment is a FreeSizeFragment and an applyButton view can be
        // found in the activity.
        runUntil(activity) { topFragment(it) is FreeSizeFragment && it.findViewById<View>(R.id.applyButton) != null }
        return topFragment(activity) as FreeSizeFragment
    }

    /**
     * Selects millimetres before the width and height are typed, so the strings are read as
     * millimetres. Apply is clicked last, after both fields are filled.
     */
    private fun enter(settings: FreeSizeFragment, width: String, height: String) {
        settings.requireView().findViewById<View>(R.id.mmRadioButton).performClick()
        settings.requireView().findViewById<EditText>(R.id.widthEditText).setText(width)
        settings.requireView().findViewById<EditText>(R.id.heightEditText).setText(height)
        settings.requireView().findViewById<View>(R.id.applyButton).performClick()
    }

    @Test
    fun registersASizeThatThenTakesPhotos() {
        PhotoJobsHost.insertImage("a.jpg", "DCIM/Camera/", 1_700_000_000_000)
        val activity = PhotoJobsHost.startInGallery(R.string.gl_Print_Mode_Free_Size, 1)
        val before = selectImage(activity)!!

        // Without a registered size no photo can be chosen.
        PhotoJobsHost.tapInGallery(activity, 0)
        // Before any size is registered, tapping the photo only shows the gl_No_Size_Registration
        // snackbar.
        runUntil(activity) { PhotoJobsHost.snackbarText(it) == it.getString(R.string.gl_No_Size_Registration) }

        enter(openFreeSizeSettings(activity), "50", "60")
        runUntil(activity) { topFragment(it) is SelectImageFragment }
        // The settings are stored in a per-printer file. The test reads papers[0] and its first
        // crop size and expects cpPostcard with 50 × 60, within 0.01 of each value.
        val file = File(FilePathService.getDirectoryPath(DirectoryKey.FreeSize), "freeSizeInfo_gen2CP.json")
        runUntil(activity) { file.exists() }
        val paper = JSONObject(file.readText()).getJSONArray("papers").getJSONObject(0)
        assertEquals("cpPostcard", paper.getString("id"))
        val cropSize = paper.getJSONArray("cropSizeList").getJSONObject(0)
        assertEquals(50.0, cropSize.getDouble("width"), 0.01)
        assertEquals(60.0, cropSize.getDouble("height"), 0.01)

        val viewModel = selectImage(activity)!!.selectImageFragmentViewModel
        assertTrue(viewModel.isRegisteredFreeSizeLayout())
        PhotoJobsHost.tapInGallery(activity, 0)
        runUntil(activity) { viewModel.getListSelectedPhotos().size == 1 }
        // The identity check shows that registering a size leads back to the same
        // SelectImageFragment instance, not to a new one.
        assertTrue(before === selectImage(activity))

        // Apply: the page repeats the photo in every cell of the size, as the layout strip shows it.
        val apply = selectImage(activity)!!.requireView().findViewById<View>(R.id.applyButton)
        // Apply is enabled only once a photo is selected, so the test waits for it before
        // clicking.
        runUntil(activity) { apply.isEnabled }
        apply.performClick()
        runUntil(activity) { PreviewScreen.preview(it)?.previewViewModel?.layoutServiceFacade != null }
        val cells = PreviewScreen.preview(activity)!!.previewViewModel.layoutServiceFacade!!.getImageItem(0)
        // A 50 × 60 mm cell is repeated on the page, so there is more than one cell, and every
        // cell's photo has the URI of the single selected photo.
        assertTrue("${cells.size} cells", cells.size > 1)
        assertTrue(cells.all { it.photo?.imageUri == viewModel.getListSelectedPhotos().single().photo.imageUri })
    }

    @Test
    fun refusesASizeBeyondThePaper() {
        PhotoJobsHost.insertImage("a.jpg", "DCIM/Camera/", 1_700_000_000_000)
        val activity = PhotoJobsHost.startInGallery(R.string.gl_Print_Mode_Free_Size, 1)
        val settings = openFreeSizeSettings(activity)
        // Nothing typed yet: no field is flagged.
        assertEquals(View.INVISIBLE, settings.requireView().findViewById<View>(R.id.waringWidthImageView).visibility)
        assertEquals(View.INVISIBLE, settings.requireView().findViewById<View>(R.id.waringHeightImageView).visibility)

        // Postcard paper takes at most 104.3 × 152.4 mm.
        enter(settings, "50", "200")
        runUntil(activity) { PhotoJobsHost.snackbarText(it) == it.getString(R.string.ms_Change_Crop_Size) }
        assertTrue(topFragment(activity) is FreeSizeFragment)
        assertEquals(View.VISIBLE, settings.requireView().findViewById<View>(R.id.waringHeightImageView).visibility)
        assertEquals(View.INVISIBLE, settings.requireView().findViewById<View>(R.id.waringWidthImageView).visibility)
        assertTrue(FilePathService.getDirectoryPath(DirectoryKey.FreeSize)!!.let { File(it).listFiles().isNullOrEmpty() })
    }
}
