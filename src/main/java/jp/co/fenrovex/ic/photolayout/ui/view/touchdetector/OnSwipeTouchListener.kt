/*
 * Touch listener that routes each event through a GestureDetector wrapping GestureListener, so
 * swipes reach the given callback.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.touchdetector

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog

open class OnSwipeTouchListener(context: Context,
                                callback: OnSwipeActionCallback
) : View.OnTouchListener  {

    private val gestureDetector = GestureDetector(context, GestureListener(callback))

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        try {
            return gestureDetector.onTouchEvent(event)
        } catch (e: NullPointerException) {
            DebugLog.out(e)
            return true
        }
    }
}
