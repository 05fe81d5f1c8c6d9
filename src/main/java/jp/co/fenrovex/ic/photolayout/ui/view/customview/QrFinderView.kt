/*
 * An overlay for a QR scanning screen that darkens everything outside framingRect with the mask
 * color and leaves the framing area clear. All state lives in the companion object: the paint, the
 * colors, the point lists and both rectangles. Every instance therefore shares it, and each
 * constructor reassigns it. Drawing waits until both rectangles are set, and each draw schedules a
 * redraw of the framing area ANIMATION_DELAY ms later, so drawing repeats for as long as the view
 * keeps being drawn.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.google.zxing.ResultPoint
import jp.co.fenrovex.ic.photolayout.R

/**
 * QRコード検出中の画像表示イメージ用View
 */
class QrFinderView : View {
    companion object {
        private const val ANIMATION_DELAY = 80L

        private const val CURRENT_POINT_OPACITY = 0xA0
        private const val MAX_RESULT_POINTS = 10
        private const val POINT_SIZE = 8;
        private const val DEFAULT_RESULT_POINTS = 5

        private lateinit var paint: Paint
        private lateinit var possibleResultPoints: MutableList<ResultPoint>
        private lateinit var lastPossibleResultPoints: MutableList<ResultPoint>

        private var maskColor = 0
        private var resultPointColor = 0

        private var framingRect: Rect? = null
        private var framingRectInCamera: Rect? = null
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        possibleResultPoints = ArrayList(5)
        lastPossibleResultPoints = ArrayList()
        maskColor = context.getColor(R.color.viewfinder_mask)
        resultPointColor = context.getColor(R.color.possible_result_points)
    }

    constructor(context: Context) : super(context) {
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        possibleResultPoints = ArrayList(5)
        lastPossibleResultPoints = ArrayList()
        maskColor = context.getColor(R.color.viewfinder_mask)
        resultPointColor = context.getColor(R.color.possible_result_points)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        possibleResultPoints = ArrayList(5)
        lastPossibleResultPoints = ArrayList()
        maskColor = context.getColor(R.color.viewfinder_mask)
        resultPointColor = context.getColor(R.color.possible_result_points)
    }

    /**
     * Holds the list's monitor, so adding and trimming happen as one step for concurrent callers.
     * Past MAX_RESULT_POINTS the oldest entries are dropped down to DEFAULT_RESULT_POINTS: at 11
     * points, subList(0, 6) is cleared and the newest 5 remain.
     */
    fun addPossibleResultPoint(point: ResultPoint) {
        synchronized(possibleResultPoints) {
            possibleResultPoints.add(point)
            val size = possibleResultPoints.size
            if (size > MAX_RESULT_POINTS) {
                possibleResultPoints.subList(0, size - DEFAULT_RESULT_POINTS).clear()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Without both rectangles nothing is drawn and no delayed redraw is scheduled.
        // framingRectInCamera is used only in this check.
        if (framingRect == null || framingRectInCamera == null) return

        val width = this.width
        val height = this.height

        paint.color = maskColor

        // QRエリア以外の4領域をマスク色で塗りつぶす

        canvas.drawRect(
            0f,
            0f,
            width.toFloat(),
            framingRect!!.top.toFloat(),
            paint
        )
        // The left, right and bottom bands use bottom + 1 and right + 1. For a framing rect (100,
        // 200, 300, 400), the right band starts at x 301 and the bottom band at y 401.
        canvas.drawRect(
            0f,
            framingRect!!.top.toFloat(),
            framingRect!!.left.toFloat(),
            (framingRect!!.bottom + 1).toFloat(),
            paint
        )
        canvas.drawRect(
            (framingRect!!.right + 1).toFloat(),
            framingRect!!.top.toFloat(),
            width.toFloat(),
            (framingRect!!.bottom + 1).toFloat(),
            paint
        )
        canvas.drawRect(
            0f,
            (framingRect!!.bottom + 1).toFloat(),
            width.toFloat(),
            height.toFloat(),
            paint
        )

        // Limits the delayed redraw to the framing rect area instead of the whole view.
        postInvalidateDelayed(
            ANIMATION_DELAY,
            framingRect!!.left,
            framingRect!!.top,
            framingRect!!.right,
            framingRect!!.bottom
        )
    }

    /**
     * Writes the shared companion value without invalidating, so the change appears on the next
     * draw of any instance.
     */
    fun setFramingRect(framingRect: Rect?) {
        Companion.framingRect = framingRect
    }

    fun setFramingRectInCamera(framingRectInCamera: Rect?) {
        Companion.framingRectInCamera = framingRectInCamera
    }
}
