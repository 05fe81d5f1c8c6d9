package jp.co.fenrovex.ic.photolayout.ui.view.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutInfo
import jp.co.fenrovex.ic.photolayout.model.layout.PaperInfo

/**
 * フリーサイズのレイアウトプレビュー
 *
 * Draws the paper with the image slots of the entered size (as blank frames), so the user sees
 * how many fit and where.
 */
class FreeSizeLayoutView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val paperRect = RectF()
    private val imageViews = mutableListOf<SimplePhotoImageView>()

    private val paperPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = context.getColor(R.color.paper_color)
    }
    private val paperBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = density
        color = context.getColor(R.color.divider)
    }

    /**
     * レイアウトを設定する. Must run once the view has its size (the caller uses doOnPreDraw).
     */
    fun configure(paper: PaperInfo, layoutInfo: LayoutInfo) {
        imageViews.clear()
        val paperWidth = paper.paperSize.width
        val paperHeight = paper.paperSize.height
        if (width <= 0 || height <= 0 || paperWidth <= 0f || paperHeight <= 0f) {
            paperRect.setEmpty()
            invalidate()
            return
        }
        // Fit the paper into the view, centred.
        val scale = minOf(width / paperWidth, height / paperHeight)
        val drawWidth = paperWidth * scale
        val drawHeight = paperHeight * scale
        val left = (width - drawWidth) / 2
        val top = (height - drawHeight) / 2
        paperRect.set(left, top, left + drawWidth, top + drawHeight)

        layoutInfo.imageRects.forEach { imageRect ->
            imageViews += SimplePhotoImageView(
                context = context,
                paper = paper,
                parentRect = RectF(paperRect),
                imageRect = imageRect.copy(),
                layoutInfo = layoutInfo,
                onInvalidate = { _, _ -> invalidate() }
            )
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (paperRect.isEmpty) return
        canvas.drawRect(paperRect, paperPaint)
        imageViews.forEach { it.onDrawView(canvas, RectF(paperRect)) }
        canvas.drawRect(paperRect, paperBorderPaint)
    }
}
