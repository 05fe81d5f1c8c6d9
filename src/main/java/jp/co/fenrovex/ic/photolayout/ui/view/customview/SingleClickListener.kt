/*
 * Wraps a click callback and ignores any click that arrives within DEFAULT_INTERVAL_TIME
 * milliseconds of the last accepted one.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.customview

import android.os.SystemClock
import android.view.View

/**
 * Viewの重複クリックを防ぐクラスです。
 */
class SingleClickListener(private val onSingleCLick: (View) -> Unit) : View.OnClickListener {
    private var lastTimeClicked: Long = 0L

    override fun onClick(v: View) {
        // 1秒以内のrepeat処理は何もしない
        if (SystemClock.elapsedRealtime() - lastTimeClicked < DEFAULT_INTERVAL_TIME) {
            return
        }
        // Only accepted clicks reset the timer, so steady tapping cannot keep the listener
        // blocked.
        lastTimeClicked = SystemClock.elapsedRealtime()
        onSingleCLick(v)
    }

    companion object {

        /**
         * デフォルトのクリックを受け付けるインターバル。
         */
        const val DEFAULT_INTERVAL_TIME = 1000
    }
}
