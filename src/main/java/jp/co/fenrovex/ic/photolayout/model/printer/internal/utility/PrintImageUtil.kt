/*
 * Reads print image files for their pixel size, byte length and raw bytes, and can write bytes to
 * a timestamped debug file. All decoding and file opening happens inside one shared lock. Each
 * method logs exceptions instead of throwing them, and returns zero sizes or null when it has a
 * result to give.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.utility

import android.graphics.BitmapFactory
import android.util.Size

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog

/**
 * 印刷用画像ファイル関連のユーティリティ
 */
internal object PrintImageUtil {

    /**
     * Zero width, height and byte count stand for an image that could not be read.
     */
    data class ImageInfo (
        var size: Size = Size(0, 0),
        var dataSize: Long = 0L
    )

    /**
     * Single monitor shared by all methods, so decodes and file opens from different threads run
     * one at a time.
     */
    private val renderLock = Object()

    /**
     * 画像ファイルの情報を取得する
     */
    fun getImageInfo(imagePath: String): ImageInfo {
        /**
         * A file that cannot be decoded still reports its byte length here, because getImageSize
         * returns Size(0, 0) instead of throwing.
         */
        return try {
            val size = getImageSize(imagePath)
            synchronized(renderLock) {
                val imageFile = File(imagePath)
                ImageInfo(size, imageFile.length())
            }
        } catch (e: Exception) {
            DebugLog.out(e)
            ImageInfo(size = Size(0, 0), dataSize = 0L)
        }
    }

    /**
     * 画像ファイルの幅高さを取得する
     */
    fun getImageSize(imagePath: String): Size {
        return try {
            synchronized(renderLock) {
                // decodeFile returns null for data it cannot decode; reading width then throws,
                // and the catch returns Size(0, 0).
                val bitmap = BitmapFactory.decodeFile(imagePath)
                Size(bitmap.width, bitmap.height)
            }
        } catch (e: Exception) {
            DebugLog.out(e)
            Size(0, 0)
        }
    }

    /**
     * 画像データをストリームで取得する
     */
    fun getImageStream(path: String) : ByteArrayOutputStream? {
        var input: FileInputStream? = null
        var output: ByteArrayOutputStream? = null

        return try {
            val file = synchronized(renderLock) {
                File(path)
            }

            input = FileInputStream(file)
            output = ByteArrayOutputStream()

            var writeSize: Int
            val buffer = ByteArray(4096)
            while (true) {
                // Copies 4096-byte chunks until read returns -1 at end of file.
                writeSize = input.read(buffer)
                if (writeSize == -1) {
                    break
                }
                output.write(buffer, 0, writeSize)
            }

            output
        } catch (e: Exception) {
            DebugLog.out(e)
            null
        } finally {
            input?.close()
            // Closing a ByteArrayOutputStream has no effect, so the stream returned above still
            // holds the copied bytes.
            output?.close()
        }
    }

    /**
     * デバッグ用に画像をファイルへ出力する
     */
    fun outputImage(output: ByteArrayOutputStream?, saveDir: String) {
        // Does nothing if the directory is missing or there are no bytes; the directory is not
        // created here.
        if (!File(saveDir).exists() || output == null) return

        try {
            val formatter = DateTimeFormatter.ofPattern("yyyyMMdd_HHmmssSSS")
            val debugFileName = "debug_${formatter.format(LocalDateTime.now())}"
            // The millisecond timestamp keeps dumps from different milliseconds apart, and the
            // .jpg extension is used whatever the bytes contain.
            FileOutputStream(File(saveDir, "${debugFileName}.jpg").canonicalPath).use {
                val resultBuffer = output.toByteArray()
                it.write(resultBuffer)
            }
        } catch (e: Exception) {
            DebugLog.out(e)
        }
    }

}
