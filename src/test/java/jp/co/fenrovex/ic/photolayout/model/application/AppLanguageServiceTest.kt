package jp.co.fenrovex.ic.photolayout.model.application

import jp.co.fenrovex.ic.photolayout.AppStart
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.account.CanonIdAvailability
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalytics
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.google.firebase.analytics.FirebaseAnalytics as AnalyticsSdk

/** J6 region gates: in China the store check, the account sign-in and analytics are off. */
@RunWith(RobolectricTestRunner::class)
class AppLanguageServiceTest {

    @Test
    @Config(qualifiers = "zh-rCN") // the device's locale, as the host sets it
    fun inChinaTheStoreSignInAndAnalyticsAreOff() {
        AppStart.reset(*AppStart.pastFirstRun, PreferenceKeys.ANALYTICS_AGREEMENT to "Unknown")
        val activity = AppStart.launch().get()
        // No usage-data consent is asked: the splash goes straight on.
        AppStart.waitFor("home") { AppStart.destination(activity) == R.id.home_fragment }

        val app = RuntimeEnvironment.getApplication() as SPLApplication
        assertEquals(CanonIdAvailability.NotRequired, app.accountFacade.state.value.canonIdAvailability)
        assertFalse(ApplicationLink.isAppStoreSupported)
        assertFalse(FirebaseAnalytics.isAvailable())
        assertFalse(AnalyticsSdk.getInstance(app).isAnalyticsCollectionEnabled)
        assertEquals("unresolved", Preferences.getInstance(app).loadString(PreferenceKeys.CANON_ID_SUPPORT_COUNTRY_STATUS))
    }
}
