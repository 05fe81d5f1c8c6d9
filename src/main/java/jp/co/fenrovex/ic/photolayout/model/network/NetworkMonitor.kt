/*
 * Blocks the calling thread until Android reports a usable cellular or Wi-Fi network, or until a
 * timeout passes. waitForNetworkSwitch creates a one-count latch and registers a callback that
 * counts it down for a qualifying network. It then waits on the latch and unregisters its
 * callbacks afterwards. Registered callbacks are kept in a list, so one that fails to unregister
 * stays there for a later attempt, and close tries again.
 */
package jp.co.fenrovex.ic.photolayout.model.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import java.io.Closeable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication

class NetworkMonitor : Closeable {

    /**
     * The cast throws if the application context is null, so construction needs the application
     * context to be available.
     */
    private val connectivityManager = SPLApplication.applicationContext()?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * The request lists both transports, so networks with either Wi-Fi or cellular transport are
     * reported.
     */
    private val networkRequest = NetworkRequest.Builder()
        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        .build()

    /**
     * Each call to waitForNetworkSwitch replaces this with a fresh latch.
     */
    private var networkConnectSignal : CountDownLatch? = null
    private val registeredCallback = mutableListOf<ConnectivityManager.NetworkCallback>()

    private fun registerNetworkCallback(callback: ConnectivityManager.NetworkCallback) {
        registeredCallback.add(callback)
        connectivityManager.registerNetworkCallback(
            networkRequest,
            callback
        )
    }

    private fun unregisterNetworkCallback() {
        // Only callbacks that unregistered successfully are removed. Failed ones are logged and
        // remain in the list.
        val unregisteredCallback = mutableListOf<ConnectivityManager.NetworkCallback>()
        registeredCallback.forEach { callback ->
            try {
                connectivityManager.unregisterNetworkCallback(callback)
                unregisteredCallback.add(callback)
            } catch (e : Exception) {
                DebugLog.out(e)
            }
        }
        registeredCallback.removeAll (unregisteredCallback.toSet())
    }

    override fun close() {
        // Errors are logged and not rethrown from close.
        try {
            unregisterNetworkCallback()
        } catch (e : Exception) {
            DebugLog.out(e)
        }
    }

    fun waitForNetworkSwitch(timeout:Long, unit: TimeUnit) : Boolean {
        DebugLog.outObjectMethod(0, this,"waitForNetworkSwitch", "start")
        networkConnectSignal = CountDownLatch(1)
        var result = false
        registerNetworkCallback(
            object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    // If the capabilities are null, the latch is not counted down for this
                    // network.
                    val capabilities = connectivityManager.getNetworkCapabilities(network)
                    capabilities?.let {
                        // A cellular network counts as connected at once. Any other network counts
                        // only if it reports the internet capability.
                        if (it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            DebugLog.outObjectMethod(0, this,"onAvailable", "TRANSPORT_CELLULAR")
                            networkConnectSignal?.countDown()
                        } else if (it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                            DebugLog.outObjectMethod(0, this, "onAvailable", "TRANSPORT_WIFI && INTERNET")
                            networkConnectSignal?.countDown()
                        }
                    }
                }

                override fun onLost(network: Network) {
                    DebugLog.outObjectMethod(0, this, "onLost", "called")
                }
            }
        )

        try {
            // await returns true if the latch reaches zero within the timeout and false when the
            // timeout passes. A null latch also gives false.
            result = networkConnectSignal?.await(timeout, unit) ?: false
        } finally {
            // The finally block unregisters the callback even if await throws, for example when
            // the thread is interrupted.
            unregisterNetworkCallback()
        }

        DebugLog.outObjectMethod(0, this, "waitForNetworkSwitch", "end")
        return result
    }
}
