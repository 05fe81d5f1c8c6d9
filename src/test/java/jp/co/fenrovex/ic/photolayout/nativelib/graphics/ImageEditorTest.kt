/*
 * Runs the threshold filter of ImageEditor on an RGB bitmap and on a YUV camera frame, then drives
 * the same filter through CreateStampFragmentViewModel into a saved custom stamp. Every check
 * reads pixels back and compares them with opaque black (ink) or transparent (clear). A pixel
 * counts as ink when its gray value is at most the level, and invert swaps the two results.
 */
package jp.co.fenrovex.ic.photolayout.nativelib.graphics

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Rect
import android.media.Image
import android.util.Size
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import java.io.File
import java.nio.ByteBuffer
import jp.co.fenrovex.ic.photolayout.model.layout.CustomItemManager
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CustomStampType
import jp.co.fenrovex.ic.photolayout.model.photo.BasePhoto
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ContentWrapPhoto
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CreateStampFragmentViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * The app's JNI library "nativelib" (src/main/cpp, built by gcc for the host): a pixel at most `level` bright becomes
 * opaque black ink, a brighter one transparent; `invert` swaps them.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageEditorTest {
    /**
     * Gray values chosen to sit on each side of the levels used below: 127 and 128 straddle the
     * default level, and 100 and 200 equal the other levels tested.
     */
    private val grays = intArrayOf(0, 100, 127, 128, 200, 255)
    private val ink = Color.BLACK
    private val clear = Color.TRANSPARENT

    /**
     * Reads row 0 left to right, so it can be compared with a list in the same order as grays.
     */
    private fun row(bitmap: Bitmap) = IntArray(bitmap.width) { bitmap.getPixel(it, 0) }.toList()

    @Test
    fun thresholdFollowsLevelAndInvert() {
        // A 6x1 bitmap with one gray pixel per entry of grays, in the same order.
        val src = Bitmap.createBitmap(grays.map { Color.rgb(it, it, it) }.toIntArray(), grays.size, 1, Bitmap.Config.ARGB_8888)
        val editor = ImageEditor()
        // With no arguments, 0, 100 and 127 become ink and 128 and above become clear, which shows
        // the default level is 127 and that the bound is inclusive.
        assertEquals(listOf(ink, ink, ink, clear, clear, clear), row(editor.threshold(src)))
        // At level 200, 200 itself is still ink and only 255 is clear.
        assertEquals(listOf(ink, ink, ink, ink, ink, clear), row(editor.threshold(src, level = 200)))
        assertEquals(listOf(clear, clear, clear, ink, ink, ink), row(editor.threshold(src, invert = true)))
        // At level 100 with invert, 0 and 100 (at most 100) turn clear and 127 and above turn ink.
        assertEquals(listOf(clear, clear, ink, ink, ink, ink), row(editor.threshold(src, level = 100, invert = true)))
    }

    @Test
    fun yuvFrameIsThresholdedOnItsYPlane() {
        // 6x2 frame, Y row stride 8 and pixel stride 1; the padding bytes must not be read as pixels.
        val y = ByteBuffer.allocateDirect(16)
        // Row r begins at byte r * 8, so bytes 6 and 7 of each row stay zero. A zero read as a
        // pixel would become ink.
        for (r in 0 until 2) grays.forEachIndexed { c, g -> y.put(r * 8 + c, g.toByte()) }
        // U and V share one zeroed buffer with a pixel stride of 2. Only the Y plane decides the
        // result.
        val chroma = ByteBuffer.allocateDirect(8)
        fun plane(buffer: ByteBuffer, rowStride: Int, pixelStride: Int) = object : ImageProxy.PlaneProxy {
            override fun getRowStride() = rowStride
            override fun getPixelStride() = pixelStride
            override fun getBuffer() = buffer
        }
        val frame = object : ImageProxy {
            override fun close() {}
            override fun getCropRect() = Rect(0, 0, 6, 2)
            override fun setCropRect(rect: Rect?) {}
            override fun getFormat() = ImageFormat.YUV_420_888
            override fun getHeight() = 2
            override fun getWidth() = 6
            override fun getPlanes() = arrayOf(plane(y, 8, 1), plane(chroma, 6, 2), plane(chroma, 6, 2))
            // getImageInfo throws, so the conversion passes only if it never calls it.
            override fun getImageInfo(): ImageInfo = throw UnsupportedOperationException()
            override fun getImage(): Image? = null
        }
        // The named arguments give the default level, 127.
        val result = ImageEditor().thresholdYUV(frame, level = 127, invert = false)!!
        assertEquals(6, result.width)
        assertEquals(2, result.height)
        // Row 1 is the one that catches a wrong stride. If rows were read 6 bytes apart, row 1
        // would begin with the two padding zeros and give ink, ink, ink, ink, ink, clear instead.
        assertEquals(listOf(ink, ink, ink, clear, clear, clear), IntArray(6) { result.getPixel(it, 1) }.toList())
        // Row 0, inverted, with level and invert passed by position.
        assertEquals(listOf(clear, clear, clear, ink, ink, ink), row(ImageEditor().thresholdYUV(frame, 127, true)!!))
    }

    /** J23: a TEXT stamp from a photo, through CreateStampFragmentViewModel's own load, display and save. */
    @Test
    fun textStampFromAPhoto() {
        // Left half dark text (gray 50), right half light paper (gray 200).
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "text.png")
        // Gray 50 lies below the threshold of 120 and gray 200 above it, so each half should
        // become all ink or all clear.
        val photoBitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888)
        for (x in 0 until 60) for (yy in 0 until 40) photoBitmap.setPixel(x, yy, if (x < 30) Color.rgb(50, 50, 50) else Color.rgb(200, 200, 200))
        file.outputStream().use { photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The photo is described by its file path and its 60x40 size, which match the PNG written
        // above.
        val photo = BasePhoto().apply { imageUri = file.path; width = 60; height = 40 }

        val viewModel = CreateStampFragmentViewModel(RuntimeEnvironment.getApplication())
        viewModel.setPhoto(ContentWrapPhoto(photo, isSelected = true))
        viewModel.setStampType(CustomStampType.TEXT)
        viewModel.updateThreshold(5) // threshold 120
        viewModel.loadBitmap(Size(60, 40))
        // The display bitmap is polled for up to 30 seconds rather than read at once. Each pass
        // idles the main looper so that work posted to it can run.
        val deadline = System.currentTimeMillis() + 30_000
        while (viewModel.displayBitmapLiveData.value == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        val shown = viewModel.displayBitmapLiveData.value
        assertNotNull(shown)
        // (10, 20) is in the dark left half and (50, 20) in the light right half.
        assertEquals(ink, shown!!.getPixel(10, 20))
        assertEquals(clear, shown.getPixel(50, 20))

        val name = viewModel.saveCustomStamp(shown)
        assertTrue(name.isNotEmpty())
        // loadStamp must find the stamp by the name that saveCustomStamp returned.
        val stamp = CustomItemManager.getInstance().loadStamp(name)!!
        assertEquals(CustomStampType.TEXT, stamp.type)
        assertEquals(Color.BLACK, stamp.color)
        // The saved image is read at x = 400, past the 60-pixel source, so it is stored at a
        // different size. Its left side is ink and its right side has alpha 0.
        assertEquals(ink, stamp.image!!.getPixel(100, 256))
        assertEquals(0, Color.alpha(stamp.image!!.getPixel(400, 256)))

        viewModel.invertImage()
        // A single idle of the main looper is enough for the inverted bitmap to reach the
        // LiveData, so no polling loop is needed here.
        ShadowLooper.idleMainLooper()
        val inverted = viewModel.displayBitmapLiveData.value!!
        assertEquals(clear, inverted.getPixel(10, 20))
        assertEquals(ink, inverted.getPixel(50, 20))
    }
}
