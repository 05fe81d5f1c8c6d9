package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.MainActivity
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.ShadowOsDup
import jp.co.fenrovex.ic.photolayout.model.layout.FrameCategory
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutServiceFacadeTest.Companion.printImage
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatColor
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatType
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.FrameCategoryAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel.ToolItem
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel.ToolMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import kotlin.math.abs

/**
 * J20, J21: a photo-mode Preview of two gallery photos (one page each), opened from Home through
 * Select Image as a user does; its pages, its favourite colours, the paint, frame and overcoat
 * tools and deleting a page, used with taps and strokes.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowOsDup::class], qualifiers = "w411dp-h891dp")
class PreviewFragmentTest {

    private lateinit var activity: MainActivity
    private lateinit var preview: PreviewFragment

    @Before
    fun openPreviewOfTwoPhotos() {
        // The red photo is landscape, so its page turns; the green one is upright, as the paper and its bundled frames are.
        activity = PreviewScreen.throughSelectImage(R.string.gl_Print_Mode_Photo, Color.RED, Color.GREEN,
            photoSize = { if (it == 1) 900 to 1200 else 1200 to 900 })
        // Photo mode first shows its print settings; the user closes them.
        PhotoJobsHost.runUntil(activity) { PhotoJobsHost.topFragment(it) is PrintSettingFragment }
        PhotoJobsHost.topFragment(activity)!!.requireView().findViewById<View>(R.id.cancelImageView).performClick()
        PhotoJobsHost.runUntil(activity) { PreviewScreen.ready(it) }
        preview = PreviewScreen.preview(activity)!!
    }

    private val viewModel get() = preview.previewViewModel
    private val facade get() = viewModel.layoutServiceFacade!!

    private fun idle() = PhotoJobsHost.runUntil(activity) { true }

    private fun view(panel: Int, id: Int): View = preview.requireView().findViewById<View>(panel).findViewById(id)

    /** Taps the row at [position] of [list] once it is laid out. */
    private fun tapRow(list: RecyclerView, position: Int) {
        PhotoJobsHost.tapRow(activity, list, position)
        idle()
    }

    private fun tapTool(tool: ToolItem) {
        val tools = viewModel.toolsLiveData.value!!
        assertTrue("$tool in $tools", tool in tools)
        tapRow(preview.requireView().findViewById(R.id.toolsRecyclerView), tools.indexOf(tool))
    }

    /** Touch events on [view], each an action at (x, y). */
    private fun touch(view: View, vararg events: Triple<Int, Float, Float>) {
        val time = SystemClock.uptimeMillis()
        events.forEach { (action, x, y) -> view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0)) }
        idle()
    }

    /** Taps the middle of page [index] in the page list, once its image is shown: that page opens with its photo selected. */
    private fun tapPage(index: Int) {
        val pages = preview.requireView().findViewById<RecyclerView>(R.id.previewPageRecycler)
        fun image() = pages.findViewHolderForAdapterPosition(index)?.itemView?.findViewById<View>(R.id.previewImageView)
        PhotoJobsHost.runUntil(activity) { (image()?.height ?: 0) > 0 }
        val image = image()!!
        val time = SystemClock.uptimeMillis()
        val x = image.width / 2f
        val y = image.height / 2f
        image.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        image.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0))
        PhotoJobsHost.runUntil(activity) { viewModel.selectedItem.value is ImageItem }
    }

    private fun differs(a: Bitmap, b: Bitmap) = !a.sameAs(b)

    /** The photo's colour (a JPEG's, so within a small distance) at (x, y) of [image]. */
    private fun assertShows(color: Int, image: Bitmap, x: Int, y: Int) {
        val pixel = image.getPixel(x, y)
        val distance = maxOf(abs(Color.red(pixel) - Color.red(color)), abs(Color.green(pixel) - Color.green(color)), abs(Color.blue(pixel) - Color.blue(color)))
        assertTrue("(%d, %d) is #%08x, not #%08x".format(x, y, pixel, color), distance < 24)
    }

    @Test
    fun pagesFillTheirSlotAndATappedPageStaysShownAndEditable() {
        // The layout Select Image hands on is at page scale: the photo fills the page's slot,
        // corners included, on the page and on the printed page alike.
        val page = facade.getPageLayout(0)!!
        val slot = page.layoutInfo.imageRects.single().baseRect.rect
        assertEquals(page.paperInfo.paperSize.rect, slot)
        val printed = printImage(facade)
        for (image in listOf(viewModel.previewPageDataList[0].previewBitmap.get()!!, printed)) {
            for ((x, y) in listOf(0.5f to 0.5f, 0.02f to 0.02f, 0.98f to 0.98f)) {
                assertShows(Color.RED, image, (image.width * x).toInt(), (image.height * y).toInt())
            }
        }

        // A tapped page stays shown on the canvas with its photo loaded.
        tapPage(0)
        val canvas = preview.requireView().findViewById<View>(R.id.photoPreviewView)
        val shown = ReflectionHelpers.getField<Bitmap>(canvas, "previewBitmap")
        assertShows(Color.RED, shown, shown.width / 2, shown.height / 2)
        val photo = viewModel.selectedItem.value as ImageItem
        assertNotNull("the photo is loaded for editing", photo.originImage)

        // Its rotate button turns the photo.
        val rotate = ReflectionHelpers.getField<Rect>(canvas, "rotateButtonRect")
        touch(canvas, Triple(MotionEvent.ACTION_DOWN, rotate.exactCenterX(), rotate.exactCenterY()),
            Triple(MotionEvent.ACTION_UP, rotate.exactCenterX(), rotate.exactCenterY()))
        assertTrue("the photo turned", differs(printed, printImage(facade)))

        // Its favourite colours: a finger on the All photos check box checks it and asks to confirm.
        view(R.id.layoutEditImage, R.id.favoriteColorButton).performClick()
        idle()
        val all = view(R.id.layoutEditFavoriteColor, R.id.applyForAllCheckbox) as CompoundButton
        PhotoJobsHost.tapWithFinger(all)
        assertTrue(all.isChecked)
        assertEquals(activity.getString(R.string.ms_Proceed_After_Confirmation),
            PrinterScreens.dialog(preview)?.arguments?.getString(MessageFragment.MESSAGE_KEY))
    }

    @Test
    fun paintStrokeIsDrawnUndoneAndRedone() {
        tapPage(0)
        view(R.id.layoutEditImage, R.id.closeImageView).performClick()
        idle()
        val before = printImage(facade)

        tapTool(ToolItem.PAINT)
        assertEquals(ToolMode.PAINT, viewModel.toolMode.value)
        val canvas = preview.requireView().findViewById<View>(R.id.photoPreviewView)
        fun shown() = ReflectionHelpers.getField<Bitmap>(canvas, "previewBitmap")
        val shownBefore = shown()
        // A stroke across the middle of the page where the canvas shows it.
        val page = ReflectionHelpers.getField<RectF>(canvas, "previewRect")
        val y = page.centerY()
        touch(canvas, Triple(MotionEvent.ACTION_DOWN, page.left + page.width() * 0.2f, y),
            Triple(MotionEvent.ACTION_MOVE, page.centerX(), y), Triple(MotionEvent.ACTION_MOVE, page.left + page.width() * 0.8f, y),
            Triple(MotionEvent.ACTION_UP, page.left + page.width() * 0.8f, y))
        val paint = facade.getPaintItem(0)!!
        assertTrue("a stroke was drawn", paint.canUndo())
        val painted = printImage(facade)
        assertTrue("the stroke shows on the page", differs(before, painted))
        assertTrue("the canvas shows the stroke while painting", differs(shownBefore, shown()))

        val undo = view(R.id.layoutPaint, R.id.undoImageView)
        val redo = view(R.id.layoutPaint, R.id.redoImageView)
        assertTrue(undo.isEnabled)
        undo.performClick()
        idle()
        assertFalse(paint.canUndo())
        assertTrue(redo.isEnabled)
        assertFalse("undo restores the page", differs(before, printImage(facade)))
        redo.performClick()
        idle()
        assertFalse("redo draws the stroke again", differs(painted, printImage(facade)))

        view(R.id.layoutPaint, R.id.applyImageView).performClick()
        idle()
        assertEquals(ToolMode.PAINT_MANIPULATION, viewModel.toolMode.value)
        assertTrue(viewModel.hasPainted())
    }

    @Test
    fun deletingThePhotoOfAPageDeletesThePageButNotTheLastOne() {
        assertEquals(2, viewModel.pageCount)
        tapPage(0)
        val canvas = preview.requireView().findViewById<View>(R.id.photoPreviewView)
        val deleteButton = ReflectionHelpers.getField<Rect>(canvas, "deleteButtonRect")
        assertFalse("delete button shown", deleteButton.isEmpty)
        touch(canvas, Triple(MotionEvent.ACTION_DOWN, deleteButton.exactCenterX(), deleteButton.exactCenterY()),
            Triple(MotionEvent.ACTION_UP, deleteButton.exactCenterX(), deleteButton.exactCenterY()))
        val dialog = PrinterScreens.dialog(preview)
        assertNotNull("confirmation asked", dialog)
        PrinterScreens.tap(dialog!!, R.string.gl_Yes)

        assertEquals(1, viewModel.pageCount)
        // The second photo's page is left.
        val left = printImage(facade)
        assertShows(Color.GREEN, left, left.width / 2, left.height / 2)

        // The last photo of the last page cannot be deleted: no delete button.
        tapPage(0)
        assertTrue(ReflectionHelpers.getField<Rect>(canvas, "deleteButtonRect").isEmpty)
    }

    @Test
    fun bundledFrameIsPutOnThePage() {
        // On the upright page.
        preview.requireView().findViewById<RecyclerView>(R.id.previewPageRecycler).scrollToPosition(1)
        tapPage(1)
        view(R.id.layoutEditImage, R.id.closeImageView).performClick()
        idle()
        val before = printImage(facade, 1)
        val shownBefore = viewModel.previewPageDataList[1].previewBitmap.get()!!
        tapTool(ToolItem.FRAME)
        assertEquals(ToolMode.FRAME, viewModel.toolMode.value)
        val categories = preview.requireView().findViewById<RecyclerView>(R.id.frameCategoryRecyclerView)
        val categoryList = categories.adapter as FrameCategoryAdapter
        PhotoJobsHost.runUntil(activity) { FrameCategory.DesignFrame in categoryList.currentList }
        // The design category, by its word.
        val design = activity.getString(R.string.gl_Source_Design)
        PhotoJobsHost.runUntil(activity) { PhotoJobsHost.findText(categories, design) != null }
        PhotoJobsHost.tapText(categories, design)
        idle()
        // The frames of frame_list.json for postcard paper ("cp").
        val frames = preview.requireView().findViewById<RecyclerView>(R.id.designFrameRecyclerView)
        assertEquals(2, frames.adapter!!.itemCount)
        tapRow(frames, 0)
        // The chosen frame is posted after the page drawn with it.
        PhotoJobsHost.runUntil(activity) { viewModel.currentFrameInfoLiveData.value != null }
        idle()
        // The page as the canvas shows it with the chosen frame.
        val shown = ReflectionHelpers.getField<Bitmap>(preview.requireView().findViewById(R.id.photoPreviewView), "previewBitmap")
        view(R.id.layoutFrame, R.id.applyImageView).performClick()
        idle()

        val frame = facade.getFrameItem(1)!!
        assertEquals("fr_001_001_prtprv_cpp", frame.contentImageName)
        // The frame covers the whole page, on screen and on paper: each edge changes; the printed photo shows in its window.
        val printed = printImage(facade, 1)
        for ((old, image) in listOf(shownBefore to shown, before to printed)) {
            for ((x, y) in listOf(0.01f to 0.5f, 0.99f to 0.5f, 0.5f to 0.01f, 0.5f to 0.99f)) {
                val (px, py) = (image.width * x).toInt() to (image.height * y).toInt()
                assertTrue("the frame shows at ($px, $py)", old.getPixel(px, py) != image.getPixel(px, py))
            }
        }
        assertShows(Color.GREEN, printed, printed.width / 2, printed.height / 2)
    }

    @Test
    fun overcoatPatternIsChosenWithItsPrintData() {
        val before = printImage(facade)
        tapTool(ToolItem.OVERCOAT)
        assertEquals(ToolMode.OVERCOAT, viewModel.toolMode.value)
        // Gloss is the default finish, so the colour overcoat is taken without asking.
        view(R.id.layoutOvercoat, R.id.overcoatColorTextView).performClick()
        idle()
        val types = preview.requireView().findViewById<RecyclerView>(R.id.overcoatListRecyclerView)
        tapRow(types, OvercoatType.entries.indexOf(OvercoatType.Snow))
        view(R.id.layoutOvercoat, R.id.applyImageView).performClick()
        idle()
        assertEquals(ToolMode.DEFAULT, viewModel.toolMode.value)

        val overcoat = facade.getOvercoatItem(0)!!
        assertEquals(OvercoatType.Snow, overcoat.overcoatName)
        assertEquals(OvercoatColor.COLOR, overcoat.overcoatColor)
        // What the print job sends with the page: the pattern's binary from assets/binary for postcards.
        val (name, data) = overcoat.overcoatBinary!!
        assertEquals("oc_002_prtbin_cpp.bin", name)
        assertTrue(data!!.size() > 0)
        assertTrue("the pattern shows on the page", differs(before, printImage(facade)))
    }
}
