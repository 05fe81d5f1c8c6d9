/*
 * Saves bitmaps as PNG files in an IMAGE_CACHE folder under the application's cache directory, and
 * deletes them one at a time or all at once. Saving and clearing first resolve the folder,
 * creating it when it is absent. Saving returns the new file's path, which deleteCacheFile can
 * later take. Failures come back as return values rather than as exceptions.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import android.graphics.Bitmap
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.util.DateTimeUtil
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication

object ImageCacheManager  {
    const val IMAGE_DIRECTORY = "IMAGE_CACHE"  // 画像保存ディレクトリ名

    /**
     * キャッシュディレクトリを取得します。
     *
     * @return キャッシュディレクトリ
     */
    private fun getImageCacheDir(): File {
        // キャッシュ画像の保存先など。このアプリしか使わない。
        val externalCacheDir = (SPLApplication.applicationContext()?.cacheDir)
        val imageCacheDir = File(externalCacheDir, IMAGE_DIRECTORY)
        if (!imageCacheDir.exists()) imageCacheDir.mkdirs()
        return imageCacheDir
    }

    /**
     * キャッシュファイルをすべて削除します。
     *
     * @return 処理結果(true or false)
     */
    fun deleteAllCacheFiles() : Boolean {
        try {
            val cacheDir = getImageCacheDir()
            val files = cacheDir.listFiles()
            // A null listing deletes nothing. Individual delete results are not checked, so only
            // an exception gives false.
            files?.forEach { file ->
                file.delete()  // 画像ファイルを削除
            }
        } catch (e : Exception) {
            DebugLog.out(e)
            return false
        }
        return true
    }

    /**
     * 指定したキャッシュファイルを削除します。
     *
     * @param filePath 削除対象のキャッシュファイルパス
     * @return 処理結果(true or false)
     */
    fun deleteCacheFile(filePath : String) : Boolean {
        val file = File(filePath)
        // exists short-circuits, so a missing file returns false without a delete attempt.
        return file.exists() && file.delete()
    }

    /**
     * bitmapをキャッシュに保存します。
     *
     * @param bitmap キャッシュに保存するビットマップデータ
     * @return キャッシュファイルのパス
     */
    fun saveBitmapToCache(bitmap: Bitmap) : String? {
        try {
            // The file name is the current UTC time in this pattern, and a null formatting result
            // returns null.
            val fileSaveName = DateTimeUtil.format(DateTimeUtil.utcNow, "yyyyMMddHHmmssSS") ?: return null
            val filePath = File(getImageCacheDir().absolutePath, "${fileSaveName}.png").path
            val fileOutputStream = FileOutputStream(filePath)
            // use closes the buffered stream, and with it the file stream, even if compress
            // throws.
            BufferedOutputStream(fileOutputStream).use { bufferedOutputStream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bufferedOutputStream)
                bufferedOutputStream.flush()
            }
            return filePath
        } catch (e: Exception) {
            // Any exception, such as failing to open the file, is logged and turned into null.
            DebugLog.out(e)
            return null
        }
    }
}
