/*
 * Glide transformation that applies one fixed EXIF orientation value to every bitmap through
 * TransformationUtils.rotateImageExif, with 6 as the default value.
 */
package jp.co.fenrovex.ic.photolayout.model.util.glide

import android.graphics.Bitmap
import android.util.Log
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import java.security.MessageDigest

class RotateImageTransformation(val orientation: Int = 6) : BitmapTransformation() {

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // outWidth and outHeight are ignored; only the orientation determines the output.
        return TransformationUtils.rotateImageExif(pool, toTransform, orientation)
    }

    /**
     * Logs and writes the class name and orientation into messageDigest.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        DebugLog.outObjectMethod(Log.DEBUG, this, "updateDiskCacheKey", "")
        // Putting the orientation into the key keeps disk-cached results for different
        // orientations apart.
        messageDigest.update("${javaClass.name}:$orientation".toByteArray(Charsets.UTF_8))
    }
}
