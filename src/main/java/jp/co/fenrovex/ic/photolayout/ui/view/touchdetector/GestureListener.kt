package jp.co.fenrovex.ic.photolayout.ui.view.touchdetector

import android.view.GestureDetector
import android.view.MotionEvent
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import kotlin.math.abs

/**
 * Reports a fling as one of four swipe directions, picking the axis with the larger travel.
 */
class GestureListener ( val onSwipeActionCallback: OnSwipeActionCallback) : GestureDetector.SimpleOnGestureListener() {

    companion object {
        private const val SWIPE_THRESHOLD = 100
        private const val SWIPE_VELOCITY_THRESHOLD = 100
    }

    /**
     * Returning true here lets OnSwipeTouchListener report the down as consumed, so the view keeps
     * receiving the rest of the gesture.
     */
    override fun onDown(e: MotionEvent): Boolean {
        return true
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        var result = false

        // Without a start event there is nothing to measure, so the fling returns false.
        if (e1 != null) {
            try {
                val diffY = e2.y - e1.y
                val diffX = e2.x - e1.x

                // Travel and velocity must both exceed 100 on the dominant axis. A diffX of 150, a
                // diffY of 40 and a velocityX of 300 give onSwipeRight. A diffX of 150 with a
                // velocityX of 80 reports nothing.
                if (abs(diffX) > abs(diffY)) {
                    if (abs(diffX) > SWIPE_THRESHOLD && abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            onSwipeActionCallback.onSwipeRight()
                        } else {
                            onSwipeActionCallback.onSwipeLeft()
                        }
                        result = true
                    }
                } else {
                    if (abs(diffY) > SWIPE_THRESHOLD && abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY > 0) {
                            DebugLog.outObjectMethod(3, this, "onFling", "onSwipeDown")
                            onSwipeActionCallback.onSwipeDown()
                        } else {
                            DebugLog.outObjectMethod(3, this, "onFling", "onSwipeUp")
                            onSwipeActionCallback.onSwipeUp()
                        }
                        result = true
                    }
                }
            } catch (exception: Exception) {
                DebugLog.out(exception)
            }
        }
        return result
   }
}
