/*
 * Helpers that load photo bitmaps with Glide, read EXIF data, and build new bitmaps. The suspend
 * loader blocks on Glide's future inside the IO dispatcher, and a blocking wrapper serves callers
 * outside coroutines. Thumbnail loads are asynchronous and report back through a CustomTarget.
 * EXIF is read by first opening the photo string as a content URI and, on FileNotFoundException,
 * by treating it as a file path. The orientation found this way drives updatePhotoWidthHeight,
 * which swaps the stored dimensions for rotated images.
 */
package jp.co.fenrovex.ic.photolayout.model.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Size
import androidx.exifinterface.media.ExifInterface
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.FileNotFoundException
import java.nio.file.Path
import jp.co.fenrovex.ic.photolayout.extensions.px
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.photo.BasePhoto
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ContentWrapPhoto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

object ImageUtil {
    /**
     * Returns null without loading when the application context is unavailable. Glide's future is
     * awaited with get() on the IO dispatcher, so the thread is held until decoding finishes. The
     * memory cache is skipped, while disk caching keeps both source and decoded data.
     */
    private suspend fun loadBitmap(imagePath: String, size: Size?): Bitmap? = SPLApplication.applicationContext()?.let { context ->
        withContext(Dispatchers.IO) {
            Glide.with(context)
                .asBitmap()
                .load(imagePath)
                .let { it -> size?.let { size -> it.override(size.width, size.height) } ?: it }
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .submit()
                .get()
        }
    }

    // Blocks the calling thread until the bitmap has been loaded.
    fun loadBitmapFromFile(imagePath: String, size: Size? = null): Bitmap? =
        runBlocking(Dispatchers.IO) { loadBitmap(imagePath, size) }

    /**
     * Sets photo.orientation from EXIF; a photo with no imageUri is left untouched.
     */
    private fun updatePhotoOrientation(context: Context, photo: BasePhoto) {
        photo.imageUri?.let { imagePath ->

            var exif: ExifInterface? = null
            // Only a FileNotFoundException from the content-URI attempt triggers the fallback that
            // reads the same string as a file path.
            try {
                context.contentResolver.openFileDescriptor(Uri.parse(imagePath), "r")
                    ?.use {
                        exif = ExifInterface(it.fileDescriptor)
                    }
            } catch (e: FileNotFoundException) {
                DebugLog.out(e)

                try {
                    exif = ExifInterface(imagePath)
                } catch (e: FileNotFoundException) {
                    DebugLog.out(e)
                }
            }

            // A missing tag, an unreadable file or a stored 0 all give 1, so after this call
            // orientation is never 0.
            val orientation = exif?.getAttributeInt("Orientation", 1)?.takeIf { it != 0 } ?: 1
            photo.orientation = orientation
        }
    }

    /**
     * Uses the same lookup order as updatePhotoOrientation but returns the ExifInterface itself.
     * Returns null when imageUri is null, the context is unavailable, the resolver gives no
     * descriptor, or both attempts throw FileNotFoundException.
     */
    fun getExifInterface(basePhoto: BasePhoto) : ExifInterface? {
        basePhoto.imageUri?.let { imagePath ->
            var exif: ExifInterface?
            try {
                SPLApplication.applicationContext()?.let { context ->
                    context.contentResolver.openFileDescriptor(Uri.parse(imagePath), "r")
                        ?.use {
                            exif = ExifInterface(it.fileDescriptor)
                            return exif
                        }
                    return null
                }
            } catch (e: FileNotFoundException) {
                DebugLog.out(e)

                try {
                    exif = ExifInterface(imagePath)
                    return exif
                } catch (e: FileNotFoundException) {
                    DebugLog.out(e)
                }
            }
        }
        return null
    }

    /**
     * Loads the thumbnail asynchronously and calls onLoadCompleted with the bitmap on success or
     * null on failure; the target is returned so the caller can hold or clear the request.
     */
    fun loadImageBitmap(context: Context, contentWrapPhoto: ContentWrapPhoto, size: Float, onLoadCompleted: (Bitmap?) -> Unit) : CustomTarget<Bitmap> {

        val customTarget = object : CustomTarget<Bitmap>() {

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                onLoadCompleted.invoke(resource)
            }

            override fun onLoadFailed(drawable: Drawable?) {
                super.onLoadFailed(drawable)
                onLoadCompleted.invoke(null)
            }

            // No cleanup is done here, and onLoadCompleted is not called when the request is
            // cleared.
            override fun onLoadCleared(drawable: Drawable?) {}
        }

        Glide.with(context)
            .asBitmap()
            .load(contentWrapPhoto.photo.thumbnailUri)
            .timeout(15000)
            .override(size.px.toInt())
            .centerCrop()
            .let {
                // When the photo has a signature, it is added to Glide's cache key, so cached
                // entries are told apart by it.
                contentWrapPhoto.photo.signature?.let { signature -> it.signature(signature) } ?: it
            }
            .into(customTarget)

        return customTarget
    }

    /**
     * Places the bitmaps side by side in one ARGB_8888 image and returns null for an empty list.
     * Each input is stretched into an equal cell sized to the largest width and the largest
     * height. Example: inputs 100x50 and 80x60 give 100x60 cells and a 200x60 result, with the
     * second drawn at x 100..200.
     */
    fun mergeBitmap(listBitmap: List<Bitmap>): Bitmap? {
        if (listBitmap.isNotEmpty()) {
            val width = listBitmap.maxOf { it.width }
            val height = listBitmap.maxOf { it.height }

            var bitmapWithAlpha = Bitmap.createBitmap(listBitmap.size * width, height, Bitmap.Config.ARGB_8888)

            val canvas = Canvas(bitmapWithAlpha)
            val paint = Paint()
            for (i in listBitmap.indices) {
                val thumbnailImage = listBitmap[i]
                val x = width * i
                canvas.drawBitmap(thumbnailImage, null,
                    Rect(x, 0, width + x, height)
                    , paint)
            }
            return bitmapWithAlpha
        } else {
            return null
        }
    }

    fun rotateBitmap(bitmap: Bitmap, rotateDegrees: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(rotateDegrees)
        // Creates a new bitmap without filtering; for 90 or 270 degrees its width and height are
        // swapped relative to the input.
        val bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);

        return bitmap
    }

    /**
     * Runs only while orientation is still 0. updatePhotoOrientation then sets a nonzero value, so
     * later calls do nothing and the dimensions are swapped at most once.
     */
    fun updatePhotoWidthHeight(context: Context, basePhoto: BasePhoto) {
        if (basePhoto.orientation == 0) {
            updatePhotoOrientation(context, basePhoto)
            val w = basePhoto.width
            val h = basePhoto.height
            // EXIF orientations whose image is stored with width and height swapped
            val codeList = arrayOf(5, 6, 7, 8)

            // Example: a 4000x3000 photo with orientation 6 becomes width 3000 and height 4000;
            // orientation 1 leaves it unchanged.
            basePhoto.width = if (codeList.contains(basePhoto.orientation)) h else w
            basePhoto.height = if (codeList.contains(basePhoto.orientation)) w else h
        }
    }

    /**
     * Normalizes the path, removing . and .. segments, before loading; unlike the String overload,
     * it suspends rather than blocking.
     */
    suspend fun loadBitmapFromFile(path: Path, size: Size? = null) = loadBitmap(path.normalize().toString(), size)
}
