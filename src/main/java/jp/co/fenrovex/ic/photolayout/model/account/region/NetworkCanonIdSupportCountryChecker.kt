/*
 * Fetches whether the country-support endpoint allows display registration, with a bounded retry
 * loop. It sends one GET request up to five times. An HTTP 500 waits 200 ms and tries again. A 200
 * decodes the JSON body and returns its displayRegistration flag. Any other status, or a 500 on
 * the fifth attempt, throws AccountError. Every exception is logged before it propagates.
 */
package jp.co.fenrovex.ic.photolayout.model.account.region

import com.google.gson.Gson

import okhttp3.Request

import java.net.HttpURLConnection

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import jp.co.fenrovex.ic.photolayout.model.account.AccountError
import jp.co.fenrovex.ic.photolayout.model.account.AccountErrorCode
import jp.co.fenrovex.ic.photolayout.model.account.auth.CanonIdAuthConfig
import jp.co.fenrovex.ic.photolayout.model.account.network.CanonIdHTTPExecutor
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog

import kotlin.time.Duration.Companion.milliseconds

class NetworkCanonIdSupportCountryChecker(
    private val httpExecutor: CanonIdHTTPExecutor,
    private val config: CanonIdAuthConfig
) : CanonIdSupportCountryChecking {

    override suspend fun fetchIsSupportedCountry(): Boolean {
        val url = config.makeCountrySupportUrl()
        val request = Request.Builder().apply {
            url(url)
            method("GET", null)
        }.build()

        try {
            // Each attempt reuses the same immutable Request.
            for (attempt in 1..5) {
                // The blocking HTTP call runs on the IO dispatcher, so the caller's coroutine
                // thread is not blocked.
                val response = withContext(Dispatchers.IO) {
                    // The timeout is taken from a freshly created default config
                    httpExecutor.performWithTimeout(request, CanonIdAuthConfig().countrySupportTimeoutMillis)
                }
                // response.first carries the status, and response.second carries the body bytes,
                // which are decoded as UTF-8 below.
                val statusCode = response.first.code
                when (statusCode) {
                    HttpURLConnection.HTTP_OK -> {
                        try {
                            // The displayRegistration field decides the result; the support field
                            // is not read here.
                            return Gson().fromJson(
                                String(response.second, Charsets.UTF_8),
                                CheckSupportCountryResponse::class.java
                            ).isDisplayRegistration
                        } catch (e: Exception) {
                            // Any failure while parsing or reading the flag becomes a decode
                            // error, and the original exception is dropped.
                            throw AccountError(AccountErrorCode.COUNTRY_SUPPORT_JSON_DECODE_FAILED)
                        }
                    }
                    HttpURLConnection.HTTP_INTERNAL_ERROR -> {
                        // On attempt 5 a 500 throws instead of waiting, so the attempts take at
                        // most four 200 ms pauses in total.
                        if (attempt >= 5) throw AccountError(AccountErrorCode.COUNTRY_SUPPORT_HTTP_ERROR)
                        delay(200.milliseconds)
                    }
                    else -> throw AccountError(AccountErrorCode.COUNTRY_SUPPORT_HTTP_ERROR)
                }
            }
        } catch (e: Exception) {
            // The AccountErrors thrown above also pass through here, so they are logged and
            // rethrown unchanged.
            DebugLog.out(e)
            throw e
        }
        throw AccountError(AccountErrorCode.COUNTRY_SUPPORT_HTTP_ERROR)
    }
}
