/*
 * Turns objects into JSON with Gson, either as a string or written to a file, and parses JSON back
 * into typed values. Every file-writing overload ends in writeContentToFile, which creates missing
 * parent directories, empties any existing file and then writes the JSON. The overloads differ
 * only in whether they use the shared gson or one passed in by the caller, and whether the path is
 * normalized first.
 */
package jp.co.fenrovex.ic.photolayout.model.util

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.nio.file.Path
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog

object JSonUtils {
    val gson = Gson()

    fun <T> serialize(o: T?): String {
        return gson.toJson(o)
    }

    fun <T> serializeToFile(filePath: String, o: T?) {
        val json = serialize(o)
        writeContentToFile(filePath, json)
    }

    fun <T> serializeToFile(filePath: String, gson: Gson, o: T?) {
        val json = gson.toJson(o)
        writeContentToFile(filePath, json)
    }

    fun <T> serializeToFile(filePath: Path, gson: Gson, o: T?) {
        val normalizedPath = filePath.normalize().toString()
        val json = gson.toJson(o)
        writeContentToFile(normalizedPath, json)
    }

    /**
     * Inline reified T lets TypeToken capture the full generic type, so List<Foo> is parsed with
     * its element type. A null result, as for the JSON literal null, raises NullPointerException.
     */
    inline fun <reified T> deserialize(json: String): T {
        return gson.fromJson(json, object : TypeToken<T>() {}.type) ?: throw NullPointerException("No type information. Specify Types as Generic Arguments.")
    }

    inline fun <reified T, reified U> deserializeMap(json: String): Map<T, U> {
        val type = object : TypeToken<Map<T, U>>() {}.type
        return gson.fromJson(json, type)
            ?: throw NullPointerException("No type information. Specify Types as Generic Arguments.")
    }

    /**
     * If any step throws, the file is deleted and the exception is rethrown to the caller.
     */
    private fun writeContentToFile(filePath: String, json: String) {
        DebugLog.outObjectMethod(Log.DEBUG, JSonUtils, "writeContentToFile", "filePath = $filePath")

        val f = File(filePath)
        try {
          f.parentFile?.mkdirs()
          f.createNewFile()

          // The stream opens in append mode, so the PrintWriter below is what empties the file,
          // and the JSON then starts at offset 0.
          FileOutputStream(f, true).use { fos ->
              // Truncate any previous content before writing
              PrintWriter(f).also { printWriter ->
                  printWriter.write("")
                  printWriter.close()
              }

                OutputStreamWriter(fos).use { osw ->
                    osw.append(json)
                }
            }

        } catch (e: Exception) {
            f.delete()
            DebugLog.out(e)
            throw(e)
        }
    }
}
