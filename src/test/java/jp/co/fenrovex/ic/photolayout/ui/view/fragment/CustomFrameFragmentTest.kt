package jp.co.fenrovex.ic.photolayout.ui.view.fragment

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
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * J24: Preview › frame › custom › "add" → a gallery photo in Select Image → the custom-frame
 * editor → apply: the frame is stored for the printer and paper and offered (and applied) in the
 * Preview's custom-frame list.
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
        PhotoJobsHost.tapRow(activity, preview.requireView().findViewById(R.id.customFrameRecyclerView), 0)

        PhotoJobsHost.runUntil(activity) { PhotoJobsHost.galleryLoaded(it, 1) }
        PhotoJobsHost.tapInGallery(activity, 0)
        PhotoJobsHost.selectImage(activity)!!.requireView().findViewById<View>(R.id.applyButton).performClick()

        PhotoJobsHost.runUntil(activity) {
            (PhotoJobsHost.topFragment(it) as? CustomFrameFragment)?.view
                ?.findViewById<EditCustomFrameView>(R.id.editFrameView)?.originalFrameBitmap != null
        }
        PhotoJobsHost.topFragment(activity)!!.requireView().findViewById<View>(R.id.navigateBarLayout)
            .findViewById<View>(R.id.applyImageView).performClick()

        PhotoJobsHost.runUntil(activity) { PreviewScreen.ready(it) }
        val saved = CustomItemManager.getInstance().fetchFrames(PrinterId.gen2CP, PaperId.cpPostcard).single()
        val back = PreviewScreen.preview(activity)!!
        val list = back.requireView().findViewById<RecyclerView>(R.id.customFrameRecyclerView)
        // "add" and the new frame.
        assertEquals(2, list.adapter!!.itemCount)
        PhotoJobsHost.runUntil(activity) { (list.adapter as CustomFrameAdapter).selectedFrame?.id == saved.name }
    }
}
