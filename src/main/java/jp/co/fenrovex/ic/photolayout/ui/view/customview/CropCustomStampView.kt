/*
 * Displays a bitmap inside the ShapeView area and lets the user pan, pinch-scale and rotate it,
 * then renders the result clipped to the shape. setImageBitmap turns a TransformInfo given earlier
 * by setTransformInfo into customMatrix, so that info must be set first or nothing is drawn. Each
 * gesture from CustomGestureDetector is first tried on a copy of the matrix. It is applied only if
 * the centre of the transformed bitmap's bounding box stays inside viewRect. Accepted changes go
 * into customMatrix and are written back into the same TransformInfo object, and getCroppedBitmap
 * redraws with that matrix into a view-sized bitmap and cuts out the crop rectangle.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import jp.co.fenrovex.ic.photolayout.extensions.translate
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TransformInfo
import jp.co.fenrovex.ic.photolayout.ui.view.touchdetector.CustomGestureDetector
import kotlin.math.max

class CropCustomStampView : ShapeView, View.OnTouchListener {

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context) : super(context)

    private var bitmap: Bitmap? = null
    /**
     * Held by reference; updateMatrix changes its scaleRatio, translate and rotate fields in
     * place, so whoever passed it in sees the edits.
     */
    private var transformInfo: TransformInfo? = null

    private var customMatrix = Matrix()
    /**
     * Stays false until createMatrix runs with a TransformInfo; while it is false, onDraw skips
     * the bitmap.
     */
    private var isTransformApplied = false
    /**
     * The absolute scale currently in customMatrix; updateMatrix divides a requested absolute
     * scale by it to get the relative factor to post.
     */
    private var lastDisplayScale = 1f
    /**
     * Both limits stay 0 until a bitmap is set, so before that updateScale rejects every positive
     * scale.
     */
    private var maxScale = 0f
    private var minScale = 0f

    init {
        this.setOnTouchListener(this)
    }

    /**
     * Order matters: the limits and the matrix both read viewRect, and createMatrix reads
     * transformInfo, so the view should be sized and setTransformInfo called before this.
     */
    fun setImageBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
        calculateScaleLimit()
        setupInitState()
        createMatrix()
        invalidate()
    }

    /**
     * Draws even when no TransformInfo was applied, using whatever customMatrix holds; returns
     * null when the crop rectangle is empty.
     */
    fun getCroppedBitmap(): Bitmap? {
        val bitmap = Bitmap.createBitmap(viewRect.width().toInt(), viewRect.height().toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val croppedRect = getDefaultCropRect()
        this.bitmap?.let {
            val path = shape?.let { getPathByShape(it) } ?: getDefaultPath()
            canvas.clipPath(path)
            canvas.drawBitmap(it, customMatrix, Paint(Paint.ANTI_ALIAS_FLAG))
        }
        if (!croppedRect.isEmpty) {
            return Bitmap.createBitmap(
                bitmap,
                croppedRect.left.toInt(),
                croppedRect.top.toInt(),
                croppedRect.width().toInt(),
                croppedRect.height().toInt()
            )
        }
        return null
    }

    fun setTransformInfo(transformInfo: TransformInfo) {
        this.transformInfo = transformInfo
    }

    /**
     * The base scale is 1 when the bitmap fits inside the view on both axes, else the larger
     * view/bitmap ratio; e.g. a 400x300 view and an 800x1200 bitmap give max(0.5, 0.25)=0.5, so
     * scale is limited to 0.125..2.
     */
    private fun calculateScaleLimit() {
        bitmap?.let {
            val minInitScale =
                if (it.width < viewRect.width() && it.height < viewRect.height()) {
                    1f
                } else {
                    max(
                        viewRect.width() / it.width,
                        viewRect.height() / it.height
                    )
                }
            this.maxScale = MAX_SCALE_MULTIPLIER * minInitScale
            this.minScale = MIN_SCALE_MULTIPLIER * minInitScale
        }
    }

    /**
     * Create customMatrix from TransformInfo
     */
    private fun createMatrix() {
        // With no size yet, the previous matrix and flag are kept.
        if (viewRect.isEmpty) {
            return
        }
        customMatrix = Matrix()
        isTransformApplied = transformInfo != null
        transformInfo?.let { info ->
            lastDisplayScale = info.scaleRatio
            val pivotX = viewRect.centerX()
            val pivotY = viewRect.centerY()
            customMatrix.postScale(lastDisplayScale, lastDisplayScale)
            customMatrix.postRotate(info.rotate, pivotX, pivotY)
            // Cancels the translation left by the scale and by the rotation about the centre, so
            // that translateX/translateY, which updateMatrix stores from the same translate
            // values, act as the absolute offset.
            customMatrix.postTranslate(-customMatrix.translate.x, -customMatrix.translate.y)
            customMatrix.postTranslate(info.translateX, info.translateY)
        }
    }

    override fun onDraw(canvas: Canvas) {
        drawBitmap(canvas)
        // The superclass draws after the bitmap, so its output lies on top.
        super.onDraw(canvas)
    }

    private fun drawBitmap(canvas: Canvas) {
        bitmap?.let {
            // Until createMatrix has applied a TransformInfo, nothing is drawn.
            if (isTransformApplied) {
                canvas.drawBitmap(it, customMatrix, null)
            }
        }
    }

    /**
     * Applies one proposed change to a copy of customMatrix, leaving the real matrix untouched,
     * and returns the mapped bitmap bounds, or an empty rect when there is no bitmap.
     */
    private fun getBoundOfDisplayBitmap(
        x: Float?,
        y: Float?,
        rotate: Float?,
        scale: Float?,
        pivotX: Float?,
        pivotY: Float?,
    ): RectF {
        bitmap?.let {
            val container = Matrix(customMatrix)
            if (scale != null) {
                if (pivotX != null && pivotY != null) {
                    container.postScale(scale, scale, pivotX, pivotY)
                } else {
                    container.postScale(scale, scale)
                }
            }
            if (rotate != null) {
                val transPivotX = viewRect.centerX()
                val transPivotY = viewRect.centerY()
                container.postRotate(rotate, transPivotX, transPivotY)
            }
            if (x != null && y != null) {
                container.postTranslate(x, y)
            }
            val bitmapRect = RectF(0f, 0f, it.width.toFloat(), it.height.toFloat())
            container.mapRect(bitmapRect)
            return bitmapRect
        }
        return RectF()
    }

    private fun isContainsCenterPoint(
        x: Float? = null,
        y: Float? = null,
        rotate: Float? = null,
        scale: Float? = null,
        pivotX: Float? = null,
        pivotY: Float? = null,
    ): Boolean {
        val bounds = getBoundOfDisplayBitmap(x, y, rotate, scale, pivotX, pivotY)
        val centerX = bounds.centerX()
        val centerY = bounds.centerY()
        return viewRect.contains(centerX, centerY)
    }

    private val touchDetector = CustomGestureDetector(context, object : CustomGestureDetector.CustomGestureDetectorListener {
        override fun onDown(event: MotionEvent, x: Float, y: Float) {
            // Nothing
        }

        // scaleFactor is tested as a relative factor, which matches what updateMatrix finally
        // posts after dividing the absolute scale by lastDisplayScale.
        override fun onScale(focusX: Float, focusY: Float, scaleFactor: Float) {
            // check out of bound
            if (isContainsCenterPoint(
                    scale = scaleFactor, pivotX = focusX, pivotY = focusY
                )
            ) {
                updateScale(scaleFactor, focusX, focusY)
            }
        }

        // dX and dY fill the x and y parameters, so the move is tested as a translation.
        override fun onMove(event: MotionEvent, x: Float, y: Float, dX: Float, dY: Float) {
            // check out of bound
            if (isContainsCenterPoint(dX, dY)) {
                updateMatrix(dX, dY, null, null, null, null)
            }
        }

        override fun onRotate(x: Float, y: Float, angle: Float) {
            // check out of bound
            if (isContainsCenterPoint(rotate = angle)) {
                updateMatrix(null, null, angle, null, null, null)
            }
        }

        override fun unUp(event: MotionEvent) {
            // Nothing
        }

        override fun onLongPress(x: Float, y: Float) {
            // Nothing
        }

        override fun onDoubleTap() {
            // Nothing

        }
    })

    private fun updateScale(
        scaleFactor: Float,
        pivotX: Float,
        pivotY: Float,
    ) {
        // E.g. lastDisplayScale 0.5 and factor 1.2 give 0.6; inside the limits it is posted as
        // 0.6/0.5=1.2, while outside them the step is dropped, not clamped.
        val newScale = lastDisplayScale * scaleFactor
        if (newScale <= maxScale && newScale >= minScale) {
            updateMatrix(null, null, null, newScale, pivotX, pivotY)
        }
    }

    /**
     * update customMatrix by
     * @param x translateX
     * @param y translateY
     * @param rotate degree (use delta degree instead of target degree)
     * @param scale scale ratio of original bitmap
     * @param pivotX X of pivot point (use for scale only)
     * @param pivotY Y of pivot point (use for scale only)
     **/
    fun updateMatrix(
        x: Float?,
        y: Float?,
        rotate: Float?,
        scale: Float?,
        pivotX: Float?,
        pivotY: Float?,
    ) {
        // Does nothing unless both a bitmap and a TransformInfo are set.
        bitmap?.let {
            transformInfo?.let { info ->
                val transPivotX = viewRect.centerX()
                val transPivotY = viewRect.centerY()
                scale?.let {
                    if (pivotX != null && pivotY != null) {
                        customMatrix.postScale(
                            it / lastDisplayScale, it / lastDisplayScale, pivotX, pivotY
                        )
                    } else {
                        customMatrix.postScale(it / lastDisplayScale, it / lastDisplayScale)
                    }
                    lastDisplayScale = it
                    info.scaleRatio = it
                }
                // Translation needs both x and y; the stored values are the matrix's total
                // translation, not the delta.
                x?.let {
                    y?.let {
                        customMatrix.postTranslate(x, y)
                        info.translateX = customMatrix.translate.x
                        info.translateY = customMatrix.translate.y
                    }
                }
                // Rotation is a delta around the view centre, so info.rotate accumulates it.
                rotate?.let {
                    customMatrix.postRotate(it, transPivotX, transPivotY)
                    info.rotate += it
                }
                invalidate()
            }
        }
    }

    companion object {
        private const val MAX_SCALE_MULTIPLIER = 4f
        private const val MIN_SCALE_MULTIPLIER = 0.25f
    }

    /**
     * Returns the detector's result; a null event is reported as not consumed.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return event?.let {
            touchDetector.onTouchEvent(it)
        } ?: false
    }
}
