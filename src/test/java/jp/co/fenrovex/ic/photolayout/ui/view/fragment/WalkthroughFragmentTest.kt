/*
 * Robolectric tests of the first-run walkthrough. Each test resets the stored preferences to the
 * past-first-run values plus a walkthrough version of "0", launches the app through AppStart and
 * waits until navigation reaches walkthrough_fragment. The first test taps the start button and
 * checks the next destination and its SCREEN_TYPE argument. The second taps the sign-in button and
 * checks that a VIEW intent opens the auth config's base URL.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.content.Intent
import android.view.View
import jp.co.fenrovex.ic.photolayout.AppStart
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.account.auth.CanonIdAuthConfig
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.util.TextFileFragmentType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows

/** J3 on first run: the splash opens the walkthrough; its start button goes on to the usage-data consent, its sign-in button to the account login page. */
@RunWith(RobolectricTestRunner::class)
class WalkthroughFragmentTest {

    @Test
    fun firstRunWalkthroughGoesOnToTheUsageDataConsent() {
        // The spread pastFirstRun pairs come first, and these two pairs follow them. An analytics
        // agreement of "Unknown" leaves the consent question open, which the text-file destination
        // asserted below depends on.
        AppStart.reset(*AppStart.pastFirstRun, PreferenceKeys.RECENT_DISPLAY_WALKTHROUGH_VERSION to "0",
            PreferenceKeys.ANALYTICS_AGREEMENT to "Unknown")
        val activity = AppStart.launch().get()
        AppStart.waitFor("walkthrough") { AppStart.destination(activity) == R.id.walkthrough_fragment }

        // The start button carries the id skipButton. settle lets the navigation triggered by the
        // click finish before the destination is read.
        AppStart.screen(activity).requireView().findViewById<View>(R.id.skipButton).performClick()
        AppStart.settle()

        assertEquals(R.id.textFileFragment, AppStart.destination(activity))
        assertEquals(TextFileFragmentType.USAGE_DATA_COLLECT_AGREEMENT,
            AppStart.screen(activity).requireArguments().getSerializable("SCREEN_TYPE"))
    }

    @Test
    fun itsSignInButtonOpensTheAccountLoginPageInTheBrowser() {
        AppStart.reset(*AppStart.pastFirstRun, PreferenceKeys.RECENT_DISPLAY_WALKTHROUGH_VERSION to "0")
        val activity = AppStart.launch().get()
        AppStart.waitFor("walkthrough") { AppStart.destination(activity) == R.id.walkthrough_fragment }
        // Drains the activities started during launch, so that only intents started by the click
        // are collected below.
        generateSequence { Shadows.shadowOf(activity).nextStartedActivity }.toList()

        AppStart.screen(activity).requireView().findViewById<View>(R.id.canonIDLoginButton).performClick()

        val started = mutableListOf<Intent>()
        AppStart.waitFor("browser opened") {
            // nextStartedActivity removes each intent it returns, so every poll appends only new
            // intents to the accumulated list.
            started += generateSequence { Shadows.shadowOf(activity).nextStartedActivity }
            started.any { it.action == Intent.ACTION_VIEW }
        }
        // single fails the test if the click started more than one VIEW intent.
        val login = started.single { it.action == Intent.ACTION_VIEW }
        // Only the scheme and authority are compared, so any path or query on the login URL is
        // ignored.
        assertEquals(CanonIdAuthConfig().baseUrl, "${login.data?.scheme}://${login.data?.encodedAuthority}")
    }
}
