/*
 * Keeps one preview bitmap and the rectangle it is drawn into. setPreviewBitmap and onSizeChanged
 * both recompute that rectangle, so it is right whichever comes first, once both a bitmap and a
 * size exist. onDraw then scales the whole bitmap into it.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 分割印刷のプレビュー表示ビュー
 *
 * Draws the split preview image fitted and centred in the view. previewRect and
 * previewScaleRatio map image coordinates to view coordinates:
 * view = image * previewScaleRatio + previewRect.left/top.
 */
class SplitPhotoPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var previewBitmap: Bitmap? = null
    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)

    /** 画像の表示倍率 */
    var previewScaleRatio = 1f
        private set

    /** 画像の表示範囲 (view coordinates) */
    val previewRect = RectF()

    fun setPreviewBitmap(bitmap: Bitmap) {
        previewBitmap = bitmap
        updatePreviewRect()
        invalidate()
    }

    private fun updatePreviewRect() {
        val bitmap = previewBitmap ?: return
        // Before layout the width is 0, so this returns and leaves previewRect empty until
        // onSizeChanged runs.
        if (width <= 0 || height <= 0 || bitmap.width <= 0 || bitmap.height <= 0) return
        // For example, a 1000x500 view and a 2000x2000 bitmap give min(0.5, 0.25) = 0.25, a
        // 500x500 draw, left 250 and top 0.
        previewScaleRatio = minOf(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        val drawWidth = bitmap.width * previewScaleRatio
        val drawHeight = bitmap.height * previewScaleRatio
        val left = (width - drawWidth) / 2
        val top = (height - drawHeight) / 2
        previewRect.set(left, top, left + drawWidth, top + drawHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updatePreviewRect()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bitmap = previewBitmap ?: return
        // Drawing a recycled bitmap throws, so it is skipped.
        if (bitmap.isRecycled || previewRect.isEmpty) return
        // The null source rectangle takes the whole bitmap.
        canvas.drawBitmap(bitmap, null, previewRect, bitmapPaint)
    }
}
