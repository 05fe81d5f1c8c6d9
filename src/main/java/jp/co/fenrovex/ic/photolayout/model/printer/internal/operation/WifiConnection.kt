/*
 * Provides PrinterConnection over Wi-Fi by delegating to one WifiService held per instance.
 * connect blocks until WifiService finishes joining the network described by the accessor's Wi-Fi
 * setting. preConnect only reports whether Wi-Fi is enabled, and waitForNetworkSwitch uses a
 * short-lived NetworkMonitor.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.operation

import kotlinx.coroutines.runBlocking

import java.util.concurrent.TimeUnit

import jp.co.fenrovex.ic.photolayout.model.network.NetworkMonitor
import jp.co.fenrovex.ic.photolayout.model.network.WifiConnectResult
import jp.co.fenrovex.ic.photolayout.model.network.WifiService
import jp.co.fenrovex.ic.photolayout.model.printer.OperationStatus
import jp.co.fenrovex.ic.photolayout.model.printer.internal.PrinterAccessor

/**
 * Wifi接続クラス
 */
internal class WifiConnection (
    private var accessor: PrinterAccessor
) : PrinterConnection {

    /**
     * connect, cancelChangeWifi and disconnect all act on this same instance.
     */
    private var wifi = WifiService()

    /**
     * WiFi切替の中止
     */
    override fun cancelChangeWifi() {
        wifi.cancelChangeWifi()
    }

    /**
     * WiFi切替(接続)
     */
    override fun connect(): OperationStatus {
        // runBlocking blocks the calling thread until wifi.connect completes.
        return runBlocking {
            // The setting is read when this runs, so a setAccessor call made before connect
            // changes the network that is joined.
            val res = wifi.connect(accessor.getWifiSetting())
            return@runBlocking when(res) {
                WifiConnectResult.SUCCESS -> OperationStatus.SUCCESS
                WifiConnectResult.FAILED -> OperationStatus.FAILED
                WifiConnectResult.CANCELED -> OperationStatus.CANCELED
            }
        }
    }

    /**
     * 接続切断
     */
    override fun disconnect() {
        wifi.disconnect()
    }

    /**
     * 接続前の事前準備<br>
     * @return true: 接続準備完了済、false：接続準備未完了
     */
    override fun preConnect(): Boolean {
        // プリンタアクセスに必要なWiFiが有効かを確認する
        return WifiService.isEnableWifi()
    }

    /**
     * プリンタ情報管理クラスの設定
     * @param accessor プリンタ情報管理
     */
    override fun setAccessor(accessor: PrinterAccessor) {
        if(this.accessor != accessor) {
            this.accessor = accessor
        }
    }

    /**
     * ネットワークの切替完了を待つ
     * @param timeout タイムアウト
     * @param unit 単位
     */
    override fun waitForNetworkSwitch(timeout: Long, unit: TimeUnit) {
        // A new monitor is made for each call, and use closes it even if the wait throws.
        NetworkMonitor().use {
            it.waitForNetworkSwitch(timeout, unit)
        }
    }
}
