/*
 * Keeps a bounded, lock-guarded in-memory list of log entries fed by DebugLog. Each entry starts
 * with a local time stamp and the hex hash code of the current thread. Private helpers build a
 * time-stamped file path in a "log" folder under the root directory and make that folder. Others
 * write a list as UTF-8 lines, deleting the file if writing fails, and collect device build
 * properties into a list.
 */
package jp.co.fenrovex.ic.photolayout.model.debug

import android.annotation.SuppressLint
import android.os.Build

import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import jp.co.fenrovex.ic.photolayout.model.application.FilePathService
import jp.co.fenrovex.ic.photolayout.model.util.getApplicationVersion

object DebugLogWriter {
    fun add(tag:String, message:String) {
        addList(createHeader() + " " + tag + " " + message)
    }

    fun add(e:Throwable) {
        // Starts with the throwable's toString, then puts each stack frame on its own tab-indented
        // "at" line.
        var log = createHeader() + "\n" + e
        val traces = e.stackTrace
        if(traces.isNotEmpty()) {
            for(trace in traces) {
                log += "\n\tat $trace"
            }
        }
        addList(log)
    }

    fun save() {
        // Saving to a file is currently disabled
    }

    // region private

    private const val DIRECTORY_NAME = "log"
    private const val FILE_NAME = "log.txt"
    private const val PERIOD_FORMAT = "yyyyMMddHHmmssSSS"
    private const val TIMESTAMP_FORMAT = "yyyy/MM/dd HH:mm:ss.SSS"
    /**
     * The most entries kept; beyond this the oldest are dropped first.
     */
    private const val LIMIT = 1000

    /**
     * Touched only inside synchronized(lock) in addList.
     */
    private val logList = ArrayList<String>()
    private val lock = Any()

    @SuppressLint("SimpleDateFormat")
    private fun createHeader(): String {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe; it
        // uses the default locale and time zone.
        val format = SimpleDateFormat(TIMESTAMP_FORMAT)
        val prefix = format.format(Date()) + " "

        // This is the Thread object's hash code, not its id; a hash of 255 gives "[0xff]".
        val hash = Thread.currentThread().hashCode()
        return prefix + "[0x" + Integer.toHexString(hash) + "]"
    }

    private fun addList(log:String) {
        synchronized(lock) {
            logList.add(log)
            // Each add can push the size past LIMIT by only one, so this loop normally removes a
            // single oldest entry.
            while(logList.size > LIMIT) {
                logList.removeAt(0)
            }
        }
    }

    // ファイル保存関連
    private fun getPath():String? {
        val rootPath = FilePathService.getRootDirectory()
        if (rootPath != null) {
            val current = System.currentTimeMillis()
            // Locale.US keeps the 17 digits ASCII; they are put directly before FILE_NAME, so the
            // name ends in "…SSSlog.txt".
            val time = SimpleDateFormat(PERIOD_FORMAT, Locale.US).format(current)
            val separator = File.separator
            val path = rootPath + separator + DIRECTORY_NAME
            // Gives null when there is no root directory or the folder cannot be made.
            if (makeDirs(path)) {
                return path + separator + time + FILE_NAME
            }
        }
        return null
    }

    private fun makeDirs(path:String?) : Boolean {
        // A null or empty path fails; any existing path counts as success.
        return if (path == null || path.isEmpty()) {
            false
        } else {
            val file = File(path)
            if (file.exists()) {
                true
            } else {
                try {
                    // Returns the mkdirs result; a SecurityException is logged and turns into
                    // false.
                    file.mkdirs()
                } catch (ex: SecurityException) {
                    DebugLog.out(ex)
                    false
                }
            }
        }
    }

    private fun saveToFile(logList:List<Any>?) : Boolean {
        val toPath = getPath()
        if ((logList == null) || (toPath == null)) {
            return false
        }

        var writer: BufferedWriter? = null
        var success = false
        try {
            // 上書き保存用
            writer = BufferedWriter(
                OutputStreamWriter(
                    FileOutputStream(toPath, false),
                    "UTF-8"
                )
            )
            for (log in logList) {
                // Every element must be a String; the cast throws for any other type, and only
                // IOException is caught here.
                writer.append(log as String)
                writer.newLine()
            }
            writer.flush()
            success = true
        } catch (ex: IOException) {
            DebugLog.out(ex)
        } finally {
            try {
                // Closing in finally releases the stream even when writing failed; close errors
                // are only logged.
                writer?.close()
            } catch (ex: IOException) {
                DebugLog.out(ex)
            }
        }
        // Removes any partly written file so a failed save leaves nothing behind.
        if(!success) {
            // ファイル削除
            val file = File(toPath)
            file.delete()
        }
        return success
    }

    /**
     * 端末情報を出力する
     */
    private fun addDeviceInfo(list:MutableList<String>) {
        // Appends the lines between start and end markers, adding one SUPPORTED_ABIS line per ABI.
        list.add("*** Android Device Info start ***")
        list.add("BUILD_VERSION:" + getApplicationVersion())
        list.add("BOARD:" + Build.BOARD)
        list.add("BOOTLOADER:" + Build.BOOTLOADER)
        list.add("BRAND:" + Build.BRAND)
        for (i in Build.SUPPORTED_ABIS.indices) {
            list.add("SUPPORTED_ABIS:"  + Build.SUPPORTED_ABIS[i])
        }
        list.add("DEVICE:" + Build.DEVICE)
        list.add("DISPLAY:" + Build.DISPLAY)
        list.add("FINGERPRINT:" + Build.FINGERPRINT)
        list.add("HARDWARE:" + Build.HARDWARE)
        list.add("HOST:" + Build.HOST)
        list.add("ID:" + Build.ID)
        list.add("MANUFACTURER:" + Build.MANUFACTURER)
        list.add("MODEL:" + Build.MODEL)
        list.add("PRODUCT:" + Build.PRODUCT)
        list.add("getRadioVersion():" + Build.getRadioVersion())
        list.add("TAGS:" + Build.TAGS)
        list.add("TIME:" + Build.TIME)
        list.add("TYPE:" + Build.TYPE)
        list.add("UNKNOWN:" + Build.UNKNOWN)
        list.add("USER:" + Build.USER)
        list.add("VERSION.CODENAME:" + Build.VERSION.CODENAME)
        list.add("VERSION.INCREMENTAL:" + Build.VERSION.INCREMENTAL)
        list.add("VERSION.RELEASE:" + Build.VERSION.RELEASE)
        list.add("VERSION.SDK_INT:" + Build.VERSION.SDK_INT)
        list.add("*** Android Device Info end ***")
    }

    // endregion private
}
