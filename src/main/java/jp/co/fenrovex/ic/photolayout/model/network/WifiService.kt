/*
 * Joins one specific Wi-Fi network, chosen by SSID with an optional passphrase and BSSID, and
 * binds the whole process to it; it can later restore the default binding. connect runs changeWifi
 * under a 60-second timeout. changeWifi registers wifiCallback through a specifier request and
 * suspends on completionSource until a callback or cancelChangeWifi completes it. changePriority
 * then rebinds to the network that wifiCallback recorded, or requests any internet-capable Wi-Fi
 * network if none is recorded. Each callback registered through requestNetwork is tracked in
 * registeredCallback so that disconnect can unregister it. A non-null setting marks a finished
 * connection, and a one-permit semaphore serialises Wi-Fi changes.
 */
package jp.co.fenrovex.ic.photolayout.model.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.MacAddress
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withTimeout

class WifiService {

    /**
     * These queries fetch the application context on each call and return false when it is null.
     */
    companion object {
        /** 接続タイムアウト時間(ミリ秒) */
        private const val CHANGE_WIFI_TIMEOUT: Long = 60_000

        /** BSSIDを使用しないメーカー(Samsung) */
        private const val USE_BSSID_EXCLUDE_MANUFACTURER: String = "samsung"

        /**
         * ネットワークの接続有無を取得する
         * @return true:Wi-Fiまたはモバイル通信で接続中 false:未接続
         */
        fun isConnected(): Boolean {
            val context = SPLApplication.applicationContext()
            if (context != null) {
                val connectivityManager = context
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                    ?.let {
                        // When there is no active network, getNetworkCapabilities returns null,
                        // the let is skipped and the method falls through to false.
                        return it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    }
            }
            return false
        }

        /**
         * WiFi機能の有効可否を取得する
         * @return true:有効 false:無効
         */
        fun isEnableWifi(): Boolean {
            val context = SPLApplication.applicationContext()
            if (context != null) {
                val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
                return wifiManager.isWifiEnabled
            }
            return false
        }

        /**
         * WPA3の使用可否を取得する
         * @return true:WPA3 or WPA3-SAE を使用可 false:使用不可
         */
        fun isWpa3Supported(): Boolean {
            val context = SPLApplication.applicationContext()
            if (context != null) {
                val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
                // Any one of the four WPA3 variants is enough; changeWifi uses this result to
                // resolve SecurityType.AUTO.
                return wifiManager.isWpa3SaeSupported || wifiManager.isWpa3SaeH2eSupported ||
                        wifiManager.isWpa3SuiteBSupported ||
                        wifiManager.isWpa3SaePublicKeySupported
            }
            return false
        }
    }

    /** コネクティビティマネージャー */
    private var connectivityManager: ConnectivityManager
    /**
     * Must run once the application context exists: with a null context the non-null cast to
     * ConnectivityManager throws and construction fails.
     */
    init {
        val context = SPLApplication.applicationContext()
        connectivityManager =
            context?.getSystemService(Context.CONNECTIVITY_SERVICE)  as ConnectivityManager
    }

    /** 現在の接続設定 */
    private var setting: WifiConnectSetting? = null
    /** 接続を試みたWiFiのネットワーク */
    private var connectNetwork: Network? = null
    /** Wi-Fi接続試行処理の結果通知用 */
    private lateinit var completionSource: CompletableDeferred<Boolean>
    /** Wi-Fi接続処理のキャンセル通知用 */
    private var cancellation: Job? = null

    /** ネットワーク変更のロック用 */
    private val cancelChangeWifiLock  = Object()
    /** Wi-Fi変更処理同時実行防止用 */
    private val changingWifiSem = Semaphore(1)

    /** 登録処理済みのコールバックのリスト */
    private val registeredCallback = mutableListOf<ConnectivityManager.NetworkCallback>()

    /** ネットワークのコールバック */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        /** ネットワークの利用状態の変化通知 */
        override fun onAvailable(network: Network) {
            // Binds to the first internet-capable Wi-Fi network and then unregisters itself so
            // that later networks do not rebind the process; completing here usually changes
            // nothing because changePriority has already completed the deferred.
            DebugLog.outObjectMethod(3, this, "onAvailable", "networkCallback")
            connectivityManager.bindProcessToNetwork(network)
            try {
                unregisterNetwork(this)
            } catch (e: Exception) {
                DebugLog.out(e)
            }
            completionSource.complete(true)
        }
    }

    /** Wi-Fi経由のネットワークのコールバック */
    private var wifiCallback = object : ConnectivityManager.NetworkCallback() {
        /** ネットワークの利用状態の変化通知 */
        override fun onAvailable(network: Network) {
            DebugLog.outObjectMethod(3, this, "onAvailable", "wifiCallback")
            // Kept so that changePriority can bind this network again without a new request;
            // onLost clears it.
            connectNetwork = network
            connectivityManager.bindProcessToNetwork(network)
            completionSource.complete(true)
        }

        /** ネットワークの喪失通知 */
        override fun onLost(network: Network) {
            DebugLog.outObjectMethod(3, this, "onLost", "wifiCallback")
            connectNetwork = null
        }

        /** デバイスがWi-Fi接続要求したネットワークに接続できなかった場合に呼び出される */
        override fun onUnavailable() {
            DebugLog.outObjectMethod(3, this, "onUnavailable", "wifiCallback")
            // Also reached when the timeout passed to requestNetwork expires, which makes the
            // waiting changeWifi return false.
            completionSource.complete(false)
        }
    }

    /**
     * 接続ネットワークの参照を切り替え
     * @return true:成功, false:失敗
     */
    private suspend fun changePriority(): Boolean {
        // Fast path: the network chosen by the specifier request is reused directly.
        connectNetwork?.let {
            connectivityManager.bindProcessToNetwork(it)
            return true
        }
        // A fresh deferred, so that callbacks from this request cannot touch the one changeWifi
        // already awaited.
        completionSource = CompletableDeferred()
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        try {
            // Because the deferred is completed with true straight after registration, the await
            // below returns true at once; the actual binding happens later in
            // networkCallback.onAvailable.
            requestNetwork(request, networkCallback)
            // リクエスト登録後は結果を待たずに成功とする
            completionSource.complete(true)
        } catch (e: Exception) {
            DebugLog.out(e)
            completionSource.complete(false)
            return false
        }
        return completionSource.await()
    }

    /**
     * Wi-Fi変更
     * @param setting 接続設定
     * @return true:成功, false:失敗
     */
    private suspend fun changeWifi(setting: WifiConnectSetting): Boolean {
        DebugLog.outObjectMethod(10, this, "changeWifi",
            "ssid:${setting.ssid}, security:${setting.securityType}, bssid:${setting.bssid}")

        // Published in a field so that cancelChangeWifi can cancel it; it is checked after the
        // semaphore is acquired, so a cancel issued while waiting skips the request.
        val cancellation = Job()
        this.cancellation = cancellation
        var result = false

        // Suspends while another changeWifi holds the single permit; the finally block releases it
        // on every path.
        changingWifiSem.acquire()
        try {
            if (!cancellation.isCancelled) {
                // Wi-Fi接続設定
                val specifier = WifiNetworkSpecifier.Builder().apply {
                    val ssid = setting.ssid
                    setSsid(ssid)

                    // An empty password means no passphrase is set (open network); for example
                    // AUTO on a WPA3-capable device resolves to WPA3 and calls setWpa3Passphrase,
                    // while any other resolved type sets nothing.
                    if (setting.password.isNotEmpty()) {
                        val security = if (setting.securityType == SecurityType.AUTO) {
                            // WPA3の対応可否によって分岐
                            if (isWpa3Supported()) {
                                SecurityType.WPA3       // WPA3
                            } else {
                                SecurityType.WPA2       // WPA2
                            }
                        } else {
                            setting.securityType
                        }
                        DebugLog.outObjectMethod(2, this@WifiService, "changeWifi", "securityType: $security")

                        // 暗号化方法に応じたパスワードの設定
                        when (security) {
                            SecurityType.WPA2 -> {
                                setWpa2Passphrase(setting.password)
                            }
                            SecurityType.WPA3 -> {
                                setWpa3Passphrase(setting.password)
                            }
                            else -> {}
                        }
                    }

                    // Pins the BSSID unless the manufacturer is Samsung; an empty or malformed
                    // bssid converts to null and is left out.
                    if (useBssidForConnectPrinter()) {
                        // BSSIDを設定
                        val bssid = convertStringToMacAddress(setting.bssid)
                        bssid?.let { setBssid(it) }
                    }
                }.build()
                // Removing the INTERNET capability lets a network without internet access still
                // satisfy the request.
                val request = NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .setNetworkSpecifier(specifier)
                    .build()
                // Holding the lock means cancelChangeWifi cannot complete the deferred or
                // unregister the callback between replacing the deferred and registering
                // wifiCallback.
                synchronized (cancelChangeWifiLock) {
                    completionSource = CompletableDeferred()
                    try {
                        requestNetwork(request, wifiCallback, CHANGE_WIFI_TIMEOUT)
                    } catch(e: Exception) {
                        DebugLog.out(e)
                        completionSource.complete(false)
                    }
                }
                // Resumes with true from onAvailable, or false from onUnavailable, a failed
                // registration or cancelChangeWifi.
                result = completionSource.await()
            }
        } catch (e: CancellationException) {
            // コルーチンキャンセルの場合は例外を無視
            DebugLog.out(e)
        } finally {
            changingWifiSem.release()
        }
        return result
    }

    /**
     * 文字列のBSSIDをMacAddressに変換する
     * @param address BSSID(文字列)
     * @return BSSID(MacAddress)
     */
    private fun convertStringToMacAddress(address: String): MacAddress? {
        if (address.isNotEmpty()) {
            try {
                return MacAddress.fromString(address)
            } catch (e: IllegalArgumentException) {
                DebugLog.out(e)
            }
        }
        return null
    }

    /**
     * Wi-Fi切り替え処理中判定
     * @return true:切り替え処理中 false:無し
     */
    private fun isProcessingChangeWifi(): Boolean {
        // With one permit, zero available means a changeWifi currently holds it, so
        // cancelChangeWifi does nothing otherwise.
        return changingWifiSem.availablePermits == 0
    }

    /**
     * ネットワークのリクエスト
     * @param request ネットワークリクエスト
     * @param callback コールバック
     * @param timeoutMs タイムアウト時間
     */
    private fun requestNetwork(request: NetworkRequest, callback: ConnectivityManager.NetworkCallback, timeoutMs: Long = 0) {
        // A timeout of 0 selects the overload without a timeout; CHANGE_WIFI_TIMEOUT (60000) fits
        // in an Int.
        if (timeoutMs == 0L) {
            connectivityManager.requestNetwork(request, callback)
        } else {
            connectivityManager.requestNetwork(request, callback, timeoutMs.toInt())
        }
        // Recorded only after registration succeeds, so a callback whose request threw is never
        // tracked.
        synchronized(registeredCallback) {
            registeredCallback.add(callback)
        }
    }

    /**
     * ネットワークを復元
     */
    private fun restorePriority() {
        // Binding to null returns the process to the system default network.
        connectivityManager.bindProcessToNetwork(null)
    }

    /**
     * ネットワークコールバックの解除
     * @param callback コールバック
     */
    private fun unregisterNetwork(callback: ConnectivityManager.NetworkCallback) {
        // The platform throws for a callback that is not registered, and in that case the list
        // entry is kept.
        synchronized(registeredCallback) {
            connectivityManager.unregisterNetworkCallback(callback)
            registeredCallback.remove(callback)
        }
    }

    /**
     * Wi-Fi接続要求のコールバックが登録済みなら解除
     */
    private fun unregisterWifiCallback() {
        synchronized(registeredCallback) {
            // The contains check avoids unregistering twice; the nested synchronized in
            // unregisterNetwork re-enters the same monitor.
            if (registeredCallback.contains(wifiCallback)) {
                unregisterNetwork(wifiCallback)
            }
        }
    }

    /**
     * プリンター接続にBSSIDを使用するか判定する
     * @return true:使用する false:使用しない
     */
    private fun useBssidForConnectPrinter(): Boolean {
        // Case-insensitive, so a manufacturer of "Samsung" or "SAMSUNG" disables BSSID pinning.
        return !USE_BSSID_EXCLUDE_MANUFACTURER.equals(Build.MANUFACTURER, true)
    }

    /**
     * Wi-Fi変更処理をキャンセルする
     */
    fun cancelChangeWifi() {
        if (isProcessingChangeWifi()) {
            synchronized(cancelChangeWifiLock) {
                DebugLog.outObjectMethod(2, this, "cancelChangeWifi", "called")
                cancellation?.cancel()
                // Guards a cancel that arrives before any request has created a deferred.
                if (::completionSource.isInitialized) {
                    completionSource.complete(false)
                }
                unregisterWifiCallback()
            }
        }
    }

    /**
     * 接続
     * @param setting 接続設定
     * @return 結果
     */
    suspend fun connect(setting: WifiConnectSetting): WifiConnectResult {
        // Any recorded setting counts, so a call with a different SSID also returns SUCCESS
        // without switching.
        if (this.setting != null) {
            // 既に接続済みの場合は何もしない
            return WifiConnectResult.SUCCESS
        }
        var result = WifiConnectResult.FAILED
        try {
            // Wi-Fi接続切り替え処理の実行
            val changed = withTimeout(CHANGE_WIFI_TIMEOUT) {
                changeWifi(setting)
            }
            if (changed) {
                // 現在の接続ネットワークと結びつける
                result = if (changePriority()) {
                    WifiConnectResult.SUCCESS
                } else {
                    WifiConnectResult.FAILED
                }
            }
        } catch (e: TimeoutCancellationException) {
            // タイムアウト例外は無視する
            DebugLog.out(e)
            // Cancels the pending attempt and drops wifiCallback; this path returns without
            // calling disconnect.
            cancelChangeWifi()
            unregisterWifiCallback()
            return WifiConnectResult.FAILED
        }

        if (result == WifiConnectResult.SUCCESS) {
            this.setting = setting
            DebugLog.outObjectMethod(10, this, "connect", "connect success")
        } else {
            // On failure, restores the default binding and unregisters all tracked callbacks;
            // setting stays null, so connect can be retried.
            disconnect(setting.ssid)
        }

        return result
    }

    /**
     * 切断
     */
    fun disconnect() {
        // Does nothing when no connection has been recorded.
        setting?.let {
            disconnect(it.ssid)
            setting = null
        }
    }

    private fun disconnect(ssid: String) {
        if (ssid.isBlank()) {
            return
        }
        DebugLog.outObjectMethod(10, this, "disconnect", "ssid:$ssid")

        // ネットワークを復元
        restorePriority()

        // コールバック解除
        val unReg = mutableListOf<ConnectivityManager.NetworkCallback>()
        // Iterates over a snapshot so that unregistering runs outside the lock; a callback that
        // fails to unregister is logged, stays in the list, and only successfully unregistered
        // ones are removed below.
        for (callback in synchronized(registeredCallback) { registeredCallback.toList() }) {
            try {
                connectivityManager.unregisterNetworkCallback(callback)
                unReg.add(callback)
            } catch (e: Exception) {
                DebugLog.out(e)
            }
        }
        synchronized(registeredCallback) {
            registeredCallback.removeAll(unReg)
        }
    }

}
