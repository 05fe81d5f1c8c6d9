/*
 * Checks the update prompt on the home screen. The test resets start-up state, publishes a store
 * version and waits until start-up work sets shouldShowsUpdateMessage, all before MainActivity is
 * launched. It then waits for home, clicks OK in the prompt, and checks the started view intent
 * and the two preferences that OK changes.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.content.Intent
import android.net.Uri
import jp.co.fenrovex.ic.photolayout.AppStart
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import standin.StandIns
import standin.StoreServer

/** J5, the home side: a newer version on the store page (stand-in) brings up the update prompt; OK opens the store. */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    @Test
    fun aNewerStoreVersionPromptsOnHomeAndOkOpensTheStore() {
        val app = RuntimeEnvironment.getApplication()
        AppStart.reset(*AppStart.pastFirstRun)
        StandIns.shared().store.publish(StoreServer.APP_PACKAGE, "4.5.2")
        val prefs = Preferences.getInstance(app)
        // The application's queued start-up work checks the store page.
        AppStart.waitFor("store checked") { prefs.shouldShowsUpdateMessage }

        val activity = AppStart.launch().get()
        AppStart.waitFor("home") { AppStart.destination(activity) == R.id.home_fragment }
        // The cast throws if no fragment has the tag dialog_version_up, so the test fails at this
        // line when no prompt is shown.
        val prompt = AppStart.screen(activity).childFragmentManager.findFragmentByTag("dialog_version_up") as MessageFragment
        prompt.findButton(app.getString(R.string.gl_OK))!!.performClick()
        // settle lets the click's work run before nextStartedActivity is read.
        AppStart.settle()

        val store = Shadows.shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("market://details?id=jp.co.fenrovex.ic.photolayout"), store.data)
        // Clicking OK clears the show flag and stores a notify time, so the stored string is no
        // longer empty.
        assertFalse(prefs.shouldShowsUpdateMessage)
        assertFalse(prefs.loadString(PreferenceKeys.VERSION_UP_NOTIFY_TIME).isEmpty())
    }
}
