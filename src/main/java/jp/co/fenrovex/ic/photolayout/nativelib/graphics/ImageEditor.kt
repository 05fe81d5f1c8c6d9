/*
 * Kotlin entry point to native threshold routines in the nativelib library. The companion init
 * loads that library when the class is first initialized, which is before any external call can
 * run. threshold passes a Bitmap straight to native code. thresholdYUV unpacks the planes and
 * strides of a CameraX ImageProxy for the native side, and both methods return a new Bitmap.
 */
package jp.co.fenrovex.ic.photolayout.nativelib.graphics

import android.graphics.Bitmap
import android.graphics.ImageFormat
import androidx.camera.core.ImageProxy
import java.nio.ByteBuffer

class ImageEditor {
    companion object {
        private const val MODULE_NAME = "nativelib"
        init {
            System.loadLibrary(MODULE_NAME)
        }
    }

    /**
     * Apply threshold effect to Bitmap. If you want to apply this to image of YUV, please use {@link thresholdYUV}.
     */
    public fun threshold(bitmap: Bitmap, level: Int = 127, invert: Boolean = false): Bitmap = nativeThreshold(bitmap, level, invert)

    /**
     * Apply threshold effect to YUV image.
     */
    public fun thresholdYUV(image: ImageProxy, level: Int = 127, invert: Boolean = false): Bitmap? {
        // Any other format returns null, because the code below assumes exactly three planes in Y,
        // U, V order.
        if (image.format != ImageFormat.YUV_420_888) return null

        val yuv = image.planes
        val srcYBuffer = yuv[0].buffer
        val srcUBuffer = yuv[1].buffer
        val srcVBuffer = yuv[2].buffer

        // The plane ByteBuffers are handed over directly, so the ImageProxy must stay open until
        // this call returns. The row and pixel strides of the V plane are not passed.
        return nativeThresholdYUV(
            srcYBuffer, srcUBuffer, srcVBuffer,
            yuv[0].rowStride, yuv[0].pixelStride,
            yuv[1].rowStride, yuv[1].pixelStride,
            image.width, image.height,
            level, invert
        )
    }


    private external fun nativeThreshold(src: Bitmap, level: Int, invert: Boolean): Bitmap
    private external fun nativeThresholdYUV(srcYBuffer: ByteBuffer, srcUBuffer: ByteBuffer, srcVBuffer: ByteBuffer,
                                            strideY: Int, pixelStrideY: Int,
                                            strideU: Int, pixelStrideU: Int,
                                            width: Int, height: Int,
                                            level: Int, invert: Boolean): Bitmap
}
