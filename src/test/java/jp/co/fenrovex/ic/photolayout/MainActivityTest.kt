/*
 * Drives MainActivity under Robolectric through three scenarios: a first launch, a locale change
 * while the app is running, and a start that carries a notification tap's extra. Each test
 * prepares its stored state with AppStart.reset and launches. It then inspects the notification
 * channel, the navigation destination or the intents the activity asked to start. The started
 * helper drains the shadow's start queue, so each call sees only what was started since the
 * previous one.
 */
package jp.co.fenrovex.ic.photolayout

import android.app.NotificationManager
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.view.View
import java.util.Locale
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.TextFileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows

/** J1 launch, J6 language change and the tap side of J36, from the launcher activity. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Calls nextStartedActivity until it yields null, which empties the queue, so a later call
     * returns only intents started after this one.
     */
    private fun started(activity: MainActivity): List<Intent> =
        generateSequence { Shadows.shadowOf(activity).nextStartedActivity }.toList()

    @Test
    fun firstLaunchCreatesThePushChannelAndOpensTheEula() {
        // Unlike the other tests, it passes no pastFirstRun values, so the launch takes the
        // first-run path.
        AppStart.reset()
        val activity = AppStart.launch().get()

        val channel = activity.getSystemService(NotificationManager::class.java)
            .getNotificationChannel("General_Push_Importance_High")
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.importance)
        // Navigation to the EULA can land after launch returns, so the test polls until the
        // destination is the text file screen.
        AppStart.waitFor("EULA screen") { AppStart.destination(activity) == R.id.textFileFragment }
        val screen = AppStart.screen(activity) as TextFileFragment
        assertTrue(screen.isEulaScreen())
        assertEquals(View.VISIBLE, screen.requireView().findViewById<View>(R.id.agreeButton).visibility)
    }

    @Test
    fun aLanguageChangeRestartsTheAppButAnotherCountryOfTheSameLanguageDoesNot() {
        AppStart.reset(*AppStart.pastFirstRun)
        val controller = AppStart.launch()
        val activity = controller.get()
        started(activity) // home's own requests (notification permission)
        // Copied because the live configuration changes with each configurationChange, and the
        // last step needs the starting one back.
        val original = Configuration(activity.resources.configuration)

        // Per the test's name, this is the same language as the starting configuration and only
        // the country differs.
        val sameLanguage = Configuration(activity.resources.configuration).apply { setLocale(Locale.UK) }
        controller.configurationChange(sameLanguage)
        AppStart.settle()
        // A country change alone is handled in place: the activity does not finish and asks for no
        // new start.
        assertFalse(activity.isFinishing)
        assertTrue(started(activity).isEmpty())

        val otherLanguage = Configuration(activity.resources.configuration).apply { setLocale(Locale.JAPAN) }
        controller.configurationChange(otherLanguage)
        AppStart.settle()
        // Japanese changes the language, so the activity finishes and starts exactly one fresh
        // MainActivity. Exact flag equality means NEW_TASK | CLEAR_TASK and nothing else, so the
        // whole task is replaced.
        assertTrue(activity.isFinishing)
        val restart = started(activity).single()
        assertEquals(MainActivity::class.java.name, restart.component?.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags)

        // The host's configuration is process-wide: give the next tests the device's own back.
        controller.configurationChange(original)
    }

    @Test
    fun aNotificationTapOpensItsUrlInTheBrowser() {
        AppStart.reset(*AppStart.pastFirstRun)
        val tap = Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("OpenExternalBrowserURL", "http://127.0.0.1/news")
        val activity = AppStart.launch(tap).get()

        // Other starts, such as home's own requests, may be queued too, so the single ACTION_VIEW
        // intent is picked out by filter.
        val browser = started(activity).single { it.action == Intent.ACTION_VIEW }
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(Uri.parse("http://127.0.0.1/news"), browser.data)
    }
}
