/*
 * Shows a background image inside a guide rectangle, lets the user drag, pinch, rotate and
 * double-tap it, and renders the blurred result. A size change runs calculateViewRect, which fits
 * cropRectOriginal's aspect ratio into the padded view as cropRect and widens it by scaled edge
 * margins into backgroundPreviewRect. onDraw blurs a full-view rendering of imageItem, tints
 * everything outside cropRect, stretches previewBitmap into cropRect and strokes its border.
 * Gestures turn screen deltas into item coordinates through matrixScaleRatio, which the first draw
 * after a reset computes. setCropRect and setCoveredContentInfo must come before a size change,
 * because only onSizeChanged reads them.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.extensions.blur
import jp.co.fenrovex.ic.photolayout.extensions.px
import jp.co.fenrovex.ic.photolayout.extensions.resize
import jp.co.fenrovex.ic.photolayout.model.layout.CoveredContentInfo
import jp.co.fenrovex.ic.photolayout.model.layout.ImageItemCreator
import jp.co.fenrovex.ic.photolayout.model.layout.Inflate
import jp.co.fenrovex.ic.photolayout.model.layout.Size
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.FillFitState
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TransformInfo
import jp.co.fenrovex.ic.photolayout.ui.view.touchdetector.CustomGestureDetector

class EditCustomBackgroundView : View, View.OnTouchListener {

    /**
     * Blur radius passed to blur() each time a bitmap is rendered, both on screen and for export.
     */
    var blurValue: Float = 0f

    private var previewBitmap: Bitmap? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var overlayPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val eraserPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var viewRect: RectF = RectF() //画面全体のRectF
    private var backgroundPreviewRect: RectF = RectF() //画面全体のRectFからガイドラインの中心を引いて、上下左右にバッファを持たせた範囲のRectF

    // Belows are only used in CustomBackground
    private var cropRectOriginal: RectF = RectF()
    /**
     * Guide rectangle in view coordinates; resetInfo empties it and calculateViewRect rebuilds it
     * from cropRectOriginal.
     */
    private var cropRect: RectF = RectF()
    /**
     * edgeExtras gives the margins around the crop and size gives the output size of
     * getBackgroundEditedBitmap.
     */
    private var coveredContentInfo: CoveredContentInfo = CoveredContentInfo(Size(0f, 0f), Inflate(0, 0, 0, 0))
    private var enableRotationGesture: Boolean = true

    private var imageItem: ImageItem? = null
    private var previewScaleRatio: Float = 1f    // previewBitmap.width / backgroundPreviewRect.width
    /**
     * Zero marks it as not yet computed; drawBackgroundImage fills it in, and the gesture handlers
     * divide screen deltas by it.
     */
    private var matrixScaleRatio = 0f    // bodyMatrixの平行移動・拡大・縮小に使う

    private var callback: EditBackgroundCallback? = null

    enum class TouchMode {
        ROTATE,
        BLUR,
    }

    private var touchMode: TouchMode = TouchMode.ROTATE
    private lateinit var message: String

    companion object {
        const val BORDER_STROKE_WIDTH = 4f // dp
        const val DEFAULT_PREVIEW_VERTICAL_PADDING = 56f // dp
        const val DEFAULT_PREVIEW_HORIZONTAL_PADDING = 24f // dp
        const val ICON_SIZE = 32F // dp
        const val DEFAULT_ERASER_STROKE_WIDTH = 12f // in px
    }

    init {
        paint.style = Paint.Style.FILL_AND_STROKE

        borderPaint.color = context.getColor(R.color.background_1)
        borderPaint.strokeWidth = BORDER_STROKE_WIDTH.px
        borderPaint.style = Paint.Style.STROKE

        overlayPaint.color = context.getColor(R.color.custom_frame_color_overlay)

        eraserPaint.alpha = 0xFF
        eraserPaint.isAntiAlias = true
        eraserPaint.isDither = true
        eraserPaint.style = Paint.Style.STROKE
        eraserPaint.strokeJoin = Paint.Join.ROUND
        eraserPaint.strokeCap = Paint.Cap.ROUND
        eraserPaint.color = 0xFF000000.toInt()
        eraserPaint.strokeWidth = DEFAULT_ERASER_STROKE_WIDTH
        eraserPaint.maskFilter = null
        eraserPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

        message = context.getString(R.string.gl_BackGround_Position_Adjustment_Description)
        setOnTouchListener(this)
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        drawCustomBackgroundBitmap(canvas)
        drawPreviewBitmap(canvas)
        canvas.drawRect(cropRect, borderPaint)
    }

    private fun calculatePreviewScaleRatio() {
        previewBitmap?.let {
            // Example: a 1000 px wide previewBitmap over a 500 px wide backgroundPreviewRect gives
            // 2.0; setupInitState runs calculateViewRect first so the rect is current.
            previewScaleRatio = (it.width) / backgroundPreviewRect.width()
        }
    }

    private fun calculateViewRect() {
        viewRect.set(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())
        // Without an original crop nothing further is computed, so cropRect stays empty after a
        // reset and backgroundPreviewRect keeps its old value.
        if (cropRectOriginal.isEmpty) return

        val maxWidth = viewRect.width() - DEFAULT_PREVIEW_HORIZONTAL_PADDING.px * 2
        val maxHeight = viewRect.height() - DEFAULT_PREVIEW_VERTICAL_PADDING.px * 2
        val ratio = cropRectOriginal.width() / cropRectOriginal.height()
        val width: Float
        val height: Float
        // Picks the limiting side: with maxWidth 1000, maxHeight 1600 and a 200x400 crop (ratio
        // 0.5), 1000 / 0.5 = 2000 exceeds 1600, so height is 1600 and width 800.
        if (maxWidth / ratio > maxHeight) {
            height = maxHeight
            width = height * ratio
        } else {
            width = maxWidth
            height = width / ratio
        }
        val w = width / 2
        val h = height / 2
        val newCrop = RectF(
            viewRect.centerX() - w,
            viewRect.centerY() - h,
            viewRect.centerX() + w,
            viewRect.centerY() + h
        )

        // Scale from original crop to displayed crop, applied to the margins: a 500 wide original
        // shown 1000 wide gives 2, so a left extra of 10 becomes 20, truncated by toInt.
        val ratio2 = newCrop.width() / cropRectOriginal.width()
        val newInflate = Inflate(
            (coveredContentInfo.edgeExtras.left * ratio2).toInt(),
            (coveredContentInfo.edgeExtras.top * ratio2).toInt(),
            (coveredContentInfo.edgeExtras.right * ratio2).toInt(),
            (coveredContentInfo.edgeExtras.bottom * ratio2).toInt()
        )

        cropRect.set(newCrop)
        // backgroundPreviewRect is the displayed crop grown outward by the scaled margins on each
        // side.
        backgroundPreviewRect.set(cropRect)
        backgroundPreviewRect.left -= newInflate.left
        backgroundPreviewRect.top -= newInflate.top
        backgroundPreviewRect.right += newInflate.right
        backgroundPreviewRect.bottom += newInflate.bottom
    }

    private fun setupInitState() {
        calculateViewRect()
        calculatePreviewScaleRatio()
    }

    private fun resetInfo() {
        viewRect.setEmpty()
        cropRect.setEmpty()
        matrixScaleRatio = 0f
        previewScaleRatio = 1f
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // An unchanged size keeps the current rects and matrixScaleRatio.
        if (w == oldw && h == oldh) return
        // Zeroing matrixScaleRatio here makes the next draw recompute it for the new
        // backgroundPreviewRect.
        resetInfo()
        setupInitState()
        invalidate()
    }

    private val trimmingDetector = CustomGestureDetector(context, object : CustomGestureDetector.CustomGestureDetectorListener {
        /**
         * タップの検出
         */
        override fun onDown(event: MotionEvent, x: Float, y: Float) {
            callback?.onStartTouch()
        }

        /**
         * ドラッグの検出
         */
        override fun onMove(event: MotionEvent, x: Float, y: Float, dx: Float, dy: Float) {
            // Converts the screen drag into item units: with matrixScaleRatio 0.5, a 10 px drag
            // moves the item by 20.
            val width = dx / matrixScaleRatio
            val height = dy / matrixScaleRatio
            val point = PointF(width, height)
            imageItem?.move(
                point
            )
            invalidate()
        }

        override fun onRotate(x: Float, y: Float, angle: Float) {
            // When rotation is disabled the gesture neither rotates nor reports to the callback.
            if (!enableRotationGesture) return
            imageItem?.rotate(
                angle
            )
            // Reports the absolute angle after the relative rotation has been applied.
            callback?.onRotate(getTransformInfo()?.rotate ?: 0f)
            invalidate()
        }

        /**
         * 拡大縮小の検出
         */
        override fun onScale(scaleX: Float, scaleY: Float, scale: Float) {
            // Focal point measured from backgroundPreviewRect's top-left and converted to item
            // units, matching the translation applied in drawBackgroundImage.
            val subX =
                (scaleX - backgroundPreviewRect.left) / matrixScaleRatio
            val subY =
                (scaleY - backgroundPreviewRect.top) / matrixScaleRatio
            val centerSubPoint =
                PointF(subX, subY)
            imageItem?.scale(
                PointF(),
                centerSubPoint,
                scale
            )
            invalidate()
        }

        override fun onLongPress(x: Float, y: Float) {
        }

        override fun unUp(event: MotionEvent) {
            callback?.onStopTouch()
        }

        /**
         * ダブルタップでフィル/フィットを切り替え
         */
        override fun onDoubleTap() {
            val imageItem = imageItem
            // Every state other than FIT, including a null item, goes to fillImage, which still
            // invalidates and notifies the callback.
            if (imageItem?.fillFitState == FillFitState.FIT) {
                fillImage()
            } else {
                fitImage()
            }
        }
    })

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // A null event is not consumed.
        if (event == null) return false
        return trimmingDetector.onTouchEvent(event)
    }

    private fun drawCustomBackgroundBitmap(canvas: Canvas) {
        // ガイドライン外の四角形をclip
        createPreviewBackgroundImage()?.let {
            canvas.drawBitmap(it, null, viewRect, paint)
        } ?: return
        val save = canvas.save()
        try {
            // clipOutRect leaves the guide area untinted; restoring the count keeps the clip from
            // affecting the preview bitmap and border drawn after this.
            canvas.clipOutRect(cropRect)
            canvas.drawPaint(overlayPaint)
        } finally {
            canvas.restoreToCount(save)
        }
    }

    /**
     * 画面に表示するBitmapを生成
     * 該当のBitmapにぼかし効果を適用
     */
    private fun createPreviewBackgroundImage(): Bitmap? {
        val bitmap: Bitmap?
        val canvas: Canvas?
        if (!viewRect.isEmpty) {
            // A new full-view bitmap is allocated and blurred on every onDraw.
            bitmap = Bitmap.createBitmap(viewRect.width().toInt(), viewRect.height().toInt(), Bitmap.Config.ARGB_8888)
            canvas = Canvas(bitmap)
        } else {
            bitmap = null
            canvas = null
        }
        // With a null canvas drawBackgroundImage returns at once, and a null bitmap makes this
        // return null.
        drawBackgroundImage(canvas)
        return bitmap?.blur(blurValue)
    }

    /**
     * ガイドライン内にBitmapを描写
     * createPreviewBackgroundImageにぼかし効果適用でも使用
     */
    private fun drawBackgroundImage(canvas: Canvas?) {
        // With no item the method returns before the white fill, leaving the bitmap transparent.
        val target = imageItem ?: return
        canvas ?: return
        val backgroundPaint = Paint()
        backgroundPaint.style = Paint.Style.FILL
        backgroundPaint.color = Color.WHITE
        // White fill first, so areas the image does not cover show white.
        canvas.drawPaint(backgroundPaint)
        val bitmap = target.originImage ?: return
        val cropRect = target.imageTransformRect
        val matrix = ImageItemCreator.getImageItemMatrix(
            bitmap,
            target,
            target.imageTransformRect
        )
        val bodyMatrix = Matrix(matrix)

        // Computed once and shared by both render paths: a 600 px preview rect over a 1200 wide
        // imageTransformRect gives 0.5.
        if (matrixScaleRatio == 0f) {
            // cropRectを保存画像サイズから表示サイズへ変換するための比率
            matrixScaleRatio = backgroundPreviewRect.width() / cropRect.width()
        }
        // Order matters: the item matrix places the image in item coordinates, this scales them to
        // screen size, and the translate moves the item origin to backgroundPreviewRect's
        // top-left.
        bodyMatrix.postScale(matrixScaleRatio, matrixScaleRatio)

        bodyMatrix.postTranslate(
            backgroundPreviewRect.left,
            backgroundPreviewRect.top
        )

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { // Android 14かどうかを判定
            bitmap.prepareToDraw()
        }
        canvas.drawBitmap(bitmap, bodyMatrix, paint)
    }

    /**
     * previewBitmapをcropRectの位置に合うよう描写
     */
    private fun drawPreviewBitmap(canvas: Canvas) {
        previewBitmap?.let {
            // Stretched to fill cropRect exactly, drawn without a paint.
            canvas.drawBitmap(it, null, cropRect, null)
        }
    }

    private fun getTransformInfo(): TransformInfo? {
        return imageItem?.transform
    }

    public fun setCropRect(rect: RectF) {
        cropRectOriginal.set(rect)
    }

    public fun setImageItem(item: ImageItem?) {
        imageItem = item
        invalidate()
    }

    public fun setCallback(callBack: EditBackgroundCallback) {
        callback = callBack
    }

    public fun getOriginalBackgroundBitmap(): Bitmap? {
        return imageItem?.originImage
    }

    public fun setPreviewBitmap(bitmap: Bitmap) {
        previewBitmap = bitmap
        invalidate()
    }

    /**
     * 戻り値へ直接preview処理したbitmapを返却
     */
    public fun createBackgroundEditedBitmap(): Bitmap? {
        val bitmap: Bitmap?
        val canvas: Canvas?
        if (!backgroundPreviewRect.isEmpty) {
            // Output covers only backgroundPreviewRect, the guide plus its margins, not the whole
            // view.
            bitmap = Bitmap.createBitmap(backgroundPreviewRect.width().toInt(), backgroundPreviewRect.height().toInt(), Bitmap.Config.ARGB_8888)
            canvas = Canvas(bitmap)
            // Shifts drawing so backgroundPreviewRect's corner lands at the bitmap origin: with
            // left 40 and top 100 on a view at 0,0 this is translate(-40, -100).
            canvas.translate(viewRect.left - backgroundPreviewRect.left, viewRect.top - backgroundPreviewRect.top)
        } else {
            bitmap = null
            canvas = null
        }
        drawBackgroundImage(canvas)
        return bitmap?.blur(blurValue)
    }

    public fun getBackgroundEditedBitmap(): Bitmap? {
        // The edited bitmap is resized to coveredContentInfo.size, each side truncated to Int.
        return createBackgroundEditedBitmap()?.resize(coveredContentInfo.size.width.toInt(), coveredContentInfo.size.height.toInt())
    }

    /**
     * 回転角度を更新
     */
    public fun updateAngle(angle: Float) {
        getTransformInfo()?.let {
            val fromAngle = it.rotate
            // rotate takes a relative angle, so the target is turned into a delta: from 30 to 45
            // rotates by 15; with no transform nothing happens.
            val delta = angle - fromAngle
            imageItem?.rotate(delta)
            invalidate()
        }
    }

    public fun setAngle(angle: Float) {
        updateAngle(angle)
        // Unlike updateAngle this also notifies the callback, even when no transform exists.
        callback?.onRotate(angle)
    }

    public fun updateBlur(blurValue: Float) {
        this.blurValue = blurValue
        // The redraw renders and blurs again with the new value.
        invalidate()
    }

    /**
     * callback interface
     */
    interface EditBackgroundCallback {
        /**
         * onStartTouch and onStopTouch bracket each gesture, from onDown to unUp.
         */
        fun onStartTouch()
        fun onStopTouch()
        fun onRotate(angle: Float)
        fun onFillImage()
        fun onFitImage()
    }

    /**
     * Invalidates before notifying, so the callback runs after the redraw has been requested.
     */
    fun fillImage() {
        imageItem?.fillImage()
        invalidate()
        callback?.onFillImage()
    }

    fun fitImage() {
        imageItem?.fitImage()
        invalidate()
        callback?.onFitImage()
    }

    fun getFillFitState(): FillFitState? {
        return imageItem?.fillFitState
    }

    fun canFitFill(): Boolean {
        // A null item yields false.
        return imageItem?.canFitFill() == true
    }

    public fun getAngle(): Float {
        return getTransformInfo()?.rotate ?: 0f
    }

    fun setTouchMode(touchMode: TouchMode) {
        this.touchMode = touchMode
        invalidate()
    }

    public fun setCoveredContentInfo(info: CoveredContentInfo) {
        // Read only by calculateViewRect, so it takes effect on the next size change.
        coveredContentInfo = info
    }

    public fun setEnableRotationGesture(enableGesture: Boolean) {
        // Affects only onRotate gestures; setAngle and updateAngle still rotate.
        enableRotationGesture = enableGesture
    }


}
