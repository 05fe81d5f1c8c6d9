/*
 * Gates a fragment's work on Wi-Fi being enabled. execute() reads WifiService and calls the
 * listener's onExecute or onLaunchWifiPanel. After the caller shows the panel from intent and
 * receives its ActivityResult, checkWifiPanelResult checks again and calls onExecute or
 * onDisabledWifi. With no checkListener set, neither method calls anything.
 */
package jp.co.fenrovex.ic.photolayout.ui.view

import android.content.Intent
import android.provider.Settings

import androidx.fragment.app.Fragment

import androidx.activity.result.ActivityResult

import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.network.WifiService

/**
 * 各フラグメントの処理前に行うWiFi接続チェック
 */
class WifiPreConnectChecker(private val fragment: Fragment) {

    interface WifiCheckListener {
        /**
         * Wi-Fi接続時のメイン処理
         */
        fun onExecute()

        /**
         * Wi-Fi非接続時のセットアップ処理
         */
        fun onLaunchWifiPanel()

        /**
         * Wi-Fi無効の場合の処理
         */
        fun onDisabledWifi()
    }

    companion object {
        /**
         * WIFIの設定パネル
         */
        val intent = Intent(Settings.Panel.ACTION_WIFI)
    }

    var checkListener: WifiCheckListener? = null

    /**
     * Queried afresh on each read, so every check sees the current Wi-Fi state.
     */
    private val isWifiEnabled: Boolean
        get() = WifiService.isEnableWifi()

    /**
     * Wi-Fiパネル実行時の結果から、処理継続の判定
     */
    fun checkWifiPanelResult(result: ActivityResult) {
        // The result's code and data are not read; only the Wi-Fi state at this moment decides.
        if (isWifiEnabled) {
            checkListener?.onExecute()
        } else {
            DebugLog.outObjectMethod(0, this, "checkWifiPanelResult", "disable Wi-Fi.")
            checkListener?.onDisabledWifi()
        }
    }

    /**
     * WIFI接続時は実行を、非接続時はWIFI設定パネルの起動を通知
     */
    fun execute() {
        if (isWifiEnabled) {
            checkListener?.onExecute()
        } else {
            DebugLog.outObjectMethod(0, this, "execute", "disable Wi-Fi.")
            checkListener?.onLaunchWifiPanel()
        }
    }

}
