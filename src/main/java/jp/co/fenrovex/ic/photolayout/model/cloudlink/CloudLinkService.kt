/*
 * Talks to two cloud-link broker hosts through Retrofit. The ccb host registers the client with
 * HTTP Digest authentication and issues an access token, and the ccs host serves user info,
 * service lists, login and file-picker URLs, file lists, download URLs and token deletion. The
 * token is kept in accessTokenResponse, and getAuthorization turns it into the Authorization value
 * passed on each ccs call. The ccs client's interceptor fetches a new token when a request returns
 * 401 or 403, and it resends failing requests. Each suspend call retries itself once, after
 * retryInterval, when a 500 body carries an error code starting with "1".
 */
package jp.co.fenrovex.ic.photolayout.model.cloudlink

import android.annotation.SuppressLint
import android.content.Context
import android.os.CancellationSignal
import android.provider.Settings
import com.google.gson.Gson
import com.google.gson.JsonParseException
import jp.co.fenrovex.ic.photolayout.model.application.AppLanguageService
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.network.HttpStatusCode
import jp.co.fenrovex.ic.photolayout.model.util.CryptUtils
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import kotlinx.coroutines.delay
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.BufferedInputStream
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.util.Base64
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

// クラウドリンク関連サービス
class CloudLinkService {

    /**
     * Last token body stored by getAccessToken; null until a token request has run. Each
     * getAccessToken call that reaches the token request overwrites it, with null when that
     * response has no parsed body.
     */
    private var accessTokenResponse: AccessTokenResponse? = null
    /**
     * Passed as an explicit argument on the ccb calls, which do not go through okHttpClient's
     * interceptor.
     */
    private val ccbUserAgent = "SPL/4.4.0"
    /**
     * Delay in milliseconds before a retried call, applied when a method is re-entered with retry
     * = true.
     */
    val retryInterval = 1000L

    /**
     * Read once, when the singleton is constructed, so later changes to baseUrlOverride do not
     * reach an existing instance.
     */
    private val ccbBaseUrl = baseUrlOverride ?: "https://ccb.cloudlink.example"
    private val ccsBaseUrl = baseUrlOverride ?: "https://ccs.cloudlink.example"

    // 認証情報（CryptUtils.generateParamで文字列に変換する）
    private val credentialRealm: Array<Int> = arrayOf()

    /**
     * Decoded with CryptUtils.generateParam into the Digest username each time createDigestHash
     * runs. The realm array also supplies the userEntry value for the ccb calls.
     */
    private val credentialUserId: Array<Int> = arrayOf()

    /**
     * Decoded the same way into the password that goes into the Digest HA1 hash.
     */
    private val credentialPassword: Array<Int> = arrayOf()

    /**
     * Holds the singleton, the fixed request values and the timeouts used by the ccs client.
     */
    companion object {
        // Sent as applicationId in every client registration request.
        private const val APPLICATION_ID = "APPLICATION_ID_PLACEHOLDER"
        // The only scope requested; it is wrapped in a one-element list in clientRegistration.
        private const val SCOPES = "ij.sse.ccs"
        // クラウドリンクログイン画面からアプリに戻る際に使用されるURLパターンのスキーム部
        private const val CALLBACK_URL_PATTERN = "photolayoutapp"
        // Both timeouts are in milliseconds (30 s) and are applied to the ccs client only.
        private const val CONNECT_TIMEOUT = 30000L
        private const val READ_TIMEOUT = 30000L
        // Number of resends after the first attempt, so a failing request is sent at most three
        // times.
        private const val HTTP_REQUEST_RETRY_COUNT = 2
        // Volatile so that the unlocked read in getInstance sees a fully constructed instance.
        @Volatile private var instance: CloudLinkService? = null
        // Base URL for both broker hosts (tests point it at a stand-in); null keeps the ones above.
        var baseUrlOverride: String? = null

        // Uses double-checked locking. The fast path reads instance once without locking, and the
        // synchronized block checks it again so that threads racing on first use share one object.
        fun getInstance(): CloudLinkService {
            val obj = instance
            if (obj == null) {
                return synchronized(this) {
                    val newInstance = instance ?: CloudLinkService()
                    instance = newInstance
                    newInstance
                }
            } else {
                return obj
            }
        }
    }

    /**
     * Attached only to the ccs API. The ccb API uses Retrofit's default client, so registration
     * and token calls never pass through this interceptor and getAccessToken cannot re-enter it.
     */
    private val okHttpClient = OkHttpClient.Builder().apply {
        // Runs on the OkHttp calling thread for each ccs request, and any token refresh happens
        // there synchronously.
        interceptors().add(Interceptor { chain ->

            var reqModify = chain.request().newBuilder().header("User-Agent", "").build()
            // First attempt, sent with the User-Agent header replaced by an empty value.
            var response = chain.proceed(reqModify)
            // On 401 or 403, a new token is fetched through blocking ccb calls. The Authorization
            // header is set on reqModify only when a token body exists. Because this response is
            // not successful, the loop below resends the request with that header.
            if (response.code == HttpStatusCode.Unauthorized.value || response.code == HttpStatusCode.Forbidden.value) {
                try {
                    getAccessToken()
                    accessTokenResponse?.let {
                        val authorization = it.tokenType + " " + it.accessToken
                        reqModify = reqModify.newBuilder().header("Authorization", authorization).build()
                    }
                } catch (e: Exception) {
                    // A failed refresh is only logged; the request is then resent with its
                    // original headers.
                    DebugLog.out(e)
                }
            }

            // 失敗した場合は最大HTTP_REQUEST_RETRY_COUNT回まで再送する
            var x = 0
            // For example, a 401 followed by a 200 after the refresh ends with x = 1. Any status
            // outside 200..299 counts as failure, including the 302 that getLoginUrl expects, so
            // such a reply is sent three times and the last one is returned. Each earlier response
            // is closed before proceed is called again.
            while (!response.isSuccessful && x < HTTP_REQUEST_RETRY_COUNT) {
                x++
                response.close()
                response = chain.proceed(reqModify)
            }
            // Returns the last attempt, successful or not, to Retrofit.
            response
        })
    }.connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
        .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
        .followSslRedirects(false)// ログインURLを取得するときにリダイレクトされるのを防止する
        .followRedirects(false)
        .build()

    /**
     * Lazy, so Retrofit is built on first use, after the instance's other properties are
     * initialized.
     */
    private val ccbServiceAPI: ServiceAPI by lazy {
        createCcbServiceAPI(this)
    }

    /**
     * Built with okHttpClient, so every ccs call gets the interceptor's refresh and resend.
     */
    private val ccsServiceAPI: ServiceAPI by lazy {
        createCcsServiceAPI(this)
    }

    // 言語設定
    private var language = AppLanguageService.getInstance().cloudLinkLanguage

    // アクセストークンを取得する
    private fun getAccessToken() {
        // The userEntry value is decoded from the realm array and passed on the token request.
        var userEntry = String(CryptUtils.generateParam(credentialRealm))

        // Registration runs again on every token fetch, which costs a 401 challenge plus Digest
        // round trips. A null result throws, which the interceptor swallows but getServiceInfoList
        // passes on to its caller.
        var clientResponse = clientRegistration() ?: throw Exception("client response is null")
        val id = clientResponse.clientID
        val secret = clientResponse.clientSecret
        // Returns early and leaves the previous token in place.
        if (id.isNullOrEmpty() || secret.isNullOrEmpty()) {
            DebugLog.outObjectMethod(0, this, "getAccessToken", "clientId or clientSecret is null or empty")
            return
        }
        // Basic credential from id:secret. For example, "abc" and "xyz" give "abc:xyz", encoded as
        // "YWJjOnh5eg==".
        var idSecret = id + ":" + secret
        val encryptedCredential = Base64.getEncoder().encodeToString(idSecret.toByteArray(Charsets.US_ASCII))

        val authorization = "Basic $encryptedCredential"
        val a = ccbServiceAPI.getAccessToken(userEntry, authorization, ccbUserAgent)
        // Blocking execute, so the caller must be on a thread that may do network I/O.
        val p = a.execute()
        // body() is null for non-2xx responses, which clears the stored token.
        accessTokenResponse = p.body()
        var code = p.raw().code

        DebugLog.outObjectMethod(0, this, "getAccessToken", "code = $code")
    }

    // クライアント登録を行う
    private fun clientRegistration(): ClientResponse? {
        // An empty device id is still sent when no context or content resolver is available.
        val deviceId = getDeviceId()

        var userEntry = String(CryptUtils.generateParam(credentialRealm))

        var clientRequest = ClientRequest().apply {
            this.deviceId = deviceId
            applicationId = APPLICATION_ID
            scopes = listOf(SCOPES)
        }

        // The first request carries no Digest header and is expected to get a 401 challenge. Any
        // other first reply, a 200 included, ends in null.
        var p = authorize(userEntry, null, clientRequest)
        var code = p.raw().code

        // 途中で401以外が返ってきたらエラーを返す
        val valueDictionary = HashMap<String, String>()
        // The challenge's nonce, opaque, qop and algorithm values feed createDigestHash.
        if (code == HttpStatusCode.Unauthorized.value) {
            var retryCount = 0
            valueDictionary.putAll(createChallengeValueDict(p))

            // Makes at most three Digest attempts: retryCount reaches 3 and the loop breaks. Each
            // new 401 replaces the challenge values, so the next attempt uses the fresh nonce.
            while (true) {
                retryCount++

                val uriBuilder = p.raw().request.url.toUri()
                val digest = createDigestHash(uriBuilder, valueDictionary)

                val authorization = "Digest $digest"
                val authorize = authorize(userEntry, authorization, clientRequest)
                code = authorize.raw().code
                if (code == HttpStatusCode.OK.value) {
                    // A 200 returns the registered client id and secret.
                    return authorize.body()
                } else if (code != HttpStatusCode.Unauthorized.value) {
                    // Any status other than 200 or 401 stops registration at once.
                    return null
                }
                // Cleared first so that no key from the previous challenge survives.
                valueDictionary.clear()
                valueDictionary.putAll(createChallengeValueDict(authorize))

                if (retryCount > 2) break
            }
        }
        return null
    }

    private fun createDigestHash(
        uriBuilder: URI?,
        valueDictionary: Map<String, String>
    ): String? {
        if (uriBuilder == null) {
            DebugLog.outObjectMethod(0, this, "createDigestHash", "uriBuilder is null")
            return null
        }
        // The request path joined with the raw query, e.g. "/v1/clients?a=1". It is hashed into
        // HA2 and also echoed as uri.
        var absoluteUrl = uriBuilder.path + "?" + uriBuilder.rawQuery
        // Quotes are stripped again; a missing key becomes "".
        val algorithm = valueDictionary["algorithm"]?.replace("\"", "") ?: ""
        val nonce = valueDictionary["nonce"]?.replace("\"", "") ?: ""
        val opaque = valueDictionary["opaque"]?.replace("\"", "") ?: ""
        val qop = valueDictionary["qop"]?.replace("\"", "") ?: ""
        val realm = String(CryptUtils.generateParam(credentialRealm))
        val userId = String(CryptUtils.generateParam(credentialUserId))
        val password = String(CryptUtils.generateParam(credentialPassword))
        // cnonce and nc stay the same for every attempt; only the server's nonce changes between
        // tries.
        val cnonce = "cnonce"
        // HA2 always hashes POST, so the digest matches only a POST to that uri.
        val method = "POST" // POST only
        val nc = "00000001"

        val authorizationParam = DigestAuthorizationParam(
            username = userId,
            realm = realm,
            password = password,
            method = method,
            requestUri = absoluteUrl,
            nonce = nonce,
            nc = nc,
            cnonce = cnonce,
            qop = qop,
        )

        // Hashed with SHA-256 whatever algorithm the challenge names; the name is only echoed in
        // the header.
        val response = createResponse(authorizationParam)

        // Header value in Digest field order. nc is left unquoted, as the Digest scheme lays it
        // out; every other field is quoted.
        val ret = "username=\"$userId\", " +
                "realm=\"$realm\", " +
                "nonce=\"$nonce\", " +
                "uri=\"$absoluteUrl\", " +
                "algorithm=\"$algorithm\", " +
                "response=\"$response\", " +
                "opaque=\"$opaque\", " +
                "qop=\"$qop\", " +
                "nc=$nc, " +
                "cnonce=\"$cnonce\""
        return ret
    }

    /**
     * Computes the qop form of the Digest response: HA1 = H(user:realm:password), HA2 =
     * H(method:uri), response = H(HA1:nonce:nc:cnonce:qop:HA2), with H being
     * CryptUtils.getSha256String.
     */
    private fun createResponse(authorizationParam: DigestAuthorizationParam): String {
        val ha1 = CryptUtils.getSha256String(authorizationParam.username + ":" + authorizationParam.realm + ":" + authorizationParam.password)
        val ha2 = CryptUtils.getSha256String(authorizationParam.method + ":" + authorizationParam.requestUri)
        val temp = ha1 + ":" + authorizationParam.nonce + ":" + authorizationParam.nc + ":" + authorizationParam.cnonce + ":" + authorizationParam.qop + ":" + ha2
        return CryptUtils.getSha256String(temp)
    }

    /**
     * Needs at least one www-authenticate header, since index 0 is read, and each piece must
     * contain "=". For example, Digest realm="r", nonce="n1", qop="auth" gives realm→r, nonce→n1,
     * qop→auth.
     */
    private fun createChallengeValueDict(p: retrofit2.Response<*>): Map<String, String> {
        val digest = "Digest"
        // Only the first www-authenticate header is parsed.
        var wwwAuthValue = p.headers().values("www-authenticate")[0]
        wwwAuthValue = wwwAuthValue.replace(digest, "")
        val valueArray = wwwAuthValue.split(", ")

        var dict = mutableMapOf<String, String>()
        for (value in valueArray) {
            val splitArray = value.split("=")
            dict[splitArray[0].trim()] = splitArray[1].replace("\"", "")
        }
        return dict
    }

    // ID取得
    @SuppressLint("HardwareIds")
    private fun getDeviceId(): String {
        // ApplicationContextを取得
        val context: Context = SPLApplication.applicationContext() ?: return ""

        // 端末IDを取得
        var deviceId = context.contentResolver?.let {
            // The !! throws if ANDROID_ID is null.
            Settings.Secure.getString(it, Settings.Secure.ANDROID_ID)!!
        } ?: return ""

        // Cut to 32 characters and upper-cased with Locale.ROOT so the result does not depend on
        // the device language. For example, "a1b2c3" becomes "A1B2C3".
        deviceId = deviceId.take(32).uppercase(Locale.ROOT)

        return deviceId
    }

    private fun authorize(
        userEntry: String?,
        digest: String?,
        clientRequest: ClientRequest
    ): retrofit2.Response<ClientResponse> {

        // Goes to the ccb host with Retrofit's default client, so a 401 comes back here untouched
        // for the Digest loop.
        val a = ccbServiceAPI.authorize(userEntry, digest, ccbUserAgent, clientRequest)
        return a.execute()
    }

    /**
     * Callers pass retry = false; the recursive call passes true, which allows at most one retry.
     */
    suspend fun getUserInfo(token: String?, retry: Boolean = false): CloudLinkServiceGetUserInfoResult {
        if (retry) {
            delay(retryInterval)
        }

        // ユーザー情報を取得
        val a = ccsServiceAPI.getUserInfo(token, getAuthorization())
        val p = a.execute()

        // A 500 whose error code is "2401" maps to Unauthenticated. Any other status, and any
        // other 500, becomes ResponseError with the HTTP code.
        when (p.raw().code) {
            HttpStatusCode.OK.value -> {
                return CloudLinkServiceGetUserInfoResult.Success(data = p.body())
            }
            HttpStatusCode.InternalServerError.value -> {
                // The error body can be read only once, so the same string feeds both needsRetry
                // and parseErrorCode.
                val error = p.errorBody()?.string()
                if (!retry && needsRetry(error)) {
                    return getUserInfo(token, true)
                }
                when (parseErrorCode(error).orEmpty()) {
                    "2401" -> {
                        return CloudLinkServiceGetUserInfoResult.Unauthenticated
                    }
                }
            }
        }
        return CloudLinkServiceGetUserInfoResult.ResponseError(status = p.raw().code)
    }

    /**
     * For example, tokenType "Bearer" and accessToken "t1" give "Bearer t1". Null means the call
     * is sent without the header and relies on the interceptor's 401/403 refresh.
     */
    private fun getAuthorization(): String? {
        accessTokenResponse?.let {
            val authorization = it.tokenType + " " + it.accessToken
            return authorization
        }
        return null
    }

    // ファイルリスト取得
    suspend fun getFileList(
        serviceId: String?,
        count: Int,
        page: Int,
        path: String?,
        retry: Boolean = false
    ): CloudLinkServiceGetFileListResult {
        if (retry) {
            delay(retryInterval)
        }

        DebugLog.outObjectMethod(3, this, "getFileList", "serviceId: $serviceId count: $count page: $page")
        // A count or page of 0 sends no request and reports Success with null data.
        if (count == 0 || page == 0) {
            DebugLog.outObjectMethod(0, this, "getFileList", "count or page is 0")
            return CloudLinkServiceGetFileListResult.Success(data = null)
        }

        val a = ccsServiceAPI.getFileList(
            serviceId,
            count.toString(),
            page.toString(),
            path,
            getAuthorization()
        )
        val p = a.execute()

        when (p.raw().code) {
            HttpStatusCode.OK.value -> {
                return CloudLinkServiceGetFileListResult.Success(data = p.body())
            }
            HttpStatusCode.InternalServerError.value -> {
                val error = p.errorBody()?.string()
                if (!retry && needsRetry(error)) {
                    // One retry only, because this passes retry = true.
                    return getFileList(serviceId, count, page, path,true)
                }
            }
        }
        return CloudLinkServiceGetFileListResult.ResponseError(status = p.raw().code)
    }

    /**
     * Blocking, with no retry. Missing ids give Success(null) without any request.
     */
    fun getFileDownloadURL(
        serviceId: String?,
        entryId: String?
    ): CloudLinkServiceGetFileDownloadURLResult {
        DebugLog.outObjectMethod(3, this, "getFileDownloadURL", "serviceId = $serviceId")

        if (serviceId.isNullOrEmpty() || entryId.isNullOrEmpty()) {
            DebugLog.outObjectMethod(0, this, "getFileDownloadURL", "serviceId or entryId is null or empty")
            return CloudLinkServiceGetFileDownloadURLResult.Success(data = null)
        }

        val a = ccsServiceAPI.getFileDownloadUrl(serviceId, entryId, getAuthorization())
        val p = a.execute()

        when (p.raw().code) {
            HttpStatusCode.OK.value -> {
                val fileResponse = p.body()
                return CloudLinkServiceGetFileDownloadURLResult.Success(data = fileResponse?.url)
            }
            HttpStatusCode.InternalServerError.value -> {
                val error = p.errorBody()?.string()
                // Only "2403" has its own result; other 500 codes fall through to ResponseError.
                when (parseErrorCode(error)) {
                    "2403" -> {
                        // アクセストークンが有効期限切れ
                        return CloudLinkServiceGetFileDownloadURLResult.AccessExpiredError
                    }
                }
            }
        }

        return CloudLinkServiceGetFileDownloadURLResult.ResponseError(status = p.raw().code)
    }

    suspend fun getServiceInfoList(retry: Boolean = false): CloudLinkServiceGetServiceInfoListResult {
        if (retry) {
            delay(retryInterval)
        }

        // サービスにアクセスするためにアクセストークンを更新しておく
        getAccessToken()

        val a = ccsServiceAPI.getServiceList(language, getAuthorization())
        val p = a.execute()

        when (p.raw().code) {
            HttpStatusCode.OK.value -> {
                return CloudLinkServiceGetServiceInfoListResult.Success(data = p.body())
            }
            // One retry, which fetches a new token again; a second 403 becomes ResponseError.
            HttpStatusCode.Forbidden.value -> {
                // アクセストークンを更新して再度取得
                if (retry) {
                    return CloudLinkServiceGetServiceInfoListResult.ResponseError(status = p.raw().code)
                }
                return getServiceInfoList(true)
            }
            HttpStatusCode.InternalServerError.value -> {
                val error = p.errorBody()?.string()
                if (!retry && needsRetry(error)) {
                    return getServiceInfoList(true)
                }
            }
        }

        return CloudLinkServiceGetServiceInfoListResult.ResponseError(status = p.raw().code)
    }

    // ブラウザ経由でログインするためのURLを取得
    suspend fun getLoginUrl(
        serviceId: String?,
        retry: Boolean = false,
    ): CloudLinkServiceGetLoginUrlResult {
        if (retry) {
            delay(retryInterval)
        }

        DebugLog.outObjectMethod(3, this, "getLoginUrl", "serviceId: $serviceId")

        // The second path value is always null here.
        val a = ccsServiceAPI.getLoginUrl(serviceId, null, language, getAuthorization())
        val p = a.execute()
        val info = CloudLinkLoginInfo()

        val response = p.raw()
        // Retrofit puts a non-2xx body in errorBody, so the 302's JSON session body is read from
        // here.
        val responseBody = p.errorBody()
        when (response.code) {
            HttpStatusCode.Redirect.value -> {
                // A missing Location header becomes the text "null" through the string template.
                val location = "${response.header("Location")}"

                // A Location outside the app's callback scheme is the browser login page, which is
                // returned for the caller to open.
                if (!isAuthenticatedResponse(location)) {
                    // 未認証状態のとき、ログインURLを取得できる
                    info.redirectURL = location
                    return CloudLinkServiceGetLoginUrlResult.Success(data = info)
                }

                // 認証済みの場合、セッションURLからファイルピッカーのURLを取得する
                val session = Gson().fromJson(responseBody?.string(), Session::class.java)
                if (session?.url != null) {
                    when (val result = getFilePicker(session.url)) {
                        is CloudLinkServiceGetFilePickerResult.ResponseError -> {
                            return CloudLinkServiceGetLoginUrlResult.ResponseError(result.status)
                        }
                        is CloudLinkServiceGetFilePickerResult.Success -> {
                            // ファイルピッカーのURLを設定
                            info.pickerURL = result.data
                        }
                    }
                }

                return CloudLinkServiceGetLoginUrlResult.Success(data = info)
            }

            HttpStatusCode.InternalServerError.value -> {
                val error = responseBody?.string()
                // 500系のエラーではリトライする
                if (!retry && needsRetry(error)) {
                    return getLoginUrl(serviceId, true)
                }
            }
        }

        return CloudLinkServiceGetLoginUrlResult.ResponseError(p.raw().code)
    }

    private fun isAuthenticatedResponse(url: String): Boolean {
        return url.startsWith(CALLBACK_URL_PATTERN) && url.contains("code=200")
    }

    private suspend fun getFilePicker(path: String, retry: Boolean = false): CloudLinkServiceGetFilePickerResult {
        if (retry) {
            delay(retryInterval)
        }

        // The value "300" is passed unchanged on every picker request.
        val a = ccsServiceAPI.getFilePicker(path, "300", getAuthorization())
        val p = a.execute()

        val response = p.raw()
        when (response.code) {
            // The picker URL is the redirect's Location header.
            HttpStatusCode.Redirect.value -> {
                val location = "${response.header("Location")}"
                return CloudLinkServiceGetFilePickerResult.Success(data = location)
            }
            HttpStatusCode.InternalServerError.value -> {
                if (!retry) {
                    val errorResponse = p.errorBody()
                    val error = errorResponse?.string()
                    if (needsRetry(error)) {
                        return getFilePicker(path, true)
                    }
                }
            }
        }

        return CloudLinkServiceGetFilePickerResult.ResponseError(status = response.code)
    }

    // ログイン完了後にアプリに戻る際のコールバックの種類を取得
    fun getLoginCallbackType(path: String?): LoginCallbackType {
        if (path == null) {
            return LoginCallbackType.NOT_SUPPORTED
        }

        // 特定のパターンを確認して処理を判断する
        return when {
            path.startsWith(CALLBACK_URL_PATTERN) -> {
                // \d* can match nothing, so "code=" alone still matches and yields the empty
                // group.
                val pattern = "code=(\\d*)"
                val p = Pattern.compile(pattern)
                val m = p.matcher(path)
                if (m.find()) {
                    when (m.group(1)) {
                        "200" -> {
                            LoginCallbackType.SUCCESS
                        }
                        else -> {
                            LoginCallbackType.FAILURE
                        }
                    }
                } else {
                    LoginCallbackType.NOT_SUPPORTED
                }

            }
            else -> {
                LoginCallbackType.NOT_SUPPORTED
            }
        }
    }

    /**
     * The token is deleted on the ccs host; a 500 retries once as in the other suspend calls.
     */
    suspend fun deleteAccessToken(serviceId: String?, retry: Boolean = false): CloudLinkServiceDeleteAccessTokenResult {
        if (retry) {
            delay(retryInterval)
        }
        DebugLog.outObjectMethod(3, this, "deleteAccessToken", "serviceId = $serviceId")

        val p = ccsServiceAPI.deleteAccessToken(serviceId, getAuthorization()).execute()

        when (p.raw().code) {
            HttpStatusCode.OK.value -> {
                DebugLog.outObjectMethod(0, this, "deleteAccessToken", "success")
                return CloudLinkServiceDeleteAccessTokenResult.Success(data = p.body())
            }
            HttpStatusCode.InternalServerError.value -> {
                if (!retry) {
                    val errorResponse = p.errorBody()
                    val error = errorResponse?.string()
                    if (needsRetry(error)) {
                        return deleteAccessToken(serviceId, true)
                    }
                }
            }
        }
        return CloudLinkServiceDeleteAccessTokenResult.ResponseError(status = p.raw().code)
    }

    /**
     * Blocking. It returns -1 for a null URL and 200 when the stream ends. HttpURLConnection
     * errors and cancellation are thrown as exceptions.
     */
    fun downloadFile(
        downloadUrl: String?,
        outputPath: String,
        signal: CancellationSignal? = null
    ): Int {
        DebugLog.outObjectMethod(3, this, "downloadFile", "downloadUrl = $downloadUrl, outputPath = $outputPath")

        if (downloadUrl == null) {
            return -1
        }

        val url = URL(downloadUrl)
        val connection = url.openConnection() as HttpURLConnection

        // Checked before connect, so a cancelled download opens no stream.
        if (signal?.isCanceled == true) {
            // キャンセルされた場合は例外を投げる
            throw CancellationException("Download canceled")
        }
        connection.requestMethod = "GET"
        connection.connect()

        val inputStream = BufferedInputStream(connection.inputStream)
        val data = ByteArray(1024)
        var total: Long = 0
        try {
            // Truncates or creates outputPath. A cancellation between reads leaves the bytes
            // written so far in the file.
            FileOutputStream(outputPath).use { outputStream ->
                while (true) {
                    // Reads up to 1024 bytes at a time; -1 marks the end of the stream.
                    val count = inputStream.read(data)
                    if (count == -1) break

                    // Checked after a read and before its write, so the last chunk read is
                    // discarded on cancellation.
                    if (signal?.isCanceled == true) {
                        // キャンセルされた場合、途中でループを抜ける
                        throw CancellationException("Download canceled")
                    }

                    total += count
                    outputStream.write(data, 0, count)
                }
                outputStream.flush()
            }
        } finally {
            // Runs on success, cancellation and I/O errors alike, closing the stream and releasing
            // the connection.
            inputStream.close()
            connection.disconnect()
        }

        DebugLog.outObjectMethod(0, this, "downloadFile", "total = $total")

        return HttpStatusCode.OK.value
    }

    /**
     * No client is set, so Retrofit uses a default OkHttpClient without the interceptor or the 30
     * s timeouts.
     */
    private fun createCcbServiceAPI(cloudLinkService: CloudLinkService): ServiceAPI {
        val builder = Retrofit.Builder()
        builder.baseUrl(cloudLinkService.ccbBaseUrl)
        val converter = Gson()
        builder.addConverterFactory(GsonConverterFactory.create(converter))
        return builder.build().create(ServiceAPI::class.java)
    }

    private fun createCcsServiceAPI(cloudLinkService: CloudLinkService): ServiceAPI {
        val builder = Retrofit.Builder()
        builder.baseUrl(cloudLinkService.ccsBaseUrl)
        val converter = Gson()
        builder.addConverterFactory(GsonConverterFactory.create(converter))
        // Shares okHttpClient, whose interceptor calls back into this instance's getAccessToken.
        builder.client(cloudLinkService.okHttpClient)
        return builder.build().create(ServiceAPI::class.java)
    }

    /**
     * For example, {"code":"1003"} retries and "2401" does not. A null or unparsable body gives
     * false.
     */
    private fun needsRetry(response: String?): Boolean {
        return parseErrorCode(response)?.startsWith("1") ?: false
    }

    private fun parseErrorCode(response: String?): String? {
        return try {
            // Gson returns null for a null string, and that passes through as a null code.
            Gson().fromJson(response, ErrorResponse::class.java)?.code
        } catch (e: JsonParseException) {
            null
        }
    }
}
