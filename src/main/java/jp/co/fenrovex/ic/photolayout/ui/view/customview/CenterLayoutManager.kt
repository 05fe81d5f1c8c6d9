package jp.co.fenrovex.ic.photolayout.ui.view.customview

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * LinearLayoutManager that scrolls the target item to the centre of the list instead of just
 * into view.
 */
open class CenterLayoutManager : LinearLayoutManager {

    constructor(context: Context) : super(context)

    constructor(context: Context, orientation: Int, reverseLayout: Boolean) :
            super(context, orientation, reverseLayout)

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State?,
        position: Int
    ) {
        val smoothScroller = CenterSmoothScroller(recyclerView.context)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    /**
     * 指定位置のアイテムを中央へスクロールする
     *
     * @param smooth false jumps without animation.
     */
    fun smoothScrollToPosition(recyclerView: RecyclerView, position: Int, smooth: Boolean) {
        if (position < 0 || position >= itemCount) return
        if (smooth) {
            smoothScrollToPosition(recyclerView, null, position)
            return
        }
        if (findViewByPosition(position) == null) {
            // Bring the item into the laid-out range first, then centre it after that layout.
            scrollToPosition(position)
            recyclerView.post { scrollToCenter(recyclerView, position) }
        } else {
            scrollToCenter(recyclerView, position)
        }
    }

    private fun scrollToCenter(recyclerView: RecyclerView, position: Int) {
        if (findViewByPosition(position) == null) return
        val distance = calculateScrollDistanceToCenter(position)
        if (orientation == HORIZONTAL) {
            recyclerView.scrollBy(distance, 0)
        } else {
            recyclerView.scrollBy(0, distance)
        }
    }

    /**
     * 指定位置のアイテムの中心からリスト中央までの距離 (positive: the list must scroll forward).
     * An item that is not laid out gives Int.MAX_VALUE, i.e. "far away".
     */
    fun calculateScrollDistanceToCenter(position: Int): Int {
        val view: View = findViewByPosition(position) ?: return Int.MAX_VALUE
        return if (orientation == HORIZONTAL) {
            val childCenter = (getDecoratedLeft(view) + getDecoratedRight(view)) / 2
            val parentCenter = paddingLeft + (width - paddingLeft - paddingRight) / 2
            childCenter - parentCenter
        } else {
            val childCenter = (getDecoratedTop(view) + getDecoratedBottom(view)) / 2
            val parentCenter = paddingTop + (height - paddingTop - paddingBottom) / 2
            childCenter - parentCenter
        }
    }

    private class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int {
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)
        }
    }
}
