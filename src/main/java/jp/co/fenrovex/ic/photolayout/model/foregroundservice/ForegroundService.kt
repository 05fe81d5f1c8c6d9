/*
 * Runs a bound Android service that can raise itself to the foreground with a notification the
 * user cannot dismiss, and later drop that status. A client binds, gets a binder whose getService
 * returns the running instance, and then calls startForeground and stopForeground on that instance
 * directly.
 */
package jp.co.fenrovex.ic.photolayout.model.foregroundservice

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import androidx.core.app.NotificationCompat
import jp.co.fenrovex.ic.photolayout.R

class ForegroundService : Service(){
    override fun onBind(intent: Intent?): IBinder {
        return ForegroundServiceBinder()
    }

    fun getGeneralNotification(context: Context): NotificationCompat.Builder {
        val builder = NotificationCompat.Builder(context, "General_Push_Importance_High")
        builder.setContentTitle(context.getString(R.string.ms_Processing))
        builder.setSmallIcon(R.drawable.ic_notification_icon)
        builder.setContentIntent(null)
        val tempCurrentTimeMillis = System.currentTimeMillis()
        builder.setWhen(tempCurrentTimeMillis)
        // With auto-cancel off and ongoing set, tapping the notification does not remove it and
        // the user cannot swipe it away.
        builder.setAutoCancel(false)
        builder.setOngoing(true)
        return builder
    }

    fun startForeground() {
        val foregroundIntent = getGeneralNotification(applicationContext)
        // Any exception thrown while entering the foreground is caught and ignored, so this method
        // returns normally either way.
        try {
            startForeground(NOTIFICATION_ID_FOREGROUND_SERVICE, foregroundIntent.build())
        } catch (_: Exception) {
        }
    }

    fun stopForeground() {
        stopForeground(NOTIFICATION_ID_FOREGROUND_SERVICE)
    }

    inner class ForegroundServiceBinder : Binder() {
        fun getService() : ForegroundService {
            return this@ForegroundService
        }
    }

    companion object {
        const val NOTIFICATION_ID_FOREGROUND_SERVICE = 1
    }
}
