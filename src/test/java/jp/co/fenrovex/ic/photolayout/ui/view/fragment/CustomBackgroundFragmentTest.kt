/*
 * Makes a custom background from one blue gallery photo through the Preview's background tool,
 * Select Image and the background editor. It then checks three results: the stored backgrounds for
 * gen2CP and cpPostcard hold exactly that one, the Preview's background list offers it after the
 * "add" row and selects it, and the canvas shows it between the red and green photos. Each step
 * waits through runUntil for the screen it needs.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.ShadowOsDup
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.layout.CustomItemManager
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.BackgroundPhotoAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.customview.EditCustomBackgroundView
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel.ToolItem
import kotlin.math.abs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers

/**
 * J24: Preview › background › photo › "add" → a gallery photo in Select Image → the
 * custom-background editor → apply: the background is stored for the printer and paper and
 * offered (and applied) in the Preview's background photos; the canvas shows it with the photos.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowOsDup::class], qualifiers = "w411dp-h891dp")
class CustomBackgroundFragmentTest {

    @Test
    fun backgroundMadeFromAGalleryPhotoIsOfferedInThePreview() {
        // Photo access is granted before the photo is inserted and the picker is opened.
        PhotoJobsHost.grantPhotoAccess()
        PhotoJobsHost.insertImage("sea.jpg", "DCIM/Camera/", 1_700_000_000_000, 400, 300, Color.BLUE)
        // Backgrounds are a collage decoration (printer_support.json).
        val activity = PreviewScreen.open(PrintMode.collage, "layout_collage", Color.RED, Color.GREEN)
        PhotoJobsHost.runUntil(activity) { PreviewScreen.ready(it) }
        val preview = PreviewScreen.preview(activity)!!
        val tools = preview.requireView().findViewById<RecyclerView>(R.id.toolsRecyclerView)
        // The background tool's row is looked up by its index in the current tool list.
        PhotoJobsHost.tapRow(activity, tools, preview.previewViewModel.toolsLiveData.value!!.indexOf(ToolItem.BACKGROUND))
        preview.requireView().findViewById<View>(R.id.backgroundPhotoTextView).performClick()
        // Row 0 of the background photos is the "add" entry.
        PhotoJobsHost.tapRow(activity, preview.requireView().findViewById(R.id.backgroundPhotoRecyclerView), 0)

        // 1 here, where one photo was inserted.
        PhotoJobsHost.pickNewestWithCheck(activity, 1)

        // Waits until the editor is on top and has loaded the photo, before Apply.
        PhotoJobsHost.runUntil(activity) {
            (PhotoJobsHost.topFragment(it) as? CustomBackgroundFragment)?.view
                ?.findViewById<EditCustomBackgroundView>(R.id.editBackgroundView)?.getOriginalBackgroundBitmap() != null
        }
        PhotoJobsHost.topFragment(activity)!!.requireView().findViewById<View>(R.id.navigateBarLayout)
            .findViewById<View>(R.id.applyImageView).performClick()

        // Waits for the Preview to be ready again after the editor closes.
        PhotoJobsHost.runUntil(activity) { PreviewScreen.ready(it) }
        // single() fails unless exactly one background is stored for this printer and paper.
        val saved = CustomItemManager.getInstance().fetchBackgrounds(PrinterId.gen2CP, PaperId.cpPostcard).single()
        val list = PreviewScreen.preview(activity)!!.requireView().findViewById<RecyclerView>(R.id.backgroundPhotoRecyclerView)
        val photos = (list.adapter as BackgroundPhotoAdapter).getPhotoList()
        // "add" and the new background.
        assertEquals(listOf(null, saved.name), photos.map { it.customBackgroundInfo?.name })
        // Index 1 is the new background after "add"; the wait checks that it is the one selected.
        PhotoJobsHost.runUntil(activity) { (list.adapter as BackgroundPhotoAdapter).getCurrentPosition() == 1 }

        // The canvas shows both photos over the new (blue) background, which fills the gap between them.
        fun shown() = ReflectionHelpers.getField<Bitmap>(PreviewScreen.preview(activity)!!.requireView().findViewById(R.id.photoPreviewView), "previewBitmap")
        // Samples at quarters of the bitmap: (2, 2) is the centre, and (2, 1) and (2, 3) are the
        // upper and lower quarter lines; each colour channel may differ by less than 24, since
        // JPEG colours are close but not exact.
        fun shows(color: Int, x: Int, y: Int) = shown().getPixel(shown().width * x / 4, shown().height * y / 4).let { pixel ->
            listOf(Color::red, Color::green, Color::blue).all { abs(it(pixel) - it(color)) < 24 } }
        PhotoJobsHost.runUntil(activity) { shows(Color.BLUE, 2, 2) }
        assertTrue("the first photo", shows(Color.RED, 2, 1))
        assertTrue("the second photo", shows(Color.GREEN, 2, 3))
    }
}
