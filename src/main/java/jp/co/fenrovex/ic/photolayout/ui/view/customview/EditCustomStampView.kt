package jp.co.fenrovex.ic.photolayout.ui.view.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlendMode
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import jp.co.fenrovex.ic.photolayout.model.layout.CustomStampInfo
import kotlin.math.floor

/**
 * カスタムスタンプ編集ビュー
 *
 * Shows the custom stamp fitted in the view with its colour and transparency, and lets the user
 * erase parts of it with strokes that can be undone and redone.
 */
class EditCustomStampView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** One eraser stroke, in stamp-bitmap coordinates */
    private class Stroke(val path: Path, val width: Float)

    private var stampInfo: CustomStampInfo? = null
    /** The stamp image as loaded, without erasing */
    private var baseImage: Bitmap? = null
    /** The stamp image with the strokes applied */
    private var editImage: Bitmap? = null

    private val strokes = mutableListOf<Stroke>()
    private val redoStrokes = mutableListOf<Stroke>()
    private var currentStroke: Stroke? = null

    private var isEraserEnabled = false
    /** Eraser width in view pixels */
    private var paintSize = 12f

    private val drawRect = RectF()
    private val viewToImage = Matrix()

    private val eraserPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)

    private var onStrokeChanged: ((canUndo: Boolean, canRedo: Boolean) -> Unit)? = null
    private var onTouchDown: (() -> Unit)? = null

    fun setOnStrokeChanged(listener: ((canUndo: Boolean, canRedo: Boolean) -> Unit)?) {
        onStrokeChanged = listener
    }

    fun setOnTouchDownListener(listener: (() -> Unit)?) {
        onTouchDown = listener
    }

    /**
     * スタンプを設定する. The same image again (e.g. after a colour or transparency change) keeps
     * the strokes; a new image starts over.
     */
    fun setCustomStamp(info: CustomStampInfo) {
        val isNewImage = info.image !== baseImage
        stampInfo = info
        if (isNewImage) {
            baseImage = info.image
            strokes.clear()
            redoStrokes.clear()
            rebuildEditImage()
            updateDrawRect()
            notifyStrokeChanged()
        }
        invalidate()
    }

    fun setPaintSize(size: Float) {
        paintSize = size
    }

    fun enableEraser(enable: Boolean) {
        isEraserEnabled = enable
    }

    fun undo() {
        if (strokes.isEmpty()) return
        redoStrokes.add(strokes.removeAt(strokes.lastIndex))
        rebuildEditImage()
        notifyStrokeChanged()
        invalidate()
    }

    fun redo() {
        if (redoStrokes.isEmpty()) return
        val stroke = redoStrokes.removeAt(redoStrokes.lastIndex)
        strokes.add(stroke)
        editImage?.let { applyStroke(it, stroke) }
        notifyStrokeChanged()
        invalidate()
    }

    /**
     * 編集状態をリセットする (discards the strokes and their history)
     */
    fun resetState() {
        strokes.clear()
        redoStrokes.clear()
        currentStroke = null
        rebuildEditImage()
        notifyStrokeChanged()
        invalidate()
    }

    /**
     * 編集後のスタンプ画像を取得する
     *
     * @param applyStyle true applies the stamp's colour and transparency as shown; false gives
     * the erased image only.
     */
    fun getStampImage(applyStyle: Boolean): Bitmap? {
        val image = editImage ?: return null
        if (!applyStyle) {
            return image.copy(Bitmap.Config.ARGB_8888, true)
        }
        return createStyledImage(image)
    }

    private fun createStyledImage(image: Bitmap): Bitmap {
        val info = stampInfo
        val colorized = image.copy(Bitmap.Config.ARGB_8888, true)
        if (info != null) {
            Canvas(colorized).drawColor(info.color, BlendMode.SRC_ATOP)
        }
        // opacity is a transparency: 0 keeps the image opaque.
        val alpha = floor(255f * (1.0f - (info?.opacity?.toFloat() ?: 0f))).toInt().coerceIn(0, 255)
        val result = Bitmap.createBitmap(image.width, image.height, Bitmap.Config.ARGB_8888)
        Canvas(result).drawBitmap(colorized, 0f, 0f, Paint().apply { this.alpha = alpha })
        return result
    }

    private fun rebuildEditImage() {
        val base = baseImage
        editImage = base?.copy(Bitmap.Config.ARGB_8888, true)?.also { image ->
            strokes.forEach { applyStroke(image, it) }
        }
    }

    private fun applyStroke(image: Bitmap, stroke: Stroke) {
        eraserPaint.strokeWidth = stroke.width
        Canvas(image).drawPath(stroke.path, eraserPaint)
    }

    private fun notifyStrokeChanged() {
        onStrokeChanged?.invoke(strokes.isNotEmpty(), redoStrokes.isNotEmpty())
    }

    private fun updateDrawRect() {
        val image = editImage ?: baseImage
        if (image == null || width <= 0 || height <= 0) {
            drawRect.setEmpty()
            return
        }
        // Fit centre
        val scale = minOf(width.toFloat() / image.width, height.toFloat() / image.height)
        val drawWidth = image.width * scale
        val drawHeight = image.height * scale
        val left = (width - drawWidth) / 2
        val top = (height - drawHeight) / 2
        drawRect.set(left, top, left + drawWidth, top + drawHeight)
        viewToImage.setRectToRect(
            drawRect,
            RectF(0f, 0f, image.width.toFloat(), image.height.toFloat()),
            Matrix.ScaleToFit.FILL
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateDrawRect()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val image = editImage ?: return
        if (drawRect.isEmpty) return
        // Same colour and transparency as createStyledImage, without copying the image per frame.
        val info = stampInfo
        bitmapPaint.colorFilter = info?.let { PorterDuffColorFilter(it.color, PorterDuff.Mode.SRC_ATOP) }
        bitmapPaint.alpha = floor(255f * (1.0f - (info?.opacity?.toFloat() ?: 0f))).toInt().coerceIn(0, 255)
        canvas.drawBitmap(image, null, drawRect, bitmapPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            onTouchDown?.invoke()
        }
        val image = editImage
        if (!isEraserEnabled || image == null || drawRect.isEmpty) {
            return super.onTouchEvent(event)
        }
        val point = floatArrayOf(event.x, event.y)
        viewToImage.mapPoints(point)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The width is kept in image pixels so it matches what the user sees.
                val width = viewToImage.mapRadius(paintSize)
                currentStroke = Stroke(Path().apply { moveTo(point[0], point[1]) }, width)
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                currentStroke?.let { stroke ->
                    stroke.path.lineTo(point[0], point[1])
                    applyStroke(image, stroke)
                    invalidate()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                currentStroke?.let { stroke ->
                    stroke.path.lineTo(point[0], point[1])
                    applyStroke(image, stroke)
                    strokes.add(stroke)
                    // A new stroke ends the redo history.
                    redoStrokes.clear()
                    notifyStrokeChanged()
                    invalidate()
                }
                currentStroke = null
            }
        }
        return true
    }
}
