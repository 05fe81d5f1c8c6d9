package jp.co.fenrovex.ic.photolayout.model.network

import ed.g0_2
import ed.p_2
import ed.t_2
import ed.u_2
import transport.f_2

/**
 * User-Agent 関連のHTTPヘッダーを削除する
 */
class RemoveUserAgentInterceptor : u_2 {
    /**
     * Passes the request on with the User-Agent header set to an empty value.
     */
    override fun intercept(chain: t_2): g0_2 {
        // Throws ClassCastException if the chain is not an f_2.
        val realChain = chain as f_2
        val request = realChain.e
        val newRequest = request.a()
        (newRequest.C as p_2).b("User-Agent", "")
        newRequest.q(request.b, request.d)
        return realChain.b(newRequest.h())
    }
}
