/*
 * Hands the native filter library bitmaps decoded from the app's assets, then recycles each bitmap
 * passed back through loadImageOK, so loadImage must run before loadImageOK for a given bitmap.
 */
package jp.co.fenrovex.ic.photolayout

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import org.wysaid.nativePort.CGENativeLibrary
import java.io.IOException

class CgeLoadImageCallback : CGENativeLibrary.LoadImageCallback {
    /**
     * Assetsからビットマップをロードする.
     *
     * @param name       ファイル名.
     * @param arg        このパラメータは無視出来ます.
     * @return loadedBitmap
     */
    @Throws(IOException::class)
    override fun loadImage(name: String?, arg: Any?): Bitmap {
        val assets = SPLApplication.applicationContext()?.assets
        val openAssetsFileStream = name?.let {
            assets?.open(it)
        }
        // use closes the asset stream once decoding ends, even if decodeStream throws.
        return openAssetsFileStream.use { BitmapFactory.decodeStream(it) }
    }

    /**
     * bitmapの後始末.
     *
     * @param bmp bitmap.
     * @param arg  このパラメータは無視出来ます.
     */
    override fun loadImageOK(bmp: Bitmap?, arg: Any?) {
        // After recycle the pixel memory is gone, so the bitmap must not be drawn again.
        bmp?.recycle()
    }
}
