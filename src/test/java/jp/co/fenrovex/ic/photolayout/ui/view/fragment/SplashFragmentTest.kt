/*
 * Robolectric tests of where the splash screen sends the app. routeWith takes the stored state of
 * a run past first start, overrides some keys, resets the preferences, launches and waits until
 * the destination is no longer the splash. It then returns the first destination reached after the
 * splash. The pairs in the first test, read together, fix the order of the pending screens. The
 * other two tests show that launching with a stored locale that differs from the run's locale
 * resets the consents, and that a country change makes the app ask the account server again.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import jp.co.fenrovex.ic.photolayout.AppStart
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.account.region.SupportCountryStatus
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.util.TextFileFragmentType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandIns

/** J1: the splash screen opens the first pending screen, in the app's fixed order. */
@RunWith(RobolectricTestRunner::class)
class SplashFragmentTest {

    private fun routeWith(vararg changes: Pair<PreferenceKeys, String>): Int? {
        // Map plus map lets the right side win on duplicate keys, so each change replaces the
        // matching pastFirstRun entry; PAPER_ID to "" replaces the stored paper.
        val stored = AppStart.pastFirstRun.toMap() + changes.toMap()
        AppStart.reset(*stored.toList().toTypedArray())
        val activity = AppStart.launch().get()
        // Waiting only for "not splash" makes the returned id the first screen routed to, not a
        // later one.
        AppStart.waitFor("splash left") { AppStart.destination(activity) != R.id.splash_fragment }
        return AppStart.destination(activity)
    }

    @Test
    fun opensTheFirstPendingScreenOrHome() {
        // With nothing overridden, nothing is pending and the route is home.
        assertEquals(R.id.home_fragment, routeWith())
        assertEquals(R.id.selectPrinterFragment, routeWith(PreferenceKeys.PAPER_ID to ""))
        // Order, traced: paper alone empty gives the printer choice, adding an Unknown analytics
        // consent gives the consent screen, so consent comes before the printer choice.
        assertEquals(R.id.textFileFragment, routeWith(PreferenceKeys.ANALYTICS_AGREEMENT to "Unknown", PreferenceKeys.PAPER_ID to ""))
        // A walkthrough version of "0" beats the Unknown consent, so the walkthrough comes before
        // the consent screen.
        assertEquals(R.id.walkthrough_fragment, routeWith(PreferenceKeys.RECENT_DISPLAY_WALKTHROUGH_VERSION to "0", PreferenceKeys.ANALYTICS_AGREEMENT to "Unknown"))
        // An update whose EULA is newer than the one agreed shows the EULA again.
        assertEquals(R.id.textFileFragment, routeWith(PreferenceKeys.RECENT_LAUNCH_VERSION to "4.3.0", PreferenceKeys.RECENT_DISPLAY_EULA_VERSION to "0"))
    }

    @Test
    fun aLocaleChangeAsksForUsageDataConsentAgain() {
        AppStart.reset(*AppStart.pastFirstRun)
        val prefs = Preferences.getInstance(RuntimeEnvironment.getApplication())
        // Same country, other language: the account region cache stays, the consents go back to Unknown.
        prefs.save(PreferenceKeys.LAST_LOCALE, "fr_US")
        // LAST_LOCALE now differs from the run's locale, which is read back as "en_US" below.
        val activity = AppStart.launch().get()

        AppStart.waitFor("consent screen") { AppStart.destination(activity) == R.id.textFileFragment }
        assertEquals(TextFileFragmentType.USAGE_DATA_COLLECT_AGREEMENT,
            AppStart.screen(activity).requireArguments().getSerializable("SCREEN_TYPE"))
        // The notification consent is reset too, not only the usage-data one.
        assertEquals("Unknown", prefs.loadString(PreferenceKeys.POST_NOTIFICATION_AGREEMENT))
        // Launch stores the current locale, so the next launch compares against "en_US".
        assertEquals("en_US", prefs.loadString(PreferenceKeys.LAST_LOCALE))
    }

    @Test
    fun aCountryChangeAsksTheAccountServerAgain() {
        val server = StandIns.shared().account
        // Counting the requests first lets drop(seen) look only at requests made by this launch.
        val seen = server.requests().size
        // The last run was in another country, where the account service was not offered.
        routeWith(PreferenceKeys.LAST_LOCALE to "en_GB",
            PreferenceKeys.CANON_ID_SUPPORT_COUNTRY_STATUS to SupportCountryStatus.UNSUPPORTED.value)

        assertTrue(server.requests().drop(seen).any { it.path == "/canonid/account/country/support" })
        assertEquals(SupportCountryStatus.SUPPORTED.value, Preferences.getInstance(RuntimeEnvironment.getApplication())
            .loadString(PreferenceKeys.CANON_ID_SUPPORT_COUNTRY_STATUS))
    }
}
