package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.graphics.Bitmap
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
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutServiceFacadeTest.Companion.printImage
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.BackgroundColorAdapter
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

/** J21 in collage mode: the border tool, opened from Home through Select Image as a user does. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowOsDup::class], qualifiers = "w411dp-h891dp")
class CollagePreviewTest {

    @Test
    fun borderWidthAndItsBackgroundColourChangeThePage() {
        val activity = PreviewScreen.throughSelectImage(R.string.gl_Print_Mode_Collage, Color.RED, Color.GREEN)
        PhotoJobsHost.runUntil(activity) { PreviewScreen.ready(it) }
        val preview = PreviewScreen.preview(activity)!!
        val root = preview.requireView()
        val viewModel = preview.previewViewModel
        fun tapTool(tool: ToolItem) =
            PhotoJobsHost.tapRow(activity, root.findViewById(R.id.toolsRecyclerView), viewModel.toolsLiveData.value!!.indexOf(tool))
        fun idle() = PhotoJobsHost.runUntil(activity) { true }
        // Inside the first photo's slot (collage_2: x from 49), near its left edge, on the page and on screen.
        fun edge(image: Bitmap) = image.getPixel(image.width * 100 / 1232, image.height / 4)
        // The photos are JPEGs, so their colours are near, not exact.
        fun assertShows(color: Int, pixel: Int) = assertTrue("#%08x, not #%08x".format(pixel, color),
            listOf(Color::red, Color::green, Color::blue).all { abs(it(pixel) - it(color)) < 24 })
        fun shown() = ReflectionHelpers.getField<Bitmap>(root.findViewById(R.id.photoPreviewView), "previewBitmap")
        assertShows(Color.RED, edge(printImage(viewModel.layoutServiceFacade!!)))

        // Border opens on its width; half-way along the slider insets the photos from the background.
        tapTool(ToolItem.BORDER)
        assertTrue(root.findViewById<RadioButton>(R.id.borderRadioButton).isChecked)
        val slider = root.findViewById<View>(R.id.layoutEditBorder).findViewById<SeekBar>(R.id.seekBar)
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            slider.dispatchTouchEvent(MotionEvent.obtain(time, time, action, slider.width / 2f, slider.height / 2f, 0))
        }
        idle()
        root.findViewById<View>(R.id.layoutEditBorder).findViewById<View>(R.id.applyImageView).performClick()
        idle()
        assertEquals(50f, viewModel.borderItem!!.width)
        assertEquals(Color.WHITE, edge(printImage(viewModel.layoutServiceFacade!!)))
        assertEquals(Color.WHITE, edge(shown()))

        // The border's colour is the background's: a single colour fills it, the photos stay.
        tapTool(ToolItem.BACKGROUND)
        root.findViewById<View>(R.id.backgroundColorTextView).performClick()
        val colors = root.findViewById<RecyclerView>(R.id.backgroundColorRecyclerView)
        PhotoJobsHost.tapRow(activity, colors, 3)
        idle()
        root.findViewById<View>(R.id.editBackgroundLayout).findViewById<View>(R.id.applyImageView).performClick()
        idle()
        val color = (colors.adapter as BackgroundColorAdapter).getColorList()[3].backgroundColorInfo.color
        val page = printImage(viewModel.layoutServiceFacade!!)
        assertEquals(color, edge(page))
        assertEquals(color, edge(shown()))
        assertShows(Color.RED, page.getPixel(616, 462))
    }
}
