/*
 * Wraps a Retrofit API, backed by a shared OkHttp client with 30-second timeouts, in a lazily
 * created service reached through `instance`. Every request runs synchronously with `execute()` on
 * the calling thread, and the HTTP status is mapped to `HttpStatusCode` before any result is
 * returned. `getCategories` and `getContents` return the Gson-parsed body only for OK and throw
 * `ContentsServiceError` otherwise. `downloadImage` streams one body to a local file, and
 * `downloadThumbnails` runs it in parallel over a list, tolerating client-error responses.
 */
package jp.co.fenrovex.ic.photolayout.model.serverContents

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.layout.Decoration
import jp.co.fenrovex.ic.photolayout.model.network.HttpStatusCode
import jp.co.fenrovex.ic.photolayout.model.serverContents.ServerContentsServiceKt.normalizedLeadingSlashPath
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.util.concurrent.TimeUnit

class ServerContentsService {

    companion object {
        private var _instance: ServerContentsService? = null

        /**
         * The first access builds a service and stores it in `_instance`; later accesses return
         * that stored object.
         */
        val instance: ServerContentsService
            get() = _instance ?: synchronized(this) {
                ServerContentsService().also { _instance = it }
            }

        /**
         * Both timeouts are in milliseconds, so 30000 means 30 seconds.
         */
        private const val CONNECT_TIMEOUT = 30000L
        private const val READ_TIMEOUT = 30000L
    }

    private val okHttpClient: OkHttpClient = OkHttpClient.Builder().apply {
        connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
        readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
    }.build()

    /**
     * Built on first use, so the base URL is read when the first request is made rather than at
     * construction.
     */
    private val apiService: ApiContentService by lazy {
        val retrofit = Retrofit.Builder()
            .baseUrl(Constants.INSTANCE.getBASE_URL())
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(getGson()))
            .build()
        retrofit.create(ApiContentService::class.java)
    }

    private fun getGson(): Gson {
        val builder = GsonBuilder()
        return builder.create()
    }

    /**
     * サーバーサイド画像のダウンロード
     * @param downloadInfo ダウンロード情報
     */
    fun downloadImage(downloadInfo: DownloadImageInfo) {
        val encodedPath = normalizedLeadingSlashPath(downloadInfo.relativeImagePathString)

        // Blocks until the response arrives; network failures surface as `IOException` from
        // `execute()`.
        val call = apiService.downloadImage(encodedPath).execute()
        // A status code that HttpStatusCode cannot map is reported as EmptyResponseError.
        val code = HttpStatusCode.toEnum(call.raw().code) ?: throw ContentsServiceError.EmptyResponseError()
        // A missing body is reported as ResponseError for a non-OK status, else as EmptyResponseError.
        val body = call.body() ?: throw (if (code == HttpStatusCode.OK) ContentsServiceError.EmptyResponseError() else ContentsServiceError.ResponseError(code))
        when (code) {
            HttpStatusCode.OK -> {
                // レスポンスの中身を保存
                val downloadingFile = downloadInfo.localSavePath.toFile()
                try {
                    body.byteStream().use { inputStream ->
                        // ディレクトリ作成
                        downloadingFile.parentFile?.let { parentDir ->
                            if (!parentDir.exists()) {
                                parentDir.mkdirs()
                            }
                        }
                        // The output stream truncates any existing file at this path, so a
                        // previous download is overwritten.
                        downloadingFile.outputStream().use { outputStream ->
                            inputStream.copyTo(outputStream)
                        }
                    }
                } catch (e: Exception) {
                    DebugLog.out(e)
                    // ダウンロード途中でエラーならファイルを削除する
                    if (downloadingFile.exists()) {
                        downloadingFile.delete()
                    }
                    throw e
                }
            }
            else -> {
                throw ContentsServiceError.ResponseError(code)
            }
        }
    }

    /**
     * サンプルサムネイル一括ダウンロード
     * @param downloadInfos ダウンロード情報
     */
    suspend fun downloadThumbnails(downloadInfos: List<DownloadImageInfo>) {
        // `coroutineScope` returns only after every launched download has finished or the scope
        // has been cancelled.
        coroutineScope {
            val downloadJobs = downloadInfos
                .map { downloadInfo ->
                    launch {
                        try {
                            downloadImage(downloadInfo)
                        } catch (e: Exception) {
                            // Only `ResponseError` can be ignored; `IOException` and every other
                            // error is logged and rethrown, which fails this child job.
                            if (e is ContentsServiceError.ResponseError) {
                                // ローカルと同期している場合あり
                                DebugLog.out(e)
                                val statusCode = e.status.value
                                // The range covers 400 through 499. For example, a 404 for one
                                // thumbnail ends only that job, while a 500 is rethrown.
                                if (statusCode in 400..<500) {
                                    // コンテンツのミスは処理を継続
                                    return@launch
                                }
                                // A rethrown failure cancels the sibling downloads, and
                                // `coroutineScope` rethrows it once the scope completes.
                                throw e
                            }
                            DebugLog.out(e)
                            throw e
                        }
                    }
                }
            // すべてのダウンロードが完了するのを待つ
            try {
                // A failing child cancels the scope, and this join then ends with
                // `CancellationException`, which is swallowed here; the child's own exception
                // still propagates from `coroutineScope`.
                downloadJobs.joinAll()
            } catch (e: CancellationException) {
                // キャンセルされた場合は無視
            }
        }
    }

    /**
     * カテゴリー取得
     * @param type デコレーションの種類
     */
    @Throws(
        IOException::class,
        ContentsServiceError.EmptyResponseError::class,
        ContentsServiceError.ParamError::class,
        ContentsServiceError.ResponseError::class,
    )
    fun getCategories(type: Decoration): ServerCategoryResponse {
        // A `Decoration` without a category file name is rejected before any request is sent.
        val pathName = type.getCategoryFileName() ?: throw ContentsServiceError.ParamError("type", type.toString())

        val call = apiService.getCategories(pathName).execute()
        // The body is checked before the status, so a missing body is reported as
        // `EmptyResponseError` whatever the status code is.
        val body = call.body() ?: throw ContentsServiceError.EmptyResponseError()
        val code = HttpStatusCode.toEnum(call.raw().code) ?: throw ContentsServiceError.EmptyResponseError()
        when (code) {
            HttpStatusCode.OK -> {
                return body
            }
            else -> {
                throw ContentsServiceError.ResponseError(code)
            }
        }
    }

    /**
     * コンテンツ取得
     * @param path 詳細情報ファイルのパス
     */
    @Throws(
        IOException::class,
        ContentsServiceError.EmptyResponseError::class,
        ContentsServiceError.ResponseError::class,
    )
    fun getContents(path: String): ServerContentResponse {
        val encodedPath = normalizedLeadingSlashPath(path)

        val call = apiService.getContents(encodedPath).execute()
        // As in `getCategories`, a null body yields `EmptyResponseError` before the status is
        // mapped, and only a non-null body with a non-OK status reaches `ResponseError`.
        val body = call.body() ?: throw ContentsServiceError.EmptyResponseError()
        val code = HttpStatusCode.toEnum(call.raw().code) ?: throw ContentsServiceError.EmptyResponseError()
        when (code) {
            HttpStatusCode.OK -> {
                return body
            }
            else -> {
                throw ContentsServiceError.ResponseError(code)
            }
        }
    }
}
