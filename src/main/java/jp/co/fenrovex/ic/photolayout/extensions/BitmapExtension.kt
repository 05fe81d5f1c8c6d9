/*
 * Bitmap helpers for scaling, cropping, copying, filtering, rotating and writing images to disk.
 * The sizing functions build a new bitmap from this one through createScaledBitmap or a Canvas
 * with a Matrix. Blur and filter hand the bitmap to the CGE native library with an effect string.
 * The save functions compress each bitmap as quality-100 JPEG, collect the written paths and
 * report the outcome through callbacks rather than exceptions. The external variant also asks the
 * media scanner to index each file.
 */
package jp.co.fenrovex.ic.photolayout.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.media.MediaScannerConnection
import android.system.ErrnoException
import android.system.OsConstants
import jp.co.fenrovex.ic.photolayout.model.application.DirectoryKey
import jp.co.fenrovex.ic.photolayout.model.application.FilePathService
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.util.DateTimeUtil
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import org.wysaid.nativePort.CGENativeLibrary
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.ArrayList
import kotlin.math.max

/**
 * Fits the longer side to maximumSize and scales the other to keep the aspect ratio. For example,
 * 400x200 with 100 gives ratio 2.0 and a 100x50 result, while 200x400 gives ratio 0.5 and 50x100.
 * Square images take the else branch and become maximumSize on both sides.
 */
fun Bitmap.getResizedBitmap(maximumSize: Int): Bitmap {
    var width = maximumSize
    var height = maximumSize
    val ratioBitmap = this.width.toFloat() / this.height.toFloat()
    if (ratioBitmap > 1) {
        width = maximumSize
        height = (width / ratioBitmap).toInt()
    } else {
        height = maximumSize
        width = (height * ratioBitmap).toInt()
    }
    return Bitmap.createScaledBitmap(
        this,
        width,
        height,
        true
    )
}

/**
 * Fills exactly maximumSizeWidth x maximumSizeHeight by scaling with the larger of the two ratios
 * so both sides cover the target, then cropping the overflow equally from opposite edges. For
 * example, 400x200 into 100x100 gives scales 0.25 and 0.5, so scale 0.5, a scaled size of 200x100,
 * dx 50 and dy 0, and the middle 100x100 is kept.
 */
fun Bitmap.getResizedBitmap(maximumSizeWidth: Int, maximumSizeHeight: Int): Bitmap {
    val width = this.width
    val height = this.height
    val scaleWidth: Float = maximumSizeWidth.toFloat() / width
    val scaleHeight: Float = maximumSizeHeight.toFloat() / height
    val scale: Float = max(scaleWidth, scaleHeight)
    var resizedWidth = (width * scale).toInt()
    var resizedHeight = (height * scale).toInt()

    val croppedWidth = maximumSizeWidth
    val croppedHeight = maximumSizeHeight
    val croppedBitmap = Bitmap.createBitmap(croppedWidth, croppedHeight, Bitmap.Config.ARGB_8888, true)

    val canvas = Canvas(croppedBitmap)

    val dx = (resizedWidth - croppedWidth) / 2
    val dy = (resizedHeight - croppedHeight) / 2

    val srcMatrix = Matrix()
    srcMatrix.postScale(scale, scale)
    // postTranslate runs after postScale, so the shift is measured in scaled pixels, matching how
    // dx and dy were computed.
    srcMatrix.postTranslate(-dx.toFloat(), -dy.toFloat())

    canvas.drawBitmap(this, srcMatrix, null)
    return croppedBitmap
}

/**
 * Scales the image to the target width and centers it vertically. For example, 200x100 into
 * 100x100 gives scale 0.5 and a drawn height of 50, so yTranslation is 25 and transparent 25-pixel
 * bands stay above and below the image.
 */
fun Bitmap.resize(width: Int, height: Int): Bitmap {
    val newBitmap = Bitmap.createBitmap(
        width,
        height,
        Bitmap.Config.ARGB_8888
    )
    val originWidth = this.width.toFloat()
    val originHeight = this.height.toFloat()

    val canvas = Canvas(newBitmap)

    val scale = width / originWidth

    val xTranslation = 0.0f
    val yTranslation = (height - originHeight * scale) / 2.0f

    val transformation = Matrix()
    transformation.postTranslate(xTranslation, yTranslation)
    // preScale applies the scale before the translation already set, so yTranslation stays in
    // target pixels and is not scaled itself.
    transformation.preScale(scale, scale)

    val paint = Paint()
    paint.isFilterBitmap = true

    canvas.drawBitmap(this, transformation, paint)

    return newBitmap
}

/**
 * Returns null when the bitmap reports no config, because copy needs one; otherwise the copy keeps
 * the source's mutability.
 */
fun Bitmap.deepCopy(): Bitmap? {
    var config: Bitmap.Config? = null
    if (this.config != null) {
        config = this.config
    }
    return if (config != null) this.copy(config, this.isMutable) else null
}

fun Bitmap.blur(intensity: Float): Bitmap {
    // Zero intensity skips the native call and returns this same instance rather than a new
    // bitmap.
    if (intensity == 0.0f) {
        return this
    }
    // The intensity is divided by 10 before it goes into the effect string; for example, 5.0
    // yields "@blur lerp 0.5 2.0".
    return CGENativeLibrary.filterImage_MultipleEffects(this, "@blur lerp " + intensity / 10 + " 2.0", 1.0f)
}

fun Bitmap.filter(filter: String): Bitmap {
    return CGENativeLibrary.filterImage_MultipleEffects(this, filter, 1.0f)
}

fun Bitmap.rotate(angle: Float): Bitmap {
    val matrix: Matrix = Matrix()
    matrix.postRotate(angle)
    // createBitmap with a rotation matrix sizes the result to the rotated bounds, so a 90-degree
    // turn swaps width and height.
    return Bitmap.createBitmap(this, 0, 0, this.width, this.height, matrix, true)
}

/**
 * Writes at quality 100 and deletes the file on any failure before rethrowing, so a failed save
 * does not leave a partial file at filePath.
 */
@Throws(FileNotFoundException::class)
fun Bitmap.saveToFile(filePath: String, format: Bitmap.CompressFormat) {
    val file = File(filePath)
    try {
        FileOutputStream(file).use { fos ->
            BufferedOutputStream(fos).use { bos -> this.compress(format, 100, bos) }
        }
    } catch (e: Exception) {
        file.delete()
        throw e
    }
}

/**
 * Saves each bitmap into the app's external directory as a JPEG named from the current UTC time in
 * yyyyMMddHHmmssSS form. onSuccess runs only if at least one file was written.
 */
fun List<Bitmap>.saveToExternalStorage(
    onSuccess: (paths: ArrayList<String>) -> Unit,
    onError: (error: Any) -> Unit
) {
    val outputDirectory = FilePathService.getDirectoryPath(DirectoryKey.ExternalPrimaryStorageSPL)
    // With no directory path available, the function returns without invoking either callback.
    if (outputDirectory == null) {
        return
    }
    val directory =  try {
        File(outputDirectory).apply {
            if (!exists()) mkdirs()
        }
    } catch (e: Exception) {
        DebugLog.out(e)
        onError(e)
        return
    }

    val savedPathList = arrayListOf<String>()

    try {
        for (bitmap in this) {
            // A null formatted date skips only this bitmap instead of failing the whole batch.
            val formattedDate = DateTimeUtil.format(
                DateTimeUtil.utcNow,
                "yyyyMMddHHmmssSS"
            ) ?: continue

            val outputPath = File(
                directory.absolutePath,
                "${formattedDate}.jpg"
            ).path
            val paths = arrayOf(outputPath)

            val fileOutputStream = FileOutputStream(outputPath)
            // use closes the buffered stream, which also closes the underlying file stream.
            BufferedOutputStream(fileOutputStream).use { bufferedOutputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream)
                bufferedOutputStream.flush()
            }
            // The scan result is not used.
            MediaScannerConnection.scanFile(SPLApplication.applicationContext(), paths, null) { _, _ -> }
            // The path is recorded right after compression. The media scan runs asynchronously and
            // is not awaited.
            savedPathList.add(outputPath)
        }
    } catch (e: Exception) {
        // Any exception stops the loop and reports only the error, even when earlier files were
        // already written, so those paths never reach onSuccess.
        DebugLog.out(e)
        onError(e)
        return
    }
    // An empty input list, or a run where every bitmap was skipped, ends in onError here.
    if (savedPathList.isNotEmpty()) {
        onSuccess(savedPathList)
    } else {
        DebugLog.outObjectMethod(
            2,
            this,
            "saveToExternalStorage",
            "save file is empty."
        )
        onError(Exception("save image file failed."))
    }
}

/**
 * Writes each bitmap into the app cache directory as a JPEG named by System.currentTimeMillis, and
 * separates a full disk from other failures.
 */
fun List<Bitmap>.saveToInternalStorage(
    context: Context,
    onSuccess: (paths: ArrayList<String>) -> Unit,
    onNotEnoughSpaceError: () -> Unit,
    onError: (message: String) -> Unit
) {
    val directory: File = context.cacheDir
    if (!directory.exists()) {
        directory.mkdirs()
    }
    val savedPathList = arrayListOf<String>()
    try {
        for (bitmap in this) {
            val filePath = directory.absolutePath + File.separator + System.currentTimeMillis() + ".jpg"
            val fileOutputStream = FileOutputStream(filePath)
            BufferedOutputStream(fileOutputStream).use { bufferedOutputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream)
                bufferedOutputStream.flush()
            }
            savedPathList.add(filePath)
        }
    } catch (e: Exception) {
        DebugLog.out(e)
        val cause = e.cause
        // Only an exception whose cause is an ErrnoException with errno ENOSPC goes to
        // onNotEnoughSpaceError; every other failure goes to onError.
        if (cause is ErrnoException && cause.errno == OsConstants.ENOSPC) {
            onNotEnoughSpaceError()
            return
        }
        // A null message becomes the text "null" through toString.
        onError(e.message.toString())
        return
    }
    // Unlike the external variant, an empty input list still reaches onSuccess, with an empty path
    // list.
    onSuccess(savedPathList)
}
