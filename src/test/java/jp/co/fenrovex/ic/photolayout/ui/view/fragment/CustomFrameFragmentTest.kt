package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.ShadowOsDup
import jp.co.fenrovex.ic.photolayout.model.layout.CustomItemManager
import jp.co.fenrovex.ic.photolayout.model.layout.FrameCategory
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.CustomFrameAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.FrameCategoryAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.customview.EditCustomFrameView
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
 * J24: Preview › frame › custom › "add" → a gallery photo in Select Image → the custom-frame
 * editor with a square window → apply: the frame is stored for the printer and paper and offered
 * (and applied) in the Preview's custom-frame list, and once the frame tool is applied the page
 * list, and the canvas when the page is tapped, show the frame with the page's photo in its window.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowOsDup::class], qualifiers = "w411dp-h891dp")
class CustomFrameFragmentTest {

    @Test
    fun frameMadeFromAGalleryPhotoIsOfferedInThePreviewsCustomFrames() {
        val activity = PreviewScreen.openWithGalleryPhoto()
        val preview = PreviewScreen.preview(activity)!!
        val tools = preview.requireView().findViewById<RecyclerView>(R.id.toolsRecyclerView)
        PhotoJobsHost.tapRow(activity, tools, preview.previewViewModel.toolsLiveData.value!!.indexOf(ToolItem.FRAME))

        val categories = preview.requireView().findViewById<RecyclerView>(R.id.frameCategoryRecyclerView)
        PhotoJobsHost.runUntil(activity) { (categories.adapter as FrameCategoryAdapter).currentList.contains(FrameCategory.CustomFrame) }
        PhotoJobsHost.tapRow(activity, categories, (categories.adapter as FrameCategoryAdapter).currentList.indexOf(FrameCategory.CustomFrame))
        // The frame is made from a newer, blue photo.
        PhotoJobsHost.insertImage("frame.jpg", "DCIM/Camera/", 1_800_000_000_000, 1200, 900, Color.BLUE)
        PhotoJobsHost.tapRow(activity, preview.requireView().findViewById(R.id.customFrameRecyclerView), 0)

        PhotoJobsHost.pickNewestWithCheck(activity, 2)

        PhotoJobsHost.runUntil(activity) {
            (PhotoJobsHost.topFragment(it) as? CustomFrameFragment)?.view
                ?.findViewById<EditCustomFrameView>(R.id.editFrameView)?.originalFrameBitmap != null
        }
        val editor = PhotoJobsHost.topFragment(activity)!!.requireView()
        // The square window (the pen comes first).
        PhotoJobsHost.tapRow(activity, editor.findViewById(R.id.shapeRecyclerView), 1)
        editor.findViewById<View>(R.id.navigateBarLayout).findViewById<View>(R.id.applyImageView).performClick()

        PhotoJobsHost.runUntil(activity) { PreviewScreen.ready(it) }
        val saved = CustomItemManager.getInstance().fetchFrames(PrinterId.gen2CP, PaperId.cpPostcard).single()
        val back = PreviewScreen.preview(activity)!!
        val list = back.requireView().findViewById<RecyclerView>(R.id.customFrameRecyclerView)
        // "add" and the new frame.
        assertEquals(2, list.adapter!!.itemCount)
        PhotoJobsHost.runUntil(activity) { (list.adapter as CustomFrameAdapter).selectedFrame?.id == saved.name }

        back.requireView().findViewById<View>(R.id.layoutFrame).findViewById<View>(R.id.applyImageView).performClick()
        PhotoJobsHost.runUntil(activity) { PreviewScreen.ready(it) }
        val frame = back.previewViewModel.layoutServiceFacade!!.getFrameItem(0)!!.frameImage!!
        val page = back.previewViewModel.previewPageDataList[0].previewBitmap.get()!!
        // JPEG colours, so within a small distance.
        fun shows(color: Int, pixel: Int) = maxOf(abs(Color.red(pixel) - Color.red(color)), abs(Color.green(pixel) - Color.green(color)), abs(Color.blue(pixel) - Color.blue(color))) < 24
        assertTrue("the photo in the window's middle", shows(Color.RED, page.getPixel(frame.width / 2, frame.height / 2)))
        assertTrue("the frame near the edge", shows(Color.BLUE, page.getPixel(page.width / 60, page.height / 2)))

        // A finger on the page brings it in view: drawn again with its photo loaded, the canvas shows the same.
        PhotoJobsHost.tapWithFinger(back.requireView().findViewById<RecyclerView>(R.id.previewPageRecycler).findViewHolderForAdapterPosition(0)!!.itemView)
        fun shown() = ReflectionHelpers.getField<Bitmap?>(back.requireView().findViewById(R.id.photoPreviewView), "previewBitmap")
        PhotoJobsHost.runUntil(activity) { shown().let { it != null && it !== page } }
        assertTrue("the photo in the window on screen", shows(Color.RED, shown()!!.getPixel(frame.width / 2, frame.height / 2)))
        assertTrue("the frame near the edge on screen", shows(Color.BLUE, shown()!!.getPixel(page.width / 60, page.height / 2)))
    }
}
