/*
 * Shows a bitmap behind a dimmed overlay with a frame-shaped hole, and lets the user drag, pinch,
 * rotate and double-tap to set an image item's crop. setImageBitmap and size changes run
 * setupInitState. It derives the frame, the item-to-pixel ratios, the overlay and border bitmaps,
 * the scale limits and customMatrix from the item's transform. Drags, pinches and rotations are
 * first tried on a copy of the matrix and applied only if the frame center stays on the image.
 * updateBitmapMatrix then rebuilds drawInflateMatrix and the bounds used by onDraw and the guide
 * lines. Rotation, scale ratio and fill/fit state are written back to imageItem and reported to
 * the callback.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.core.graphics.createBitmap
import androidx.core.graphics.withRotation

import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.extensions.isBottomAligned
import jp.co.fenrovex.ic.photolayout.extensions.isCenterHorizontalAligned
import jp.co.fenrovex.ic.photolayout.extensions.isCenterVerticalAligned
import jp.co.fenrovex.ic.photolayout.extensions.isLeftAligned
import jp.co.fenrovex.ic.photolayout.extensions.isRightAligned
import jp.co.fenrovex.ic.photolayout.extensions.isTopAligned
import jp.co.fenrovex.ic.photolayout.extensions.px
import jp.co.fenrovex.ic.photolayout.extensions.translate
import jp.co.fenrovex.ic.photolayout.model.layout.ImageRect
import jp.co.fenrovex.ic.photolayout.model.layout.Size
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.FillFitState
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem
import jp.co.fenrovex.ic.photolayout.model.resource.ClippingShape
import jp.co.fenrovex.ic.photolayout.model.resource.ShapeResourceManager
import jp.co.fenrovex.ic.photolayout.model.resource.ShapeType
import jp.co.fenrovex.ic.photolayout.ui.view.touchdetector.CustomGestureDetector

import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

/**
 * Also its own touch listener: initUI registers this instance, and onTouch passes every event to
 * detector. imageItem and the rect from setImageRect must be assigned before setImageBitmap,
 * because setupInitState reads both.
 */
class ImageEditorView : View, View.OnTouchListener {
    /**
     * Read by the gesture handlers and by setupInitState; being lateinit, any of them throws if it
     * runs before this is assigned. Its transform receives rotate and scaleRatio as the user
     * edits, and fillImage and fitImage set its fillFitState.
     */
    lateinit var imageItem: ImageItem
    /**
     * Supplies the inflate insets used by calculateCropRect, which dereferences it with !!. It
     * also supplies the optional templateRectInfo, whose rotation and shape change the frame
     * outline, the drag vector and the drawing matrix.
     */
    private var imageRect: ImageRect? = null

    // 画像アイテムのビットマップのサイズ
    var originalImageSize: Size? = null

    // ImageEditorViewに設定されたBitmap
    private var bitmap: Bitmap? = null

    // 表示用ビットマップのサイズ
    private var displayBitmapWidth = 0f
    /**
     * With displayBitmapWidth, this is the unrotated bitmap size times lastDisplayScale, kept in
     * step by initMatrix and updateBitmapMatrix; fillImage divides by both to get its scale
     * factor.
     */
    private var displayBitmapHeight = 0f
    /**
     * Maps bitmap pixels into a space whose origin is the top-left of drawInflateRect and which
     * has no template rotation; updateBitmapMatrix adds that rotation and offset only when it
     * copies this into drawInflateMatrix.
     */
    private var customMatrix = Matrix() // カスタムマトリックス
    /**
     * Current matrix translation converted back to item units, the inverse of the last step of
     * initMatrix: with ratioImageRectToCropRect 2 and a translation of (40, 20) this gives (20,
     * 10).
     */
    val imageTranslate: PointF
        get() = currentTranslate.let { PointF(it.x / ratioImageRectToCropRect, it.y / ratioImageRectToCropRect) }


    // ユーザーが設定できる画像の最小ズーム率
    private var minScale = 0f

    // ユーザーが設定できる画像の最大ズーム率
    private var maxScale = 0f

    // ratio of image to cropFrame
    private var ratioImageRectToCropRect = 1f

    // 画像アイテムのビットマップと表示用ビットマップの比率
    private var ratioImageItemBitmapToDisplayBitmap = 1f

    //    画像の直前拡大率
    private var lastDisplayScale = 1f

    /**
     * Template clipping shapes loaded once in initUI; drawCropFrame looks up the frame outline
     * here by templateRectInfo.shape.
     */
    private lateinit var templateShapes: List<ClippingShape>

    /**
     * Recomputed from customMatrix on every read, so it reflects the latest postTranslate.
     */
    private val currentTranslate: PointF
        get() = customMatrix.translate // 現在の画像の平行移動量

    /**
     * Optional; each notification is skipped while it is null.
     */
    private var callback: ImageEditorCallback? = null

    interface ImageEditorCallback {
        /** 画像アイテムが回転されたときに呼び出される */
        fun onRotate(angle: Float)

        /** 画像アイテムを移動させたときに呼び出される */
        fun onMove()

        /** 画像アイテムが拡大縮小されたときに呼び出される */
        fun onScale()

        // 画像を表示領域サイズに合わせたときに呼び出される
        fun onFitImage()

        // 画像で表示領域を埋めたときに呼び出される
        fun onFillImage()
    }

    /**
     * The GUIDE_LINE_*_RATE values are fractions of the border bitmap used by drawGuide. The two
     * snap thresholds are compared without px conversion: the drag one in view pixels, the rotate
     * one in degrees.
     */
    companion object {
        // 定数の設定
        // Set constants
        const val GUIDE_LINE_STROKE_WIDTH_RATE = 0.02
        const val GUIDE_LINE_STROKE_LENGTH_RATE = 0.5
        /**
         * Top bar sits at 9% of the guide height; the bottom bar is placed 16% of the height up
         * from the bottom edge.
         */
        const val GUIDE_LINE_TOP_RATE = 9.0 / 100
        const val GUIDE_LINE_BOTTOM_RATE = 16.0 / 100
        /**
         * These base lengths are passed through the px extension wherever they are used.
         */
        private const val GUIDE_LINE_STROKE_WIDTH = 2f
        private const val FRAME_BORDER_WIDTH = 4f
        /**
         * Largest pixel gap between an edge or center of drawInflateBound and cropRect at which
         * snapDragImage pulls them together.
         */
        private const val DRAG_IMAGE_SNAP_THRESHOLD = 1.75f
        /**
         * Largest gap in degrees from 0, 90, 180 or 270 at which calculateSnapAngle snaps.
         */
        private const val ROTATE_IMAGE_SNAP_THRESHOLD = 0.25f
        /**
         * How far the dashed rotation guide runs past each side of drawInflateBound.
         */
        private const val DASH_EXTEND_LENGTH = 24f
        private const val DASH_WIDTH = 3f
        private const val DASH_INTERVAL = 3f
    }

    // 外枠の描画用Paintオブジェクト
    private val overlayPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL_AND_STROKE
        color = context.getColor(R.color.trimming_editor_view_background)
    }
    /**
     * CLEAR mode makes every pixel it covers fully transparent; it punches the frame hole into
     * overlayBitmap and the inner window into borderBitmap.
     */
    private val eraserPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL_AND_STROKE
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    /**
     * Stroke drawn on cropRect grown by half its width, so the visible line sits just outside the
     * frame.
     */
    private val cropFramePaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        color = context.getColor(R.color.trimming_editor_view_border)
        strokeWidth = FRAME_BORDER_WIDTH.px
    }
    /**
     * Fills the whole border bitmap before its inner window is cleared, leaving an opaque band in
     * the overlay color.
     */
    private val borderPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = context.getColor(R.color.trimming_editor_view_background)
    }
    private val debugFramePaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        color = context.getColor(R.color.yellow_green)
        strokeWidth = FRAME_BORDER_WIDTH.px
    }

    // 枠の大きさ
    private var cropFrameWidth = 0f
    /**
     * cropFrameWidth and this height come from getCropFrameSize and keep the item rect's aspect
     * ratio; calculateCropRect centers a rect of this size in the view.
     */
    private var cropFrameHeight = 0f

    // crop frame
    private val cropRect = RectF()

    // 境描画用
    private var boundDisplayBitmapRectF = RectF()
    /**
     * Border band bitmap, one border width smaller than cropRect. drawBorder stretches it back
     * over cropRect, and drawGuide paints onto it through borderBitmapCanvas.
     */
    private var borderBitmap: Bitmap? = null
    private var borderBitmapCanvas: Canvas? = null
    /**
     * Read on each rotate gesture, so changing it takes effect immediately.
     */
    private var enableRotationGesture = true
    private var viewRect = RectF()    // ImageEditorViewのサイズ
    private var borderRect = RectF()    // 内側の枠を削るための矩形（枠付き画像）
    /**
     * Border area of the framed image in item units, set through setBorderRectF and read only when
     * createBorderBitmap runs.
     */
    private var borderRectF = RectF()
    /**
     * Read only in setupInitState, so a change applies from the next setup.
     */
    private var isDrawGuide = false
    /**
     * Corner radius as a percentage of half the shorter side of borderRect.
     */
    private var cornerRadius: Int = 0
    // オーバーレイ、枠画像用
    private var overlayBitmap: Bitmap? = null
    /**
     * Reused by getCropFrameSize as the area the frame must fit into.
     */
    private var shrinkRect = RectF()

    /**
     * cropRect grown on each side by imageRect.drawInflate scaled into view pixels. Bitmap matrix
     * coordinates start at its top-left, and its center is the pivot for gesture rotation.
     */
    private var drawInflateRect = RectF()        // 回転を考慮しない表示範囲 領域選択枠 + 画像アイテムのrectの差分
    private var clipInflateRect = RectF()        // 回転を考慮しない表示範囲 領域選択枠 + 画像アイテムのCropのrectの差分
    /**
     * customMatrix plus the template rotation plus the shift to drawInflateRect's origin; onDraw
     * draws the bitmap with it.
     */
    private var drawInflateMatrix = Matrix()       // 描画用のmatrix
    /**
     * View-space bounding box of the bitmap under drawInflateMatrix, used for snapping and guide
     * lines.
     */
    private var drawInflateBound = RectF()       // 描画用のmatrixを適用したビットマップの範囲

    // ガイド線
    private var dragGuideLinePath = Path()
    /**
     * Both guide paths are filled during a draw and reset afterwards, so lines do not pile up
     * across frames.
     */
    private var rotateGuideLinePath = Path()
    /**
     * Solid fill for the three guide bars that drawGuide paints into the border bitmap.
     */
    private val guideLinePaint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
        isDither = true
        color = context.getColor(R.color.guide_line)
    }
    val dragGuideLinePaint = Paint().apply {
        style = Paint.Style.STROKE
        color = context.getColor(R.color.guide_line_position)
        strokeWidth = GUIDE_LINE_STROKE_WIDTH.px
    }
    /**
     * Dashed stroke for the line shown while the image rotation sits at a right angle.
     */
    val rotateGuideLinePaint = Paint().apply {
        style = Paint.Style.STROKE
        color = context.getColor(R.color.guide_line_no_tilt)
        strokeWidth = GUIDE_LINE_STROKE_WIDTH.px
        pathEffect = DashPathEffect(
            floatArrayOf(DASH_WIDTH.px, DASH_INTERVAL.px),
            0f
        )   // 破線を設定
    }

    // 画像をドラッグしているかどうか
    private var isDragImage = false

    // 画像を回転しているかどうか
    private var isRotateImage = false

    // 位置合わせ表示ON/OFF
    private var isAlignmentGuidesVisible = true

    // 角度表示ON/OFF
    private var isRotationGuidesVisible = true

    // カスタムジェスチャーイベントを扱う変数
    private val detector: CustomGestureDetector

    /**
     * All three constructors build the same gesture listener and then call initUI; only the super
     * call differs.
     */
    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr) {
        detector = CustomGestureDetector(context, object : CustomGestureDetector.CustomGestureDetectorListener {
            /** 画像がタップされたときに呼ばれる */
            override fun onDown(event: MotionEvent, disX: Float, disY: Float) {
                // onDown only marks a drag so that drawGuideLine may show alignment lines; the
                // translation itself happens in onMove.
                isDragImage = true
            }

            /** 画像がダブルタップされたときに呼ばれる */
            override fun onDoubleTap() {
                // Double tap toggles: FIT goes to fill, and any other state goes to fit.
                if (imageItem.fillFitState == FillFitState.FIT) {
                    fillImage()
                } else {
                    fitImage()
                }
            }

            /** 画像が長押しされたときに呼ばれる */
            override fun onLongPress(x: Float, y: Float) {}

            /** 画像をドラッグしたときに呼ばれる */
            override fun onMove(event: MotionEvent, x: Float, y: Float, disX: Float, disY: Float) {
                // The raw finger delta is first turned into the frame's own axes and clamped by
                // calculateDragVector.
                val vector = calculateDragVector(disX, disY)
                // ratioWidth and ratioHeight compare the inflated draw area to the frame: with
                // drawInflateRect 600 wide and cropRect 500, a 12 px move becomes 10 px.
                val ratioWidth = drawInflateRect.width() / cropRect.width()
                val ratioHeight = drawInflateRect.height() / cropRect.height()
                val dx = vector[0] / ratioWidth
                val dy = vector[1] / ratioHeight
                // updateTranslate keeps the frame center on the image, and snapDragImage may then
                // add a small correction toward aligned edges.
                updateTranslate(dx, dy)
                snapDragImage()
                callback?.onMove()
            }

            /** 画像がピッチ操作されたときに呼ばれる */
            override fun onScale(x: Float, y: Float, scale: Float) {
                // The pinch focus is made relative to drawInflateRect's top-left, the origin of
                // customMatrix space, and divided by the same ratios as drags.
                val ratioWidth = drawInflateRect.width() / cropRect.width()
                val ratioHeight = drawInflateRect.height() / cropRect.height()
                val offsetX = (x - drawInflateRect.left) / ratioWidth
                val offsetY = (y - drawInflateRect.top) / ratioHeight
                // scale is the gesture's incremental factor; updateScale multiplies it into
                // lastDisplayScale.
                updateScale(scale, offsetX, offsetY)
                callback?.onScale()
            }

            /** 画像が回転操作されたときに呼ばれる */
            override fun onRotate(x: Float, y: Float, rotate: Float) {
                if (enableRotationGesture) {
                    // A zero delta clears the rotating flag, which hides the rotation guide.
                    isRotateImage = (rotate != 0f)
                    // The rotation is tried on a copy of the matrix first. It is applied and added
                    // to the item's angle only if the frame center stays inside the rotated
                    // bitmap.
                    if (isContainsCenterPoint(dx = null, dy = null, rotate = rotate)) {
                        updateBitmapMatrix(inputRotate = rotate)
                        imageItem.transform.rotate += rotate
                    }
                    // Snapping runs even when the rotation was refused, so an angle already near a
                    // right angle is still pulled onto it.
                    snapRotateImage()
                    // Reports the item's stored angle after snapping, not the gesture delta.
                    callback?.onRotate(imageItem.transform.rotate)
                }
            }

            /** 回転やピッチ操作が終わったときに呼ばれる */
            override fun unUp(event: MotionEvent) {
                // End of a gesture: clearing both flags and redrawing removes the guide lines.
                isRotateImage = false
                isDragImage = false
                invalidate()
            }
        })

        initUI()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        detector = CustomGestureDetector(context, object : CustomGestureDetector.CustomGestureDetectorListener {
            override fun onDown(event: MotionEvent, disX: Float, disY: Float) {
                isDragImage = true
            }

            override fun onDoubleTap() {
                if (imageItem.fillFitState == FillFitState.FIT) {
                    fillImage()
                } else {
                    fitImage()
                }
            }

            override fun onLongPress(x: Float, y: Float) {}

            override fun onMove(event: MotionEvent, x: Float, y: Float, disX: Float, disY: Float) {
                val vector = calculateDragVector(disX, disY)
                val ratioWidth = drawInflateRect.width() / cropRect.width()
                val ratioHeight = drawInflateRect.height() / cropRect.height()
                val dx = vector[0] / ratioWidth
                val dy = vector[1] / ratioHeight
                updateTranslate(dx, dy)
                snapDragImage()
                callback?.onMove()
            }

            override fun onScale(x: Float, y: Float, scale: Float) {
                val ratioWidth = drawInflateRect.width() / cropRect.width()
                val ratioHeight = drawInflateRect.height() / cropRect.height()
                val offsetX = (x - drawInflateRect.left) / ratioWidth
                val offsetY = (y - drawInflateRect.top) / ratioHeight
                updateScale(scale, offsetX, offsetY)
                callback?.onScale()
            }

            override fun onRotate(x: Float, y: Float, rotate: Float) {
                if (enableRotationGesture) {
                    isRotateImage = (rotate != 0f)
                    if (isContainsCenterPoint(dx = null, dy = null, rotate = rotate)) {
                        updateBitmapMatrix(inputRotate = rotate)
                        imageItem.transform.rotate += rotate
                    }
                    snapRotateImage()
                    callback?.onRotate(imageItem.transform.rotate)
                }
            }

            override fun unUp(event: MotionEvent) {
                isRotateImage = false
                isDragImage = false
                invalidate()
            }
        })

        initUI()
    }

    constructor(context: Context) : super(context) {
        detector = CustomGestureDetector(context, object : CustomGestureDetector.CustomGestureDetectorListener {
            override fun onDown(event: MotionEvent, disX: Float, disY: Float) {
                isDragImage = true
            }

            override fun onDoubleTap() {
                if (imageItem.fillFitState == FillFitState.FIT) {
                    fillImage()
                } else {
                    fitImage()
                }
            }

            override fun onLongPress(x: Float, y: Float) {}

            override fun onMove(event: MotionEvent, x: Float, y: Float, disX: Float, disY: Float) {
                val vector = calculateDragVector(disX, disY)
                val ratioWidth = drawInflateRect.width() / cropRect.width()
                val ratioHeight = drawInflateRect.height() / cropRect.height()
                val dx = vector[0] / ratioWidth
                val dy = vector[1] / ratioHeight
                updateTranslate(dx, dy)
                snapDragImage()
                callback?.onMove()
            }

            override fun onScale(x: Float, y: Float, scale: Float) {
                val ratioWidth = drawInflateRect.width() / cropRect.width()
                val ratioHeight = drawInflateRect.height() / cropRect.height()
                val offsetX = (x - drawInflateRect.left) / ratioWidth
                val offsetY = (y - drawInflateRect.top) / ratioHeight
                updateScale(scale, offsetX, offsetY)
                callback?.onScale()
            }

            override fun onRotate(x: Float, y: Float, rotate: Float) {
                if (enableRotationGesture) {
                    isRotateImage = (rotate != 0f)
                    if (isContainsCenterPoint(dx = null, dy = null, rotate = rotate)) {
                        updateBitmapMatrix(inputRotate = rotate)
                        imageItem.transform.rotate += rotate
                    }
                    snapRotateImage()
                    callback?.onRotate(imageItem.transform.rotate)
                }
            }

            override fun unUp(event: MotionEvent) {
                isRotateImage = false
                isDragImage = false
                invalidate()
            }
        })

        initUI()
    }

    /**
     * カスタムビューの初期化
     *
     * タッチリスナーとテンプレートの形状を設定する
     */
    private fun initUI() {
        // Every touch on the view goes through onTouch to the gesture detector.
        setOnTouchListener(this)
        templateShapes = ShapeResourceManager.getShapes(ShapeType.TEMPLATE)
    }

    /**
     * クリップアート枠（領域選択枠）の中心点が表示用ビットマップの内側か否かを判定する
     */
    private fun isContainsCenterPoint(
        dx: Float?,
        dy: Float?,
        rotate: Float? = null,
        scale: Float? = null,
        pivotX: Float? = null,
        pivotY: Float? = null
    ): Boolean {
        // Tests whether the frame center lies inside the bitmap quad that a given change would
        // produce, without touching customMatrix. Edges are walked in corner order and the sign of
        // each edge-to-center cross product is compared; a point on an edge line gives zero and is
        // skipped. With no bitmap, all corners collapse to one point, every cross product is zero
        // and the result is true.
        val orientPointCount = 4
        // ビットマップの各頂点の座標を取得する
        val displayBitmapPoints =
            getDisplayBitmapCorners(
                dx,
                dy,
                rotate,
                scale,
                pivotX,
                pivotY
            ) // 変換後のビットマップの全ての頂点 (1個多い)
        val cropFramePoint = PointF(
            cropRect.centerX(),
            cropRect.centerY()
        ) // 変換後のクリップアート枠の中心座標
        // Moved into customMatrix space so it can be compared with the mapped corners; the
        // template rotation is not applied here.
        cropFramePoint.offset(
            -drawInflateRect.left,
            -drawInflateRect.top
        )   // choice frame( crop frame + image item rect ) start point is 0,0

        // ビットマップの各辺とクリップ枠の中心点とを比べて、位置関係の符号をつけておく
        val vectors: MutableList<PointF> =
            ArrayList() // ビットマップの各辺のベクトルたち
        val vectorsToCenter: MutableList<PointF> =
            ArrayList() // ビットマップの各点から中心点へ向かうベクトルたち
        // Five points give four edges, the last closing back to the first corner.
        repeat(displayBitmapPoints.size - 1) { i0 ->
            val point0 = displayBitmapPoints[i0]!!
            val point1 = displayBitmapPoints[i0 + 1]!!

            val vector = PointF(point1.x - point0.x, point1.y - point0.y)
            vectors.add(vector)
            val vectorToCenter =
                PointF(cropFramePoint.x - point0.x, cropFramePoint.y - point0.y)
            vectorsToCenter.add(vectorToCenter)
        }

        // 4つのベクトルについて、中心点とは反対側に出ていないか（内面に含まれているか）を調べる
        var cross0 = 0f
        for (i in 0 until orientPointCount) {
            val cross = crossProduct(
                vectors[i],
                vectorsToCenter[i]
            ) // 外積 ビットマップの各辺（頂点から頂点へ向かう方向）と、各頂点から中心へ向かう方向の外積
            if (cross == 0f) continue
            // The first non-zero sign becomes the reference, and each later one must agree with
            // it.
            if (cross0 == 0f) { // 符号。初回
                cross0 = cross
                continue
            }
            // A negative product puts the center on opposite sides of two edges, so it is outside.
            // For a 100 by 100 square at the origin, center (150, 50) gives +5000 on the top edge
            // and -5000 on the right edge.
            val signCompare = cross0 * cross
            if (signCompare < 0f) {
                // 外積の符号が異なった場合、ビットマップの内側にないので確定
                return false
            }
            cross0 = cross
        }
        // Reached when all non-zero signs agreed, or when none were non-zero.
        return true
    }

    /**
     * 引数の拡大率・回転・平行移動を現在の Matrix に加えたときの、表示用ビットマップの四隅の座標を算出する。<br></br>
     * 実際の値を設定するわけではない。
     */
    private fun getDisplayBitmapCorners(
        dx: Float? = null,
        dy: Float? = null,
        rotate: Float? = null,
        scale: Float? = null,
        pivotX: Float? = null,
        pivotY: Float? = null
    ): Array<PointF?> {

        // Works on a copy, so previews never alter the drawn matrix; changes go in the order
        // scale, rotate, translate.
        val addMatrix = Matrix(customMatrix) // 今の Matrix を、引数に沿って修正したもの
        if (scale != null) {
            if (pivotX != null && pivotY != null) {
                // scale is an absolute display scale turned into a relative factor: with
                // lastDisplayScale 2 and scale 2.2, the copy is scaled by 1.1.
                addMatrix.postScale(scale / lastDisplayScale, scale / lastDisplayScale, pivotX, pivotY)
            } else {
                addMatrix.postScale(scale / lastDisplayScale, scale / lastDisplayScale)
            }
        }
        if (rotate != null) {
            // Rotation pivots on the center of drawInflateRect in customMatrix space, matching
            // updateBitmapMatrix.
            addMatrix.postRotate(rotate, drawInflateRect.width() / 2, drawInflateRect.height() / 2)
        }
        // Translation is added only when both deltas are given.
        if (dx != null && dy != null) {
            addMatrix.postTranslate(dx, dy)
        }

        val left = 0f
        val top = 0f
        // With no bitmap the size is 0, so all four corners map to the same point.
        val viewWidth: Float = bitmap?.width?.toFloat() ?: 0f
        val viewHeight: Float = bitmap?.height?.toFloat() ?: 0f

        val bitmapPoints: Array<PointF?> =
            arrayOfNulls(5) // 4辺ぶんで、最後は左上の頂点を改めてセットする
        val bitmapRectPoints =
            floatArrayOf(left, top, viewWidth, top, viewWidth, viewHeight, left, viewHeight)
        // 変換前の四隅の座標。これらに Matrix を適用すると変換後の座標が求められる
        addMatrix.mapPoints(bitmapRectPoints) // ビットマップの四隅に Matrix を適応させる
        // 座標データをPointFとしても直しやすい形に合わせる
        bitmapPoints[0] = PointF(bitmapRectPoints[0], bitmapRectPoints[1])
        bitmapPoints[1] = PointF(bitmapRectPoints[2], bitmapRectPoints[3])
        bitmapPoints[2] = PointF(bitmapRectPoints[4], bitmapRectPoints[5])
        bitmapPoints[3] = PointF(bitmapRectPoints[6], bitmapRectPoints[7])
        // 左上の頂点を改めてセットする
        bitmapPoints[4] = PointF(bitmapRectPoints[0], bitmapRectPoints[1])
        // Corners come in the order top-left, top-right, bottom-right, bottom-left of the bitmap,
        // with the first repeated at index 4.
        return bitmapPoints
    }

    /**
     * CropFrame のサイズを初期化する
     */
    private fun initCropFrameSize() {
        // Uses the measured size, so the frame depends on layout having run; onSizeChanged repeats
        // the setup when the size changes.
        val imageViewSize = Pair(measuredWidth, measuredHeight)
        val cropFrameSize = getCropFrameSize(imageViewSize)
        this.cropFrameWidth = cropFrameSize.first
        this.cropFrameHeight = cropFrameSize.second
    }

    /**
     * ビットマップとimageItemの比率を算出
     */
    private fun calculateBitmapRatio() {
        // Ratio of the item's original image width to the supplied bitmap width, e.g. 4000 / 1000
        // = 4. If either size is missing or the bitmap width is 0, the previous value stays.
        originalImageSize?.let { size ->
            bitmap?.let { bmp ->
                if (bmp.width != 0) {
                    ratioImageItemBitmapToDisplayBitmap = size.width / bmp.width
                }
            } ?: return
        } ?: return
    }

    /**
     * 枠の位置を初期化する
     */
    private fun calculateCropRect() {
        // 左上と右下の座標
        cropRect.set(
            viewRect.centerX() - cropFrameWidth / 2,
            viewRect.centerY() - cropFrameHeight / 2,
            viewRect.centerX() + cropFrameWidth / 2,
            viewRect.centerY() + cropFrameHeight / 2
        )

        // View pixels per item unit: a 500 px frame for a 250-unit item rect gives 2. A zero-width
        // rect keeps the previous ratio.
        if (imageItem.transform.rect.width() != 0f) {
            ratioImageRectToCropRect = cropRect.width() / imageItem.transform.rect.width()
        }

        // Each drawInflate inset, in item units, is scaled into pixels and pushed outward from the
        // frame; drawInflate.left 10 at ratio 2 moves the left edge 20 px further left.
        drawInflateRect.set(cropRect)
        drawInflateRect.apply {
            left -= imageRect!!.drawInflate.left * ratioImageRectToCropRect
            top -= imageRect!!.drawInflate.top * ratioImageRectToCropRect
            right += imageRect!!.drawInflate.right * ratioImageRectToCropRect
            bottom += imageRect!!.drawInflate.bottom * ratioImageRectToCropRect
        }

        clipInflateRect.set(cropRect)
        clipInflateRect.apply {
            left -= imageRect!!.clipInflate.left * ratioImageRectToCropRect
            top -= imageRect!!.clipInflate.top * ratioImageRectToCropRect
            right += imageRect!!.clipInflate.right * ratioImageRectToCropRect
            bottom += imageRect!!.clipInflate.bottom * ratioImageRectToCropRect
        }
    }

    /**
     * 画像移動時のベクトルを算出し、クリップ枠内に移動量を制限して返す。
     *
     * @param dx x方向の移動量
     * @param dy y方向の移動量
     * @return 算出したベクトルを示すFloatArray
     */
    private fun calculateDragVector(dx: Float, dy: Float): FloatArray {
        val disX = dx
        val disY = dy

        val vector = floatArrayOf(disX, disY)

        // Without a template rotation, the drag passes through unchanged and unclamped.
        val rotate = imageRect?.templateRectInfo?.rotationDegree ?: 0f
        if (rotate == 0f) {
            return vector // 回転していない場合は、そのまま返す
        }

        val centerX = cropRect.centerX()
        val centerY = cropRect.centerY()
        val rotateMatrix = Matrix().apply {
            setRotate(rotate, centerX, centerY)
        }

        // The inverse of the template rotation turns the screen drag into the unrotated frame's
        // axes. mapVectors ignores translation, so the pivot has no effect on the result.
        val inverseMatrix = Matrix()
        rotateMatrix.invert(inverseMatrix)
        inverseMatrix.mapVectors(vector)

        val startPoint = PointF(centerX, centerY)

        val candidatePoint = PointF(
            startPoint.x + vector[0],
            startPoint.y + vector[1]
        )

        // Clamping the displaced center to cropRect limits each component to half the frame size:
        // with a 400 px wide frame, a 250 px x drag becomes 200.
        val clampedPoint = PointF(
            candidatePoint.x.coerceIn(cropRect.left, cropRect.right),
            candidatePoint.y.coerceIn(cropRect.top, cropRect.bottom)
        )

        val correctedVector = floatArrayOf(
            clampedPoint.x - startPoint.x,
            clampedPoint.y - startPoint.y
        )

        return correctedVector
    }

    /**
     * 画像アイテムの最小スケールと最大スケールを算出して設定する。
     */
    private fun calculateMinMaxScale() {
        imageItem.run {
            // The item's scale limits are multiplied by the same two ratios that
            // updateSplImageScale divides out, so updateScale can compare display scales with them
            // directly.
            this@ImageEditorView.minScale = minScale * ratioImageRectToCropRect * ratioImageItemBitmapToDisplayBitmap
            this@ImageEditorView.maxScale = maxScale * ratioImageRectToCropRect * ratioImageItemBitmapToDisplayBitmap
        }
    }

    /**
     * 2つの四角形の位置を比較し、数値が近い場合に差分を補う移動量を算出する。
     *
     * @param targetRect 比較対象の四角形
     * @param movedRect 移動させる四角形
     * @param threshold スナップする閾値
     * @return スナップ用の移動量（dx, dy）
     */
    private fun calculateSnapDelta(
        targetRect: RectF,
        movedRect: RectF,
        threshold: Float
    ): Pair<Float, Float> {
        // For each axis the first match wins: left, then right, then center. A 1 px gap at
        // threshold 1.75 yields a 1 px correction toward targetRect; no match yields 0.
        val dx = when {
            abs(movedRect.left - targetRect.left) <= threshold -> targetRect.left - movedRect.left
            abs(movedRect.right - targetRect.right) <= threshold -> targetRect.right - movedRect.right
            abs(movedRect.centerX() - targetRect.centerX()) <= threshold -> targetRect.centerX() - movedRect.centerX()
            else -> 0f
        }

        // Same priority vertically: top, then bottom, then center.
        val dy = when {
            abs(movedRect.top - targetRect.top) <= threshold -> targetRect.top - movedRect.top
            abs(movedRect.bottom - targetRect.bottom) <= threshold -> targetRect.bottom - movedRect.bottom
            abs(movedRect.centerY() - targetRect.centerY()) <= threshold -> targetRect.centerY() - movedRect.centerY()
            else -> 0f
        }

        return Pair(dx, dy)
    }

    /**
     * カスタムビューのサイズを算出
     */
    private fun calculateViewRect() {
        // View bounds anchored at the origin; cropRect and the overlay bitmap are derived from it.
        viewRect.set(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())
    }

    /**
     * 境を描画するためのBitmapを生成する。
     */
    private fun createBorderBitmap() {
        // One border width smaller than the frame, and drawBorder stretches it over the full
        // cropRect. createBitmap throws for a non-positive size, so the frame must be wider and
        // taller than FRAME_BORDER_WIDTH.px.
        val borderBitmapWidth = cropRect.width() - FRAME_BORDER_WIDTH.px
        val borderBitmapHeight = cropRect.height() - FRAME_BORDER_WIDTH.px

        val bitmap =
            createBitmap(
                borderBitmapWidth.toInt(),
                borderBitmapHeight.toInt(),
                Bitmap.Config.ARGB_8888
            )
        borderBitmap = bitmap

        borderBitmapCanvas = Canvas(bitmap)
        val borderAreaRect = RectF(
            0f,
            0f,
            borderBitmapWidth,
            borderBitmapHeight
        )
        // The second argument is the item's rect in item units, which getBorderRect compares with
        // borderRectF.
        borderRect = getBorderRect(borderAreaRect, imageItem.transform.rect, borderRectF)

        // cornerRadius is a percentage of half the shorter side: a 200 by 100 borderRect at 50
        // gives 25 px. Negative results are clamped to 0.
        var radiusPixels =
            (min(borderRect.width(), borderRect.height()) / 2f * cornerRadius / 100f)
        if (radiusPixels < 0f) radiusPixels = 0f

        // The whole bitmap is filled first, and the rounded window is cleared afterwards.
        borderBitmapCanvas?.apply {
            drawRect(borderAreaRect, borderPaint)
        }

        // Save and restore bound the clip to this window; the try/finally restores it even if
        // drawing throws.
        val saveCount = borderBitmapCanvas?.save() ?: return
        try {
            val clipPath = Path().apply {
                rewind()
                addRoundRect(
                    borderRect,
                    radiusPixels,
                    radiusPixels,
                    Path.Direction.CCW
                )
            }
            // Clipping to the rounded path and then clearing borderRect erases only the rounded
            // window, so the corners outside the curve keep the fill.
            borderBitmapCanvas?.apply {
                clipPath(clipPath)
                drawRect(borderRect, eraserPaint)
            }
        } finally {
            borderBitmapCanvas?.restoreToCount(saveCount)
        }
    }

    /**
     * クリップアート枠の外側を半透明色で塗りつぶすためのビットマップを生成する。
     */
    private fun createOverlayBitmap() {
        // A view-sized bitmap filled with the overlay color. drawCropFrame erases the frame shape
        // into it, and the hole stays until the next setup recreates the bitmap.
        overlayBitmap =
            createBitmap(
                viewRect.width().toInt(),
                viewRect.height().toInt(),
                Bitmap.Config.ARGB_8888
            )

        overlayBitmap?.let { overlayBitmap ->
            val overlayCanvas = Canvas(overlayBitmap)
            overlayCanvas.drawRect(viewRect, overlayPaint)
        }
    }

    /**
     * 外積計算
     */
    private fun crossProduct(vector1: PointF, vector2: PointF): Float {
        // 2D cross product: its sign tells which side of vector1 vector2 points to, and it is 0
        // when they are parallel.
        return vector1.x * vector2.y - vector1.y * vector2.x
    }

    /**
     * 枠付き画像を画面に描画する。
     */
    private fun drawBorder(canvas: Canvas) {
        // Drawn after the overlay and frame, so the border band covers them inside cropRect; the
        // null source rect means the whole bitmap is used.
        borderBitmap?.let { bitmap ->
            val destRect = RectF(cropRect)
            canvas.drawBitmap(bitmap, null, destRect, null)
        }
    }

    /**
     * クリップアートの枠線を描画する。
     */
    private fun drawCropFrame(canvas: Canvas) {
        // Does nothing until createOverlayBitmap has run.
        overlayBitmap?.let { overlayBitmap ->

            val expandedCropRect = RectF(cropRect).apply {
                // Growing by half the stroke width makes the stroke's inner edge meet cropRect:
                // with a 4 px border the rect grows by 2 px, and the line covers 0 to 4 px
                // outside.
                inset(-(FRAME_BORDER_WIDTH / 2).px, -(FRAME_BORDER_WIDTH / 2).px)
            }

            val overlayCanvas = Canvas(overlayBitmap)
            // The mask uses the same size, so the cleared hole also takes in the inner half of the
            // stroke.
            val maskRect = RectF(cropRect).apply {
                inset(-(FRAME_BORDER_WIDTH / 2).px, -(FRAME_BORDER_WIDTH / 2).px)
            }

            val rectInfo = imageRect?.templateRectInfo
            // Without template info, the frame is an unrotated rectangle.
            if (rectInfo == null) {
                canvas.drawRect(expandedCropRect, cropFramePaint)
                overlayCanvas.drawRect(maskRect, eraserPaint)
                return
            }

            val angle = rectInfo.rotationDegree
            val centerX = cropRect.centerX()
            val centerY = cropRect.centerY()
            val shapeName = rectInfo.shape
            // If the template names a shape that is not loaded, a rotated rectangle is drawn
            // instead; otherwise the first match's bezier path is used.
            val clipShapeList = templateShapes.filter { it.shapeName == shapeName }

            if (clipShapeList.isEmpty()) {
                canvas.withRotation(angle, centerX, centerY) {
                    canvas.drawRect(expandedCropRect, cropFramePaint)
                }

                overlayCanvas.withRotation(angle, centerX, centerY) {
                    overlayCanvas.drawRect(maskRect, eraserPaint)
                }
            } else {
                val clipShape = clipShapeList[0]
                // Paths are built for both rects, so the outline and the hole share one shape,
                // both rotated about the frame center.
                val clipShapePath = clipShape.getTemplateBezierPath(expandedCropRect)
                val maksPath = clipShape.getTemplateBezierPath(maskRect)
                canvas.withRotation(angle, centerX, centerY) {
                    canvas.drawPath(clipShapePath, cropFramePaint)
                }
                overlayCanvas.withRotation(angle, centerX, centerY) {
                    overlayCanvas.drawPath(maksPath, eraserPaint)
                }


            }
        }
    }

    /**
     * 境にガイドを表示する
     */
    private fun drawGuide() {
        // Paints a top bar, a bottom bar and a vertical bar joining them into the border bitmap.
        // It runs only from setupInitState, when isDrawGuide is set.
        borderBitmapCanvas?.let { guideCanvas ->
            val guideRect =
                RectF(
                    0f,
                    0f,
                    guideCanvas.width.toFloat(),
                    guideCanvas.height.toFloat()
                )
            val guideWidth = guideRect.width()
            val guideHeight = guideRect.height()
            // For an 800 by 1000 bitmap: line width 20, length 400, left 200, top 90 - 10 = 80,
            // bottom 1000 - 160 - 10 = 830.
            val lineWidth: Float = (guideHeight * GUIDE_LINE_STROKE_WIDTH_RATE).toFloat()
            val lineLength: Float = (guideWidth * GUIDE_LINE_STROKE_LENGTH_RATE).toFloat()
            val left: Float = (guideWidth - lineLength) / 2
            val middle: Float = guideWidth / 2
            val top: Float =
                (guideHeight * GUIDE_LINE_TOP_RATE).toFloat() - lineWidth / 2 // top
            val bottom: Float =
                guideHeight - (guideHeight * GUIDE_LINE_BOTTOM_RATE).toFloat() - lineWidth / 2 // bottom
            val rectTop =
                RectF(left, top, left + lineLength, top + lineWidth) // topRect
            val rectBottom =
                RectF(left, bottom, left + lineLength, bottom + lineWidth) // bottomRect
            // The center bar starts under the top bar and ends where the bottom bar begins; in the
            // example above it spans x 390 to 410 and y 100 to 830.
            val rectCenter =
                RectF(
                    middle - lineWidth / 2,
                    top + lineWidth,
                    middle + lineWidth / 2,
                    bottom
                ) // centerRect
            guideCanvas.drawRect(rectTop, guideLinePaint)
            guideCanvas.drawRect(rectBottom, guideLinePaint)
            guideCanvas.drawRect(rectCenter, guideLinePaint)
        }
    }

    /**
     * ガイド線を描画する
     */
    private fun drawGuideLine(canvas: Canvas) {
        // During a drag, each alignment the rect extensions report between cropRect and
        // drawInflateBound adds a full-width or full-height line, and several can show at once.
        if (isDragImage && isAlignmentGuidesVisible) {
            if (cropRect.isLeftAligned(drawInflateBound)) {
                dragGuideLinePath.moveTo(cropRect.left, viewRect.top)
                dragGuideLinePath.lineTo(cropRect.left, viewRect.bottom)
            }
            if (cropRect.isTopAligned(drawInflateBound)) {
                dragGuideLinePath.moveTo(viewRect.left, cropRect.top)
                dragGuideLinePath.lineTo(viewRect.right, cropRect.top)
            }
            if (cropRect.isRightAligned(drawInflateBound)) {
                dragGuideLinePath.moveTo(cropRect.right, viewRect.top)
                dragGuideLinePath.lineTo(cropRect.right, viewRect.bottom)
            }
            if (cropRect.isBottomAligned(drawInflateBound)) {
                dragGuideLinePath.moveTo(viewRect.left, cropRect.bottom)
                dragGuideLinePath.lineTo(viewRect.right, cropRect.bottom)
            }
            // Center alignments draw through the view center, which is also cropRect's center
            // because calculateCropRect centers the frame in the view.
            if (cropRect.isCenterHorizontalAligned(drawInflateBound)) {
                dragGuideLinePath.moveTo(viewRect.centerX(), viewRect.top)
                dragGuideLinePath.lineTo(viewRect.centerX(), viewRect.bottom)
            }
            if (cropRect.isCenterVerticalAligned(drawInflateBound)) {
                dragGuideLinePath.moveTo(viewRect.left, viewRect.centerY())
                dragGuideLinePath.lineTo(viewRect.right, viewRect.centerY())
            }
            // Reset after drawing, so the next frame starts from an empty path.
            if (!dragGuideLinePath.isEmpty) {
                canvas.drawPath(dragGuideLinePath, dragGuideLinePaint)
                dragGuideLinePath.reset()
            }
        }

        if (isRotateImage && isRotationGuidesVisible) {
            // The angle is truncated before comparing: -90.4 becomes 90 and draws a vertical line,
            // while 89.9 becomes 89 and draws none.
            val angleText = abs(imageItem.transform.rotate.toInt())
            val drawVerticalGuide = (angleText == 90 || angleText == 270)
            val drawHorizontalGuide = (angleText == 0 || angleText == 180)
            // The dashed line runs through the center of the bitmap bound and extends past it by
            // DASH_EXTEND_LENGTH on both ends.
            if (drawVerticalGuide) {
                rotateGuideLinePath.moveTo(
                    drawInflateBound.centerX(),
                    drawInflateBound.top - DASH_EXTEND_LENGTH.px
                )
                rotateGuideLinePath.lineTo(
                    drawInflateBound.centerX(),
                    drawInflateBound.bottom + DASH_EXTEND_LENGTH.px
                )
            } else if (drawHorizontalGuide) {
                rotateGuideLinePath.moveTo(
                    drawInflateBound.left - DASH_EXTEND_LENGTH.px,
                    drawInflateBound.centerY()
                )
                rotateGuideLinePath.lineTo(
                    drawInflateBound.right + DASH_EXTEND_LENGTH.px,
                    drawInflateBound.centerY()
                )
            }
            if (!rotateGuideLinePath.isEmpty) {
                canvas.drawPath(rotateGuideLinePath, rotateGuideLinePaint)
                rotateGuideLinePath.reset()
            }
        }
    }

    /**
     * 外枠を描画する
     */
    private fun drawOverlay(canvas: Canvas) {
        // Drawn over the bitmap; the transparent hole left by drawCropFrame lets the image show
        // inside the frame.
        overlayBitmap?.let { overlayBitmap ->
            canvas.drawBitmap(overlayBitmap, null, viewRect, null)
        }
    }

    /**
     * 境の描画範囲を取得する
     * 各辺の余白を考慮しながら、描画範囲を矩形（`RectF`）として取得する
     */
    private fun getBorderRect(
        borderAreaRect: RectF,
        cropRect: RectF,
        borderRectF: RectF
    ): RectF {
        // Margins are differences between borderRectF and the item rect in item units. They are
        // scaled into bitmap pixels by ratioImageRectToCropRect and added to each edge; the top
        // margin is scaled where it is applied.
        val topMargin = borderRectF.top - cropRect.top
        val leftMargin = (borderRectF.left - cropRect.left) * ratioImageRectToCropRect
        val rightMargin = (borderRectF.right - cropRect.right) * ratioImageRectToCropRect
        // A borderRectF left edge 10 units inside the rect at ratio 2 moves the window's left edge
        // 20 px inward. A right or bottom edge inside the rect gives a negative margin and pulls
        // that edge in.
        val bottomMargin = (borderRectF.bottom - cropRect.bottom) * ratioImageRectToCropRect
        val result = RectF(borderAreaRect)
        result.apply {
            left += leftMargin
            top += topMargin * ratioImageRectToCropRect
            right += rightMargin
            bottom += bottomMargin
        }
        return result
    }

    /**
     * 画像アイテムの変形情報から表示用の Matrix を初期化する
     */
    private fun initMatrix() {
        // Rebuilds customMatrix from the item's transform, returning early when there is no
        // bitmap.
        imageItem.transform.let { imageItemTransform ->
            if (this.bitmap == null) return
            this.customMatrix = Matrix()

            // The drawn area relative to the item's inflate rect; a zero width falls back to a
            // ratio of 1.
            val drawInflateWidth = imageItem.inflateRect.width()

            // drawInflateRect と画像アイテムの inflateRect の幅の比率を計算する。
            val ratioFrameToDisplayBitmap =
                if (drawInflateWidth == 0f) 1f else drawInflateRect.width() / drawInflateWidth

            // Absolute display scale: scaleRatio 0.5, frame ratio 2 and bitmap ratio 4 give 4, so
            // a 1000 px bitmap is drawn 4000 px wide.
            lastDisplayScale = imageItemTransform.scaleRatio * ratioFrameToDisplayBitmap * ratioImageItemBitmapToDisplayBitmap

            // ビューの中心点を計算する。
            val frameCenter = PointF(
                viewRect.centerX(),
                viewRect.centerY()
            )

            // 表示用ビットマップの幅と高さを計算する。
            displayBitmapWidth = bitmap!!.width.toFloat() * lastDisplayScale
            // Rotation then pivots on the view center. The translation that scale and rotation
            // produce is subtracted through currentTranslate and replaced by the item's translate
            // scaled by ratioImageRectToCropRect, which imageTranslate reverses.
            displayBitmapHeight = bitmap!!.height.toFloat() * lastDisplayScale

            // ビットマップに拡大率を設定する。
            customMatrix.postScale(
                lastDisplayScale,
                lastDisplayScale
            )

            // ビットマップに回転角度を設定する。
            customMatrix.postRotate(imageItem.transform.rotate, frameCenter.x, frameCenter.y)

            // 現在の平行移動を打ち消す。
            customMatrix.postTranslate(-currentTranslate.x, -currentTranslate.y)

            // ビットマップを新しい平行移動分だけ移動する。
            customMatrix.postTranslate(
                imageItem.transform.translateX * ratioImageRectToCropRect,
                imageItem.transform.translateY * ratioImageRectToCropRect
            )
        }
    }

    /**
     * 枠、枠のバランスを決定し、UIの初期状態として設定する
     */
    private fun setupInitState() {
        // Order matters. The frame size feeds cropRect, and cropRect plus the ratios feed the
        // overlay, the border bitmap and the scale limits. initMatrix needs the ratios and
        // drawInflateRect before updateBitmapMatrix derives drawInflateMatrix and the bounds.
        initCropFrameSize()
        calculateBitmapRatio()
        calculateViewRect()
        calculateCropRect()
        createOverlayBitmap()
        createBorderBitmap()
        // The guide is painted onto the freshly created border bitmap, so it must follow
        // createBorderBitmap.
        if (isDrawGuide) drawGuide()
        calculateMinMaxScale()
        initMatrix()
        // Called with no arguments, it only recomputes the display size, the bounds and
        // drawInflateMatrix from the new customMatrix.
        updateBitmapMatrix()
        invalidate()
    }

    /**
     * ドラッグ中の画像の辺・中心がクリップ枠に近い場合にスナップさせる
     */
    private fun snapDragImage() {
        // Compares the view-space image bound with the frame. Any correction goes through
        // updateTranslate, so it still has to keep the frame center on the image.
        val snapDelta = calculateSnapDelta(cropRect, drawInflateBound, DRAG_IMAGE_SNAP_THRESHOLD)
        val snapDx = snapDelta.first
        val snapDy = snapDelta.second
        if (snapDx != 0f || snapDy != 0f) {
            updateTranslate(snapDx, snapDy)
        }
    }

    /**
     * 最も近いスナップ角度を返す（0, 90, 180, 270）
     */
    fun calculateSnapAngle(angle: Float): Float {
        // Kotlin's % keeps the sign: -90 stays -90 here and becomes 270 below, and 370 becomes 10.
        val normalized = angle % 360f
        val snapValues =
            listOf(0f, 90f, 180f, 270f)
        val adjustedAngle = if (normalized < 0) (normalized + 360f) % 360f else normalized  // マイナス角を0～360に変換

        // 閾値以内にある角度を選択
        val snappedAngle = snapValues.firstOrNull { abs(adjustedAngle - it) <= ROTATE_IMAGE_SNAP_THRESHOLD }

        // Examples: 90.2 snaps to 90, while 45 stays 45.
        return snappedAngle ?: adjustedAngle  // 閾値以内になければ正規化した角度のまま
    }

    // 回転後の角度が0, 90, 180, 270度に近い場合に補正する
    private fun snapRotateImage() {
        // An angle outside 0 to 360 also counts as changed here, so the stored angle is rewritten
        // in normalized form even when no snap applies.
        val currentAngle = imageItem.transform.rotate
        val snappedAngle = calculateSnapAngle(currentAngle)
        if (snappedAngle != currentAngle) {
            updateAngle(snappedAngle)
        }
    }

    /**
     * customMatrixを更新してmatrixを再生成する
     */
    private fun updateBitmapMatrix(
        dx: Float? = null,
        dy: Float? = null,
        inputRotate: Float? = null,
        scale: Float? = null,
        pivotX: Float? = null,
        pivotY: Float? = null
    ) {
        // Applies an optional scale, translation and rotation to customMatrix in that order, then
        // refreshes every value derived from it; with no arguments it only refreshes.
        if (this.bitmap == null) return

        // Pivot for rotations: the center of drawInflateRect in customMatrix space.
        val centerX = drawInflateRect.width()/2
        val centerY = drawInflateRect.height()/2

        // A zero scale would make the relative factor below divide by zero.
        if (lastDisplayScale == 0F) return

        // scale is the new absolute display scale. The matrix is scaled by its ratio to the old
        // one, and then the item's scaleRatio and lastDisplayScale are updated.
        if (scale != null) {
            if (pivotX != null && pivotY != null) {
                customMatrix.postScale(scale / lastDisplayScale, scale / lastDisplayScale, pivotX, pivotY)
            } else {
                customMatrix.postScale(scale / lastDisplayScale, scale / lastDisplayScale)
            }
            updateSplImageScale(scale)
            lastDisplayScale = scale
        }

        // 表示用Bitmapのサイズを計算する
        displayBitmapWidth = bitmap!!.width.toFloat() * lastDisplayScale
        displayBitmapHeight = bitmap!!.height.toFloat() * lastDisplayScale

        if (dx != null && dy != null) {
            customMatrix.postTranslate(dx, dy)
        }
        // Rotation is applied after translation, around the fixed pivot.
        inputRotate?.let { customMatrix.postRotate(it, centerX, centerY) }

        // Bound without the template rotation, used by fitImage and fillImage.
        updateBoundOfDisplayBitmap(bitmap!!, customMatrix)

        drawInflateMatrix.reset()
        drawInflateMatrix.set(customMatrix)

        //  描画用にtemplateRectInfoが有効なら描画用のangle調整を行う
        val rotate = imageRect?.templateRectInfo?.rotationDegree ?: 0f
        // Template rotation goes only into the drawing matrix, so gestures and containment checks
        // stay in the frame's unrotated space.
        if (rotate != 0f) {
            drawInflateMatrix.postRotate(rotate, centerX, centerY)
        }
        drawInflateMatrix.postTranslate(drawInflateRect.left, drawInflateRect.top)

        // The result, in view coordinates, drives snapping and the guide lines.
        drawInflateBound.set(0F, 0F, bitmap!!.width.toFloat(), bitmap!!.height.toFloat())
        drawInflateMatrix.mapRect(drawInflateBound)

        invalidate()
    }

    /**
     * 表示用ビットマップの外接矩形を更新する
     */
    private fun updateBoundOfDisplayBitmap(
        bitmap: Bitmap,
        matrix: Matrix
    ) {
        // Axis-aligned box of the bitmap under matrix, shifted from customMatrix space to view
        // space by drawInflateRect's origin. fillImage and fitImage call it with trial matrices
        // before committing.
        val rect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        matrix.mapRect(rect)
        boundDisplayBitmapRectF.set(
            rect.left,
            rect.top,
            rect.right,
            rect.bottom
        )
        // ビュー座標系に変換する
        boundDisplayBitmapRectF.offset(drawInflateRect.left, drawInflateRect.top)
    }

    /**
     * ImageItemからの回転角度と現在のmatrixをもとにmatrixを更新する
     */
    fun updateAngle(rotate: Float) {
        // Applies the difference from the stored angle: going from 10 to 0 rotates by -10. Unlike
        // the rotate gesture, no containment check is made.
        imageItem.transform.let { imageItemTransform ->
            val rotateDifference = rotate - imageItemTransform.rotate
            updateBitmapMatrix(inputRotate = rotateDifference)
            imageItemTransform.rotate = rotate
        }
    }

    /**
     * customMatrixとsplImageItem(editedRect,scaleRatio)の値を更新し、matrixも更新する。
     * isContainsCenterPoint=true のときのみscaleを更新する
     * scale が limitを超えている場合は更新しない
     */
    private fun updateScale(
        scale: Float,
        x: Float,
        y: Float,
    ) {
        // Gesture factor times the current display scale: 2 times 1.1 gives 2.2, which is dropped
        // if maxScale is 2.
        val newScale = lastDisplayScale * scale

        if (!(newScale <= maxScale && minScale <= newScale)) return

        // The pinch focus is the pivot. The change is also dropped if the frame center would fall
        // outside the scaled bitmap.
        val isContainsCoordinate = isContainsCenterPoint(dx = null, dy = null, scale = newScale, pivotX = x, pivotY = y)
        if (isContainsCoordinate) {
            updateBitmapMatrix(scale = newScale,pivotX = x, pivotY = y)
        }

    }

    /**
     * 現在のScaleを計算し、imageItemに保存する。
     */
    private fun updateSplImageScale(newScale: Float) {
        // These guards keep the two divisions below from dividing by zero.
        if (imageItem.transform.rect.width() == 0f) return
        if (cropRect.width() == 0f) return
        if (ratioImageItemBitmapToDisplayBitmap == 0f) return

        // Inverse of the display-scale derivation: newScale 4 with frame ratio 2 and bitmap ratio
        // 4 gives scaleRatio 0.5.
        val ratioFrameToDrawInflateRect = newScale / (cropRect.width() / imageItem.transform.rect.width())
        val scaleRatio = ratioFrameToDrawInflateRect / ratioImageItemBitmapToDisplayBitmap
        imageItem.transform.scaleRatio = scaleRatio
    }

    /**
     * customMatrixからPostTranslateを更新してmatrixを再生成する
     * PostTranslateがlimitを超えている場合は、回転角度が90度の倍数のときのみPostTranslate xyをそれぞれ試す
     */
    private fun updateTranslate(dx: Float, dy: Float) {
        // The full move is tried first.
        val isContainsDxDy = isContainsCenterPoint(dx = dx, dy = dy)
        if (isContainsDxDy) {
            updateBitmapMatrix(dx = dx, dy = dy)
            return
        }

        // Only when the item angle is an exact multiple of 90, including 0 and negatives, is the
        // move split so the image can slide along an edge; vertical alone is tried before
        // horizontal.
        val isLeftRightAngle = imageItem.transform.rotate % 90 == 0F
        if (!isLeftRightAngle) return

        val isContainsDy = isContainsCenterPoint(dx = 0f, dy = dy)
        if (isContainsDy) {
            updateBitmapMatrix(dx = 0f, dy = dy)
            return
        }

        // If neither axis alone fits, nothing moves.
        val isContainsDx = isContainsCenterPoint(dx = dx, dy = 0f)
        if (isContainsDx) {
            updateBitmapMatrix(dx = dx, dy = 0f)
            return
        }
    }

    /**
     * 画像が表示領域（drawInflateRect）を覆うように拡大・縮小する
     */
    fun fillImage() {
        // Does nothing when the item's canFitFill() is false; the state is set before the scale is
        // known.
        if (!imageItem.canFitFill()) return

        imageItem.fillFitState = FillFitState.FILL

        val radians = imageItem.transform.rotate * Math.PI / 180

        // 回転後に矩形が領域（drawInflateRect）を埋めるように、必要な拡大率を計算
        val requiredWidth = abs(drawInflateRect.width() * cos(radians)) + abs(drawInflateRect.height() * sin(radians))
        // requiredWidth and requiredHeight form the bounding box of drawInflateRect rotated by the
        // item angle: a 400 by 300 area at 90 degrees needs 300 by 400.
        val requiredHeight = abs(drawInflateRect.width() * sin(radians)) + abs(drawInflateRect.height() * cos(radians))

        // Relative factors over the unrotated display size; the larger one is used so both
        // directions cover the area.
        val scaleX = requiredWidth.toFloat() / displayBitmapWidth
        val scaleY = requiredHeight.toFloat() / displayBitmapHeight

        // 最大のスケール比率を適用
        val scale = max(scaleX, scaleY)

        // The factor is tried on a copy, about the origin, to find where the scaled bitmap's
        // center lands. updateBitmapMatrix also scales about the origin, so the delta recenters
        // the result on drawInflateRect.
        val transformMatrix = Matrix(customMatrix).apply {
            postScale(scale, scale)
        }

        this.bitmap?.let {
            updateBoundOfDisplayBitmap(
                it,
                transformMatrix
            )
        }

        val deltaX =
            drawInflateRect.centerX() - boundDisplayBitmapRectF.centerX()
        val deltaY =
            drawInflateRect.centerY() - boundDisplayBitmapRectF.centerY()

        // Scale and move are applied together, and the new scale is not checked against minScale
        // or maxScale.
        updateBitmapMatrix(
            dx = deltaX,
            dy = deltaY,
            scale = lastDisplayScale * scale
        )

        callback?.onFillImage()
    }

    /**
     * 画像が表示領域（drawInflateRect）に収まるように拡大・縮小する
     */
    fun fitImage() {
        if (!imageItem.canFitFill()) return

        imageItem.fillFitState = FillFitState.FIT

        // Uses the current bound, which already includes the item rotation: an 800 by 600 bound in
        // a 400 by 400 area gives 0.5 and 0.67, and the smaller, 0.5, makes it fit.
        val widthScale = drawInflateRect.width() / boundDisplayBitmapRectF.width()
        val heightScale: Float =
            drawInflateRect.height() / boundDisplayBitmapRectF.height()

        val minScale = min(widthScale, heightScale)

        // Same trial-then-recenter approach as fillImage.
        val transformMatrix = Matrix(customMatrix).apply {
            postScale(minScale, minScale)
        }

        this.bitmap?.let {
            updateBoundOfDisplayBitmap(
                it,
                transformMatrix
            )
        }
        val deltaX =
            drawInflateRect.centerX() - boundDisplayBitmapRectF.centerX()
        val deltaY =
            drawInflateRect.centerY() - boundDisplayBitmapRectF.centerY()

        updateBitmapMatrix(
            dx = deltaX,
            dy = deltaY,
            scale = lastDisplayScale * minScale
        )

        callback?.onFitImage()
    }

    /**
     * 画像アイテムの縦横比を保ったまま、表示領域に収まる枠のサイズを算出して返す。
     */
    fun getCropFrameSize(imageViewSize: Pair<Int, Int>): Pair<Float, Float> {
        // Returns 0 by 0 when the item rect has no width or height.
        val imageItemWidth: Float = imageItem.transform.rect.width()
        val imageItemHeight: Float = imageItem.transform.rect.height()
        return if (imageItemHeight == 0f || imageItemWidth == 0f) {
            Pair(0f, 0f)
        } else {
            val sizeRatio: Float = imageItemWidth / imageItemHeight

            // 横幅・高さを計算する
            val imageViewMargin = 24f
            // The available area is the view minus 24 on the sides and 64 on the top and bottom,
            // both passed through px.
            val left = imageViewMargin.px
            val top = 64f.px
            val right: Float = imageViewSize.first.toFloat() - imageViewMargin.px
            val bottom: Float = imageViewSize.second.toFloat() - 64f.px
            shrinkRect.set(left, top, right, bottom)

            var width: Float = shrinkRect.width()
            var height: Float = shrinkRect.height()

            // Aspect fit: with a 1000 by 1600 area and ratio 1.5, 1000 / 1.5 = 667 fits the
            // height, so the frame is 1000 by 667.
            if (width / sizeRatio > height) {
                // 「幅」を「高さ」に合わせる
                width = sizeRatio * height
            } else {
                // 「高さ」を「幅」に合わせる
                height = width / sizeRatio
            }

            val imageViewAngle =
                imageRect?.templateRectInfo?.rotationDegree ?: 0f
            // With a template rotation, the rotated frame's bounding box is computed and the frame
            // is shrunk by the tighter ratio so that box fits; at 90 degrees the box is height by
            // width.
            if (imageViewAngle != 0f) {
                val imageViewAngleRadians =
                    Math.toRadians(imageViewAngle.toDouble()).toFloat()

                // 画像が回転したときの幅と高さを計算します
                val rotatedWidth = width * cos(imageViewAngleRadians)
                val rotatedHeight = width * sin(imageViewAngleRadians)
                val combinedWidth =
                    abs(rotatedWidth) + abs(height * sin(imageViewAngleRadians))
                val combinedHeight =
                    abs(rotatedHeight) + abs(height * cos(imageViewAngleRadians))

                val widthRatio: Float = shrinkRect.width() / combinedWidth
                val heightRatio: Float = shrinkRect.height() / combinedHeight

                val scale = min(widthRatio, heightRatio)

                width *= scale
                height *= scale
            }
            return Pair(width, height)
        }
    }

    /**
     * カスタムビューに各種UIを描画する
     */
    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Layers from bottom to top: the bitmap through drawInflateMatrix, the dimmed overlay with
        // its hole, the frame outline, the border band, then the guide lines.
        this.bitmap?.let {
            canvas.drawBitmap(it, drawInflateMatrix, null)
        }

        drawOverlay(canvas) // オーバーレイ
        drawCropFrame(canvas) // クリップアート枠
        drawBorder(canvas) // 枠を描画
        drawGuideLine(canvas) // ガイド線
    }

    /**
     * カスタムビューのサイズが変更されたときに呼び出される
     */
    public override fun onSizeChanged(
        w: Int,
        h: Int,
        oldw: Int,
        oldh: Int
    ) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Setup reruns only for a real size change and only once a bitmap exists; setImageBitmap
        // handles the first setup.
        if (w != oldw || h != oldh) {
            bitmap?.let {
                setupInitState()
            }
        }
    }

    /**
     * ユーザーがカスタムビューをタッチしたときに呼び出される
     */
    override fun onTouch(
        view: View?,
        event: MotionEvent?
    ): Boolean {
        // Consumes the event only when the detector says so; a null event is not handled.
        return event?.let { detector.onTouchEvent(it) } ?: false
    }

    /**
     * 外部から画像の回転設定を行う
     */
    fun setAngle(rotate: Float) {
        // Unlike the rotate gesture, no snapping is applied, and the callback gets the requested
        // angle rather than a snapped one.
        updateAngle(rotate)
        this.callback?.onRotate(rotate)
        return
    }

    /**
     * 枠付き画像の範囲を設定する
     */
    fun setBorderRectF(borderRect: RectF) {
        // Stores the reference, not a copy; only createBorderBitmap reads it.
        this.borderRectF = borderRect
    }

    /**
     * コールバックを設定する
     */
    fun setCallback(callback: ImageEditorCallback) {
        this.callback = callback
    }

    /**
     * 角丸の半径（%）を設定する
     */
    fun setCornerRadius(cornerRadius: Int) {
        // Takes effect when createBorderBitmap next runs.
        this.cornerRadius = cornerRadius
    }

    /**
     * 回転ジェスチャーの有効・無効を設定する
     */
    fun setEnableRotationGesture(enableRotationGesture: Boolean) {
        this.enableRotationGesture = enableRotationGesture
    }

    /**
     * カスタムビューに表示する画像を設定する
     */
    fun setImageBitmap(bitmap: Bitmap?) {
        // Runs the full setup immediately, so imageItem and the image rect must already be set. A
        // null bitmap still rebuilds the frame and bitmaps but leaves the matrix unchanged.
        this.bitmap = bitmap
        setupInitState()
    }

    /**
     * 画像アイテムの枠情報を設定する
     */
    fun setImageRect(imageRect: ImageRect) {
        // Not applied on its own; the next setupInitState picks it up.
        this.imageRect = imageRect
    }

    /**
     * ガイドを描画するかどうかを設定する
     */
    fun setIsDrawGuide(isDrawGuide: Boolean) {
        this.isDrawGuide = isDrawGuide
    }

    /**
     * 元画像のサイズを設定する
     */
    fun setOriginImageSize(size: Size) {
        // Read only by calculateBitmapRatio during setup, so it affects the ratio from the next
        // setImageBitmap or size change.
        originalImageSize = size
    }

    /**
     * 位置合わせ表示を設定する
     */
    fun setShowsAlignmentGuides(visible: Boolean) {
        // Read on every draw, so it takes effect at the next invalidate.
        isAlignmentGuidesVisible = visible
    }

    /**
     * 角度表示を設定する
     */
    fun setShowsRotationGuides(visible: Boolean) {
        isRotationGuidesVisible = visible
    }
}
