/*
 * Fetches the photos picked in a remote picker session by enqueuing one PollingWorker job per
 * round through WorkManager, blocking until each job finishes and reading its status, wait
 * interval and next-page token from the output data. Pages reported as done are parsed from a JSON
 * file whose path was handed to the worker, and the temp directory is then deleted. Supported
 * images are added to a copy of the shared photo cache in GooglePhotosHelper, and a single album
 * with an empty id replaces the cached albums. Later pages, a missing context or an empty result
 * return the existing caches unchanged.
 */
package jp.co.fenrovex.ic.photolayout.model.photo

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.application.DirectoryKey
import jp.co.fenrovex.ic.photolayout.model.application.FilePathService
import jp.co.fenrovex.ic.photolayout.model.cloudlink.Child
import jp.co.fenrovex.ic.photolayout.model.cloudlink.QueryResult
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.util.MimeType
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class GooglePhotosDataSource : RemoteDataSource() {

    override suspend fun query(
        serviceId: String,
        entryId: String,
        startPage: Int,
        init: Boolean,
        isFirstPage: Boolean,
    ): Pair<QueryResult, Boolean> {
        val context = SPLApplication.applicationContext()

        // Returns the cached albums and photos with the unsupported-type flag false, without
        // starting any work.
        if (!isFirstPage || context == null) {
            return Pair(
                QueryResult(
                    GooglePhotosHelper.cachedAlbums,
                    GooglePhotosHelper.cachedPhotos,
                    true
                ), false
            )
        }

        val childArray = ArrayList<Child>()
        // Starting as UNKNOWN means the first round never waits, because the delay applies only
        // after a PICKING status.
        var nextForPage = Status.UNKNOWN.value
        var currentPage = startPage
        var interval = 0
        val gson = Gson()
        val workManager = WorkManager.getInstance(context)
        val tempDirectoryPath =
            FilePathService.getDirectoryPath(DirectoryKey.CloudLinkServices) + "/temp"
        val tempDirectory = File(tempDirectoryPath)
        if (!tempDirectory.exists()) {
            tempDirectory.mkdirs()
        }
        // The same file is passed to every round and read only when a round reports DONE.
        val directory = File(tempDirectory, "tempFileForGooglePhotos")
        withContext(Dispatchers.IO) {
            directory.createNewFile()
        }

        do {
            // While the picker browser is shown and the last round reported PICKING, waits the
            // worker-supplied interval; an interval of 2000 waits two seconds before the next job.
            if (nextForPage == Status.PICKING.value && GooglePhotosHelper.isShowingBrowser) {
                delay(interval.milliseconds)
            }

            val inputData = workDataOf(
                "serviceId" to serviceId,
                "entryId" to entryId,
                "page" to currentPage,
                "filePath" to directory.absolutePath
            )
            val request = OneTimeWorkRequest.Builder(PollingWorker::class.java)
                .setInputData(inputData)
                .build()

            workManager.enqueue(request)
            // Poll the work state until the worker has finished.
            val workInfo = withContext(Dispatchers.IO) {
                // get() blocks, so the state is polled on the IO dispatcher every 100 ms until it
                // is finished, which covers succeeded, failed and cancelled.
                var executionResult = workManager.getWorkInfoById(request.id).get()
                while (executionResult == null || !executionResult.state.isFinished) {
                    Thread.sleep(100)
                    executionResult = workManager.getWorkInfoById(request.id).get()
                }
                executionResult
            }
            val outputData = workInfo.outputData
            // A missing status becomes UNKNOWN, which ends the loop unless a next token was
            // returned.
            nextForPage = outputData.getString("status") ?: Status.UNKNOWN.value
            interval = outputData.getInt("interval", 0)
            val nextToken = outputData.getString("nextToken")
            // Only DONE rounds add children, parsed as a JSON list of Child.
            if (nextForPage == Status.DONE.value) {
                val fetchedChildren: List<Child> = directory.readText().let {
                    val type = object : TypeToken<List<Child>>() {}.type
                    gson.fromJson(it, type)
                }
                childArray.addAll(fetchedChildren)
            }

            // A non-empty token advances the page and forces another round whatever the status
            // was.
            val hasNextPage = !nextToken.isNullOrEmpty()
            DebugLog.outObjectMethod(3, this, "query", "status: $nextForPage")
            if (hasNextPage) currentPage++

        } while ((nextForPage == Status.PICKING.value && GooglePhotosHelper.isShowingBrowser) || hasNextPage)

        // Deletes the files in the temp directory first, because a non-empty directory cannot be
        // deleted.
        if (tempDirectory.isDirectory) {
            tempDirectory.listFiles()?.forEach { it.delete() }
        }
        tempDirectory.delete()

        // When nothing was fetched, the caches are returned untouched.
        if (childArray.isEmpty()) {
            return Pair(
                QueryResult(
                    GooglePhotosHelper.cachedAlbums,
                    GooglePhotosHelper.cachedPhotos,
                    true
                ), false
            )
        }

        val response = ArrayList<RemoteAlbum>()
        val cachedPhotos = ArrayList(GooglePhotosHelper.cachedPhotos)
        var unsupportedMimeType = false

        for (child in childArray) {
            // Children with an unsupported MIME type or an empty entryId are skipped and set the
            // flag returned as the pair's second value.
            if (MimeType.isSupportImageType(child.mimeType) && !child.entryId.isNullOrEmpty()) {
                addRemotePhoto(cachedPhotos, child, serviceId, entryId)?.let {
                    GooglePhotosHelper.lastImportedPhotos.add(it)
                }
            } else {
                unsupportedMimeType = true
            }
        }
        GooglePhotosHelper.cachedPhotos = cachedPhotos

        val albumTitle = context.getString(R.string.gl_Picked_Out_Image)
        // Takes the first photo in the merged cache, which may be an earlier photo rather than a
        // newly picked one, or null if the cache is empty.
        val thumbnailUri = cachedPhotos.firstOrNull()?.thumbnailUri
        val repository = ServiceRepository
        val iconUrl = repository.photoLocations.firstOrNull { it.id == serviceId }?.serviceIconUrl

        response.add(
            0,
            RemoteAlbum("", albumTitle, thumbnailUri, null, serviceId, iconUrl)
        )
        GooglePhotosHelper.cachedAlbums = response

        return Pair(QueryResult(response, cachedPhotos, true), unsupportedMimeType)
    }

    /**
     * Matched against the worker's "status" string; TIMEOUT is never tested, so it ends the loop
     * like UNKNOWN unless a token remains.
     */
    enum class Status(val value: String) {
        UNKNOWN("unknown"),
        PICKING("picking"),
        TIMEOUT("timeout"),
        DONE("done")
    }

}
