/*
 * Sends each request down the chain with an empty User-Agent header, keeping its method and body.
 */
package jp.co.fenrovex.ic.photolayout.model.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * User-Agent 関連のHTTPヘッダーを削除する
 */
class RemoveUserAgentInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newRequest = request.newBuilder()
        // header() replaces any existing User-Agent value instead of adding a second one.
        newRequest.header("User-Agent", "")
        newRequest.method(request.method, request.body)
        return chain.proceed(newRequest.build())
    }
}
