/*
 * Edits a custom frame over a preview photo. The frame image of an ImageItem is rendered into an
 * offscreen bitmap, and parts of it are cleared to transparency so that the preview bitmap drawn
 * beneath shows through. Areas are cleared either along freehand strokes, when the shape's icon
 * name is "pen", or inside the clipping shape fitted to the resize rectangle. Touches go by
 * touchMode to one of three gesture detectors: PEN records strokes with undo and redo, TRIMMING
 * moves, rotates and scales the image, and RESIZE drags the resize rectangle. Geometry comes from
 * setCropRect and setCoveredContentInfo but is only computed in onSizeChanged, so both must be set
 * before layout.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.toBitmap

import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.extensions.deepCopy
import jp.co.fenrovex.ic.photolayout.extensions.px
import jp.co.fenrovex.ic.photolayout.extensions.resize
import jp.co.fenrovex.ic.photolayout.extensions.rotate
import jp.co.fenrovex.ic.photolayout.extensions.scaleToFill
import jp.co.fenrovex.ic.photolayout.extensions.scaleToFit
import jp.co.fenrovex.ic.photolayout.extensions.transformRelative
import jp.co.fenrovex.ic.photolayout.extensions.transformToRect
import jp.co.fenrovex.ic.photolayout.model.layout.CoveredContentInfo
import jp.co.fenrovex.ic.photolayout.model.layout.ImageItemCreator
import jp.co.fenrovex.ic.photolayout.model.layout.Inflate
import jp.co.fenrovex.ic.photolayout.model.layout.Size
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.FillFitState
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TransformInfo
import jp.co.fenrovex.ic.photolayout.model.resource.ClippingShape
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import jp.co.fenrovex.ic.photolayout.ui.view.touchdetector.CustomGestureDetector

import kotlin.math.max
import kotlin.math.min

/**
 * Registers itself as its own touch listener in init, so touches reach the gesture detectors
 * through onTouch.
 */
class EditCustomFrameView : View, View.OnTouchListener {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Checked only by the trimming detector's onRotate; the angle setter and updateAngle still
     * rotate when it is false.
     */
    private var enableRotationGesture: Boolean = true
    /**
     * The view keeps this reference, and trimming gestures and fill/fit calls change it directly;
     * every frame draw reads its image and transform.
     */
    private var imageItem: ImageItem? = null

    /**
     * One freehand erase line. Its width is the pen size at touch-down and is multiplied by
     * previewScaleRatio when drawn. Its points are in view coordinates.
     */
    data class Stroke(
        val strokeWidth: Float = 0f,
        val listPoint: ArrayList<PointF> = arrayListOf()
    )

    /**
     * Undo and redo stacks. Undo moves the last stroke from stroke to undoStroke, redo moves it
     * back, and starting a new stroke clears undoStroke.
     */
    data class StrokeInfo(
        val stroke: ArrayList<Stroke> = arrayListOf(),
        val undoStroke: ArrayList<Stroke> = arrayListOf()
    )

    /**
     * Shared by the pen detector, undo/redo and drawing; onSizeChanged rewrites the points of its
     * strokes in place.
     */
    private var strokeInfo: StrokeInfo = StrokeInfo()

    /**
     * Host notifications: touch start from trimming and pen gestures, touch stop from trimming,
     * absolute rotation, fill/fit changes, and undo/redo availability after each stroke change.
     */
    interface EditFrameCallback {
        fun onFillImage()
        fun onFitImage()
        fun onRotate(angle: Float)
        fun onStopTouch()
        fun onStartTouch()
        fun onStrokeChanged(canUndo: Boolean, canRedo: Boolean)
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Dims twice: once over the preview inside cropRect, and once over the frame outside cropRect.
     */
    private var overlayPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * drawBorder switches its width and colour between two passes, so after each draw it holds the
     * middle-pass settings.
     */
    private val resizeAreaPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Copied into each new Stroke at touch-down, so changing it only affects strokes started
     * later.
     */
    private var penSize: Float = 0f
    /**
     * Last accepted pen point. moveToPoint measures the tolerance from it, and lineToPoint repeats
     * it on lift.
     */
    private var mPaintX = 0f
    private var mPaintY = 0f
    /**
     * Whole view bounds; the on-screen frame bitmap is allocated at this size.
     */
    private var viewRect = RectF()
    /**
     * cropRect widened on each side by the covered content's edge extras, scaled to preview size.
     * It is the origin of the image matrix and the size of the print output.
     */
    private var framePreviewRect = RectF()

    private var callback: EditFrameCallback? = null
    private var previewBitmap: Bitmap? = null
    private var shape: ClippingShape? = null
    /**
     * Preview pixels per image-rect unit, computed on the first frame draw after a reset and used
     * to turn gesture deltas into image units; 0 means not yet computed.
     */
    private var matrixScaleRatio = 0f

    /**
     * Selects which detector onTouch feeds and whether drawBorder shows the resize handles.
     */
    enum class TouchMode {
        RESIZE, PEN, TRIMMING
    }

    private var touchMode: TouchMode = TouchMode.PEN

    /**
     * The getter reads the item's current rotation. The setter rotates by the difference and
     * reports the requested value, so setting the same value twice rotates only once.
     */
    var angle: Float
        get() = getTransformInfo()?.rotate ?: 0f
        set(value) {
            updateAngle(value)
            callback?.onRotate(value)
        }

    /**
     * Gesture handling for TRIMMING mode; every change is applied to imageItem and then redrawn.
     */
    private val trimmingDetector: CustomGestureDetector =
        CustomGestureDetector(context, object : CustomGestureDetector.CustomGestureDetectorListener {
            override fun onDoubleTap() {
                // A fitted image is filled; any other state, including a missing item, leads to
                // fitImage.
                if (imageItem?.fillFitState == FillFitState.FIT) {
                    fillImage()
                } else {
                    fitImage()
                }
            }

            override fun onDown(event: MotionEvent, x: Float, y: Float) {
                callback?.onStartTouch()

            }

            override fun unUp(event: MotionEvent) {
                callback?.onStopTouch()
            }


            override fun onLongPress(x: Float, y: Float) {
            }

            override fun onMove(event: MotionEvent, x: Float, y: Float, dx: Float, dy: Float) {
                // Converts finger movement from view pixels to image-rect units; for example, a 30
                // px drag with matrixScaleRatio 1.5 moves the item by 20.
                val dx = dx / matrixScaleRatio
                val dy = dy / matrixScaleRatio
                imageItem?.move(PointF(dx, dy))
                invalidate()
            }

            override fun onRotate(x: Float, y: Float, angle: Float) {
                if (!enableRotationGesture) return
                imageItem?.rotate(angle)
                // Reports the resulting absolute rotation, not the gesture's incremental angle.
                callback?.onRotate(getTransformInfo()?.rotate ?: 0f)
                invalidate()
            }

            override fun onScale(x: Float, y: Float, scale: Float) {
                // Focus point relative to the framePreviewRect origin, in image-rect units, the
                // same space the image matrix uses before it is scaled and translated.
                val mX = (x - framePreviewRect.left) / matrixScaleRatio
                val mY = (y - framePreviewRect.top) / matrixScaleRatio
                imageItem?.scale(PointF(), PointF(mX, mY), scale)
                invalidate()
            }
        })

    /**
     * Gesture handling for PEN mode: each down starts a stroke, moves add filtered points, and a
     * lift closes the stroke and reports undo/redo state.
     */
    private val penDetector: CustomGestureDetector =
        CustomGestureDetector(context, object : CustomGestureDetector.CustomGestureDetectorListener {
            override fun onDoubleTap() {
            }

            override fun onDown(event: MotionEvent, x: Float, y: Float) {
                // Must run before addPoint, which appends to the last stroke; it also clears the
                // redo stack.
                appendStroke(penSize)
                addPoint(x, y)
                invalidate()
                callback?.onStartTouch()
            }

            override fun unUp(event: MotionEvent) {
                lineToPoint()
                invalidate()
                callback?.onStrokeChanged(canUndo(), canRedo())
            }

            override fun onLongPress(x: Float, y: Float) {
            }

            override fun onMove(event: MotionEvent, x: Float, y: Float, dx: Float, dy: Float) {
                // Moves with more than one finger are ignored, so a second finger adds no points.
                if (event.pointerCount == 1) {
                    moveToPoint(x, y)
                    invalidate()
                }
            }

            override fun onRotate(x: Float, y: Float, angle: Float) {
            }

            override fun onScale(x: Float, y: Float, scale: Float) {
            }
        })

    fun setImageItem(imageItem: ImageItem?) {
        this.imageItem = imageItem
        invalidate()
    }

    //ペンサイズ
    fun setPaintSize(value: Float) {
        penSize = value
    }

    fun setTouchMode(touchMode: TouchMode) {
        this.touchMode = touchMode
        invalidate()
    }

    /**
     * Starting a stroke discards the redo history; points are added separately by the calls that
     * follow.
     */
    fun appendStroke(strokeWidth: Float) {
        val newStroke = Stroke(strokeWidth)
        strokeInfo.stroke.add(newStroke)
        strokeInfo.undoStroke.clear()
    }

    /**
     * Precondition: a stroke must exist, otherwise last() throws NoSuchElementException. Unlike
     * moveToPoint, the point is always recorded.
     */
    fun addPoint(mPaintX: Float, mPaintY: Float) {
        strokeInfo.stroke.last().listPoint.add(PointF(mPaintX, mPaintY))
        this.mPaintX = mPaintX
        this.mPaintY = mPaintY
    }

    fun moveToPoint(mPaintX: Float, mPaintY: Float) {
        // Points closer than TOUCH_TOLERANCE on both axes are dropped. From (100,100), a move to
        // (102,103) is skipped, while (104,100) is kept and becomes the new reference.
        val dx = Math.abs(mPaintX - this.mPaintX)
        val dy = Math.abs(mPaintY - this.mPaintY)
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            strokeInfo.stroke.last().listPoint.add(PointF(mPaintX, mPaintY))
            this.mPaintX = mPaintX
            this.mPaintY = mPaintY
        }
    }

    fun lineToPoint() {
        // Repeats the last accepted point so the smoothing in drawFrameImage ends exactly there. A
        // tap with no accepted moves still gets two points and one segment.
        strokeInfo.stroke.last().listPoint.add(PointF(mPaintX, mPaintY))
    }

    /**
     * Empties both stacks, so neither undo nor redo is possible afterwards.
     */
    fun clearStroke() {
        strokeInfo.stroke.clear()
        strokeInfo.undoStroke.clear()
        invalidate()
        invalidate()
        callback?.onStrokeChanged(canUndo(), canRedo())

    }

    fun undo() {
        if (canUndo()) {
            // Moves the newest stroke onto the redo stack instead of discarding it, so redo can
            // restore it unchanged.
            strokeInfo.undoStroke.add(strokeInfo.stroke.last())
            strokeInfo.stroke.remove(strokeInfo.stroke.last())
            invalidate()
            invalidate()
            callback?.onStrokeChanged(canUndo(), canRedo())
        }
    }

    fun canUndo(): Boolean {
        return strokeInfo.stroke.isNotEmpty()
    }

    fun redo() {
        if (canRedo()) {
            strokeInfo.stroke.add(strokeInfo.undoStroke.last())
            strokeInfo.undoStroke.remove(strokeInfo.undoStroke.last())
            invalidate()
            invalidate()
            callback?.onStrokeChanged(canUndo(), canRedo())
        }
    }

    fun canRedo(): Boolean = strokeInfo.undoStroke.isNotEmpty()

    fun setCallback(callback: EditFrameCallback) {
        this.callback = callback
    }

    fun setPreviewBitmap(bitmap: Bitmap) {
        previewBitmap = bitmap
        invalidate()
    }

    fun setClippingShape(shape: ClippingShape) {
        // Redraws only when the shape differs by equals, so repeated calls with an equal shape
        // trigger no redraw.
        if (!shape.equals(this.shape)) {
            this.shape = shape
            invalidate()
        }
    }

    /**
     * Only matters in PEN mode while no stroke exists; the print image never shows the message.
     */
    fun setShowsInstructionMessage(show: Boolean) {
        shouldShowInstructionMessage = show
        invalidate()
    }

    fun setEnableRotationGesture(enable: Boolean) {
        enableRotationGesture = enable
    }

    /**
     * Crop area in the source's own units. Only its aspect ratio and width are used, to size
     * cropRect and to scale the edge extras.
     */
    private val cropRectOriginal = RectF()
    /**
     * Crop area placed in view coordinates. The preview bitmap is drawn into it, and it bounds the
     * resize rectangle.
     */
    private val cropRect = RectF()

    /**
     * Preview pixels per covered-content unit; it multiplies stroke widths when they are drawn.
     */
    var previewScaleRatio: Float = 1F
        private set

    private fun calculatePreviewScaleRatio() {
        // Reads framePreviewRect, so it must run after calculateViewRect; with an empty
        // framePreviewRect and a nonzero content width it is 0.
        previewScaleRatio = framePreviewRect.width() / coveredContentInfo.size.width
    }

    // 目安線の位置とサイズを計算
    private fun calculateViewRect() {
        // Every other rect is rebuilt from the measured size. With no crop source set, the method
        // stops here and cropRect stays empty.
        viewRect.set(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())
        if (cropRectOriginal.isEmpty) return
        // Fits the source aspect into the padded view: it starts at the full padded width and
        // shrinks to the padded height if needed. With 900 by 1400 available, a 300x200 source
        // gives 900x600, while a 100x300 source would need 2700 high and becomes about 467x1400.
        val maxHeight = viewRect.height() - DEFAULT_PREVIEW_VERTICAL_PADDING.px * 2
        var scale = cropRectOriginal.width() / cropRectOriginal.height()
        val maxWidth = viewRect.width() - DEFAULT_PREVIEW_HORIZONTAL_PADDING.px * 2
        var width = maxWidth
        var height = width / scale
        if (height > maxHeight) {
            height = maxHeight
            width = height * scale
        }

        // Centered in the view, so each side keeps at least its padding.
        val left = viewRect.centerX() - width / 2f
        val top = viewRect.centerY() - height / 2f
        val right = viewRect.centerX() + width / 2f
        val bottom = viewRect.centerY() + height / 2f

        val cropRect = RectF(left, top, right, bottom)

        // Edge extras are in source units and become preview pixels by the same ratio. A 300-wide
        // source shown 900 wide gives 3, so an extra of 10 becomes 30, truncated by toInt.
        val scaleToOriginal = cropRect.width() / cropRectOriginal.width()
        val scaledEdgeExtras = Inflate(
            left = (coveredContentInfo.edgeExtras.left * scaleToOriginal).toInt(),
            top = (coveredContentInfo.edgeExtras.top * scaleToOriginal).toInt(),
            right = (coveredContentInfo.edgeExtras.right * scaleToOriginal).toInt(),
            bottom = (coveredContentInfo.edgeExtras.bottom * scaleToOriginal).toInt(),
        )
        this.cropRect.set(cropRect)
        this.framePreviewRect.set(this.cropRect)
        framePreviewRect.left -= scaledEdgeExtras.left.toFloat()
        framePreviewRect.top -= scaledEdgeExtras.top.toFloat()
        framePreviewRect.right += scaledEdgeExtras.right.toFloat()
        framePreviewRect.bottom += scaledEdgeExtras.bottom.toFloat()
        // The default resize rectangle is a centered square with sides two thirds of the shorter
        // crop side; a 900x600 crop gives 400x400.
        val cutSize = min(this.cropRect.width(), this.cropRect.height()) / 3 * 2
        defaultResizeCutRect.left = this.cropRect.centerX() - cutSize / 2
        defaultResizeCutRect.right = this.cropRect.centerX() + cutSize / 2
        defaultResizeCutRect.top = this.cropRect.centerY() - cutSize / 2
        defaultResizeCutRect.bottom = this.cropRect.centerY() + cutSize / 2
        // A non-empty resizeCutRect is kept so a user's resize survives re-layout; onSizeChanged
        // then remaps it to the new crop.
        if (resizeCutRect.isEmpty) {
            resizeCutRect.set(defaultResizeCutRect)
        }
    }

    private fun drawPreviewBitmap(canvas: Canvas) {
        // The preview is stretched into cropRect's shape, then tinted with the overlay.
        previewBitmap?.run {
            canvas.drawBitmap(this, null, cropRect, null)
            canvas.drawRect(cropRect, overlayPaint)
        }
    }

    private fun drawCustomFrameBitmap(canvas: Canvas) {
        // A new full-view bitmap is allocated and rendered on every draw.
        val customFrameImage = createPreviewFrameImage()
        customFrameImage?.run {
            canvas.drawBitmap(this, null, viewRect, paint)
            val saveCount = canvas.save()
            try {
                // Dims everything outside the crop on top of the frame, while the frame inside the
                // crop stays untinted.
                canvas.clipOutRect(cropRect)
                canvas.drawPaint(overlayPaint)
            } finally {
                canvas.restoreToCount(saveCount)
            }
        }
    }

    private fun drawBorder(canvas: Canvas) {
        // The crop outline is always drawn; the handles only appear in RESIZE mode.
        canvas.drawRect(cropRect, borderPaint)
        if (touchMode == TouchMode.RESIZE) {
            // A wide outer pass and then a narrow middle pass over the same rect give a two-tone
            // border.
            resizeAreaPaint.strokeWidth = RESIZE_CUT_AREA_BORDER_WIDTH.px
            resizeAreaPaint.color = context.getColor(R.color.selected_frame_border_outer)
            canvas.drawRect(resizeCutRect, resizeAreaPaint)
            resizeAreaPaint.strokeWidth = RESIZE_CUT_AREA_MIDDLE_WIDTH.px
            resizeAreaPaint.color = context.getColor(R.color.selected_frame_border_middle)
            canvas.drawRect(resizeCutRect, resizeAreaPaint)
            val isPress = isClickButtonResize
            // Shows the pressed icon while a drag that started on the icon is active.
            val resizeBitmap = if (isPress) pressedResizeBitmap else resizeBitmap

            resizeBitmap?.let {
                canvas.drawBitmap(it, null, getIconResizeRect(), paint)
            }

            // The knob being dragged is drawn with its pressed image.
            getKnobImage(MoveEdge.LEFT, moveEdge == MoveEdge.LEFT)?.run {
                canvas.drawBitmap(this, null, getKnobLeftRect(), paint)
            }
            getKnobImage(MoveEdge.TOP, moveEdge == MoveEdge.TOP)?.run {
                canvas.drawBitmap(this, null, getKnobTopRect(), paint)
            }
            getKnobImage(MoveEdge.RIGHT, moveEdge == MoveEdge.RIGHT)?.run {
                canvas.drawBitmap(this, null, getKnobRightRect(), paint)
            }
            getKnobImage(MoveEdge.BOTTOM, moveEdge == MoveEdge.BOTTOM)?.run {
                canvas.drawBitmap(this, null, getKnobBottomRect(), paint)
            }
        }
    }

    /**
     * Layers from bottom to top: the tinted preview in the crop, the frame with its cleared areas
     * and outside dimming, then the border and handles.
     */
    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawPreviewBitmap(canvas)
        drawCustomFrameBitmap(canvas)
        drawBorder(canvas)
    }

    /**
     * Draws in view coordinates; callers choose the canvas and its translation, so the same code
     * serves the on-screen preview and the print image. A null canvas or item draws nothing.
     */
    private fun drawFrameImage(canvas: Canvas?, showMessage: Boolean) {
        val imageItem = this.imageItem ?: return
        canvas ?: return
        imageItem.originImage?.let { image ->
            val imageRect = imageItem.imageTransformRect
            // Matrix that maps the image into imageTransformRect units; the next steps scale it to
            // preview pixels and move it to framePreviewRect's origin.
            val matrix = ImageItemCreator.getImageItemMatrix(
                image,
                imageItem,
                imageItem.imageTransformRect
            )
            // 最終的に使用するmatrix
            val matrixEdit = Matrix(matrix)
            // Computed once per layout; resetInfo sets it back to 0 so the next draw recomputes it
            // for the new size.
            if (matrixScaleRatio == 0f) {
                matrixScaleRatio = framePreviewRect.width() / imageRect.width()
            }
            matrixEdit.postScale(matrixScaleRatio, matrixScaleRatio)
            matrixEdit.postTranslate(framePreviewRect.left, framePreviewRect.top)
            // Android 14 のみ描画前に画像を準備する
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                image.prepareToDraw()
            }

            canvas.drawBitmap(image, matrixEdit, paint)
        }
        // Pen shapes erase along strokes; every other shape erases its own region.
        if (shape?.getIconNameRemovePrefix() == "pen") {
            if (strokeInfo.stroke.isEmpty()) {
                if (showMessage) {
                    val drawingInstructionBitmap = getDrawingInstructionBitmap()
                    // Centered in the whole view, not in the crop.
                    val left = (viewRect.width() - drawingInstructionBitmap.width) / 2f
                    val top = (viewRect.height() - drawingInstructionBitmap.height) / 2f
                    canvas.drawBitmap(
                        drawingInstructionBitmap,
                        left,
                        top,
                        Paint(Paint.ANTI_ALIAS_FLAG)
                    )
                }
            } else {
                strokeInfo.stroke.forEach {
                    val path = Path()
                    // Smooths each stroke with quadratic curves: the previous point is the control
                    // point, the midpoint to the current point is the end, and a final line
                    // reaches the last point. Points (0,0),(10,0),(10,10) give moveTo(0,0), a quad
                    // to (5,0), a quad to (10,5), then a line to (10,10).
                    it.listPoint.forEachIndexed { index, pointF ->
                        if (index == 0) {
                            path.moveTo(pointF.x, pointF.y)
                        } else if (index < it.listPoint.size) {
                            val preStartPoint = it.listPoint[index - 1]
                            val anchorPointX = (preStartPoint.x + pointF.x) / 2
                            val anchorPointY = (preStartPoint.y + pointF.y) / 2
                            path.quadTo(
                                preStartPoint.x,
                                preStartPoint.y,
                                anchorPointX,
                                anchorPointY
                            )
                            if (index == it.listPoint.size - 1) {
                                path.lineTo(pointF.x, pointF.y)
                            }
                        }
                    }
                    // The CLEAR xfermode makes the path's pixels transparent, so the preview below
                    // shows through in onDraw.
                    eraserPaint.strokeWidth = it.strokeWidth * previewScaleRatio
                    canvas.drawPath(path, eraserPaint)
                }
            }
        } else {
            shape?.run {
                // 目安線で設定した領域のみ描画
                val path = this.getBezierPath(resizeCutRect)
                val saveCount = canvas.save()
                try {
                    canvas.clipPath(path)
                    // drawPaint with the clearing paint, confined by the clip, empties the shape's
                    // interior.
                    canvas.drawPaint(eraserPaint)
                } finally {
                    canvas.restoreToCount(saveCount)
                }
            }
        }
    }

    /**
     * Returns null before the view has a size; drawFrameImage then gets a null canvas and draws
     * nothing.
     */
    fun createPreviewFrameImage(): Bitmap? {
        var frameBitmap: Bitmap? = null
        var frameCanvas: Canvas? = null
        if (!viewRect.isEmpty) {
            frameBitmap = Bitmap.createBitmap(
                viewRect.width().toInt(),
                viewRect.height().toInt(),
                Bitmap.Config.ARGB_8888
            )
            frameCanvas = Canvas(frameBitmap)
        }
        drawFrameImage(
            frameCanvas,
            touchMode == TouchMode.PEN && shouldShowInstructionMessage
        )
        return frameBitmap
    }

    fun updateAngle(angle: Float) {
        getTransformInfo()?.run {
            // Rotates by the difference so the result equals the requested absolute angle; going
            // from 30 to 45 rotates by 15. Without an item, nothing happens.
            val delta = angle - this.rotate
            imageItem?.rotate(delta)
            invalidate()
        }
    }

    fun fitImage() {
        imageItem?.fitImage()
        invalidate()
        // The callback fires even when there is no item.
        callback?.onFitImage()
    }

    val fillFitState: FillFitState?
        get() = imageItem?.fillFitState

    fun fillImage() {
        imageItem?.fillImage()
        invalidate()
        callback?.onFillImage()
    }

    fun canFitFill(): Boolean {
        return imageItem?.canFitFill() == true
    }

    private fun getTransformInfo(): TransformInfo? {
        return imageItem?.transform
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Same-size calls skip the reset, so strokes and the resize rectangle are not remapped.
        if (w == oldw && h == oldh) return
        // Copied before resetInfo empties cropRect; it is the source rect for the remapping below.
        val cropRectBefore = RectF(cropRect)

        resetInfo()
        setupInitState()
        // Both remaps run after setupInitState, once the new cropRect exists. Each is skipped if
        // the old or new rect is empty, as on first layout.
        transformResizeCutArea(cropRectBefore, cropRect)
        transformStrokeInfo(cropRectBefore, cropRect)


        invalidate()
    }

    private fun setupInitState() {
        calculateViewRect()
        calculatePreviewScaleRatio()
    }

    private fun transformResizeCutArea(from: RectF, to: RectF) {
        if (from.isEmpty || to.isEmpty) return
        val newResizeCutRect = resizeCutRect.transformRelative(from, to)
        resizeCutRect.set(newResizeCutRect)
    }

    private fun transformStrokeInfo(from: RectF, to: RectF) {
        if (from.isEmpty || to.isEmpty) return
        // Points are rewritten in place from old crop coordinates to new ones.
        strokeInfo.stroke.forEach { stroke ->
            stroke.listPoint.forEach { pointF ->
                pointF.set(pointF.transformToRect(from, to))
            }
        }
    }

    /**
     * resizeCutRect and the strokes are left untouched here, so they can be remapped afterwards.
     */
    private fun resetInfo() {
        defaultResizeCutRect.setEmpty()
        lastResizeCutRect.setEmpty()
        framePreviewRect.setEmpty()
        viewRect.setEmpty()
        cropRect.setEmpty()
        matrixScaleRatio = 0f
    }

    /**
     * Which part of the resize rectangle a drag changes. ALL means uniform scaling from the corner
     * icon and is also the idle value.
     */
    enum class MoveEdge {
        LEFT, TOP, RIGHT, BOTTOM, ALL;
    }

    /**
     * Drag flags set at touch-down; onMove only acts when one of them is true.
     */
    private var isClickEdgeKnob = false
    private var isClickButtonResize = false
    private var downX = 0f
    private var downY = 0f
    private var moveEdge: MoveEdge = MoveEdge.ALL
    /**
     * RESIZE-mode gestures. A drag that starts on the corner icon scales the rectangle, one that
     * starts on a knob moves that edge, and any other drag does nothing.
     */
    private val resizeTouchDetector: CustomGestureDetector =
        CustomGestureDetector(context, object : CustomGestureDetector.CustomGestureDetectorListener {
            override fun onDoubleTap() {
            }

            override fun onDown(event: MotionEvent, x: Float, y: Float) {
                downX = x
                downY = y
                isClickButtonResize =
                    isClickButtonResize(downX, downY)
                isClickEdgeKnob = isClickEdgeKnob(downX, downY)
                // Snapshots the rect; every move is recomputed from it and the down point, so
                // movements do not build up error.
                lastResizeCutRect.set(resizeCutRect)
                // Checked in this order, so the icon wins over an overlapping knob, and left wins
                // over top, right and bottom.
                moveEdge = when {
                    isClickButtonResize -> MoveEdge.ALL
                    getKnobLeftRect().contains(downX, downY) -> MoveEdge.LEFT
                    getKnobTopRect().contains(downX, downY) -> MoveEdge.TOP
                    getKnobRightRect().contains(downX, downY) -> MoveEdge.RIGHT
                    getKnobBottomRect().contains(downX, downY) -> MoveEdge.BOTTOM
                    else -> MoveEdge.ALL
                }
                invalidate()
            }

            override fun unUp(event: MotionEvent) {
                isClickButtonResize = false
                isClickEdgeKnob = false
                moveEdge = MoveEdge.ALL
                invalidate()
            }

            override fun onLongPress(x: Float, y: Float) {
            }

            override fun onMove(event: MotionEvent, x: Float, y: Float, dx: Float, dy: Float) {
                if (isClickButtonResize || isClickEdgeKnob) {
                    // Uses the raw event position rather than the x and y passed in.
                    val newTouchPoint = PointF(event.x, event.y)
                    when (moveEdge) {
                        MoveEdge.ALL -> {
                            resizeCutArea(newTouchPoint)
                        }

                        MoveEdge.LEFT, MoveEdge.RIGHT -> {
                            resizeCutAreaHorizontally(newTouchPoint)
                        }

                        MoveEdge.TOP, MoveEdge.BOTTOM -> {
                            resizeCutAreaVertically(newTouchPoint)
                        }
                    }
                    invalidate()
                }
            }

            override fun onRotate(x: Float, y: Float, angle: Float) {
            }

            override fun onScale(x: Float, y: Float, scale: Float) {
            }
        })

    /**
     * Exact float comparison against the default computed for the current layout.
     */
    val isCutAreaSizeChanged: Boolean
        get() = resizeCutRect != defaultResizeCutRect

    val isCutAreaAspectChanged: Boolean
        get() = resizeCutRect.width() / resizeCutRect.height() != defaultResizeCutRect.width() / defaultResizeCutRect.height()


    fun getFrameEditedBitmap(): Bitmap? {
        // Renders at preview resolution and then resizes to the covered content size, so output
        // detail is limited by the on-screen preview size.
        return createPrintFrameImage()?.resize(coveredContentInfo.size.width.toInt(), coveredContentInfo.size.height.toInt())
    }

    val originalFrameBitmap: Bitmap?
        get() = imageItem?.originImage

    /**
     * The bitmap covers framePreviewRect, so the edge extras are included; it is null before
     * layout.
     */
    private fun createPrintFrameImage(): Bitmap? {
        var frameBitmap: Bitmap? = null
        var frameCanvas: Canvas? = null
        if (!framePreviewRect.isEmpty) {
            frameBitmap = Bitmap.createBitmap(
                framePreviewRect.width().toInt(),
                framePreviewRect.height().toInt(),
                Bitmap.Config.ARGB_8888
            )
            frameCanvas = Canvas(frameBitmap!!)
            // プレビュー領域の左上が原点になるよう移動
            val translateX = this.viewRect.left - framePreviewRect.left
            val translateY = this.viewRect.top - framePreviewRect.top
            // Shifts view coordinates so framePreviewRect's top-left lands at (0,0); since
            // viewRect.left is 0, the shift is minus framePreviewRect.left.
            frameCanvas.translate(translateX, translateY)
        }

        drawFrameImage(
            frameCanvas,
            false
        )
        return frameBitmap
    }

    // コーナーを変更させる
    private fun resizeCutArea(newTouchPoint: PointF) {
        // Scales lastResizeCutRect uniformly about its center by how far the finger now is from
        // the center, relative to the down point.
        val maxCutArea = getMaxResizeCutArea()
        val minCutArea = getMinResizeCutArea()
        val newCorner = RectF(lastResizeCutRect)
        val centerX = lastResizeCutRect.centerX()
        val centerY = lastResizeCutRect.centerY()
        // rectの最大のx,yのスケール値を取得
        val scaleX = (newTouchPoint.x - centerX) / (downX - centerX)
        val scaleY = (newTouchPoint.y - centerY) / (downY - centerY)
        // Example: center (500,500), down at (700,700), now at (800,750) gives scaleX 1.5 and
        // scaleY 1.25, so a 400 square becomes 600 about the same center.
        val matrix = Matrix()

        matrix.postScale(
            max(scaleX, scaleY),
            max(scaleX, scaleY),
            centerX,
            centerY
        )
        matrix.mapRect(newCorner)

        // Oversized results go through scaleToFit against the crop, and undersized ones through
        // scaleToFill against the minimum area.
        if (newCorner.width() > maxCutArea.width() || newCorner.height() > maxCutArea.height()) {
            newCorner.set(newCorner.scaleToFit(getMaxResizeCutArea()))
        } else if (newCorner.width() < minCutArea.width() || newCorner.height() < minCutArea.height()) {
            newCorner.set(newCorner.scaleToFill(minCutArea))
        }

        // A result still out of bounds or outside the crop is rejected, and the rectangle keeps
        // its previous value, so a rect near a crop edge stops growing.
        if (isValidResizeCutArea(newCorner)) {
            resizeCutRect.set(newCorner)
        }
    }


    // 水平方向にコーナーを変更させる
    private fun resizeCutAreaHorizontally(newTouchPoint: PointF) {
        val maxCutArea = getMaxResizeCutArea()
        val minCutArea = getMinResizeCutArea()
        val newCorner = RectF(lastResizeCutRect)
        // The left edge follows the finger, is pushed back to keep the minimum width, then clamped
        // to the crop. With the crop starting at 50, a minimum width of 300 and a rect from 250 to
        // 650, dragging to 500 gives 350 and dragging to 20 gives 50.
        if (moveEdge == MoveEdge.LEFT) {
            newCorner.left = newTouchPoint.x
            if (newCorner.width() < minCutArea.width()) {
                newCorner.left = newCorner.right - minCutArea.width()
            }
            if (newCorner.left < maxCutArea.left) {
                newCorner.left = maxCutArea.left
            }
        }
        // Mirror of the left case for the right edge, clamped to the crop's right side.
        if (moveEdge == MoveEdge.RIGHT) {
            newCorner.right = newTouchPoint.x
            if (newCorner.width() < minCutArea.width()) {
                newCorner.right = newCorner.left + minCutArea.width()
            }
            if (newCorner.right > maxCutArea.right) {
                newCorner.right = maxCutArea.right
            }
        }
        resizeCutRect.set(newCorner)
    }

    // 垂直方向にコーナーを変更させる
    private fun resizeCutAreaVertically(newTouchPoint: PointF) {
        val maxCutArea = getMaxResizeCutArea()
        val minCutArea = getMinResizeCutArea()
        val newCorner = RectF(lastResizeCutRect)
        // Same rules as the horizontal case, applied to top and bottom with the minimum height.
        if (moveEdge == MoveEdge.TOP) {
            newCorner.top = newTouchPoint.y
            if (newCorner.height() < minCutArea.height()) {
                newCorner.top = newCorner.bottom - minCutArea.height()
            }
            if (newCorner.top < maxCutArea.top) {
                newCorner.top = maxCutArea.top
            }
        }
        if (moveEdge == MoveEdge.BOTTOM) {
            newCorner.bottom = newTouchPoint.y
            if (newCorner.height() < minCutArea.height()) {
                newCorner.bottom = newCorner.top + minCutArea.height()
            }
            if (newCorner.bottom > maxCutArea.bottom) {
                newCorner.bottom = maxCutArea.bottom
            }
        }
        resizeCutRect.set(newCorner)
    }

    // 切り抜き領域チェック
    private fun isValidResizeCutArea(newCorner: RectF): Boolean {
        // 切り抜き領域の最小・最大サイズチェック
        val minCutArea = getMinResizeCutArea()
        val maxCutArea = getMaxResizeCutArea()
        val minWidth = minCutArea.width()
        val maxWidth = maxCutArea.width()
        val minHeight = minCutArea.height()
        val maxHeight = maxCutArea.height()
        // Both size limits and containment in the crop must hold.
        return (minWidth <= newCorner.width() && newCorner.width() <= maxWidth) &&
                (minHeight <= newCorner.height() && newCorner.height() <= maxHeight) &&
                maxCutArea.contains(newCorner)
    }

    // 切り抜き領域の最大サイズ取得
    private fun getMaxResizeCutArea(): RectF {
        // Returns a copy, so callers may modify it.
        return RectF(cropRect)
    }

    // 切り抜き領域の最小サイズ取得
    private fun getMinResizeCutArea(): RectF {
        // The crop scaled to one third about its center; a 900x600 crop gives 300x200 at the same
        // center.
        val matrix = Matrix()
        matrix.postScale(
            1f / 3f,
            1f / 3f,
            cropRect.centerX(),
            cropRect.centerY()
        )
        val newRect = RectF(cropRect)
        matrix.mapRect(newRect)
        return newRect
    }

    // 領域外周に描画のボタン
    private val resizeBitmap: Bitmap? by lazy {
        // Runs once on first access; it stays null if the application context or the drawable is
        // missing.
        var bitmap: Bitmap? = null
        SPLApplication.applicationContext()?.let { context ->
            val iconResourceId = R.drawable.object_scale_nml
            AppCompatResources.getDrawable(context, iconResourceId)?.also { drawable ->
                bitmap = drawable.toBitmap()
            }
        }
        bitmap
    }
    /**
     * Drawn instead of resizeBitmap while a corner drag is active.
     */
    private val pressedResizeBitmap: Bitmap? by lazy {
        var bitmap: Bitmap? = null
        SPLApplication.applicationContext()?.let { context ->
            val iconResourceId = R.drawable.object_scale_dwn
            AppCompatResources.getDrawable(context, iconResourceId)?.also { drawable ->
                bitmap = drawable.toBitmap()
            }
        }
        bitmap
    }

    // 領域の各辺に描画するボタン
    private val knobBitmap: Bitmap? by lazy {
        var bitmap: Bitmap? = null
        SPLApplication.applicationContext()?.let { context ->
            val iconResourceId = R.drawable.object_side_handle_nml
            AppCompatResources.getDrawable(context, iconResourceId)?.also { drawable ->
                bitmap = drawable.toBitmap()
            }
        }
        bitmap
    }
    private val pressedKnobBitmap: Bitmap? by lazy {
        var bitmap: Bitmap? = null
        SPLApplication.applicationContext()?.let { context ->
            val iconResourceId = R.drawable.object_side_handle_dwn
            AppCompatResources.getDrawable(context, iconResourceId)?.also { drawable ->
                bitmap = drawable.toBitmap()
            }
        }
        bitmap
    }

    // リサイズ領域
    private val resizeCutRect: RectF = RectF()
    /**
     * State of resizeCutRect at touch-down; drags are computed from it.
     */
    private val lastResizeCutRect = RectF()

    // 元の領域
    private val defaultResizeCutRect = RectF()

    /**
     * The left and right knobs are rotated copies of the same image, made anew on every call; top
     * and bottom use the image as it is.
     */
    private fun getKnobImage(moveEdge: MoveEdge, press: Boolean): Bitmap? {
        val bitmap = if (press) pressedKnobBitmap else knobBitmap
        return when (moveEdge) {
            MoveEdge.LEFT -> bitmap?.deepCopy()?.rotate(-90f)
            MoveEdge.RIGHT -> bitmap?.deepCopy()?.rotate(90f)
            else -> bitmap
        }
    }

    /**
     * Square of ICON_SIZE centered on the rectangle's bottom-right corner; it is also the hit area
     * for starting a uniform resize.
     */
    private fun getIconResizeRect(): RectF {
        return RectF(
            resizeCutRect.right - ICON_SIZE.px / 2,
            resizeCutRect.bottom - ICON_SIZE.px / 2,
            resizeCutRect.right + ICON_SIZE.px / 2,
            resizeCutRect.bottom + ICON_SIZE.px / 2
        )
    }

    /**
     * Square of KNOB_ICON_SIZE centered on the middle of the left edge; drawing and hit testing
     * use the same rect, as do the other three knobs.
     */
    private fun getKnobLeftRect(): RectF {
        return RectF(
            resizeCutRect.left - KNOB_ICON_SIZE.px / 2,
            resizeCutRect.centerY() - KNOB_ICON_SIZE.px / 2,
            resizeCutRect.left + KNOB_ICON_SIZE.px / 2,
            resizeCutRect.centerY() + KNOB_ICON_SIZE.px / 2
        )
    }

    private fun getKnobTopRect(): RectF {
        return RectF(
            resizeCutRect.centerX() - KNOB_ICON_SIZE.px / 2,
            resizeCutRect.top - KNOB_ICON_SIZE.px / 2,
            resizeCutRect.centerX() + KNOB_ICON_SIZE.px / 2,
            resizeCutRect.top + KNOB_ICON_SIZE.px / 2
        )
    }

    private fun getKnobRightRect(): RectF {
        return RectF(
            resizeCutRect.right - KNOB_ICON_SIZE.px / 2,
            resizeCutRect.centerY() - KNOB_ICON_SIZE.px / 2,
            resizeCutRect.right + KNOB_ICON_SIZE.px / 2,
            resizeCutRect.centerY() + KNOB_ICON_SIZE.px / 2
        )
    }

    private fun getKnobBottomRect(): RectF {
        return RectF(
            resizeCutRect.centerX() - KNOB_ICON_SIZE.px / 2,
            resizeCutRect.bottom - KNOB_ICON_SIZE.px / 2,
            resizeCutRect.centerX() + KNOB_ICON_SIZE.px / 2,
            resizeCutRect.bottom + KNOB_ICON_SIZE.px / 2
        )
    }

    // ビットマップをクリック処理
    private fun isClickButtonResize(x: Float, y: Float): Boolean {
        return getIconResizeRect().contains(x, y)
    }

    // 各辺の領域をクリック処理
    private fun isClickEdgeKnob(x: Float, y: Float): Boolean {
        return getKnobLeftRect().contains(x, y) || getKnobTopRect().contains(x, y) || getKnobRightRect().contains(x, y) || getKnobBottomRect().contains(x, y)
    }

    /**
     * Clears pixels instead of painting them; configured in init.
     */
    private val eraserPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        // スワイプ動作が発生したら、DetectorListenerに伝える
        if (event == null) return false
        // Only the detector for the current mode sees the event, and its result decides whether
        // the view consumes it.
        return when (touchMode) {
            TouchMode.PEN -> penDetector.onTouchEvent(event)
            TouchMode.TRIMMING -> trimmingDetector.onTouchEvent(event)
            TouchMode.RESIZE -> resizeTouchDetector.onTouchEvent(event)
        }
    }

    fun getDrawingInstructionBitmap(): Bitmap {
        // Text wraps within the bitmap width less 16f.px on each side; the bitmap itself is
        // framePreviewRect's width less 28f.px on each side.
        val width = (framePreviewRect.width() - 28f.px * 2).toInt() - (16f.px * 2).toInt()
        val staticLayout = StaticLayout.Builder.obtain(message, 0, message.length, textPaint, width)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setLineSpacing(0f, 1f)
            .setIncludePad(false)
            .build()
        val bitmap = Bitmap.createBitmap(
            (framePreviewRect.width() - 28f.px * 2).toInt(),
            max(24f.px.toInt(), staticLayout.height),
            Bitmap.Config.ARGB_8888,
            true
        )
        val canvas = Canvas(bitmap)
        canvas.drawRoundRect(
            RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()),
            4f.px,
            4f.px,
            Paint(Paint.ANTI_ALIAS_FLAG).also {
                it.style = Paint.Style.FILL
                it.color = context.getColor(R.color.custom_frame_color_background_text)
            })
        // textPaint is center-aligned (set in init), so lines are drawn around this x; the layout
        // is centered vertically.
        val left = bitmap.width / 2f
        val top = (bitmap.height - staticLayout.height) / 2f
        val saveCount = canvas.save()
        canvas.translate(left, top)
        try {
            staticLayout.draw(canvas)
        } finally {
            canvas.restoreToCount(saveCount)
        }
        return bitmap
    }

    /**
     * Read once, at construction.
     */
    private val message: String = context.getString(R.string.gl_Frame_Create_Description)

    // 描画説明メッセージを表示するか
    private var shouldShowInstructionMessage = true

    /**
     * Zero-size placeholder until setCoveredContentInfo is called; the real value is needed before
     * layout for the ratios and edge extras.
     */
    private var coveredContentInfo: CoveredContentInfo = CoveredContentInfo(Size(0f, 0f), Inflate(0, 0, 0, 0))

    fun setCoveredContentInfo(coveredContentInfo: CoveredContentInfo) {
        // Only stored; it takes effect at the next size change.
        this.coveredContentInfo = coveredContentInfo
    }

    fun setCropRect(cropRect: RectF) {
        // Only stored; cropRect and the related rects are rebuilt from it at the next size change.
        cropRectOriginal.set(cropRect)
    }

    companion object {
        /**
         * Minimum move per axis, in view pixels, before a new pen point is kept; it is not
         * converted with px.
         */
        const val TOUCH_TOLERANCE = 4f
        const val TEXT_SIZE = 14f

        const val PEN = "pen"

        const val DEFAULT_ERASER_STROKE_WIDTH = 12F

        // 枠線サイズ
        const val BORDER_STROKE_WIDTH = 4f

        // リサイズ領域のアイコンサイズ
        const val ICON_SIZE = 32f
        const val KNOB_ICON_SIZE = 44f

        // リサイズ領域の幅
        const val RESIZE_CUT_AREA_BORDER_WIDTH = 6f
        const val RESIZE_CUT_AREA_MIDDLE_WIDTH = 2f

        // プレビュー領域のキャンバスからのpadding値
        const val DEFAULT_PREVIEW_VERTICAL_PADDING = 56f
        const val DEFAULT_PREVIEW_HORIZONTAL_PADDING = 24f
    }

    /**
     * Sets up the paints and registers the view as its own touch listener, at construction.
     */
    init {
        // 描画スタイルを初期設定
        paint.style = Paint.Style.FILL_AND_STROKE
        // 文字の描画スタイルを初期設定
        textPaint.style = Paint.Style.FILL_AND_STROKE
        textPaint.color = context.getColor(R.color.foreground_text_2)
        textPaint.textSize = TEXT_SIZE.px
        textPaint.textAlign = Paint.Align.CENTER

        // 外側の枠線の描画スタイルを初期設定
        borderPaint.color = context.getColor(R.color.background_1)
        borderPaint.strokeWidth = BORDER_STROKE_WIDTH.px
        borderPaint.style = Paint.Style.STROKE

        // 目安線をOverlay
        overlayPaint.color = context.getColor(R.color.custom_frame_color_overlay)

        // 消しゴムの設定
        eraserPaint.alpha = 0xff
        eraserPaint.isAntiAlias = true
        eraserPaint.isDither = true
        eraserPaint.style = Paint.Style.STROKE
        eraserPaint.strokeJoin = Paint.Join.ROUND
        eraserPaint.strokeCap = Paint.Cap.ROUND
        eraserPaint.color = Color.BLACK
        eraserPaint.strokeWidth = DEFAULT_ERASER_STROKE_WIDTH
        eraserPaint.maskFilter = null
        // Makes every eraser draw transparent, which is how strokes and shapes cut holes in the
        // frame.
        eraserPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

        // リサイズ領域の描画設定
        resizeAreaPaint.color = context.getColor(R.color.selected_frame_border_middle)
        resizeAreaPaint.strokeWidth = RESIZE_CUT_AREA_MIDDLE_WIDTH.px
        resizeAreaPaint.style = Paint.Style.STROKE

        setOnTouchListener(this)
    }
}
