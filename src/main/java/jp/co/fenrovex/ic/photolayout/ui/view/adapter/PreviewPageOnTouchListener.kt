/*
 * Times a press with clickTime, which ACTION_DOWN sets and ACTION_UP checks, so a press shorter
 * than 200 ms counts as a click. For example, down at 1000 ms and up at 1150 ms is a click, but up
 * at 1250 ms is not.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.graphics.PointF
import android.view.MotionEvent
import android.view.View

// Reports a quick press-and-release as a click at the touch point; always consumes the event.
class PreviewPageOnTouchListener(val onClickListener: (PointF) -> Unit): View.OnTouchListener {

    private var clickTime: Long = 0
    private val clickTimeOut = 200L // mSec.

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        event?.let {
            when (it.action) {
                MotionEvent.ACTION_DOWN -> {
                    clickTime = System.currentTimeMillis()
                }
                MotionEvent.ACTION_UP -> {
                    if (System.currentTimeMillis() - clickTime < clickTimeOut) {
                        onClickListener.invoke(PointF(it.x, it.y))
                        return true
                    }
                }
            }
        }
        return  true
    }
}
