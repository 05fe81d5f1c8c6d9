/*
 * Drives sign-in to an external ID service on top of an AccountStateStore, which holds the shared
 * AccountState flow and emits one-off AccountEvents, while a separate presentation flow is rebuilt
 * by AccountFeatureGate.make after each transition that changes availability or login. initialize
 * must run first: it decides whether the service is available for the device's region, using a
 * cached value when it can and a network check when it cannot, and restores a saved subject as
 * logged in. startLogin builds the request and keeps its session context, completeLogin checks the
 * redirect against that context and verifies the ID token off the main thread, and failLogin,
 * cancelLogin and logout all clear credentials and return the state to LoggedOut.
 */
package jp.co.fenrovex.ic.photolayout.model.account

import android.net.Uri

import jp.co.fenrovex.ic.photolayout.model.account.auth.AuthRedirectParser
import jp.co.fenrovex.ic.photolayout.model.account.auth.AuthRedirectParserResult
import jp.co.fenrovex.ic.photolayout.model.account.auth.AuthRequestBuilder
import jp.co.fenrovex.ic.photolayout.model.account.auth.CanonIdAuthConfig
import jp.co.fenrovex.ic.photolayout.model.account.credential.CredentialManaging
import jp.co.fenrovex.ic.photolayout.model.account.region.CanonIdSupportCountryChecking
import jp.co.fenrovex.ic.photolayout.model.account.region.SupportCountryStatus
import jp.co.fenrovex.ic.photolayout.model.account.verify.IDTokenVerifier
import jp.co.fenrovex.ic.photolayout.model.application.AppLanguageService
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.Locale

internal class CanonIdAccountFacade(
    private val store: AccountStateStore,
    private val requestBuilder: AuthRequestBuilder,
    private val redirectParser: AuthRedirectParser,
    private val idTokenVerifier: IDTokenVerifier,
    private val countrySupportChecker: CanonIdSupportCountryChecking,
    private val config: CanonIdAuthConfig,
    private val scope: CoroutineScope,
    private val credentialManager: CredentialManaging
) : AccountFacade {
    override fun getState(): StateFlow<AccountState> = store.state
    override fun getEvents(): SharedFlow<AccountEvent> = store.events

    /**
     * Seeded from the store's state at construction, so it reflects whatever the store held before
     * initialize.
     */
    private val _presentationState =
        MutableStateFlow(AccountFeatureGate.make(state = store.current))
    override fun getAccountFeaturePresentationState(): StateFlow<AccountFeaturePresentationState> =
        _presentationState

    /**
     * Holds the nonce and session data of the login now in flight; it is set in startLogin and
     * cleared on success, failure, cancel or logout, so a redirect arriving after any of those
     * finds it null.
     */
    private var pendingLoginContext: AuthSessionContext? = null

    override fun initialize(onComplete: () -> Unit) {
        // With no application context nothing can be read from preferences, so availability stays
        // Unresolved and onComplete still runs.
        val context = SPLApplication.applicationContext() ?: run {
            store.update { it.copy(AuthState.LoggedOut, CanonIdAvailability.Unresolved, false, null) }
            _presentationState.value = AccountFeatureGate.make(state = store.current)
            onComplete()
            return
        }

        // In the China region the service is marked NotRequired, the cached status is reset and
        // stored credentials are wiped, so no earlier login survives.
        if (AppLanguageService.getInstance().isChinaRegion) {
            Preferences.getInstance(context).save(
                PreferenceKeys.CANON_ID_SUPPORT_COUNTRY_STATUS,
                SupportCountryStatus.UNRESOLVED.value
            )
            credentialManager.clearAll()
            store.update { it.copy(AuthState.LoggedOut, CanonIdAvailability.NotRequired, false, null) }
            _presentationState.value = AccountFeatureGate.make(state = store.current)
            onComplete()
            return
        }

        // The cached support status is dropped when the country of the last locale differs from the current one.
        val lastLocale = Preferences.getInstance(context).loadString(
            PreferenceKeys.LAST_LOCALE
        )
        // The country is taken as the text after the last underscore: a saved "en_US" gives "US",
        // and if the current country is "GB" the cached status is reset to UNRESOLVED below and
        // the network check runs again.
        val lastCountry = lastLocale.split("_").lastOrNull()
        val currentCountry = Locale.getDefault().country
        if (lastCountry != currentCountry) {
            Preferences.getInstance(context).save(
                PreferenceKeys.CANON_ID_SUPPORT_COUNTRY_STATUS,
                SupportCountryStatus.UNRESOLVED.value
            )
        }

        val storedCountryStatus = Preferences.getInstance(context).loadString(
            PreferenceKeys.CANON_ID_SUPPORT_COUNTRY_STATUS,
        )
        val cachedStatus = SupportCountryStatus.fromStoredValue(storedCountryStatus)
        // A resolved cached status skips the network check entirely and finishes synchronously.
        if (cachedStatus.isResolved) {
            val availability = CanonIdAvailability.from(cachedStatus)
            val subject = credentialManager.restoreSubject()

            store.update {
                it.copy(
                    if (availability.canRestoreLogin && subject.isNotEmpty()) AuthState.LoggedIn else AuthState.LoggedOut,
                    availability,
                    false,
                    null
                )
            }
            _presentationState.value = AccountFeatureGate.make(state = store.current)
            onComplete()
            return
        }

        // The check runs in the injected scope; preferences are written on that scope's
        // dispatcher, while store and presentation updates are switched to Main.
        scope.launch {
            try {
                val isSupported = countrySupportChecker.fetchIsSupportedCountry()
                val checkedStatus = SupportCountryStatus.fromIsSupportedCountry(isSupported)
                Preferences.getInstance(context).save(
                    PreferenceKeys.CANON_ID_SUPPORT_COUNTRY_STATUS,
                    checkedStatus.value
                )

                val availability = CanonIdAvailability.from(checkedStatus)
                val subject = credentialManager.restoreSubject()

                withContext(Dispatchers.Main) {
                    store.update {
                        it.copy(
                            if (availability.canRestoreLogin && subject.isNotEmpty()) AuthState.LoggedIn else AuthState.LoggedOut,
                            availability,
                            false,
                            null
                        )
                    }
                    _presentationState.value = AccountFeatureGate.make(state = store.current)
                }
            } catch (error: Exception) {
                withContext(Dispatchers.Main) {
                    store.update {
                        it.copy(
                            AuthState.LoggedOut,
                            CanonIdAvailability.Unresolved,
                            false,
                            AccountError(code = AccountErrorCode.SERVER_CHECK_FAILED)
                        )
                    }
                    _presentationState.value = AccountFeatureGate.make(state = store.current)
                }
            } finally {
                // Runs on success and on failure, so the caller is told once the async path ends,
                // whichever way it ends.
                onComplete()
            }
        }
    }

    override fun startLogin() {
        // Login is allowed only when the service is Supported, the user is LoggedOut and nothing
        // is busy; a second tap while LoggingIn is ignored.
        if (!canStartLogin(state = store.current)) return

        store.update { it.copy(authState = AuthState.LoggingIn, isBusy = true, lastError = null) }

        // The context must be stored before PresentLogin is emitted, since completeLogin needs it
        // to validate the redirect.
        val (request, context) = requestBuilder.makeLoginRequest()
        pendingLoginContext = context
        store.emit(AccountEvent.PresentLogin(request))
    }

    override fun cancelLogin() {
        pendingLoginContext = null
        val context = SPLApplication.applicationContext()
        if (context != null) {
            credentialManager.clearAll()
        }
        store.update { it.copy(authState = AuthState.LoggedOut, isBusy = false, lastError = null) }
        _presentationState.value = AccountFeatureGate.make(state = store.current)
    }

    override fun completeLogin(callbackURL: Uri) {
        val state = store.current
        // Redirects are accepted only while a login is in progress and busy, so a late or
        // duplicate callback after success, failure or cancel does nothing.
        if (state.authState != AuthState.LoggingIn || state.isBusy == false) return

        val context = pendingLoginContext
        if (context == null) {
            failLogin(AccountError(code = AccountErrorCode.MISSING_LOGIN_CONTEXT))
            return
        }
        // An empty nonce would leave the token's nonce unchecked, so the login is failed before
        // parsing.
        if (context.nonce.isBlank()) {
            failLogin(AccountError(code = AccountErrorCode.MISSING_NONCE))
            return
        }

        when (val result = redirectParser.parse(callbackURL, context)) {
            is AuthRedirectParserResult.Failure -> failLogin(result.error)
            is AuthRedirectParserResult.Success -> {
                scope.launch {
                    try {
                        // The token is checked against the nonce from the same session context
                        // that the parser used.
                        val verifiedToken = idTokenVerifier.verify(result.result.idToken, context.nonce)
                        val context = SPLApplication.applicationContext()

                        if (context != null) {
                            credentialManager.saveSubject(verifiedToken.subject)

                            val preference = Preferences.getInstance(context)
                            val keyHasLoggedIn = PreferenceKeys.HAS_LOGGED_IN_TO_CANON_ID
                            val hasLoggedIn = preference.loadBoolean(keyHasLoggedIn)
                            if (!hasLoggedIn) {
                                // The has-logged-in flag is written only once and never reset
                                // here.
                                Preferences.getInstance(context).save(keyHasLoggedIn, true)
                            }
                        }

                        withContext(Dispatchers.Main) {
                            store.update { it.copy(authState = AuthState.LoggedIn, isBusy = false, lastError = null) }
                            // Clearing the context on Main after the state update makes any
                            // further redirect for this session fail the guard above.
                            pendingLoginContext = null
                            _presentationState.value = AccountFeatureGate.make(state = store.current)
                            store.emit(AccountEvent.LoginSucceeded)
                        }
                    } catch (error: Exception) {
                        // Every verification or storage exception is mapped to VERIFY_FAILED; the
                        // original exception is not passed on.
                        withContext(Dispatchers.Main) {
                            failLogin(AccountError(code = AccountErrorCode.VERIFY_FAILED))
                        }
                    }
                }
            }
        }
    }

    override fun logout() {
        if (!canStartLogout(store.current)) return

        // The reason must be read before performLocalLogout, which sets LoggedOut and would make
        // LoggingIn undetectable.
        val reason =
            if (store.current.authState == AuthState.LoggingIn) LogoutReason.LOGIN_CANCELLED
            else LogoutReason.USER_INITIATED
        performLocalLogout(reason)

        // Local state and credentials are cleared first, so the user counts as logged out even if
        // the presented logout request never completes.
        val request = requestBuilder.makeLogoutRequest()
        store.emit(AccountEvent.PresentLogout(request, reason))
    }

    /**
     * Only a user-initiated logout reports success; a logout that cancelled a login emits nothing.
     */
    override fun completeLogout(uri: Uri?, reason: LogoutReason) {
        if (reason == LogoutReason.USER_INITIATED) store.emit(
            AccountEvent.LogoutSucceeded
        )
    }

    /**
     * Shared by parser failures, missing context or nonce, and verification errors; it clears
     * credentials as well as state, so a failed login also drops a previously stored subject.
     */
    override fun failLogin(error: AccountError) {
        pendingLoginContext = null
        val context = SPLApplication.applicationContext()
        if (context != null) {
            credentialManager.clearAll()
        }
        store.update { it.copy(authState = AuthState.LoggedOut, isBusy = false, lastError = error) }
        _presentationState.value = AccountFeatureGate.make(state = store.current)
        store.emit(AccountEvent.LoginFailed(error))
    }

    private fun canStartLogin(state: AccountState): Boolean =
        state.canonIdAvailability == CanonIdAvailability.Supported &&
                state.authState == AuthState.LoggedOut &&
                !state.isBusy

    /**
     * Any state other than LoggedOut can be logged out, including a login still in progress.
     */
    private fun canStartLogout(state: AccountState): Boolean =
        when (state.authState) {
            AuthState.LoggedOut -> false
            else -> true
        }

    private fun performLocalLogout(reason: LogoutReason) {
        pendingLoginContext = null
        val context = SPLApplication.applicationContext()
        if (context != null) {
            credentialManager.clearAll()
        }
        store.update {
            it.copy(authState = AuthState.LoggedOut, isBusy = false, lastError = null)
        }
        _presentationState.value = AccountFeatureGate.make(state = store.current)
    }
}
