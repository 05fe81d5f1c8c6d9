/*
 * Runs OkHttp requests on the IO dispatcher and returns each response together with its fully read
 * body bytes. perform throws IOException for a non-2xx status, closing the response first, or for
 * a missing body. performWithTimeout returns any status and leaves judging it to the caller. It
 * runs the blocking call on a single-thread executor created per request, so the wait is bounded
 * by timeoutMillis, and it shuts that executor down after each call.
 */
package jp.co.fenrovex.ic.photolayout.model.account.network

import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * HTTPリクエスト送信を担う中核コンポーネント。
 *
 * OkHttpClient を利用して HTTP リクエストを送信し、perform は成功(2xx)以外のレスポンスに
 * 理由付きで Exception を投げる。Kotlin Coroutine (Dispatchers.IO)上で実行する。
 */
class CanonIdHTTPExecutor(
    private val client: OkHttpClient
) {
    /**
     * HTTPリクエストを実行し、レスポンスとボディを返す。
     * @throws Exception HTTPステータスが成功(2xx)以外の場合、ボディが無い場合、または通信例外が発生した場合。
     */
    suspend fun perform(request: Request): Pair<Response, ByteArray> {
        return withContext(Dispatchers.IO) {
            val call = client.newCall(request)
            // Transport exceptions are logged and rethrown unchanged.
            val response = try {
                call.execute()
            } catch (ex: Exception) {
                DebugLog.out(ex)
                throw ex
            }

            val statusCode = response.code
            if (!response.isSuccessful) {
                response.close()
                throw IOException("Bad server response: $statusCode")
            }

            val body = response.body ?: throw IOException("Bad server response: $statusCode")

            val bytes = body.bytes()
            Pair(response, bytes)
        }
    }

    /**
     * 指定したタイムアウトを越えた場合に強制キャンセルを行うバージョン。
     * 成功(2xx)以外のレスポンスも例外にせず返し、ステータスの判断は呼び出し側が行う。
     */
    suspend fun performWithTimeout(request: Request, timeoutMillis: Long): Pair<Response, ByteArray> {
        return withContext(Dispatchers.IO) {
            val call = client.newCall(request)
            val executor = Executors.newSingleThreadExecutor()
            val future = executor.submit(Callable { call.execute() })
            try {
                // On timeout, get throws TimeoutException, and the catch below cancels both the
                // OkHttp call and the worker task before rethrowing.
                val response = future.get(timeoutMillis, TimeUnit.MILLISECONDS)
                val statusCode = response.code
                val body = response.body ?: throw IOException("Bad server response: $statusCode")
                return@withContext Pair(response, body.bytes())
            } catch (ex: Exception) {
                DebugLog.out(ex)
                call.cancel()
                future.cancel(true)
                throw ex
            } finally {
                // This runs on both success and failure, so the executor's thread is not kept
                // after the request.
                executor.shutdownNow()
            }
        }
    }
}
