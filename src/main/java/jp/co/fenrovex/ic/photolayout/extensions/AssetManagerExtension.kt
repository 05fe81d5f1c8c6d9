/*
 * Reads a whole asset file into a UTF-8 string, logging any failure through DebugLog and returning
 * null instead of throwing.
 */
package jp.co.fenrovex.ic.photolayout.extensions

import android.content.res.AssetManager
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog

fun AssetManager.getJSONFrom(
    fileName: String
): String? {
    try {
        val inputStream = this.open(fileName)
        val size = inputStream.available()
        val buffer = ByteArray(size)
        inputStream.read(buffer)
        inputStream.close()
        return buffer.toString(Charsets.UTF_8)
    } catch (e: Exception) {
        DebugLog.out(e)
        return null
    }
}
