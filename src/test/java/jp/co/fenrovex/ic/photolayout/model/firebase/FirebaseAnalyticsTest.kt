/*
 * Launches the app to its home screen under different stored preferences, then inspects the
 * analytics SDK instance for its collection state and recorded events. With only the first-run
 * preferences set, reaching home logs one launch event that carries the app language and the
 * startup reason. A refusal of consent, or an unsupported account region status, leaves collection
 * off and the event list empty.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

import jp.co.fenrovex.ic.photolayout.AppStart
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.google.firebase.analytics.FirebaseAnalytics as AnalyticsSdk

/** J37: the app's launch event reaches the analytics SDK (stubs/ stand-in) only with consent. */
@RunWith(RobolectricTestRunner::class)
class FirebaseAnalyticsTest {

    /**
     * As a getter, each read fetches the instance for the current application instead of one
     * captured when the test object was built.
     */
    private val sdk get() = AnalyticsSdk.getInstance(RuntimeEnvironment.getApplication())

    private fun landOnHome() {
        val activity = AppStart.launch().get()
        AppStart.waitFor("home") { AppStart.destination(activity) == R.id.home_fragment }
    }

    @Test
    fun reachingHomeLogsTheAppLaunchWithItsLanguageAndReason() {
        AppStart.reset(*AppStart.pastFirstRun)
        landOnHome()

        assertTrue(sdk.isAnalyticsCollectionEnabled)
        // single fails if the launch event was logged zero times or more than once.
        val launch = sdk.events.single { it.name == "spl_app_launch" }
        assertEquals("en", launch.params.getString("str_app_lang"))
        assertEquals(FirebaseValueStartupReason.StartupReasonNormal.value, launch.params.getString("str_startup_reason"))
    }

    @Test
    fun nothingIsLoggedWithoutConsentOrWhereTheAccountRegionIsUnsupported() {
        AppStart.reset(*AppStart.pastFirstRun, PreferenceKeys.ANALYTICS_AGREEMENT to "Disagree")
        landOnHome()
        assertFalse(sdk.isAnalyticsCollectionEnabled)
        assertTrue(sdk.events.isEmpty())

        AppStart.reset(*AppStart.pastFirstRun, PreferenceKeys.CANON_ID_SUPPORT_COUNTRY_STATUS to "unsupported")
        landOnHome()
        assertFalse(sdk.isAnalyticsCollectionEnabled)
        assertTrue(sdk.events.isEmpty())
    }
}
