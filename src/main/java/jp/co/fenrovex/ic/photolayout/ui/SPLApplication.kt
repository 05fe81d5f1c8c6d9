/*
 * Sets up app-wide state when the process starts. It keeps a static handle to itself so other code
 * can look up a context, and it builds the account facade lazily on first use. In onCreate it
 * starts a coroutine that asks the app store for the latest version and records whether an update
 * message should show, unless the stored notify time is under three days old. The account facade
 * is built from one shared coroutine scope, an ID-token verifier fed by a key-set provider, a
 * country-support checker with its own time-limited HTTP client, request and redirect helpers, and
 * a keystore-backed credential manager.
 */
package jp.co.fenrovex.ic.photolayout.ui

import android.app.Application
import android.content.Context


import java.util.Calendar
import java.util.concurrent.TimeUnit

import jp.co.fenrovex.ic.photolayout.extensions.compareVersionWith
import jp.co.fenrovex.ic.photolayout.model.account.AccountFacade
import jp.co.fenrovex.ic.photolayout.model.account.AccountState
import jp.co.fenrovex.ic.photolayout.model.account.AccountStateStore
import jp.co.fenrovex.ic.photolayout.model.account.CanonIdAccountFacade
import jp.co.fenrovex.ic.photolayout.model.account.auth.CanonIdAuthConfig
import jp.co.fenrovex.ic.photolayout.model.account.auth.CanonIdAuthRedirectParser
import jp.co.fenrovex.ic.photolayout.model.account.auth.CanonIdAuthRequestBuilder
import jp.co.fenrovex.ic.photolayout.model.account.credential.AndroidKeystoreCredentialStore
import jp.co.fenrovex.ic.photolayout.model.account.credential.CanonIdCredentialManager
import jp.co.fenrovex.ic.photolayout.model.account.network.CanonIdHTTPExecutor
import jp.co.fenrovex.ic.photolayout.model.account.region.NetworkCanonIdSupportCountryChecker
import jp.co.fenrovex.ic.photolayout.model.account.verify.JwtIDTokenVerifier
import jp.co.fenrovex.ic.photolayout.model.account.verify.NetworkJWKSProvider
import jp.co.fenrovex.ic.photolayout.model.application.ApplicationLink
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalytics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient

import kotlinx.coroutines.SupervisorJob

open class SPLApplication : Application() {
    companion object {
        /**
         * Set in init, so applicationContext() returns null until the Application object has been
         * constructed.
         */
        private var instance: SPLApplication? = null
        fun applicationContext(): Context? = instance?.applicationContext
    }
    /**
     * Built on first access, not in onCreate. Kotlin's default lazy is synchronized, so concurrent
     * first reads still get one facade and one shared scope.
     */
    val accountFacade: AccountFacade by lazy {
        createAccountFacade(this)
    }

    var launchFromShare: Boolean? = null
    var launchFromCpis: Boolean? = null
    var launchFromCC: Boolean? = null

    init {
        instance = this
    }

    /**
     * Overwrites the preference on every run. A negative comparison result sets it to true, and
     * zero or positive sets it back to false, so an install that is up to date clears a stale
     * flag.
     */
    private suspend fun checkNewApp(context: Context) {
        val currentVersion = "4.4.0"
        val latestVersion = ApplicationLink.getLatestAppStoreVersion()
        val updateResult = currentVersion.compareVersionWith(latestVersion)

        Preferences.getInstance(context).shouldShowsUpdateMessage = updateResult < 0
    }

    private fun createAccountFacade(context: Context): AccountFacade {
        // SupervisorJob keeps one failed child coroutine from cancelling the others. The same
        // scope goes to both the state store and the facade, so they share its lifetime and the
        // Default thread pool.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        val accountStateStore = AccountStateStore(
            initial = AccountState.initial,
            scope = scope
        )

        // Create dependencies
        val config = CanonIdAuthConfig()
        // Uses a plain OkHttpClient with default timeouts, separate from the country checker's
        // client below.
        val jwksProvider = NetworkJWKSProvider(
            http = CanonIdHTTPExecutor(OkHttpClient()),
            config = config
        )
        val idTokenVerifier = JwtIDTokenVerifier(
            jwksProvider = jwksProvider,
            config = config
        )
        // Country-support check has its own bounded timeout, independent from the
        // account/token flow.
        val checkerDefaultTimeoutMillis = CanonIdAuthConfig().countrySupportTimeoutMillis
        // The timeout comes from a freshly built default config. In OkHttp, callTimeout bounds the
        // whole call, including connect, write, read and redirects, so a slow country lookup fails
        // after this many milliseconds instead of hanging.
        val checkerClientConfig = OkHttpClient.Builder().apply {
            callTimeout(checkerDefaultTimeoutMillis, TimeUnit.MILLISECONDS)
        }
        val checkerHTTPExecutor = CanonIdHTTPExecutor(checkerClientConfig.build())

        val canonIdSupportCountryChecker = NetworkCanonIdSupportCountryChecker(
            httpExecutor = checkerHTTPExecutor,
            config = config
        )

        val authRequestBuilder = CanonIdAuthRequestBuilder(config)
        val authRedirectParser = CanonIdAuthRedirectParser()
        // The keystore-backed store needs a Context. The manager wraps it and is handed only to
        // the facade.
        val credentialStore = AndroidKeystoreCredentialStore(appContext = context)
        val credentialManager = CanonIdCredentialManager(store = credentialStore)

        return CanonIdAccountFacade(
            store = accountStateStore,
            requestBuilder = authRequestBuilder,
            redirectParser = authRedirectParser,
            idTokenVerifier = idTokenVerifier,
            countrySupportChecker = canonIdSupportCountryChecker,
            config = config,
            scope = scope,
            credentialManager = credentialManager
        )
    }

    override fun onCreate() {
        DebugLog.outObjectMethod(0, this, "onCreate", null)
        // Dispatchers.Main posts this block, so the analytics setup and super.onCreate below run
        // before the version check starts. The coroutine is not tied to any lifecycle.
        CoroutineScope(Dispatchers.Main).launch {
            if (ApplicationLink.isAppStoreSupported) {
                // Goes through the companion lookup, which is non-null here because init has
                // already run.
                applicationContext()?.let { context ->
                    try {
                        val shownAtKey = Preferences.getInstance(context).loadDate(PreferenceKeys.VERSION_UP_NOTIFY_TIME)
                        if (shownAtKey != null) {
                            val currentDate = Calendar.getInstance().time
                            // toDays truncates, so 71 hours gives 2 and skips the check, while 72
                            // hours gives 3 and runs it. A stored date in the future gives a
                            // negative difference and also skips.
                            val diffDay =
                                TimeUnit.MILLISECONDS.toDays(currentDate.time - shownAtKey.time)
                            val threeDays = 3L
                            if (diffDay < threeDays) {
                                // Ends only this coroutine and leaves the update-message
                                // preference as it was.
                                return@launch
                            }
                        }

                        checkNewApp(context)
                    } catch (e: Exception) {
                        // Store, network or preference failures are logged and dropped, and the
                        // update flag keeps its previous value. CancellationException is an
                        // Exception too, so it is caught here as well.
                        DebugLog.out(e)
                    }
                }
            }
        }
        FirebaseAnalytics.shared.setAnalyticsCollection(this@SPLApplication)
        super.onCreate()
    }
}
