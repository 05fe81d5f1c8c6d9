package jp.co.fenrovex.ic.photolayout.ui.view.customview

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.min

/**
 * LinearLayoutManager for the layout strip of the image selection screen: the item in the middle
 * is shown at full size and the others smaller, shrinking with their distance from the middle.
 */
class ZoomCenterLinearLayoutManager(
    context: Context,
    orientation: Int,
    reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {

    companion object {
        /** Scale of an item away from the middle */
        private const val MIN_SCALE = 0.85f
    }

    private var layoutCompletedCallback: (() -> Unit)? = null

    /**
     * Sets a callback run after each completed layout pass (null removes it).
     */
    fun setOnLayoutCompleted(callback: (() -> Unit)?) {
        layoutCompletedCallback = callback
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        scaleMiddle(false)
        layoutCompletedCallback?.invoke()
    }

    override fun scrollHorizontallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State?
    ): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        if (orientation == HORIZONTAL) {
            scaleMiddle(false)
        }
        return scrolled
    }

    override fun scrollVerticallyBy(
        dy: Int,
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State?
    ): Int {
        val scrolled = super.scrollVerticallyBy(dy, recycler, state)
        if (orientation == VERTICAL) {
            scaleMiddle(false)
        }
        return scrolled
    }

    /**
     * 中央のアイテムを拡大する
     *
     * @param isSettled true once scrolling has stopped: the item nearest the middle gets full
     * size and all others the minimum. false scales every item by its distance from the middle.
     */
    fun scaleMiddle(isSettled: Boolean) {
        val middle = if (orientation == HORIZONTAL) width / 2f else height / 2f
        // Beyond this distance an item keeps the minimum scale.
        val shrinkDistance = if (orientation == HORIZONTAL) width / 2f else height / 2f
        if (shrinkDistance <= 0f) return

        var nearest: View? = null
        var nearestDistance = Float.MAX_VALUE
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val distance = abs(childCenter(child) - middle)
            if (distance < nearestDistance) {
                nearestDistance = distance
                nearest = child
            }
            if (!isSettled) {
                val ratio = min(1f, distance / shrinkDistance)
                setScale(child, 1f - (1f - MIN_SCALE) * ratio)
            }
        }
        if (isSettled) {
            for (i in 0 until childCount) {
                val child = getChildAt(i) ?: continue
                setScale(child, if (child == nearest) 1f else MIN_SCALE)
            }
        }
    }

    private fun childCenter(child: View): Float {
        return if (orientation == HORIZONTAL) {
            (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
        } else {
            (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f
        }
    }

    private fun setScale(view: View, scale: Float) {
        view.scaleX = scale
        view.scaleY = scale
    }
}
