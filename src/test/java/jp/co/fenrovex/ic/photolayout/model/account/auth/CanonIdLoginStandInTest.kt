package jp.co.fenrovex.ic.photolayout.model.account.auth

import android.net.Uri
import android.os.Looper
import jp.co.fenrovex.ic.photolayout.model.account.AccountState
import jp.co.fenrovex.ic.photolayout.model.account.AccountStateStore
import jp.co.fenrovex.ic.photolayout.model.account.AuthSessionContext
import jp.co.fenrovex.ic.photolayout.model.account.AuthState
import jp.co.fenrovex.ic.photolayout.model.account.CanonIdAccountFacade
import jp.co.fenrovex.ic.photolayout.model.account.CanonIdAvailability
import jp.co.fenrovex.ic.photolayout.model.account.LoginRequest
import jp.co.fenrovex.ic.photolayout.model.account.LogoutRequest
import jp.co.fenrovex.ic.photolayout.model.account.credential.CredentialManaging
import jp.co.fenrovex.ic.photolayout.model.account.network.CanonIdHTTPExecutor
import jp.co.fenrovex.ic.photolayout.model.account.region.NetworkCanonIdSupportCountryChecker
import jp.co.fenrovex.ic.photolayout.model.account.verify.JwtIDTokenVerifier
import jp.co.fenrovex.ic.photolayout.model.account.verify.NetworkJWKSProvider
import jp.co.fenrovex.ic.photolayout.model.application.AppLanguageService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import standin.AccountServer

/**
 * J32/J33: login completion through CanonIdAccountFacade (redirect parsing and id_token
 * verification against the discovery document and JWKS) and the country check, against
 * stubs/standin/AccountServer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CanonIdLoginStandInTest {

    private val server = AccountServer(CanonIdAuthConfig().clientId)
    private val startUrl = CanonIdAuthConfig.accountBaseUrl

    @After
    fun tearDown() {
        CanonIdAuthConfig.accountBaseUrl = startUrl
        server.close()
    }

    @Test
    fun completesLoginWithAVerifiedIdTokenAndChecksTheCountry() = runBlocking {
        ReflectionHelpers.setField(AppLanguageService.getInstance(), "resourceLocaleIdentifier", "en")
        CanonIdAuthConfig.accountBaseUrl = server.baseUrl()
        val config = CanonIdAuthConfig()
        val http = CanonIdHTTPExecutor(OkHttpClient())
        val scope = CoroutineScope(Dispatchers.IO)
        var login: LoginRequest? = null
        val builder = CanonIdAuthRequestBuilder(config)
        val capturing = object : AuthRequestBuilder {
            override fun makeLoginRequest(): Pair<LoginRequest, AuthSessionContext> =
                builder.makeLoginRequest().also { login = it.first }
            override fun makeLogoutRequest(): LogoutRequest = builder.makeLogoutRequest()
        }
        var subject: String? = null
        val credentials = object : CredentialManaging {
            override fun clearAll() { subject = null }
            override fun restoreSubject(): String? = subject
            override fun saveSubject(s: String) { subject = s }
        }
        val store = AccountStateStore(AccountState(AuthState.LoggedOut, CanonIdAvailability.Supported, false, null), scope)
        val checker = NetworkCanonIdSupportCountryChecker(http, config)
        val facade = CanonIdAccountFacade(store, capturing, CanonIdAuthRedirectParser(),
            JwtIDTokenVerifier(NetworkJWKSProvider(http, config), config), checker, config, scope, credentials)

        facade.startLogin()
        // The browser part: the account server signs the user in and redirects to the app.
        val callback = server.completeLogin(login!!.loginURL)
        assertTrue(callback.startsWith(config.makeCallbackUri(CanonIdAuthConfig.CallbackHost.REDIRECT) + "#id_token="))
        facade.completeLogin(Uri.parse(callback))
        val until = System.currentTimeMillis() + 10_000
        while (store.current.authState != AuthState.LoggedIn && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(AuthState.LoggedIn, store.current.authState)
        // The token was checked with the key from the discovery document's jwks_uri. (Without an
        // Android application context the facade keeps no subject, so none is asserted.)
        assertEquals(listOf("/.well-known/openid-configuration", "/jwks"),
            server.requests().map { it.path }.filter { it != "/canonid/authorize" })

        assertTrue(checker.fetchIsSupportedCountry())
        server.setCallerCountry("XX")
        assertFalse(checker.fetchIsSupportedCountry())
    }
}
