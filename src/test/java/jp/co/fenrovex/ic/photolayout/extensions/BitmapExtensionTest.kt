package jp.co.fenrovex.ic.photolayout.extensions

import android.graphics.Bitmap
import android.os.Environment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment

/** Saving several images at once: a failure on one of them is reported once, and not as a success. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BitmapExtensionTest {

    /** A good image, then one that cannot be written (a recycled bitmap does not compress). */
    private fun goodThenBroken() = listOf(
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888),
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { recycle() }
    )

    @Test
    fun aFailedWriteToPicturesIsOnlyAnError() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val calls = mutableListOf<String>()
        goodThenBroken().saveToExternalStorage({ calls += "success" }, { calls += "error" })
        assertEquals(listOf("error"), calls)
    }

    @Test
    fun aFailedWriteToTheCacheIsOnlyAnError() {
        val calls = mutableListOf<String>()
        goodThenBroken().saveToInternalStorage(RuntimeEnvironment.getApplication(),
            { calls += "success" }, { calls += "no space" }, { calls += "error" })
        assertEquals(listOf("error"), calls)
    }
}
