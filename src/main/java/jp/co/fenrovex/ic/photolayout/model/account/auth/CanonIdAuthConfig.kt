/*
 * Builds the login, account, logout, country-support and discovery URLs, plus the app callback
 * URIs, for the ID sign-in flow. baseUrl reads the shared companion value on every access, so
 * changing that value affects every URL built afterwards by any instance. Login and account pages
 * are fragment routes after the container path, while logout and country support are plain paths.
 * Only query values are URL-encoded; keys are inserted as given.
 */
package jp.co.fenrovex.ic.photolayout.model.account.auth

import java.net.URLEncoder

class CanonIdAuthConfig {

    object Path {
        const val CANONID_CONTAINER = "/canonid/"

        const val ACCOUNT = "/account"

        const val LOGIN = "/login"

        const val LOGOUT = "/canonid/account/fe/authn/client-logout"
        const val COUNTRY_SUPPORT = "/canonid/account/country/support"
    }

    enum class CallbackHost(val host: String) {
        REDIRECT("redirect"),
        SIGNOUT("signout")
    }

    val baseUrl: String get() = accountBaseUrl
    val clientId: String get() = "YOUR_CLIENT_ID"
    val baseCallbackScheme: String get() = "jp.co.fenrovex.ic.photolayout.canonid"
    val countrySupportTimeoutMillis: Long get() = 10_000

    private fun encode(s: String) = URLEncoder.encode(s, "UTF-8")

    /** canonID ログイン画面(Account UI)にリダイレクトさせるための URL を生成する。 */
    fun makeLoginUrl(query: List<Pair<String,String>>) : String {
        // Pairs are joined in list order, and an empty list adds no '?'. For example, [("a","x
        // y")] gives "?a=x+y" because URLEncoder encodes a space as a plus.
        val queryString = query.joinToString("&") { formatPair(it) }.let {
            if (it.isEmpty()) "" else "?$it"
        }
        // The query follows the fragment, so it goes to the page's client-side route, e.g. base +
        // "/canonid/#/login?state=...".
        return "${baseUrl}${Path.CANONID_CONTAINER}#${Path.LOGIN}$queryString"
    }

    /** アカウント画面の URL を生成する。 */
    fun makeAccountPageUrl(): String = "${baseUrl}${Path.CANONID_CONTAINER}#${Path.ACCOUNT}"

    /** canonIDのコールバックURIを生成する。 */
    fun makeCallbackUri(host: CallbackHost): String {
        return "${baseCallbackScheme}://${host.host}"
    }

    /** 国・地域の対応状況を取得するための URL を生成する。 */
    fun makeCountrySupportUrl(): String = "${baseUrl}${Path.COUNTRY_SUPPORT}"

    private fun formatPair(query: Pair<String, String>): CharSequence {
        val (k, v) = query
        return "$k=${encode(v)}"
    }

    /**
     * The whole redirect URI is encoded as the redirect_url value, so its "://" survives inside
     * the query.
     */
    fun makeLogoutUrl(redirectUri: String): String =
        "${baseUrl}${Path.LOGOUT}?" + formatPair(Pair("redirect_url", redirectUri))

    /** OpenID Connect Discovery の設定情報を取得するための URL を生成する。 */
    fun makeOpenIdConfigurationUrl(): String = "${baseUrl}/$PATH_CONFIGURATION_OF_OPEN_ID_CONNECT"

    /**
     * accountBaseUrl is mutable and shared by all instances.
     */
    companion object {
        /** Read by baseUrl; tests point it at a stand-in. */
        var accountBaseUrl = "https://accounts.example"
        private const val PATH_CONFIGURATION_OF_OPEN_ID_CONNECT = ".well-known/openid-configuration"
    }
}
