/*
 * Reports whether more than timeoutSpan milliseconds (default 4000) have passed since
 * construction; it cannot be restarted.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp

import java.util.Date

class CPNPTimer(timeoutSpan: Int = 4000) {

    private var _timeoutSpan: Int = timeoutSpan
    private var _createTime: Date = Date()

    // タイムアウト確認
    val isOver: Boolean
        get() {
            val currentTime = Date()
            return currentTime.time - _createTime.time > _timeoutSpan
        }
}
