/*
 * A TextView that paints outlined text over an inner panel surrounded by a colored border band.
 * onDraw first draws the normal view. It then covers the view with a rectangle inset by
 * borderWidth in the secondary color, so the view background shows only as a border. Finally it
 * draws the text twice: once stroked in textStrokeColor, then filled in the real text color on
 * top. init reads colors and widths from XML, and the setters change them later and invalidate.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import jp.co.fenrovex.ic.photolayout.R

/**
 * アウトラインの描画に対応したTextView
 */
class OutlineTextView : AppCompatTextView {

    private var textStrokeWidth = 0f
    private var textStrokeColor = 0

    private var secondaryBgColor = 0
    private var borderWidth = 0f
    private var borderColor = 0
    /**
     * This paint is built before init runs, while secondaryBgColor is still 0, so init sets its
     * color again after reading the attribute.
     */
    private val secondaryBackgroundPaint =
        Paint().apply { color = secondaryBgColor }

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        if (attrs != null) {
            val a =
                context.obtainStyledAttributes(attrs, R.styleable.OutlineTextView, 0, 0)
            // The stroke width defaults to 1 pixel when the attribute is absent; every other
            // attribute here defaults to 0.
            val width =
                a.getDimensionPixelSize(3, 1)
                    .toFloat()
            val strokeColor = a.getColor(2, 0)
            secondaryBgColor = a.getColor(4, 0)
            secondaryBackgroundPaint.color = secondaryBgColor
            borderColor = a.getColor(0, 0)
            borderWidth =
                a.getDimensionPixelSize(1, 0)
                    .toFloat()
            setBackgroundColor(borderColor)
            setTextStroke(width, strokeColor)
            a.recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        paint.strokeWidth = textStrokeWidth
        paint.style = Paint.Style.STROKE

        // With borderWidth 2 on a 100x40 view, the rect spans (2,2) to (98,38) and leaves a
        // 2-pixel band of the background color. With borderWidth 0 it covers the whole view.
        canvas.drawRect(
            borderWidth,
            borderWidth,
            (measuredWidth - borderWidth),
            (measuredHeight - borderWidth),
            secondaryBackgroundPaint
        )

        // The text color is swapped to the stroke color for the stroke pass and restored before
        // the fill pass, which draws the normal text over the outline.
        val textColor = this.currentTextColor
        setTextColor(textStrokeColor)

        super.onDraw(canvas)

        setTextColor(textColor)
        paint.style = Paint.Style.FILL

        super.onDraw(canvas)
    }

    fun setBorderInfo(border: Float, color: Int) {
        borderWidth = border
        setBackgroundColor(color)
        invalidate()
    }

    fun setSecondaryBackgroundColor(color: Int) {
        secondaryBackgroundPaint.color = color
        invalidate()
    }

    fun setTextStroke(width: Float, color: Int) {
        textStrokeWidth = width
        textStrokeColor = color
        invalidate()
    }
}
