package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.net.HttpURLConnection
import java.net.URL
import jp.co.fenrovex.ic.photolayout.AppStart
import jp.co.fenrovex.ic.photolayout.MainActivity
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import standin.CloudLinkServer
import standin.StandIns

/** J35: log out of the cloud web services from the home menu, against stubs/standin/CloudLinkServer. */
@RunWith(RobolectricTestRunner::class)
class HomeMenuFragmentViewModelTest {

    private val broker: CloudLinkServer get() = StandIns.shared().cloudLink
    private var seen = 0

    @Before
    fun resetBroker() {
        broker.reset()
        broker.user("hana@example.net")
        seen = broker.requests().size
    }

    /** Signs in to [serviceId] on the broker's login page, as the browser did during J16. */
    private fun signIn(serviceId: String) {
        (URL(broker.baseUrl() + "/login/" + serviceId).openConnection() as HttpURLConnection)
            .apply { instanceFollowRedirects = false }.responseCode
    }

    /** Home › menu › "Log out of web services" (shown once the web service terms were agreed). */
    private fun tapWebServiceLogout(): MainActivity {
        AppStart.reset(*AppStart.pastFirstRun, PreferenceKeys.CLOUD_LINK_AGREED_TERMS_VERSION to CloudLinkServer.TERMS_VERSION)
        val activity = AppStart.launch().get()
        AppStart.waitFor("home") { AppStart.destination(activity) == R.id.home_fragment }
        AppStart.screen(activity).requireView().findViewById<View>(R.id.homeMenuImageView).performClick()
        AppStart.settle()
        val list = AppStart.screen(activity).requireView().findViewById<RecyclerView>(R.id.menuItemsRecyclerView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.titleTextView)?.text == activity.getString(R.string.gl_Menu_WebService_Logout) }
            .performClick()
        return activity
    }

    private fun confirmDialog(activity: MainActivity, message: String): MessageFragment {
        AppStart.waitFor("confirmation \"$message\"") { PhotoJobsHost.dialogShows(AppStart.screen(activity), message) }
        return AppStart.screen(activity).childFragmentManager.fragments.filterIsInstance<MessageFragment>().last()
    }

    /** The [n]th sign-out page opened in a Custom Tab, which the user then closes. */
    private fun signOutPage(activity: MainActivity, n: Int): String {
        var tab: ShadowActivity.IntentForResult? = null
        AppStart.waitFor("sign-out page $n") {
            // Other activities started for a result (the permission request at start-up) carry no page.
            tab = tab ?: generateSequence { shadowOf(activity).nextStartedActivityForResult }.firstOrNull { it.intent.data != null }
            tab != null
        }
        shadowOf(activity).receiveResult(tab!!.intent, Activity.RESULT_CANCELED, null)
        return tab!!.intent.data.toString()
    }

    @Test
    fun logoutDeletesEachServiceTokenAndOpensEachReturnedPageInTurn() {
        signIn(CloudLinkServer.SERVICE_ID)
        signIn(CloudLinkServer.PICKER_SERVICE_ID)
        val activity = tapWebServiceLogout()

        // The confirmation names the signed-in user's e-mail.
        val dialog = confirmDialog(activity, activity.getString(R.string.ms_Confirm_WebService_Logout_Google, "hana@example.net"))
        dialog.findButton(activity.getString(R.string.gl_Yes))!!.performClick()

        // Every service's token is deleted; the sign-out pages open one after another in a Custom Tab.
        val opened = List(2) { signOutPage(activity, it + 1) }
        assertEquals(listOf(CloudLinkServer.SERVICE_ID, CloudLinkServer.PICKER_SERVICE_ID).map { broker.baseUrl() + "/logout/" + it }, opened)
        val deletes = broker.requests().drop(seen).filter { it.method == "DELETE" }.map { it.path }
        assertEquals(listOf(CloudLinkServer.SERVICE_ID, CloudLinkServer.PICKER_SERVICE_ID).map { "/api/services/$it/token" }, deletes)
        assertFalse(broker.isSignedIn(CloudLinkServer.SERVICE_ID) || broker.isSignedIn(CloudLinkServer.PICKER_SERVICE_ID))
    }

    @Test
    fun unauthenticatedUserGetsTheConfirmationWithoutAnEmail() {
        // Not signed in to the service whose user is asked for: the broker answers "2401".
        val activity = tapWebServiceLogout()
        confirmDialog(activity, activity.getString(R.string.ms_Confirm_WebService_Logout))
        assertTrue(broker.requests().drop(seen).any { it.path == "/api/services/${CloudLinkServer.PICKER_SERVICE_ID}/user" })
    }

    @Test
    fun aServiceThatAnswersTheLogoutWithAnErrorIsSkippedAndTheProcessingDialogCloses() {
        // Signed in to the second service only: the broker answers the first one's DELETE with an error.
        signIn(CloudLinkServer.PICKER_SERVICE_ID)
        val activity = tapWebServiceLogout()
        confirmDialog(activity, activity.getString(R.string.ms_Confirm_WebService_Logout_Google, "hana@example.net"))
            .findButton(activity.getString(R.string.gl_Yes))!!.performClick()

        assertEquals(broker.baseUrl() + "/logout/" + CloudLinkServer.PICKER_SERVICE_ID, signOutPage(activity, 1))
        assertFalse(PhotoJobsHost.dialogShows(AppStart.screen(activity), activity.getString(R.string.ms_Processing)))
        // The client resends the failed DELETE before it goes on to the next service.
        assertEquals(listOf(CloudLinkServer.SERVICE_ID, CloudLinkServer.PICKER_SERVICE_ID).map { "/api/services/$it/token" },
            broker.requests().drop(seen).filter { it.method == "DELETE" }.map { it.path }.distinct())
        assertFalse(broker.isSignedIn(CloudLinkServer.PICKER_SERVICE_ID))
    }
}
