/*
 * A WorkManager coroutine worker that reads serviceId, entryId, page and filePath from its input
 * data and asks CloudLinkService for one page of that entry's file list. It returns the status,
 * poll interval and next page token as output data. When the status equals DONE, it writes the
 * children as JSON into the file at filePath, but only if that file already exists. A missing
 * input string, a thrown exception or a ResponseError all give failure.
 */
package jp.co.fenrovex.ic.photolayout.model.photo

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.gson.Gson
import java.io.File
import jp.co.fenrovex.ic.photolayout.model.cloudlink.CloudLinkService
import jp.co.fenrovex.ic.photolayout.model.cloudlink.CloudLinkServiceGetFileListResult
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog

class PollingWorker(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {
    companion object {
        private const val RETRY_COUNT = 1
    }

    override suspend fun doWork(): Result {
        val serviceId = inputData.getString("serviceId") ?: return Result.failure()
        val entryId = inputData.getString("entryId") ?: return Result.failure()
        // The `as? Int` cast gives 0, the first page, when the key is absent or its value is
        // stored as a type other than Int.
        val pageToken = inputData.keyValueMap["page"] as? Int ?: 0
        val savePath = inputData.getString("filePath") ?: return Result.failure()

        val result = try {
            CloudLinkService.getInstance().getFileList(serviceId, RemoteDataSource.ITEM_COUNT_PER_PAGE, pageToken, entryId)
        } catch (error: Exception) {
            DebugLog.out(error)
            return Result.failure()
        }

        return when (result) {
            is CloudLinkServiceGetFileListResult.Success -> {
                val data = result.data
                // A null data block still succeeds, reporting UNKNOWN status and a zero interval.
                val status = data?.status ?: GooglePhotosDataSource.Status.UNKNOWN.value
                val interval = data?.pollInterval ?: 0
                // データ成型
                val convert = Gson()
                // Gson turns a null list into the text null, so this string is not null when the
                // file is written.
                val children: String? = convert.toJson(data?.children)
                val nextToken: String? = data?.paging?.nextToken

                if (status == GooglePhotosDataSource.Status.DONE.value) { // completed.
                    val file = File(savePath)
                    // The file must already exist; writeText replaces its whole content.
                    if (file.exists()) {
                        file.writeText(children!!)
                    }
                }

                DebugLog.outObjectMethod(Log.DEBUG, this, "PollingWorker", "status: " + status)

                // The caller reads these three keys; nextToken may be null when there is no
                // further page.
                val pairs =
                    arrayOf(
                        Pair("status", status),
                        Pair("interval", interval),
                        Pair("nextToken", nextToken)
                    )

                return Result.success(workDataOf(*pairs))
            }
            is CloudLinkServiceGetFileListResult.ResponseError -> {
                Result.failure()
            }
        }
    }

}
