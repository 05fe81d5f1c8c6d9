/*
 * Turns each incoming FCM message into a local notification. onMessageReceived hands the message
 * to sendNotification, which checks permission and consent, builds an intent to MainActivity that
 * carries the message data, and posts the notification. The counter messagingNotificationID serves
 * as both the PendingIntent request code and the notification ID, then grows by one. onNewToken
 * only logs the token.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

import android.Manifest
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import jp.co.fenrovex.ic.photolayout.MainActivity
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog

/**
 * FCMメッセージをNotificationとして送信をする.
 */
class SPLFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * 通知用の識別ID
     */
    private var messagingNotificationID: Int = 10

    /**
     * 受信したFCMメッセージから通知を作成して送信する.
     */
    private fun sendNotification(remoteMessage: RemoteMessage) {
        // 通知許可されていなければ通知は送信しない
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
            || ! FirebaseAnalytics.shared.isPostNotificationAgree) {
            // The runtime POST_NOTIFICATIONS grant and the consent flag in
            // FirebaseAnalytics.shared must both hold, or the message is dropped and no
            // notification is shown.
            return
        }
        // 通知オブジェクト作成
        val intent = Intent(this, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // Each data payload entry becomes a string extra, so MainActivity can read the message
            // data when the notification is tapped.
            for (key in remoteMessage.data.keys) {
                putExtra(key, remoteMessage.data[key])
            }
        }
        // The current ID is the request code, so each message gets its own pending intent and does
        // not reuse an earlier one. FLAG_ONE_SHOT means it can fire only once.
        val pendingIntent: PendingIntent =
            PendingIntent.getActivity(
                this,
                messagingNotificationID,
                intent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE )

        // Builder を構築
        val channelID = remoteMessage.notification?.channelId ?: ""
        val notificationBuilder = NotificationCompat.Builder(this, channelID).apply {
            setSmallIcon(R.drawable.ic_notification_icon)
            setContentTitle(remoteMessage.notification?.title)
            setContentText(remoteMessage.notification?.body)
            setAutoCancel(true)
            setContentIntent(pendingIntent)
        }

        // 同一ID指定でも通知履歴に追加されるようにする
        val manager = NotificationManagerCompat.from(this)
        // The ID is read before the increment. Starting from 10, the first message posts as 10 and
        // the second as 11, so earlier notifications are not replaced.
        val id = messagingNotificationID
        messagingNotificationID += 1

        // 通知を送信する
        val builder = notificationBuilder.build()
        manager.notify(null, id, builder)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        sendNotification(message)
    }

    /**
     * The token is only written to the debug log and is not stored or sent.
     */
    override fun onNewToken(token: String) {
        DebugLog.outObjectMethod(0, this, "onNewToken", "token:$token")
    }
}
