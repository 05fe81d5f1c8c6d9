package jp.co.fenrovex.ic.photolayout.ui.view.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import jp.co.fenrovex.ic.photolayout.R

/**
 * 吹き出しの背景 (rounded box with a pointer at the bottom centre), drawn behind the content of
 * balloon_dialog.
 */
class BalloonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val cornerRadius = 8f * density
    private val pointerWidth = 16f * density
    private val pointerHeight = 10f * density
    private val strokeWidth = 1f * density

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = context.getColor(R.color.paper_color)
    }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@BalloonView.strokeWidth
        color = context.getColor(R.color.divider)
    }
    private val path = Path()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = strokeWidth / 2
        val box = RectF(inset, inset, width - inset, height - pointerHeight - inset)
        if (box.width() <= 0f || box.height() <= 0f) return

        path.reset()
        path.addRoundRect(box, cornerRadius, cornerRadius, Path.Direction.CW)
        val pointer = Path().apply {
            moveTo(box.centerX() - pointerWidth / 2, box.bottom - inset)
            lineTo(box.centerX(), height - inset)
            lineTo(box.centerX() + pointerWidth / 2, box.bottom - inset)
            close()
        }
        path.op(pointer, Path.Op.UNION)

        canvas.drawPath(path, fillPaint)
        canvas.drawPath(path, strokePaint)
    }
}
