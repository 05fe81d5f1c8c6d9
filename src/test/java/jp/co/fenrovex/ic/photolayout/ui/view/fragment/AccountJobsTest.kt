package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import java.net.HttpURLConnection
import java.net.URL
import jp.co.fenrovex.ic.photolayout.AppStart
import jp.co.fenrovex.ic.photolayout.MainActivity
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.account.AccountErrorCode
import jp.co.fenrovex.ic.photolayout.model.account.AuthState
import jp.co.fenrovex.ic.photolayout.model.account.auth.CanonIdAuthConfig
import jp.co.fenrovex.ic.photolayout.model.account.region.SupportCountryStatus
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.AccountServer
import standin.StandIns

/**
 * J32 sign in and J33 sign out / account page, from the home menu, against the account stand-in
 * (stubs/standin/AccountServer) that the start points CanonIdAuthConfig at. The browser's part (the
 * Custom Tab) is done here: it loads the page the app opened and hands its redirect back to
 * MainActivity as the system would.
 */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    private val server: AccountServer get() = StandIns.shared().account
    private val facade get() = (activity.application as SPLApplication).accountFacade
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()

    @After
    fun restoreServer() {
        server.setCallerCountry("JP")
        server.forcedNonce = null
        server.failNext(0)
    }

    /** Home › menu. */
    private fun openMenu(vararg values: Pair<PreferenceKeys, String>) {
        AppStart.reset(*AppStart.pastFirstRun, *values)
        controller = AppStart.launch()
        AppStart.waitFor("home") { AppStart.destination(activity) == R.id.home_fragment }
        AppStart.screen(activity).requireView().findViewById<View>(R.id.homeMenuImageView).performClick()
        AppStart.settle()
        assertEquals(R.id.menuFragment, AppStart.destination(activity))
    }

    /** The menu rows, with the list laid out tall enough to hold every row. */
    private fun rows(): List<View> {
        val list = AppStart.screen(activity).requireView().findViewById<RecyclerView>(R.id.menuItemsRecyclerView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun rowTitles() = rows().mapNotNull { it.findViewById<TextView>(R.id.titleTextView)?.text?.toString() }

    private fun tapRow(title: Int) {
        rows().single { it.findViewById<TextView>(R.id.titleTextView)?.text == activity.getString(title) }.performClick()
        AppStart.settle()
    }

    /** The Custom Tab the app opened last, now in front of the app. */
    private fun browser(): Intent {
        val started = mutableListOf<Intent>()
        AppStart.waitFor("browser opened") {
            started += generateSequence { shadowOf(activity).nextStartedActivity }
            started.any { it.action == Intent.ACTION_VIEW }
        }
        controller.pause().stop()
        return started.last { it.action == Intent.ACTION_VIEW }
    }

    /** What the browser does with a page of the account server: GET it, answer its script's forward, and return the redirect to the app. */
    private fun browse(url: String): Uri {
        val page = get(url.substringBefore('#'))
        val target = if (url.contains("#/login?")) {
            assertTrue(page.second.contains("/canonid/authorize"))
            get(server.baseUrl() + "/canonid/authorize" + url.substring(url.indexOf('?', url.indexOf('#'))))
        } else page
        return Uri.parse(target.first!!)
    }

    private fun get(url: String): Pair<String?, String> =
        (URL(url).openConnection() as HttpURLConnection).run {
            instanceFollowRedirects = false
            getHeaderField("Location") to (if (responseCode == 200) inputStream.reader().readText() else "")
        }

    /** The system hands the callback to the singleTask MainActivity, which comes to the front. */
    private fun deliver(uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) controller.pause().newIntent(intent).resume()
        else controller.newIntent(intent).restart().resume()
        AppStart.settle()
    }

    private fun signIn() {
        tapRow(R.string.gl_Register_Or_Login_Canon_Id)
        deliver(browse(browser().dataString!!))
        AppStart.waitFor("signed in") { rowTitles().contains(activity.getString(R.string.gl_Logout_Canon_Id)) }
    }

    @Test
    fun signInFromTheHomeMenuEndsSignedInAsTheMenuShows() {
        openMenu()
        assertTrue(rowTitles().contains(activity.getString(R.string.gl_Register_Or_Login_Canon_Id)))
        val seen = server.requests().size

        tapRow(R.string.gl_Register_Or_Login_Canon_Id)
        val login = Uri.parse(browser().dataString)
        assertEquals(server.baseUrl(), "${login.scheme}://${login.encodedAuthority}")
        deliver(browse(login.toString()))

        AppStart.waitFor("signed in") { rowTitles().contains(activity.getString(R.string.gl_Logout_Canon_Id)) }
        assertFalse(rowTitles().contains(activity.getString(R.string.gl_Register_Or_Login_Canon_Id)))
        assertTrue(rowTitles().contains(activity.getString(R.string.gl_Account_Check_And_Delete)))
        // The id_token was checked with the key published in the discovery document's JWKS.
        assertEquals(listOf("/canonid/", "/canonid/authorize", "/.well-known/openid-configuration", "/jwks"),
            server.requests().drop(seen).map { it.path })
        assertEquals(AuthState.LoggedIn, facade.state.value.authState)
        assertTrue(Preferences.getInstance(activity).loadBoolean(PreferenceKeys.HAS_LOGGED_IN_TO_CANON_ID))
    }

    @Test
    fun accountPageAndSignOutFromTheHomeMenu() {
        openMenu()
        signIn()

        // Account page: the browser shows the account, and when it closes a notice follows.
        tapRow(R.string.gl_Account_Check_And_Delete)
        val page = browser()
        assertEquals(CanonIdAuthConfig().makeAccountPageUrl(), page.dataString)
        shadowOf(activity).receiveResult(page, Activity.RESULT_CANCELED, null)
        controller.restart().resume()
        AppStart.waitFor("notice") { PhotoJobsHost.dialogShows(AppStart.screen(activity), activity.getString(R.string.ms_Account_Deletion_Logout_Notice)) }
        AppStart.screen(activity).childFragmentManager.fragments.filterIsInstance<MessageFragment>().last().dismiss()

        // Sign out, once confirmed: credentials go at once, then the server's logout page calls back.
        tapRow(R.string.gl_Logout_Canon_Id)
        AppStart.screen(activity).childFragmentManager.fragments.filterIsInstance<MessageFragment>().last()
            .findButton(activity.getString(R.string.gl_Yes))!!.performClick()
        val logout = browser()
        assertEquals(CanonIdAuthConfig().run { makeLogoutUrl(makeCallbackUri(CanonIdAuthConfig.CallbackHost.SIGNOUT)) }, logout.dataString)
        assertEquals(AuthState.LoggedOut, facade.state.value.authState)
        assertEquals("", Preferences.getInstance(activity).loadString(PreferenceKeys.CANON_ID_SUBJECT))
        assertTrue(server.isSignedIn())
        deliver(browse(logout.dataString!!))

        assertFalse(server.isSignedIn())
        AppStart.waitFor("signed out") { rowTitles().contains(activity.getString(R.string.gl_Register_Or_Login_Canon_Id)) }
        assertFalse(rowTitles().contains(activity.getString(R.string.gl_Logout_Canon_Id)))
    }

    @Test
    fun callbacksThatDoNotAnswerTheLoginInProgressAreRejected() {
        openMenu()
        val loginRow = activity.getString(R.string.gl_Register_Or_Login_Canon_Id)

        // Another state than the one sent.
        tapRow(R.string.gl_Register_Or_Login_Canon_Id)
        val callback = browse(browser().dataString!!).toString()
        deliver(Uri.parse(callback.replace(Regex("state=[^&]*"), "state=forged")))
        assertEquals(AccountErrorCode.STATE_MISMATCH.code, facade.state.value.lastError?.code)

        // A token minted for another nonce.
        server.forcedNonce = "another-nonce"
        tapRow(R.string.gl_Register_Or_Login_Canon_Id)
        deliver(browse(browser().dataString!!))
        AppStart.waitFor("rejected") { facade.state.value.lastError?.code == AccountErrorCode.VERIFY_FAILED.code }
        server.forcedNonce = null

        // Any other intent cancels the login in progress; its callback then arriving late is ignored.
        tapRow(R.string.gl_Register_Or_Login_Canon_Id)
        val late = browse(browser().dataString!!)
        assertEquals(AuthState.LoggingIn, facade.state.value.authState)
        deliver(Uri.parse("https://example.invalid/other"))
        assertEquals(AuthState.LoggedOut, facade.state.value.authState)
        deliver(late)

        AppStart.settle()
        assertEquals(AuthState.LoggedOut, facade.state.value.authState)
        assertTrue(rowTitles().contains(loginRow))
    }

    @Test
    fun anUnsupportedCountryHidesSignIn() {
        // Nothing cached yet, so the start asks the account server, which does not serve this country.
        server.setCallerCountry("XX")
        openMenu(PreferenceKeys.CANON_ID_SUPPORT_COUNTRY_STATUS to SupportCountryStatus.UNRESOLVED.value)

        assertEquals(SupportCountryStatus.UNSUPPORTED.value,
            Preferences.getInstance(activity).loadString(PreferenceKeys.CANON_ID_SUPPORT_COUNTRY_STATUS))
        val rows = rowTitles()
        assertFalse(rows.contains(activity.getString(R.string.gl_Register_Or_Login_Canon_Id)))
        assertFalse(rows.contains(activity.getString(R.string.gl_About_Canon_Id)))
    }

    @Test
    fun aCountryCheckAnswered500IsTriedAgain() {
        // The account server is busy once; the second try finds the country supported.
        server.failNext(1)
        val seen = server.requests().size
        openMenu(PreferenceKeys.CANON_ID_SUPPORT_COUNTRY_STATUS to SupportCountryStatus.UNRESOLVED.value)

        assertEquals(2, server.requests().drop(seen).count { it.path == "/canonid/account/country/support" })
        assertEquals(SupportCountryStatus.SUPPORTED.value,
            Preferences.getInstance(activity).loadString(PreferenceKeys.CANON_ID_SUPPORT_COUNTRY_STATUS))
        assertTrue(rowTitles().contains(activity.getString(R.string.gl_Register_Or_Login_Canon_Id)))
    }
}
