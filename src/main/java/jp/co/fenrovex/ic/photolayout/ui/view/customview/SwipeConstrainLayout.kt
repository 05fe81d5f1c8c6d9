package jp.co.fenrovex.ic.photolayout.ui.view.customview

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import jp.co.fenrovex.ic.photolayout.ui.view.touchdetector.GestureListener
import jp.co.fenrovex.ic.photolayout.ui.view.touchdetector.OnSwipeActionCallback

/**
 * ConstraintLayout that reports a downward swipe anywhere over it, including over its children
 * (used to close the calendar and the zoomed photo).
 */
class SwipeConstrainLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var onSwipeDown: (() -> Unit)? = null

    private val gestureDetector = GestureDetector(context, GestureListener(object : OnSwipeActionCallback {
        override fun onSwipeDown() {
            onSwipeDown?.invoke()
        }
    }))

    fun setOnSwipeDownListener(listener: (() -> Unit)?) {
        onSwipeDown = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The detector watches every event before the children get it, so a child that handles
        // the touch (e.g. a ViewPager2) does not hide the swipe. The event itself is not consumed.
        gestureDetector.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }
}
