package jp.co.fenrovex.ic.photolayout

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import java.util.Locale
import jp.co.fenrovex.ic.photolayout.model.account.region.SupportCountryStatus
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalytics
import jp.co.fenrovex.ic.photolayout.model.layout.FrameProvider
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers

/**
 * Shared set-up of the start-up tests. The app keeps its Preferences handle and the selected
 * printer in process singletons, and androidx its view-model factory, which outlive Robolectric's
 * per-test application, so each test starts from a clean store (same locale as the last run);
 * the HTTP stand-ins take the outside servers, the account stand-in answering the region check
 * where nothing is cached; then the app's launcher activity is started as a launcher would.
 */
object AppStart {

    /** What the app stores once the first run is done: it then lands on home. */
    val pastFirstRun = arrayOf(
        PreferenceKeys.RECENT_LAUNCH_VERSION to "4.4.0",
        PreferenceKeys.RECENT_DISPLAY_EULA_VERSION to "1",
        PreferenceKeys.RECENT_DISPLAY_WALKTHROUGH_VERSION to "1",
        PreferenceKeys.ANALYTICS_AGREEMENT to "Agree",
        PreferenceKeys.POST_NOTIFICATION_AGREEMENT to "Agree",
        PreferenceKeys.RECENT_DISPLAY_SURVEY_VERSION to "1",
        PreferenceKeys.PRINTER_ID to "gen2CP",
        PreferenceKeys.PAPER_ID to "cpPostcard",
        // What the first run's account region check cached.
        PreferenceKeys.CANON_ID_SUPPORT_COUNTRY_STATUS to SupportCountryStatus.SUPPORTED.value,
    )

    fun reset(vararg values: Pair<PreferenceKeys, String>) {
        val app = RuntimeEnvironment.getApplication()
        ReflectionHelpers.setStaticField(Preferences::class.java, "shared", null)
        ReflectionHelpers.setField(PrinterService.shared, "currentPrinter", null)
        // The frame provider keeps the account facade of the app that first asked for it.
        ReflectionHelpers.setStaticField(FrameProvider::class.java, "instance", null)
        val prefs = Preferences.getInstance(app)
        prefs.save(PreferenceKeys.LAST_LOCALE, Locale.getDefault().toString())
        values.forEach { prefs.save(it.first, it.second) }
        FirebaseAnalytics.shared.setAnalyticsCollection(app)
        com.google.firebase.analytics.FirebaseAnalytics.getInstance(app).events.clear()
    }

    fun launch(intent: Intent? = null): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { settle() }

    /** Runs the main looper while background work (IO loads, account set-up) posts back. */
    fun settle(millis: Long = 300) {
        val end = System.currentTimeMillis() + millis
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
        Shadows.shadowOf(Looper.getMainLooper()).idle()
    }

    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(what, condition())
    }

    fun navController(activity: MainActivity): NavController =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment).navController

    fun screen(activity: MainActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container)!!
            .childFragmentManager.primaryNavigationFragment!!

    fun destination(activity: MainActivity): Int? = navController(activity).currentDestination?.id
}
