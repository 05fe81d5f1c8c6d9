/*
 * Builds login and logout requests from the config. Each login call creates fresh random state and
 * nonce values. It returns them, together with the callback scheme and redirect host, as a session
 * context that the caller must keep and later pass to the redirect parser to check the callback.
 * Logout needs no session context.
 */
package jp.co.fenrovex.ic.photolayout.model.account.auth

import jp.co.fenrovex.ic.photolayout.model.account.AuthSessionContext
import jp.co.fenrovex.ic.photolayout.model.account.LoginRequest
import jp.co.fenrovex.ic.photolayout.model.account.LogoutRequest
import jp.co.fenrovex.ic.photolayout.model.application.AppLanguageService
import java.util.UUID

class CanonIdAuthRequestBuilder(
    private val config: CanonIdAuthConfig,
) : AuthRequestBuilder {
    override fun makeLoginRequest(): Pair<LoginRequest, AuthSessionContext> {
        // Because these come from UUID.randomUUID, they differ between calls. The same state goes
        // into both the query and the context so that the callback can be matched.
        val state = UUID.randomUUID().toString()
        val nonce = UUID.randomUUID().toString()
        val callbackHost = CanonIdAuthConfig.CallbackHost.REDIRECT
        val sessionContext =
            AuthSessionContext(
                state = state,
                callbackScheme = config.baseCallbackScheme,
                callbackHost = callbackHost.host,
                nonce = nonce,
            )
        val uiLanguage = AppLanguageService.getInstance().canonIDUiLanguage
        val callbackUri = config.makeCallbackUri(callbackHost)
        val cfa = true
        // The query keeps this order. The config URL-encodes each value, and redirect_uri uses the
        // REDIRECT host, so it matches the context's callbackHost.
        val query = arrayOf(
            "response_type" to "id_token",
            "scope" to "openid",
            "client_id" to config.clientId,
            "state" to state,
            "redirect_uri" to callbackUri,
            "ui_language" to uiLanguage,
            "nonce" to nonce,
            "cfa" to cfa.toString(),
            "hc" to "1",
            "hh" to "1",
            "hf" to "1",
            "mm" to "1",
            "rd" to "1",
        ).toList()
        val loginUrl = config.makeLoginUrl(query)
        val loginRequest =
            LoginRequest(
                loginURL = loginUrl,
                callbackScheme = config.baseCallbackScheme,
            )
        return loginRequest to sessionContext
    }

    override fun makeLogoutRequest(): LogoutRequest {
        // Logout returns to the SIGNOUT host, which is different from the REDIRECT host used for
        // login callbacks.
        val callbackUri = config.makeCallbackUri(CanonIdAuthConfig.CallbackHost.SIGNOUT)
        val logoutUrl = config.makeLogoutUrl(callbackUri)
        return LogoutRequest(
            logoutURL = logoutUrl,
            callbackScheme = config.baseCallbackScheme,
        )
    }
}
