package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import jp.co.fenrovex.ic.photolayout.MainActivity
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.ShadowOsDup
import jp.co.fenrovex.ic.photolayout.model.application.DirectoryKey
import jp.co.fenrovex.ic.photolayout.model.application.FilePathService
import jp.co.fenrovex.ic.photolayout.model.layout.CustomItemManager
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CustomStampItem
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.CameraCaptureFragmentTest
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.CaptureStampFragment
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.CreateStampFragment
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.CustomStampFragment
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.PreviewScreen
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.PrinterScreens
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.StampFragment
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.StampPreviewFragment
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
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * J23 through the screens: Preview › Stamp › Custom tab › from a photo → Select Image → the cut-out
 * (CreateStampFragment), or › camera (CaptureStampFragment) → the stamp preview › Done puts the stamp on the
 * page (shown over its photo once the page is tapped) and stores it once; the custom tab lists the stamps,
 * puts one on the page again when tapped, and deletes it in select mode.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowOsDup::class], qualifiers = "w411dp-h891dp")
class StampPreviewFragmentViewModelTest {

    /** The stamp files (json) in the custom stamp folder, temporary ones included. */
    private fun storedStamps() =
        File(FilePathService.getDirectoryPath(DirectoryKey.CustomStamp)!!).listFiles { f -> f.name.endsWith(".json") }!!.size

    companion object {
        fun stampsOnPage(activity: MainActivity) =
            PreviewScreen.preview(activity)!!.previewViewModel.layoutServiceFacade!!.getPageLayout(0)!!
                .getLayoutItems { it is CustomStampItem }.map { (it as CustomStampItem).stampName }

        /** From [panel] (the Preview's stamp tool, or its stamp panel's "add" entry), the stamp picker's custom tab once its list is loaded. */
        fun openCustomTab(activity: MainActivity, panel: View): CustomStampFragment {
            panel.performClick()
            PhotoJobsHost.runUntil(activity) { (PhotoJobsHost.topFragment(it) as? StampFragment)?.view != null }
            val picker = PhotoJobsHost.topFragment(activity) as StampFragment
            val custom = activity.getString(R.string.gl_Setting_Custom)
            // A finger on the Custom tab (the category row holding the label), once it is laid out in the window.
            val customTab = { PhotoJobsHost.findText(picker.requireView(), custom)?.parent as? View }
            PhotoJobsHost.runUntil(activity) { (customTab()?.width ?: 0) > 0 }
            PhotoJobsHost.tapWithFinger(customTab()!!)
            // The pager shows the custom page (its stamps) in the window, not another category's.
            PhotoJobsHost.runUntil(activity) { picker.childFragmentManager.fragments.any { it is CustomStampFragment && it.isResumed &&
                IntArray(2).also { at -> it.requireView().getLocationInWindow(at) }[0] == 0 } }
            val tab = picker.childFragmentManager.fragments.filterIsInstance<CustomStampFragment>().single()
            PhotoJobsHost.runUntil(activity) { tab.viewModel.listCustomStampLiveData.value != null }
            return tab
        }

        /** The stamp preview's Done, once it shows the new stamp; back on the Preview with [stamps] stamps on the page, its page images drawn. */
        fun finishStamp(activity: MainActivity, stamps: Int) {
            PhotoJobsHost.runUntil(activity) {
                (PhotoJobsHost.topFragment(it) as? StampPreviewFragment)?.let { screen ->
                    ReflectionHelpers.getField<StampPreviewFragmentViewModel>(screen, "viewModel").customStamp.value
                } != null
            }
            PhotoJobsHost.topFragment(activity)!!.requireView().findViewById<View>(R.id.completeButton).performClick()
            PhotoJobsHost.runUntil(activity) { PreviewScreen.preview(it)?.view != null && stampsOnPage(it).size == stamps && PreviewScreen.ready(it) }
        }

        /** The cut-out screen's Apply, once it shows the picked photo (first shape, colour). */
        fun applyCutOut(activity: MainActivity) {
            PhotoJobsHost.runUntil(activity) {
                (PhotoJobsHost.topFragment(it) as? CreateStampFragment)?.let { screen ->
                    ReflectionHelpers.getField<CreateStampFragmentViewModel>(screen, "viewModel").displayBitmapLiveData.value
                } != null
            }
            PhotoJobsHost.topFragment(activity)!!.requireView().findViewById<View>(R.id.confirmEditLayout)
                .findViewById<View>(R.id.applyImageView).performClick()
        }
    }

    @Test
    fun stampsFromAPhotoAndTheCameraAreStoredOnceAndUsedAndDeletedInTheCustomTab() {
        CameraCaptureFragmentTest.addBackCamera()
        val activity = PreviewScreen.openWithGalleryPhoto()
        val preview = PreviewScreen.preview(activity)!!
        val tools = preview.requireView().findViewById<RecyclerView>(R.id.toolsRecyclerView)
        val stampTool = preview.previewViewModel.toolsLiveData.value!!.indexOf(ToolItem.STAMP)

        // Custom tab › from a photo › a newer, blue gallery photo › the cut-out (first shape, colour) › Apply › Done.
        tools.scrollToPosition(stampTool)
        PhotoJobsHost.runUntil(activity) { tools.findViewHolderForAdapterPosition(stampTool) != null }
        var tab = openCustomTab(activity, tools.findViewHolderForAdapterPosition(stampTool)!!.itemView)
        PhotoJobsHost.insertImage("stamp.jpg", "DCIM/Camera/", 1_800_000_000_000, 1200, 900, Color.BLUE)
        tab.requireView().findViewById<View>(R.id.imageButton).performClick()
        PhotoJobsHost.pickNewestWithCheck(activity, 2)
        applyCutOut(activity)
        finishStamp(activity, 1)
        // A finger on the page brings it back in view: the canvas shows the red photo around the blue stamp.
        val back = PreviewScreen.preview(activity)!!.requireView()
        PhotoJobsHost.tapWithFinger(back.findViewById<RecyclerView>(R.id.previewPageRecycler).findViewHolderForAdapterPosition(0)!!.itemView)
        fun shown() = ReflectionHelpers.getField<Bitmap?>(back.findViewById(R.id.photoPreviewView), "previewBitmap")
        fun shows(color: Int, pixel: Int) = listOf(Color::red, Color::green, Color::blue).all { abs(it(pixel) - it(color)) < 24 }
        PhotoJobsHost.runUntil(activity) { shown()?.let { shows(Color.BLUE, it.getPixel(it.width / 2, it.height / 2)) } == true }
        assertTrue("the photo beside the stamp", shows(Color.RED, shown()!!.let { it.getPixel(it.width / 10, it.height / 2) }))
        val photoStamp = CustomItemManager.getInstance().fetchStamps().single().name
        assertEquals(1, storedStamps())
        assertEquals(listOf(photoStamp), stampsOnPage(activity))

        // The stamp panel's "add" › custom tab › camera › shoot › Done.
        val addStamp = { PreviewScreen.preview(activity)!!.requireView().findViewById<View>(R.id.layoutStamp).findViewById<View>(R.id.addStampView) }
        openCustomTab(activity, addStamp()).requireView().findViewById<View>(R.id.cameraButton).performClick()
        PhotoJobsHost.runUntil(activity) { (PhotoJobsHost.topFragment(it) as? CaptureStampFragment)?.let { screen -> ReflectionHelpers.getField<Any?>(screen, "camera") } != null }
        val camera = PhotoJobsHost.topFragment(activity) as CaptureStampFragment
        camera.requireView().findViewById<View>(R.id.captureImageView).performClick()
        // No camera HAL fills the analysis stream here: the next frame is handed on as the screen's analyzer does.
        val frame = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        ReflectionHelpers.callInstanceMethod<Unit>(camera, "showPreviewBitmap", ClassParameter.from(Bitmap::class.java, frame))
        finishStamp(activity, 2)
        val cameraStamp = CustomItemManager.getInstance().fetchStamps().map { it.name }.single { it != photoStamp }
        assertEquals(2, storedStamps())
        assertEquals(listOf(photoStamp, cameraStamp), stampsOnPage(activity))

        // The custom tab lists both, newest first; the photo stamp's row puts it on the page again.
        tab = openCustomTab(activity, addStamp())
        val rows = tab.requireView().findViewById<RecyclerView>(R.id.stampRecyclerView)
        PhotoJobsHost.tapRow(activity, rows, 1)
        PhotoJobsHost.runUntil(activity) { PreviewScreen.preview(it)?.view != null && stampsOnPage(it).size == 3 }
        assertEquals(listOf(photoStamp, cameraStamp, photoStamp), stampsOnPage(activity))

        // Custom tab › select › the photo stamp › delete › Yes: gone from the store, the tab and, on closing, the page.
        tab = openCustomTab(activity, addStamp())
        val view = tab.requireView()
        view.findViewById<View>(R.id.selectButton).performClick()
        PhotoJobsHost.tapRow(activity, view.findViewById(R.id.stampRecyclerView), 1)
        assertTrue(view.findViewById<View>(R.id.deleteImageView).isEnabled)
        view.findViewById<View>(R.id.deleteImageView).performClick()
        PrinterScreens.tap(PrinterScreens.awaitDialog(tab, "delete confirmation"), R.string.gl_Yes)
        assertEquals(1, storedStamps())
        assertEquals(1, view.findViewById<RecyclerView>(R.id.stampRecyclerView).adapter!!.itemCount)
        (PhotoJobsHost.topFragment(activity) as StampFragment).requireView().findViewById<View>(R.id.closeImageView).performClick()
        PhotoJobsHost.runUntil(activity) { PreviewScreen.preview(it)?.view != null && stampsOnPage(it) == listOf(cameraStamp) }
    }
}
