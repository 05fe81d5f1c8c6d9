/*
 * Keeps one app-wide directory for images shared into the app. Each method reaches it through
 * getTempShareDir, which resolves the path with FilePathService and creates the folder if it is
 * absent, so even a read may create it. saveUriToTempFile copies a content Uri into the folder
 * under a timestamped name and reports the outcome as a SaveFileResult instead of throwing. Other
 * methods find the newest supported image, check whether the folder has any entry, or wipe it.
 */
package jp.co.fenrovex.ic.photolayout.model.photo

import android.net.Uri
import java.io.File
import java.io.IOException
import jp.co.fenrovex.ic.photolayout.model.application.DirectoryKey
import jp.co.fenrovex.ic.photolayout.model.application.FilePathService
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.util.MimeType
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication

class TempShareManager {

    companion object {
        /**
         * Volatile makes an instance written inside the lock visible to threads reading it outside
         * the lock.
         */
        @Volatile private var shared: TempShareManager? = null

        fun getInstance(): TempShareManager {
            // The second check inside synchronized stops two callers that pass the first check
            // together from each creating an instance.
            return shared ?: synchronized(this) {
                shared ?: TempShareManager().apply { shared = this }
            }
        }
    }

    /**
     * Gives null when there is no application context or the resolver knows no type for the Uri.
     */
    private fun getFileMimeType(uri: Uri): String? {
        return SPLApplication.applicationContext()?.applicationContext?.run {
            contentResolver.getType(uri)
        }
    }

    fun deleteAllTempFile() {
        try {
            val tempDir: File? = getTempShareDir()?.takeIf { it.exists() }
            tempDir?.let {
                // Only the direct entries are deleted, and the directory itself is removed last
                // because File.delete fails on a non-empty directory.
                it.listFiles()?.forEach(File::delete)
                it.delete()
            }
        } catch (e: Exception) {
            DebugLog.out(e)
        }
    }

    val thumbnailSharedAlbum: String? get() {
        val dir = getTempShareDir()
        if (dir?.exists() == true && dir.isDirectory) {
            // Only files whose extension maps to a supported image type
            val validFiles = dir.listFiles(TempShareFileFilter())
            // Gives null when the folder is missing, has no matching file or cannot be listed.
            val lastTakePath = validFiles?.maxByOrNull { it.lastModified() }?.absolutePath
            return lastTakePath
        }
        return null
    }

    fun hasFileInTempShareDir(): Boolean {
        val tempDir = getTempShareDir()
        if (tempDir?.exists() == true && tempDir.isDirectory) {
            val files = tempDir.listFiles()
            // Counts any entry, not only supported images as in thumbnailSharedAlbum.
            if (!files.isNullOrEmpty()) {
                return true
            }
        }
        return false
    }

    fun saveUriToTempFile(uri: Uri): SaveFileResult {
        SPLApplication.applicationContext()?.applicationContext?.let {
            // For example, a time of 123 ms with a JPEG type gives "shared_123" plus the extension
            // from MimeType.
            val fileBaseName = "shared_" + System.currentTimeMillis()
            // A Uri with an unknown type counts as unsupported.
            val fileMimeType: String = getFileMimeType(uri) ?: return SaveFileResult.FileNotSupport
            if (!MimeType.isSupportImageType(fileMimeType)) {
                return SaveFileResult.FileNotSupport
            }

            val fileExtension = MimeType.getFileExtension(fileMimeType)
            val fileName = fileBaseName + fileExtension
            val tempDir = getTempShareDir() ?: return SaveFileResult.Error("Error: temp dir is null.")
            val tempFile = File(tempDir, fileName)

            try {
                // If openInputStream gives null, no file has been opened yet, so returning
                // FileNotSupport leaves nothing behind.
                it.contentResolver.openInputStream(uri)?.use { input ->
                    tempFile.outputStream().use { output ->
                        input.copyTo(output)
                        output.flush()
                        // Syncing forces the bytes to storage before Success is reported.
                        output.fd.sync()
                    }
                } ?: return SaveFileResult.FileNotSupport

                return SaveFileResult.Success

            } catch (e: IOException) {
                DebugLog.out(e)
                safeDelete(tempFile)
                return SaveFileResult.FullStorage
            } catch (e: Exception) {
                DebugLog.out(e)
                safeDelete(tempFile)
                return SaveFileResult.Error("Error: ${e.message}")
            }

        }
        return SaveFileResult.Error("application context is null")
    }
    sealed class SaveFileResult {
        object Success: SaveFileResult()
        object FileNotSupport: SaveFileResult()
        object FullStorage: SaveFileResult()
        data class Error(val message: String): SaveFileResult()
    }

    /**
     * Failures are only logged, so cleanup never hides the original error.
     */
    private fun safeDelete(file: File?) {
        try {
            if (file?.exists() == true) {
                file.delete()
            }
        } catch (e: Exception) {
            DebugLog.out(e)
        }
    }

    fun getTempShareDir(): File? {
        return try {
            // Gives null when FilePathService has no path or any step throws.
            val directory = FilePathService.getDirectoryPath(DirectoryKey.Shared)?.let { dir ->
                File(dir).also {
                    if (!it.exists()) {
                        it.mkdirs()
                    }
                }
            }
            directory
        } catch (e: Exception) {
            DebugLog.out(e)
            null
        }
    }
}
