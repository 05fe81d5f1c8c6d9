/*
 * Holds one freehand line as an Android Path with its pen settings, and paints it onto a Canvas.
 * getPaint builds the base stroke paint from the style, the first pen color and the size. drawPath
 * shifts a copy of the path by the print rectangle's top-left corner. It then draws that copy
 * plainly for eraser and single-color pens, with a repeating linear gradient for gradient pens, or
 * by stamping bitmaps along it for ribbon pens. brushIndex picks the first color or image, and
 * after a gradient or ribbon draw the index for the next stroke is left in drawBrushIndex.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems

import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader

import androidx.core.graphics.withSave

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/**
 * 線クラス
 *   @property style            線描写スタイル
 *   @property penInfo          線描写用色群
 *   @property size             線描写サイズ
 *   @property path             線描写用Path
 *   @property startPoint       線描写開始点
 *   @property hasQuadTo        延長線フラグ
 *   @property brushIndex       筆インデックス値
 *   @property drawBrushIndex   筆インデックス値(描画用)
 *   @property ribbonScale      線パターン画像サイズ
 *   @property ribbonImages      線パターン画像群
 */
open class Stroke(val style: PenStyle? = null, val penInfo: PenInfo? = null, val size: Float = 6.0F,
                  private val brushIndex: Int = 0,private val ribbonScale: Float = 0.0F,private val ribbonImages: List<Bitmap>? = null) {
    private var currentSegmentPosition: Float = 0f
    private var currentSegmentBitmap: Bitmap? = null
    /**
     * Kept in the same coordinate space as printRect; drawPath offsets a copy, so drawing never
     * moves this path.
     */
    val path: Path = Path()
    /**
     * Only the ribbon branch reads this, to place a single image when the path has zero length,
     * such as a tap with no movement.
     */
    var startPoint: PointF = PointF()
    var hasQuadTo : Boolean = false
    /**
     * Written by drawPath. For a gradient it is (brushIndex + 1 + length / 100) % colorCount,
     * because gradientLength / color.size is always 100. For example, 3 colors, brushIndex 0 and a
     * path 250 long give (0 + 1 + 2) % 3 = 0.
     */
    var drawBrushIndex = 0


    // 線描写用ペイントの取得
    fun getPaint(): Paint {
        val paint = Paint()
        paint.alpha = 0xFF
        paint.isAntiAlias = true
        paint.isDither = true
        paint.style = Paint.Style.STROKE
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        // Falls back to black when there is no pen info or the color array is empty.
        paint.color = this.color?.firstOrNull() ?: Color.BLACK
        paint.strokeWidth = this.size
        // takeIf yields null for the other styles, so the blur filter and the clear mode are each
        // attached only for their own style.
        paint.maskFilter = BlurMaskFilter(BLUR_RADIUS, BlurMaskFilter.Blur.NORMAL).takeIf { this.style == PenStyle.BLUR }
        // CLEAR wipes whatever is already on the canvas under the stroke to transparent, whatever
        // the paint color is.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR).takeIf { this.style == PenStyle.ERASER }
        return paint
    }

    // 線描写
    fun drawPath(canvas: Canvas, printRect : RectF) {
        // Nothing is drawn at all when penInfo or its color array is null.
        val color = color ?: return

        val paint = this.getPaint()
        // 描写座標だけずらしたpathの作成
        val offsetPath = Path(path).apply{offset(-printRect.left, -printRect.top)}

        // 消去ペンの場合は描写色で上書き
        if(style == PenStyle.ERASER){
            // Uses the CLEAR paint from getPaint, so the pen colors play no part here.
            canvas.drawPath(offsetPath, paint)
            return
        }

        // 色フラグの取得
        val colorType = penInfo!!.penColorType

        // 単色の場合は描写色設定
        if (colorType == PenColorType.MONO_CHROME) {
            paint.color = color.first()
            canvas.drawPath(offsetPath, paint)
            return
        }

        // グラデーション
        if (colorType == PenColorType.GRADIENT) {
            // 線描写色群の作成
            val gradientColors = IntArray(color.size + 1)
            // gradientColors has one slot more than color, so the sequence wraps back to its first
            // color. For example, colors [A,B,C] with brushIndex 1 give [B,C,A,B].
            val currentStartIndex = brushIndex
            for (i in gradientColors.indices) {
                gradientColors[i] = color[(currentStartIndex + i) % color.size]
            }

            val gradientColorPositions =
                floatArrayOf(0f, 0.143f, 0.286f, 0.430f, 0.572f, 0.715f, 0.858f, 1.0f)
            // This local shadows the startPoint property, and it stays at (0,0) when the path has
            // zero length.
            val startPoint = PointF()
            val pathMeasure = PathMeasure(offsetPath, false)

            if (pathMeasure.length > 0) {
                val startPos = FloatArray(2)
                pathMeasure.getPosTan(0f, startPos, null)
                startPoint.set(startPos[0], startPos[1])
            }

            val tangent = FloatArray(2)
            // With angle 0 the default end point lies horizontally to the right of the start.
            val angle = 0.0

            // グラデーションの広さを決める変数 color.size * 100 の値程に線色の広さが変化
            val gradientLength = (color.size * 100).toFloat()
            // For example, 4 colors give gradientLength 400, so the default end is (start.x + 400,
            // start.y).
            val endPoint = PointF(
                startPoint.x + (gradientLength * cos(angle)).toFloat(),
                startPoint.y + (gradientLength * sin(angle)).toFloat()
            )

            // The gradient follows the path's direction at its very start only, so later bends do
            // not turn it. If getPosTan fails, the horizontal default is kept.
            if (pathMeasure.getPosTan(0f, null, tangent)) {
                // パスのタンジェントの角度を取得
                val angleRad =
                    atan2(tangent[1].toDouble(), tangent[0].toDouble()).toFloat()
                endPoint.set(
                    startPoint.x + (gradientLength * cos(angleRad)),
                    startPoint.y + (gradientLength * sin(angleRad))
                )
            }

            // グラデーション設定
            val linearGradient = LinearGradient(
                startPoint.x,
                startPoint.y,
                endPoint.x,
                endPoint.y,
                gradientColors,
                gradientColorPositions,
                Shader.TileMode.REPEAT
            )
            // REPEAT tiling makes the colors keep cycling past gradientLength along longer
            // strokes.
            paint.setShader(linearGradient)
            // 線描写
            canvas.drawPath(offsetPath, paint)
            // グラデーションサンプルと色順を調整
            drawBrushIndex =
                (currentStartIndex + 1 + (pathMeasure.length / (gradientLength / color.size)).toInt()) % color.size
            return
        }

        // リボンみたいな線パターンの場合(トンボ)
        if (colorType == PenColorType.RIBBON) {
            // ベースとなる線パターン群
            val ribbonImages = ribbonImages ?: return

            val pathMeasure = PathMeasure(offsetPath, false)
            // Truncated to Int, so a path shorter than one pixel takes the single-image branch.
            val length = pathMeasure.length.toInt()
            var currentIndex = this.brushIndex
            // The side of the square each pattern image is scaled into, centered on its point.
            val paintSize = penInfo.getPatternSize(size)

            // 最低ひとつは必ず描く
            if (length == 0) {
                // Uses startPoint shifted by printRect in the same way as the path, so a tap still
                // leaves one image.
                canvas.withSave {
                    val newPoint = PointF(startPoint)
                    newPoint.offset(-printRect.left, -printRect.top)

                    val rect = RectF(
                        newPoint.x - (paintSize / 2),
                        newPoint.y - (paintSize / 2),
                        newPoint.x - (paintSize / 2) + paintSize,
                        newPoint.y - (paintSize / 2) + paintSize
                    )
                    canvas.drawBitmap(ribbonImages[currentIndex], null, rect, Paint())
                }

                // The image index wraps to 0 after the last image, so the images repeat in order.
                currentIndex++
                if (currentIndex >= ribbonImages.size) {
                    currentIndex = 0
                }
            } else {
                // i advances along the path by paintSize, so the images sit edge to edge. For
                // example, length 100 and paintSize 30 place images at 0, 30, 60 and 90.
                var i = 0f
                while (i < length.toFloat()) {
                    val bitmap = ribbonImages[currentIndex]
                    currentIndex++
                    if (currentIndex >= ribbonImages.size) {
                        currentIndex = 0
                    }

                    val pos = FloatArray(2)
                    if (pathMeasure.getPosTan(i, pos, null)) {
                        canvas.withSave {
                            canvas.drawBitmap(
                                bitmap,
                                null,
                                RectF(
                                    pos[0] - (paintSize / 2),
                                    pos[1] - (paintSize / 2),
                                    pos[0] - (paintSize / 2) + paintSize,
                                    pos[1] - (paintSize / 2) + paintSize
                                ),
                                Paint()
                            )
                        }
                        i += paintSize
                    }
                }
            }
            // The next stroke can start from this index to carry on the image sequence.
            drawBrushIndex = currentIndex
        }
    }

    companion object {
        private const val CONTENT_SIZE = 512.0f
        /**
         * Blur radius in pixels, used only for PenStyle.BLUR.
         */
        private const val BLUR_RADIUS = 12.0f
    }

    // 描写色群の取得
    val color : IntArray? get() = penInfo?.penColor

    /**
     * Moves only the stored path; startPoint is left where it is.
     */
    fun offset(dx: Float, dy: Float){
        path.offset(dx, dy)
    }
}
