/*
 * Shows a short-lived preview circle of the current pen, filled by type: a plain color, a
 * gradient, a bitmap, or the eraser look with an outline. The circle's diameter is penSize, and
 * the view measures to the larger of the DEFAULT_VIEW_SIZE pixel value and penSize plus a stroke
 * width on each side. The view starts GONE. Each show() cancels any pending hide, makes the view
 * visible and schedules hide() after DELAY_TIME, so repeated calls keep it on screen. The
 * visibility listener fires only on real VISIBLE/GONE transitions, and detaching cancels the
 * pending hide.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View

import androidx.core.graphics.drawable.toBitmap

import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.extensions.getPx

/**
 * ペンサイズサンプルViewクラス
 *
 * @param context
 * @param attrs
 * @param defStyleAttr
 */
class SamplePenView : View {
    /**
     * Sizes are passed through getPx before use; DELAY_TIME is in milliseconds.
     */
    companion object {
        // 2秒後に表示終了
        const val DELAY_TIME = 2000L

        // 画面サイズ
        const val DEFAULT_VIEW_SIZE = 26f
        // 縁の幅
        const val STROKE_WIDTH = 2f
        // 最大ペンサイズ
        const val MAX_PEN_SIZE = 22f
    }

    /**
     *　サンプルペンを表示できる様々な種類を表現Sealed
     *
     */
    sealed class SamplePenType {

        /**
         * 背景色サンプル
         *
         * @property color サンプル色
         */
        class Color(val color: IntArray) : SamplePenType()

        /**
         * 背景画像サンプル
         *
         * @property image サンプル画像
         */
        class Image(val image: Bitmap) : SamplePenType()

        /**
         * 消しゴムサンプル
         *
         */
        object Eraser : SamplePenType()
    }

    // サンプルペンの種類
    private var samplePenType: SamplePenType? = null

    // ペンサイズ
    private var penSize: Float = getPx(MAX_PEN_SIZE)

    // 表示終了するためのRunnable
    private var hideRunnable: Runnable? = null

    // Eraserサンプルペンのための塗りつぶしPaint
    private val fillPaint: Paint

    // アウトライン部分Paint
    private val borderPaint: Paint

    // Viewの表示状態の変更リスナ（表示開始あるいは終了を通知）
    private var visibilityChangeListener: ((Boolean) -> Unit)? = null

    /**
     * コンストラクタ
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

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

    /**
     * 初期化処理
     * penSize : 初期値：MAX_PEN_SIZE
     * fillPaint : Eraserサンプルペンの塗りつぶし用ペイント
     * borderPaint : Eraserサンプルペンの縁のペイント
     * visible : 初期状態 GONE
     */
    init {
        // fillPaint is shared between branches: the single-color branch overwrites its color,
        // which is why the eraser branch sets it back before drawing.
        fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = context.getColor(R.color.sample_eraser_fill)
        }

        borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = context.getColor(R.color.sample_eraser_border_outer)
            strokeWidth = getPx(STROKE_WIDTH)
        }

        // Starting GONE means the first show() counts as a transition and notifies the listener.
        visibility = GONE
    }

    /**
     * onDraw
     *
     * @param canvas Canvas
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // サンプルペンの種類に基づいた書き込み
        samplePenType?.let {
            // Nothing is drawn until setSamplePenType has been called.
            drawSamplePen(canvas, it)
        }
    }

    /**
     * サンプルペンの描画
     *
     * @param canvas Canvas
     * @param type サンプルペンの種類
     */
    private fun drawSamplePen(canvas: Canvas, type: SamplePenType) {
        // 中心位置
        val cX = measuredWidth / 2f
        // The center comes from the measured size, so the circle stays centered when the view is
        // larger than the pen.
        val cY = measuredHeight / 2f

        // フリーハンド中ペンサイズ半径
        val freehandRadius = penSize / 2f
        // アウトライン外縁 塗りつぶし部分半径+縁部分の半分の幅
        val outerRadius = freehandRadius + getPx(STROKE_WIDTH) / 2f

        // viewRect is the circle's bounding square, with a side of penSize; for example, penSize
        // 20 and cX 15 give left 5 and right 25. It is the destination rectangle for both bitmap
        // branches.
        val viewRect = RectF()

        viewRect.apply {
            left = cX - freehandRadius
            top = cY - freehandRadius
            right = cX + freehandRadius
            bottom = cY + freehandRadius
        }

        // A Color with exactly one entry is drawn as a plain circle; any other array length takes
        // the gradient branch.
        when (type) {
            // 背景色サンプルペン
            is SamplePenType.Color -> {
                // 1色（単一色）の場合
                if (type.color.size == 1) {
                    // single() returns the one entry; this changes the shared fillPaint color.
                    fillPaint.color = type.color.single()
                    // 塗りつぶし描画（フリーハンド中ペンサイズ半径）
                    canvas.drawCircle(
                        cX,
                        cY,
                        freehandRadius,
                        fillPaint
                    )
                } else {
                    // グラデーションで塗りつぶし
                    val bitmap = GradientDrawable(
                        GradientDrawable.Orientation.TL_BR,
                        type.color
                    ).toBitmap(
                        viewRect.width().toInt(),
                        viewRect.height().toInt(),
                        Bitmap.Config.ARGB_8888
                    )
                    // The gradient bitmap is square; clipping to this circle makes it round.
                    val clipPath = Path()
                    clipPath.addCircle(cX, cY, freehandRadius, Path.Direction.CCW)
                    // Saving and then restoring in finally keeps the circular clip from affecting
                    // anything drawn later on this canvas, even if drawBitmap throws.
                    val checkPoint = canvas.save()
                    canvas.clipPath(clipPath)
                    try {
                        canvas.drawBitmap(bitmap, null, viewRect, Paint())
                    } finally {
                        canvas.restoreToCount(checkPoint)
                    }
                }
            }
            // 消しゴムサンプルペン
            is SamplePenType.Eraser -> {
                // Resets the fill color that a Color draw may have changed. The outline is drawn
                // on radius freehandRadius plus half the stroke width, so the inner edge of the
                // centered stroke meets the fill's edge.
                fillPaint.color = context.getColor(R.color.sample_eraser_fill)
                // 塗りつぶし描画（フリーハンド中ペンサイズ半径）
                canvas.drawCircle(cX, cY, freehandRadius, fillPaint)
                // アウトライン描画（アウトライン外縁半径）
                canvas.drawCircle(cX, cY, outerRadius, borderPaint)
            }
            // 背景画像サンプルペン
            is SamplePenType.Image -> {
                // The image is scaled into the bounding square and is not clipped to the circle.
                canvas.drawBitmap(type.image, null, viewRect, Paint())
            }
        }
    }

    /**
     * onMeasure
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 表示サイズ
        val defaultSize: Float
        // ペンサイズに基づくViewサイズ
        val viewSize = getViewSize(penSize)

        // デフォルトサイズとペンサイズに基づくViewサイズの大きい方を採用
        defaultSize = if (getPx(DEFAULT_VIEW_SIZE) > viewSize) {
            // With a getPx factor of 2, the default is 52 px; a 60 px pen needs 60 + 2 * 4 = 68,
            // so 68 is used.
            getPx(DEFAULT_VIEW_SIZE)
        } else {
            viewSize
        }

        // resolveSize keeps an EXACTLY size from the parent, caps the desired size at an AT_MOST
        // limit, and otherwise uses the desired size, truncated to Int.
        val measuredWidth = View.resolveSize(defaultSize.toInt(), widthMeasureSpec)
        val measuredHeight = View.resolveSize(defaultSize.toInt(), heightMeasureSpec)

        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    /**
     * ペンサイズセッター
     *
     * @param size ペンサイズ
     */
    fun setPenSize(size: Float) {
        penSize = size
        /**
         * デフォルトサイズより大きい場合は、onMeasureで処理
         * デフォルトサイズ以下の場合は、再描画だけ
         *
         */
        if (getViewSize(size) > getPx(DEFAULT_VIEW_SIZE)) {
            // A new layout is only needed when the required size exceeds the default; otherwise
            // the measured size stays at the default and a redraw is enough.
            requestLayout()
        }
        invalidate()
    }

    /**
     * サンプルペンタイプセッター
     *
     * @param samplePenType 背景色 || 背景画像 || 消しゴム
     */
    fun setSamplePenType(samplePenType: SamplePenType) {
        // This setter does not invalidate, so the new type appears on the next redraw, such as the
        // one show() or setPenSize triggers.
        this.samplePenType = samplePenType
    }

    /**
     * Viewの表示状態の変更リスナーを設定
     *
     * @param listener 表示状態が変更された時に呼び出されるリスナ
     */
    fun setOnVisibilityChangeListener(listener: (Boolean) -> Unit) {
        visibilityChangeListener = listener
    }

    /**
     * 表示開始の場合、遅延して表示終了する
     *
     */
    fun show() {
        // 表示終了のキャンセル
        hideRunnable?.let {
            // Cancelling the pending hide lets each call restart the full delay.
            removeCallbacks(it)
        }

        // 表示開始
        if (visibility != VISIBLE) {
            visibility = VISIBLE
            // Fires only when the view actually becomes visible; calling show() while already
            // visible does not notify again.
            visibilityChangeListener?.invoke(true)
        }
        invalidate()

        // 表示終了のスケジュール設定
        hideRunnable =
            Runnable { hide() }
        // A new Runnable is stored on each call so that hide() and onDetachedFromWindow can cancel
        // exactly the one that was posted.
        postDelayed(hideRunnable, DELAY_TIME)
    }

    /**
     * 表示終了
     *
     */
    fun hide() {
        // 遅延処理のキャンセル
        if (hideRunnable != null) {
            removeCallbacks(hideRunnable)
        }
        // Cleared in every case, including when hide() is itself running from the posted Runnable.
        hideRunnable = null

        // 非表示（VISIBLE -> GONE）
        if (visibility == VISIBLE) {
            // Only a VISIBLE view is hidden; an INVISIBLE view is left unchanged and no
            // notification is sent.
            visibility = GONE
            visibilityChangeListener?.invoke(false)
            invalidate()
        }
    }

    /**
     * アタッチ解除
     *
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling here means the listener is not called from a hide that would otherwise run
        // after detach.
        if (hideRunnable != null) {
            removeCallbacks(hideRunnable)
            hideRunnable = null
        }
    }

    /**
     * 円サイズに縁の幅を加えたViewサイズを返す
     *
     * @param circleSize 円サイズ
     * @return Viewサイズ
     */
    fun getViewSize(circleSize: Float): Float {
        // One stroke width is added on each side; for example, a circle of 20 with a stroke of 4
        // gives 28.
        return circleSize + getPx(STROKE_WIDTH) * 2
    }
}
