/*
 * Serializable photo record that data sources fill in field by field, with shared size limits and
 * helpers that derive a decode size and an orientation flag from width and height.
 */
package jp.co.fenrovex.ic.photolayout.model.photo

import android.util.Size
import java.io.Serializable
import kotlin.math.max
import kotlin.math.sqrt

open class BasePhoto: Serializable {
    companion object {
        const val MAX_PHOTO_PIXEL = 35000
        const val MAX_PHOTO_PIXELS = 200000000
        const val MIN_PHOTO_PIXEL = 64
        /**
         * 100 * 1024 * 1024 / 4 is 26,214,400 pixels, the area cap that adjustedFillSize applies.
         */
        const val MAX_BITMAP_AREA_SIZE = 100 * 1024 * 1024 / 4
        const val MAX_BITMAP_SIZE = 100 * 1024 * 1024 // 100MB
        const val MAX_FILE_SIZE = 100 * 1024 * 1024 // 100MB
        const val MAX_ASPECT = 3
    }
    var imageUri: String? = null
    var thumbnailUri: String? = null
    var id = ""
    var dateAdded: Long = 0
    var orientation = 0
    var dateTimeOriginal: Long = 0
    var width = 0
    var height = 0
    var fileSize: Long = 0

    @Transient
    var signature: MediaSignature? = null

    fun adjustedFillSize(fillW: Float, fillH: Float, margin: Int = 1): Size {
        val w = width.toFloat()
        val h = height.toFloat()
        val aspect = w / h
        // The larger ratio makes the photo cover both fill sides; for example, 4000x3000 into
        // 1000x1000 gives a scale of 1/3 and about 1333x1000.
        val scale = max(fillW / w, fillH / h)
        var resultW = w * scale * margin
        var resultH = h * scale * margin
        if (resultW * resultH > MAX_BITMAP_AREA_SIZE) {
            resultW = sqrt(aspect * MAX_BITMAP_AREA_SIZE)
            resultH = resultW / aspect
        }
        // The photo's own size is returned only when it is smaller than the target on both sides,
        // so it is never enlarged.
        if (w < resultW && h < resultH) {
            return Size(w.toInt(), h.toInt())
        }
        return Size(resultW.toInt(), resultH.toInt())
    }

    // 1 for portrait or square, 2 for landscape
    fun getDirection(): Int {
        val isPortrait = width <= height
        return if (isPortrait) 1 else 2
    }
}
