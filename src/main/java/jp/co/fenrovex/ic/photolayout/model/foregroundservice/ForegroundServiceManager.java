/*
 * Keeps one process-wide binding to ForegroundService through the application context and forwards
 * foreground on/off requests to the bound service. initializeService must run first: it stores the
 * connection in a static field that getService reads, so startForeground and stopForeground
 * quietly do nothing until that connection holds a service. terminateService stops foreground,
 * then unbinds and clears the field.
 */
package jp.co.fenrovex.ic.photolayout.model.foregroundservice;

import android.content.Context;
import android.content.Intent;

import jp.co.fenrovex.ic.photolayout.ui.SPLApplication;

public final class ForegroundServiceManager {
    public static final ForegroundServiceManager INSTANCE = new ForegroundServiceManager();

    /**
     * Shared by every method; it is null before initializeService, after terminateService, or when
     * no application context was available.
     */
    private static ForegroundServiceConnection sServiceConnection;

    private ForegroundServiceManager() {
    }

    // mainアプリ内のServiceを生成・終了させるメソッド
    public final void initializeService() {
        Context context = SPLApplication.Companion.applicationContext();
        if (context != null) {
            sServiceConnection = new ForegroundServiceConnection();
            Intent intent = new Intent(context, ForegroundService.class);

            if (sServiceConnection != null) {
                context.bindService(intent, sServiceConnection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    public final void terminateService() {
        Context context = SPLApplication.Companion.applicationContext();
        if (context != null) {
            // Fetched before the unbind below, because once the field is cleared getService
            // returns null and foreground could no longer be stopped.
            ForegroundService service = getService();
            if (service != null) {
                service.stopForeground();
            }

            if (sServiceConnection != null) {
                context.unbindService(sServiceConnection);
                sServiceConnection = null;
            }
        }
    }

    // mainアプリ内からForeground状態をON/OFFするメソッド
    public final void startForeground() {
        ForegroundService service = getService();
        if (service == null) return;

        service.startForeground();
    }

    public final void stopForeground() {
        ForegroundService service = getService();
        if (service == null) return;

        service.stopForeground();
    }

    private ForegroundService getService() {
        ForegroundServiceConnection connection = sServiceConnection;
        return (connection != null) ? connection.getService() : null;
    }
}
