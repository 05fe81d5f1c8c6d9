/*
 * Robolectric tests of the agreement screen that the splash opens. They cover accepting or
 * declining the EULA, the usage-data consent followed by a push-notification dialog and the
 * permission request, and an age checkbox that gates Agree in a Korean locale. Each test resets
 * the stored preferences through AppStart, launches MainActivity and waits for the screen. The
 * buttons are then pressed through click(), which settles after each press so that saves and
 * navigation finish before the asserts.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.Manifest
import android.view.View
import android.widget.CheckBox
import jp.co.fenrovex.ic.photolayout.AppStart
import jp.co.fenrovex.ic.photolayout.MainActivity
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalytics
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.annotation.Config

/** J2 accept the EULA and J4 usage-data and push consent, on the screens the splash opens. */
@RunWith(RobolectricTestRunner::class)
class TextFileFragmentTest {

    /**
     * Re-fetched on every use, so it reads the state written during the test.
     */
    private val prefs get() = Preferences.getInstance(RuntimeEnvironment.getApplication())

    /**
     * Finds the view in whichever screen is current at the moment of the call, then settles.
     */
    private fun click(activity: MainActivity, id: Int) {
        AppStart.screen(activity).requireView().findViewById<View>(id).performClick()
        AppStart.settle()
    }

    @Test
    fun agreeingToTheEulaStoresItsVersionAndGoesOnToTheWalkthrough() {
        // Reset with no pairs gives a first-run state, where the EULA is the first screen.
        AppStart.reset()
        val activity = AppStart.launch().get()
        // Waiting for non-empty text means Agree is pressed only after the EULA file has loaded.
        AppStart.waitFor("EULA text") {
            AppStart.screen(activity).view?.findViewById<android.widget.TextView>(R.id.contentTextView)?.text?.isNotEmpty() == true
        }

        click(activity, R.id.agreeButton)

        // The bundled eula/Eula_en.txt ends in its version line "1".
        assertEquals("1", prefs.loadString(PreferenceKeys.RECENT_DISPLAY_EULA_VERSION))
        assertEquals(R.id.walkthrough_fragment, AppStart.destination(activity))
    }

    @Test
    fun disagreeingToTheEulaClosesTheApp() {
        AppStart.reset()
        val activity = AppStart.launch().get()
        AppStart.waitFor("EULA screen") { AppStart.destination(activity) == R.id.textFileFragment }

        click(activity, R.id.disagreeButton)

        assertTrue(activity.isFinishing)
        // Checking only "not 1" lets an unset key, or any other value, pass.
        assertFalse(prefs.loadString(PreferenceKeys.RECENT_DISPLAY_EULA_VERSION) == "1")
    }

    @Test
    fun agreeingToUsageDataThenToPushAsksForTheNotificationPermission() {
        // Both consents Unknown, so the usage-data screen is followed by the push question.
        AppStart.reset(*AppStart.pastFirstRun, PreferenceKeys.ANALYTICS_AGREEMENT to "Unknown",
            PreferenceKeys.POST_NOTIFICATION_AGREEMENT to "Unknown")
        val activity = AppStart.launch().get()
        AppStart.waitFor("consent screen") { AppStart.destination(activity) == R.id.textFileFragment }

        click(activity, R.id.agreeButton)
        assertEquals("Agree", prefs.loadString(PreferenceKeys.ANALYTICS_AGREEMENT))
        assertTrue(FirebaseAnalytics.shared.isAgree)
        // single() fails unless exactly one MessageFragment, the push dialog, sits among the child
        // fragments.
        val dialog = AppStart.screen(activity).childFragmentManager.fragments.filterIsInstance<MessageFragment>().single()
        // The button is found by its label, and the non-null assertion fails the test if Agree is
        // missing.
        dialog.findButton(activity.getString(R.string.gl_Agree))!!.performClick()
        AppStart.settle()

        assertEquals("Agree", prefs.loadString(PreferenceKeys.POST_NOTIFICATION_AGREEMENT))
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
            Shadows.shadowOf(activity).lastRequestedPermission?.requestedPermissions?.single())
        assertEquals(R.id.home_fragment, AppStart.destination(activity))
    }

    @Test
    @Config(qualifiers = "ko-rKR") // the device's locale, as the host sets it
    fun inKoreaAgreeWaitsForTheAgeCheckbox() {
        // Only the usage-data consent is pending, so the consent screen opens directly.
        AppStart.reset(*AppStart.pastFirstRun, PreferenceKeys.ANALYTICS_AGREEMENT to "Unknown")
        val activity = AppStart.launch().get()
        AppStart.waitFor("consent screen") { AppStart.destination(activity) == R.id.textFileFragment }
        val view = AppStart.screen(activity).requireView()
        val agree = view.findViewById<View>(R.id.agreeButton)
        val age = view.findViewById<CheckBox>(R.id.ageVerificationCheckBox)

        assertEquals(View.VISIBLE, age.visibility)
        // Agree stays disabled until the age box is ticked.
        assertFalse(agree.isEnabled)
        // performClick toggles the box to checked, which must enable Agree.
        age.performClick()
        assertTrue(agree.isEnabled)
    }
}
