/*
 * Drives the collage Preview, opened through Select Image with a red and a green photo, and reads
 * pixels to check each edit. Pixels come from the print image built by the layout facade, from the
 * preview view's private bitmap, or from the whole window drawn to a bitmap. The first test
 * changes the border width and then its colour through the background tool. The second test adds a
 * custom stamp, frame and background, each made from a newly inserted gallery photo, and checks
 * after each step that both photos stay visible.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.ShadowOsDup
import jp.co.fenrovex.ic.photolayout.model.layout.FrameCategory
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutServiceFacadeTest.Companion.printImage
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.BackgroundColorAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.FrameCategoryAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.customview.EditCustomBackgroundView
import jp.co.fenrovex.ic.photolayout.ui.view.customview.EditCustomFrameView
import jp.co.fenrovex.ic.photolayout.ui.view.customview.PhotoPreviewView
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.StampPreviewFragmentViewModelTest.Companion.applyCutOut
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.StampPreviewFragmentViewModelTest.Companion.finishStamp
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.StampPreviewFragmentViewModelTest.Companion.openCustomTab
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel.ToolItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import kotlin.math.abs

/** J21, J23 and J24 in collage mode: the border tool and the custom editors, opened from Home through Select Image as a user does. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowOsDup::class], qualifiers = "w411dp-h891dp")
class CollagePreviewTest {

    /** The photos are JPEGs, so their colours are near, not exact. */
    private fun shows(color: Int, pixel: Int) = listOf(Color::red, Color::green, Color::blue).all { abs(it(pixel) - it(color)) < 24 }

    /**
     * The border tool's width slider, then a single background colour, which also fills the
     * border.
     */
    @Test
    fun borderWidthAndItsBackgroundColourChangeThePage() {
        val activity = PreviewScreen.throughSelectImage(R.string.gl_Print_Mode_Collage, Color.RED, Color.GREEN)
        PhotoJobsHost.runUntil(activity) { PreviewScreen.ready(it) }
        val preview = PreviewScreen.preview(activity)!!
        val root = preview.requireView()
        val viewModel = preview.previewViewModel
        // Finds the tool's row by its index in the view model's current tool list, so the test
        // does not depend on the order of the tools.
        fun tapTool(tool: ToolItem) =
            PhotoJobsHost.tapRow(activity, root.findViewById(R.id.toolsRecyclerView), viewModel.toolsLiveData.value!!.indexOf(tool))
        // Its condition is always true; it is called after each tap and Apply, before results are
        // read.
        fun idle() = PhotoJobsHost.runUntil(activity) { true }
        // Inside the first photo's slot (collage_2: x from 49), near its left edge, on the page and on screen.
        fun edge(image: Bitmap) = image.getPixel(image.width * 100 / 1232, image.height / 4)
        // The failure message prints both colours as 8-digit hex ARGB.
        fun assertShows(color: Int, pixel: Int) = assertTrue("#%08x, not #%08x".format(pixel, color), shows(color, pixel))
        // Reads the PhotoPreviewView's private previewBitmap by reflection, giving what the canvas
        // shows.
        fun shown() = ReflectionHelpers.getField<Bitmap>(root.findViewById(R.id.photoPreviewView), "previewBitmap")
        // Before any border, the sampled point lies on the red photo; for a 1232-pixel-wide page,
        // edge reads x = 100, inside a slot that starts at 49.
        assertShows(Color.RED, edge(printImage(viewModel.layoutServiceFacade!!)))

        // Border opens on its width; half-way along the slider insets the photos from the background.
        tapTool(ToolItem.BORDER)
        assertTrue(root.findViewById<RadioButton>(R.id.borderRadioButton).isChecked)
        val slider = root.findViewById<View>(R.id.layoutEditBorder).findViewById<SeekBar>(R.id.seekBar)
        // DOWN and UP at the slider's centre with one timestamp make a tap half-way along the
        // slider, which the assert below reads as width 50.
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            slider.dispatchTouchEvent(MotionEvent.obtain(time, time, action, slider.width / 2f, slider.height / 2f, 0))
        }
        idle()
        root.findViewById<View>(R.id.layoutEditBorder).findViewById<View>(R.id.applyImageView).performClick()
        idle()
        assertEquals(50f, viewModel.borderItem!!.width)
        // Once the border is applied, the sampled point falls in the border, which is white until
        // a background is chosen.
        assertEquals(Color.WHITE, edge(printImage(viewModel.layoutServiceFacade!!)))
        assertEquals(Color.WHITE, edge(shown()))

        // The border's colour is the background's: a single colour fills it, the photos stay.
        tapTool(ToolItem.BACKGROUND)
        root.findViewById<View>(R.id.backgroundColorTextView).performClick()
        val colors = root.findViewById<RecyclerView>(R.id.backgroundColorRecyclerView)
        // Row 3 is an arbitrary colour; its value is read back from the adapter rather than
        // written here.
        PhotoJobsHost.tapRow(activity, colors, 3)
        idle()
        root.findViewById<View>(R.id.editBackgroundLayout).findViewById<View>(R.id.applyImageView).performClick()
        idle()
        val color = (colors.adapter as BackgroundColorAdapter).getColorList()[3].backgroundColorInfo.color
        val page = printImage(viewModel.layoutServiceFacade!!)
        assertEquals(color, edge(page))
        assertEquals(color, edge(shown()))
        // A point inside the first slot still shows red, so the colour fills only the border.
        assertShows(Color.RED, page.getPixel(616, 462))
    }

    /**
     * A custom stamp, frame and background, each made from a new gallery photo, are checked on the
     * drawn window together with the two collage photos.
     */
    @Test
    fun customStampFrameAndBackgroundShowWithBothPhotos() {
        val activity = PreviewScreen.throughSelectImage(R.string.gl_Print_Mode_Collage, Color.RED, Color.GREEN)
        PhotoJobsHost.runUntil(activity) { PreviewScreen.ready(it) }
        val preview = PreviewScreen.preview(activity)!!
        // The Preview's view is made again on each return from an editor.
        fun root() = preview.requireView()
        // Calls root() each time because an editor's return gives the Preview a new view.
        fun tapTool(tool: ToolItem) =
            PhotoJobsHost.tapRow(activity, root().findViewById(R.id.toolsRecyclerView), preview.previewViewModel.toolsLiveData.value!!.indexOf(tool))
        // Waits until the Preview has a view again after an editor closes.
        fun back() = PhotoJobsHost.runUntil(activity) { PreviewScreen.preview(it)?.view != null }
        // The Preview as the user sees it: the window drawn, read at a point given as fractions of the page on screen.
        fun seen(x: Float, y: Float): Int {
            // The window is drawn only after pending work has had its turn, so the last edit
            // shows.
            PhotoJobsHost.runUntil(activity) { true }
            val window = activity.window.decorView
            val picture = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888).also { window.draw(Canvas(it)) }
            val canvas = root().findViewById<PhotoPreviewView>(R.id.photoPreviewView)
            val at = IntArray(2).also { canvas.getLocationInWindow(it) }
            val page = canvas.previewRect
            // The pixel is the canvas's window offset plus previewRect's origin plus the fractions
            // of its size; for example, x = 0.5 is the middle of the page on screen.
            return picture.getPixel((at[0] + page.left + page.width() * x).toInt(), (at[1] + page.top + page.height() * y).toInt())
        }
        // The first (red) photo above the middle, the second (green) below, the new item where [color] is at ([x], [y]).
        fun assertSeen(step: String, color: Int, x: Float, y: Float) {
            assertTrue("$step: the first photo", shows(Color.RED, seen(0.3f, 0.4f)))
            assertTrue("$step: the second photo", shows(Color.GREEN, seen(0.3f, 0.62f)))
            assertTrue("$step: the new item", shows(color, seen(x, y)))
        }

        // Stamp › Custom › Image › a newer, blue photo › the cut-out › Apply › Done: the stamp in the page's middle.
        val tools = root().findViewById<RecyclerView>(R.id.toolsRecyclerView)
        val stampTool = preview.previewViewModel.toolsLiveData.value!!.indexOf(ToolItem.STAMP)
        // openCustomTab needs the stamp tool's row view, which exists only once the RecyclerView
        // has bound that position.
        PhotoJobsHost.runUntil(activity) { tools.findViewHolderForAdapterPosition(stampTool) != null }
        val tab = openCustomTab(activity, tools.findViewHolderForAdapterPosition(stampTool)!!.itemView)
        // The timestamps 1_800_000_000_000, then +100_000 and +200_000, make each inserted photo
        // newer than the one before, so picking the newest takes it.
        PhotoJobsHost.insertImage("stamp.jpg", "DCIM/Camera/", 1_800_000_000_000, 1200, 900, Color.BLUE)
        tab.requireView().findViewById<View>(R.id.imageButton).performClick()
        // The count passed grows 3, 4, 5 as each new photo is inserted.
        PhotoJobsHost.pickNewestWithCheck(activity, 3)
        applyCutOut(activity)
        finishStamp(activity, 1)
        assertSeen("back from the stamp", Color.BLUE, 0.5f, 0.5f)
        // Closing the stamp tool must leave the stamp on the page, as the next check shows.
        root().findViewById<View>(R.id.layoutStamp).findViewById<View>(R.id.closeStampImageView).performClick()
        assertSeen("stamp tool closed", Color.BLUE, 0.5f, 0.5f)

        // Frame › Custom › + › a newer, magenta photo › square window › Apply: the frame round the page's edge.
        tapTool(ToolItem.FRAME)
        val categories = root().findViewById<RecyclerView>(R.id.frameCategoryRecyclerView)
        // The category list fills in asynchronously, so the custom-frame entry is awaited before
        // its index is taken.
        PhotoJobsHost.runUntil(activity) { (categories.adapter as FrameCategoryAdapter).currentList.contains(FrameCategory.CustomFrame) }
        PhotoJobsHost.tapRow(activity, categories, (categories.adapter as FrameCategoryAdapter).currentList.indexOf(FrameCategory.CustomFrame))
        PhotoJobsHost.insertImage("frame.jpg", "DCIM/Camera/", 1_800_000_100_000, 1200, 900, Color.MAGENTA)
        PhotoJobsHost.tapRow(activity, root().findViewById(R.id.customFrameRecyclerView), 0)
        PhotoJobsHost.pickNewestWithCheck(activity, 4)
        // Waits until the frame editor is on top and has loaded the chosen photo, before a shape
        // is tapped.
        PhotoJobsHost.runUntil(activity) { (PhotoJobsHost.topFragment(it) as? CustomFrameFragment)?.view
            ?.findViewById<EditCustomFrameView>(R.id.editFrameView)?.originalFrameBitmap != null }
        val editor = PhotoJobsHost.topFragment(activity)!!.requireView()
        // Shape row 1 is the square window named above.
        PhotoJobsHost.tapRow(activity, editor.findViewById(R.id.shapeRecyclerView), 1)
        editor.findViewById<View>(R.id.navigateBarLayout).findViewById<View>(R.id.applyImageView).performClick()
        back()
        // The frame shows at the page's left edge (0.05) before Apply, and the stamp must still be
        // there.
        PhotoJobsHost.runUntil(activity) { shows(Color.MAGENTA, seen(0.05f, 0.5f)) }
        assertSeen("back from the frame", Color.BLUE, 0.5f, 0.5f)
        // Applying the frame panel must keep the frame, as the next check shows.
        root().findViewById<View>(R.id.layoutFrame).findViewById<View>(R.id.applyImageView).performClick()
        assertSeen("frame applied", Color.MAGENTA, 0.05f, 0.5f)

        // Background › Photo › + › a newer, cyan photo › Apply: the background in the gap between the photos.
        tapTool(ToolItem.BACKGROUND)
        root().findViewById<View>(R.id.backgroundPhotoTextView).performClick()
        // The background photo is 400x300, smaller than the stamp and frame photos.
        PhotoJobsHost.insertImage("background.jpg", "DCIM/Camera/", 1_800_000_200_000, 400, 300, Color.CYAN)
        PhotoJobsHost.tapRow(activity, root().findViewById(R.id.backgroundPhotoRecyclerView), 0)
        PhotoJobsHost.pickNewestWithCheck(activity, 5)
        // Waits until the background editor is on top and has loaded the photo, before Apply.
        PhotoJobsHost.runUntil(activity) { (PhotoJobsHost.topFragment(it) as? CustomBackgroundFragment)?.view
            ?.findViewById<EditCustomBackgroundView>(R.id.editBackgroundView)?.getOriginalBackgroundBitmap() != null }
        PhotoJobsHost.topFragment(activity)!!.requireView().findViewById<View>(R.id.navigateBarLayout).findViewById<View>(R.id.applyImageView).performClick()
        back()
        // At x = 0.3 and y = 0.5 the point falls in the gap between the two photos, so only the
        // background colours it.
        PhotoJobsHost.runUntil(activity) { shows(Color.CYAN, seen(0.3f, 0.5f)) }
        assertSeen("back from the background", Color.MAGENTA, 0.05f, 0.5f)
        // The frame at 0.05 must survive the background's Apply as well.
        root().findViewById<View>(R.id.editBackgroundLayout).findViewById<View>(R.id.applyImageView).performClick()
        assertSeen("background applied", Color.CYAN, 0.3f, 0.5f)
    }
}
