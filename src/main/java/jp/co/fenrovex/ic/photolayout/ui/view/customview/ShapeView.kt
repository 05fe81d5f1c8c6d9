/*
 * Dims everything outside a crop outline and draws a border along that outline, caching the result
 * in a view-sized bitmap so that onDraw only copies the bitmap. The outline is shape's Bezier path
 * fitted to a centered square of 80% of the shorter view side, or that square itself when shape is
 * null. Both setting shape and a size change rebuild the bitmap. Until the first size change,
 * viewRect is empty, so no bitmap is built and nothing is drawn.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.extensions.getPx
import jp.co.fenrovex.ic.photolayout.model.resource.ClippingShape

import kotlin.math.min

/**
 * Viewに表示するクリッピング形状を操作する基底View
 *　クリッピングの形状を変更したり、矩形の外側を(透過色で)塗りつぶしたりする
 * @property shape クリップする形状
 *
 */
open class ShapeView : View {

    companion object {
        // クリッピング枠の線の幅
        const val STROKE_WIDTH = 2f

        // デフォルトのクロップサイズ(割合)
        const val DEFAULT_CROP_SIZE_PERCENT = 80f
    }

    /**
     * クリッピングマスク形状
     * 変更時に、オーバーレイの更新と再描画を行う
     */
    var shape: ClippingShape? = null
        set(value) {
            // The field is assigned before the rebuild because createOverlayBitmap reads shape.
            field = value
            createOverlayBitmap()
            invalidate()
        }

    /**
     * このViewの矩形
     *
     */
    val viewRect: RectF = RectF()

    // クリップ枠外部を塗りつぶすオーバーレイ領域の描画用Paint
    private val overlayPaint: Paint

    // クリッピング枠を描画するためのPaint
    private val borderPaint: Paint

    // クリップ枠外部を塗りつぶすオーバーレイ領域をキャッシュしておくためのBitmap
    private var overlayBitmap: Bitmap? = null

    /**
     * コンストラクタ
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    /**
     * コンストラクタ
     *
     * @param context
     * @param attrs
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * コンストラクタ
     *
     * @param context
     */
    constructor(context: Context) : super(context)

    init {
        overlayPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // The overlay color comes from a resource, so how much it dims depends on that color's
            // alpha.
            style = Paint.Style.FILL_AND_STROKE
            color = context.getColor(R.color.crop_view_background)
        }

        borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = context.getColor(R.color.background_1)
            strokeWidth = getPx(STROKE_WIDTH)
        }
    }

    /**
     * onDraw
     *
     * @param canvas
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // クリップ枠外部を塗りつぶすオーバーレイ領域の描画
        drawOverlay(canvas)
    }

    /**
     * onSizeChanged
     *
     * @param w
     * @param h
     * @param oldw
     * @param oldh
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // viewRect must be updated before setupInitState, because both the bitmap size and the
        // default crop rect are derived from it.
        super.onSizeChanged(w, h, oldw, oldh)

        // ビューサイズの更新
        if (w != oldw || h != oldh) {
            // viewRectをビューサイズで初期化
            viewRect.set(0f, 0f, w.toFloat(), h.toFloat())

            setupInitState()  // 初期状態の設定
        }
    }

    /**
     * 初期状態の設定
     *
     */
    public fun setupInitState() {
        // オーバーレイ再生成
        createOverlayBitmap()
        // Public, so callers can force the overlay to be rebuilt from the current viewRect and
        // shape.
        invalidate()
    }

    /**
     * クリップ枠外部を塗りつぶすオーバーレイ領域を生成
     *
     */
    private fun createOverlayBitmap() {
        // オーバーレイ生成
        if (!viewRect.isEmpty) {
            // overlayRect refers to the same RectF object as viewRect; the bitmap's dimensions are
            // its width and height truncated to Int.
            val overlayRect = viewRect
            val overlay = Bitmap.createBitmap(
                overlayRect.width().toInt(), overlayRect.height().toInt(),
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(overlay)

            // クリップ枠の内側を透明にする
            val clipPath = shape?.let {
                getPathByShape(it) ?: getDefaultPath()
            } ?: getDefaultPath()
            val checkPoint = canvas.save()
            try {
                // clipOutPath limits drawing to the area outside the path, so drawRect fills
                // everything except the crop area, which stays transparent.
                canvas.clipOutPath(clipPath)
                // Pathの外側のoverlayRectのエリアを塗りつぶし処理
                canvas.drawRect(overlayRect, overlayPaint)
            } finally {
                // The clip is restored first so the border can be drawn across the path's edge.
                // The negative inset enlarges the path: at a width of 400 and a stroke of 4, the
                // scale is 1.01, each edge moves out 2 px, and the inner edge of the centered
                // stroke lands on the crop edge.
                canvas.restoreToCount(checkPoint)
            }
            // 枠線を重ねて描画
            canvas.drawPath(clipPath.insetPath(-borderPaint.strokeWidth), borderPaint)
            overlayBitmap = overlay
        }
    }

    /**
     * クリップ枠外部を塗りつぶすオーバーレイ領域をCanvasに描画
     *
     * @param canvas Canvas
     */
    private fun drawOverlay(canvas: Canvas) {
        overlayBitmap?.let {
            // A null source rectangle draws the whole bitmap scaled to viewRect.
            canvas.drawBitmap(it, null, viewRect, null)
        }
    }

    /**
     * パスをinsetする
     *
     * @param insetLength insetする長さ
     * @return 変換後のパス
     */
    private fun Path.insetPath(insetLength: Float): Path {
        val newPath = Path()
        val rect = RectF()
        computeBounds(rect, true)

        val matrix = Matrix()
        // The path is scaled about its own center by 1 - inset/size on each axis, so a positive
        // inset shrinks it and a negative inset grows it.
        matrix.setScale(
            1f - insetLength / rect.width(), 1f - insetLength / rect.height(), rect.centerX(),
            rect.centerY()
        )

        transform(matrix, newPath)
        return newPath
    }

    /**
     * 初期値のRectを取得
     *
     * @return 初期値のRect
     */
    fun getDefaultCropRect(): RectF {
        // For a 1000x600 view, the side is 600 * 0.8 = 480, and the offset of (260, 60) gives the
        // rectangle (260, 60, 740, 540).
        val minSize = min(viewRect.width(), viewRect.height()) * DEFAULT_CROP_SIZE_PERCENT / 100f
        val defaultRect = RectF(
            0f,
            0f, minSize, minSize
        )
        defaultRect.offset(
            (viewRect.width() - defaultRect.width()) / 2f,
            (viewRect.height() - defaultRect.height()) / 2f
        )
        return defaultRect
    }

    /**
     * 初期値のPathを取得
     *
     * @return 初期値のPath
     */
    fun getDefaultPath(): Path {
        val defaultCropRect = getDefaultCropRect()
        val clipPath = Path()
        clipPath.addRect(defaultCropRect, Path.Direction.CW)
        return clipPath
    }

    /**
     * クリッピングの形状パスを生成する
     *
     * @param shape クリッピング形状
     * @return 対応するPath
     */
    fun getPathByShape(shape: ClippingShape): Path {
        val defaultCropRect = getDefaultCropRect()
        // Every shape gets the same centered default square as its bounds, so all shapes share the
        // size and position of the default crop.
        return shape.getBezierPath(defaultCropRect)
    }
}
