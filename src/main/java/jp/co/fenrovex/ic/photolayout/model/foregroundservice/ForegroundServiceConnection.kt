/*
 * Keeps the ForegroundService instance received when a bind succeeds and clears it on disconnect,
 * so service is null before connecting and after the connection is lost.
 */
package jp.co.fenrovex.ic.photolayout.model.foregroundservice

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

class ForegroundServiceConnection : ServiceConnection {
    var service: ForegroundService? = null
        private set

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        this.service = (service as ForegroundService.ForegroundServiceBinder).getService()
    }

    override fun onServiceDisconnected(name: ComponentName) {
        service = null
    }
}
