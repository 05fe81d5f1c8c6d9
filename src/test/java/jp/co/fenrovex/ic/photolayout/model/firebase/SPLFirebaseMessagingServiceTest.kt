/*
 * Builds an FCM RemoteMessage from a bundle, hands it straight to a freshly created
 * SPLFirebaseMessagingService, and reads back what the shadow NotificationManager holds. With the
 * app started and the notification permission granted, exactly one notification lands on the
 * message's channel. Its tap intent targets MainActivity and carries the message's data pair. A
 * refused push consent leaves the manager empty, and so does a denied permission.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

import android.Manifest
import android.app.NotificationManager
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import jp.co.fenrovex.ic.photolayout.AppStart
import jp.co.fenrovex.ic.photolayout.MainActivity
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows

/** J36: a push message from FCM becomes a notification on the app's channel (the host delivers it to the service). */
@RunWith(RobolectricTestRunner::class)
class SPLFirebaseMessagingServiceTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** The message as FCM hands it to the service: notification part plus data pairs. */
    private fun message() = RemoteMessage(Bundle().apply {
        // Keys with the gcm.n. prefix are the ones RemoteMessage reads as its notification part;
        // the unprefixed key below is a plain data pair.
        putString("gcm.n.e", "1")
        putString("gcm.n.title", "News")
        putString("gcm.n.body", "A new paper is out")
        putString("gcm.n.android_channel_id", "General_Push_Importance_High")
        putString("OpenExternalBrowserURL", "http://127.0.0.1/news")
    })

    private fun receive(): List<android.app.Notification> {
        // Each call creates a new service instance, and the returned list is everything the
        // manager currently holds, not only what this call posted.
        Robolectric.buildService(SPLFirebaseMessagingService::class.java).create().get().onMessageReceived(message())
        return Shadows.shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
    }

    @Test
    fun aMessagePostsANotificationThatOpensTheAppWithItsData() {
        AppStart.reset(*AppStart.pastFirstRun)
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        AppStart.launch() // the channel is made by the app's start

        val notification = receive().single()
        assertEquals("General_Push_Importance_High", notification.channelId)
        assertEquals("News", Shadows.shadowOf(notification).contentTitle)
        // savedIntent is the Intent the PendingIntent was built from, so its component and extras
        // can be checked without sending it.
        val tap = Shadows.shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component?.className)
        assertEquals("http://127.0.0.1/news", tap.getStringExtra("OpenExternalBrowserURL"))
    }

    @Test
    fun nothingIsShownWithoutPushConsentOrWithoutThePermission() {
        AppStart.reset(*AppStart.pastFirstRun, PreferenceKeys.POST_NOTIFICATION_AGREEMENT to "Disagree")
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The permission is granted here, so only the refused consent keeps the notification from
        // being posted.
        assertTrue(receive().isEmpty())

        AppStart.reset(*AppStart.pastFirstRun)
        Shadows.shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        assertTrue(receive().isEmpty())
    }
}
