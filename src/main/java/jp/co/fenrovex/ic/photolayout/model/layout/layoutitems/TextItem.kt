/*
 * Renders a text string into a cached bitmap and keeps a transform matrix so the bitmap can be
 * moved, rotated and scaled on the paper. Font size is found by stepwise search: construction
 * sizes a reference string to the usable width, and the first render of new text grows or shrinks
 * that size in getAdjustFontSize. Later renders either rebuild the bitmap at the current size or,
 * when isMoving or isResize is set, rescale fontSize from how far the item's diagonal changed.
 * Setters only raise needToRender, so callers must check it and call renderText. Every transform
 * is first predicted with estimateRect and applied only if the predicted center stays in
 * displayArea.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.SizeF
import androidx.core.graphics.contains
import androidx.core.graphics.withSave
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.round
import kotlin.math.sqrt

import jp.co.fenrovex.ic.photolayout.extensions.rotationAngle
import jp.co.fenrovex.ic.photolayout.extensions.translate
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutItemVisitor
import jp.co.fenrovex.ic.photolayout.model.layout.PaperInfo

/**
 * [LayoutItem] のうち、テキストアイテムを実装するクラスです。
 * @param paperRect 用紙サイズ情報
 * @param printRect 印刷可能範囲
 */
class TextItem(private val paperRect: RectF, printRect: RectF) : LayoutItem(LayoutItemOrder.PaintStampText), Transformable {

    /**
     * Holds only the text and a copy of the font attributes; font size, position, rotation and
     * scale are not saved in it.
     */
    class TextItemMemento(var text: String, var fontAttribute: FontAttribute)
        : ILayoutItemMemento

    companion object {
        /**
         * Used as the smallest bitmap side in the editing and resize paths, as the side of the
         * first bitmap before any bitmap exists, and as the lower bound behind minScale.
         */
        private const val DEFAULT_AREA_SIZE = 104f
        private const val DEFAULT_RATIO = 1f
        /**
         * These margins apply at initFontSize; getMarginWidthFontRatio and
         * getMarginHeightFontRatio scale them in proportion to the font size.
         */
        private const val MARGIN_WIDTH = 32f
        private const val MARGIN_HEIGHT = 16f
        /**
         * These damp the font size change computed in the resize branch of renderText.
         */
        private const val ENLARGE_FONT_SIZE_COEFFICIENT = 0.05f
        private const val REDUCE_FONT_SIZE_COEFFICIENT = 0.03f
    }
    /**
     * 編集表示エリア
     */
    private val displayArea: RectF

    /**
     * 表示対象となる用紙サイズの幅
     */
    private val targetRectWidth: Float

    /**
     * 表示対象となる用紙サイズの高さ
     */
    private val targetRectHeight: Float

    /**
     * Starts at 80 as the search seed and is replaced in init by the search result; it is also the
     * denominator of the margin ratios, so the margins equal the constants exactly at this size.
     */
    private var initFontSize = 80f

    private var textObjectSize = SizeF(DEFAULT_AREA_SIZE, DEFAULT_AREA_SIZE)

    /**
     * minScale and maxScale bound the ratios scale() accepts; updateBitmapPoint recomputes both
     * each time the bitmap is rebuilt.
     */
    private var minScale = DEFAULT_RATIO

    private var maxScale = DEFAULT_RATIO

    /**
     * Rounded diagonal of the last bitmap built by createTextBitmap; the resize branch of
     * renderText divides the current point 0 to point 2 distance by it to get the font scale.
     */
    private var beforeRectDiagonal = 0f

    /**
     * False until non-empty text has been rendered once; while false, renderText runs
     * getAdjustFontSize instead of keeping the current size.
     */
    private var isInitialize = false

    private var fontSize = 0f

    /**
     * Raised by the text setter and the style setters, cleared at the end of renderText.
     */
    var needToRender = false

    /**
     * isMoving and isResize select the resize branch of renderText, which clears both when it
     * finishes.
     */
    var isMoving = false

    var isResize = false

    var text = ""
        set(value) {
            // A new text clears isInitialize so the next render searches for a fresh font size.
            field = value
            isInitialize = false
            needToRender = true
        }

    /**
     * The style setters change this object in place rather than replacing it.
     */
    var fontAttribute = FontAttribute()

    private val transformInfo = TransformInfo()

    /**
     * Order matters: displayArea and the target sizes must exist before the font search, which
     * reads them through the margin helpers and layouts.
     */
    init {
        displayArea = RectF().apply {
            setIntersect(printRect, paperRect)
        }
        // The target size is the smaller of each dimension of the two rectangles, while
        // displayArea is their intersection.
        targetRectWidth = min(paperRect.width(), printRect.width())
        targetRectHeight = min(paperRect.height(), printRect.height())
        // Usable width is the target width less the fixed margins on both sides; a 1000-wide
        // target gives 1000 - 32 * 2 = 936.
        initFontSize = getInitialFontSize(targetRectHeight - MARGIN_HEIGHT * 2, targetRectWidth - MARGIN_WIDTH * 2)
        fontSize = initFontSize
        // The text is still empty here, so renderText takes the empty-text branch, which uses the
        // 104 x 104 default when no cached bitmap exists yet.
        renderText()
        transformInfo.setBitmapSize(cacheImage?.width ?: 0, cacheImage?.height ?: 0)
    }

    /**
     * TextItemにLayoutItemVisitorを受け入れさせるメソッドです。
     * @param visitor visitを呼び出すLayoutItemVisitor
     */
    override fun accept(visitor: LayoutItemVisitor) {
        visitor.visit(this)
    }

    /**
     * Rounds to the nearest whole value; (0,0) to (3,4) gives 5.
     */
    private fun calculateDistance(x1: Float, y1: Float, x2: Float, y2: Float) =
        round(sqrt((x2 - x1).pow(2) + (y2 - y1).pow(2)))

    /**
     * Resets scaleRatio to 1 and rotates about the paper center as the last step. A translation of
     * exactly (0,0) is treated as unset and replaced by one that centers the bitmap on the paper.
     * Finally it passes the bounds to transformInfo and the bitmap with the new matrix to
     * updatePoint.
     */
    fun createMatrix() {
        val matrix = Matrix()
        val centerX = paperRect.centerX()
        val centerY = paperRect.centerY()

        transformInfo.scaleRatio = DEFAULT_RATIO
        matrix.postScale(transformInfo.scaleRatio, transformInfo.scaleRatio)

        if (transformInfo.translateX == 0f && transformInfo.translateY == 0f) {
            // Width and height are integers, so halving truncates: a 105-wide bitmap on a paper
            // centered at x = 500 gives 500 - 52 = 448.
            val x = centerX - (cacheImage?.width ?: 1)/ 2
            val y = centerY - (cacheImage?.height ?: 1) / 2
            transformInfo.translateX = x
            transformInfo.translateY = y
        }
        matrix.postTranslate(transformInfo.translateX, transformInfo.translateY)

        // 回転の処理は最後に
        matrix.postRotate(transformInfo.rotate, centerX, centerY)

        transformInfo.updateBoundOfDisplayBitmap(matrix)

        cacheImage?.let {
            updatePoint(it, matrix)
        }

        this.matrix = matrix
    }

    /**
     * The bitmap size is the rect size truncated to whole pixels. The rect is filled with the
     * background color, then the layout is drawn centered on it. The rounded diagonal is recorded
     * for the next resize.
     */
    private fun createTextBitmap(rect: RectF, layout: StaticLayout): Bitmap {
        beforeRectDiagonal = round(sqrt(rect.width().pow(2) + rect.height().pow(2)))
        val bitmap = Bitmap.createBitmap(rect.width().toInt(), rect.height().toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.withSave {
            Paint().also { paint ->
                paint.style = Paint.Style.FILL
                paint.color = fontAttribute.backgroundColor
                drawRect(rect, paint)
            }
        }
        // テキストを中央に配置して描画
        canvas.withSave {
            val dx = (rect.width() - layout.width) / 2f
            val dy = (rect.height() - layout.height) / 2f
            translate(dx, dy)
            layout.draw(canvas)
        }
        return bitmap
    }

    /**
     * 行列変換後の矩形を取得します。
     * 変換行列からの逆算で矩形を求め直すため指定された変形後の表示位置になります。
     * @param transformX 変形X座標
     * @param transformY 変形Y座標
     * @param rotate 回転角度
     * @param ratio 拡大縮小率
     * @param pivotX 拡大縮小中心座標X
     * @param pivotY 拡大縮小中心座標Y
     * @return 変形後の矩形座標
     */
    private fun estimateRect(transformX: Float?, transformY: Float?, rotate: Float?, ratio: Float?, pivotX: Float?, pivotY: Float?): RectF {
        val estimateMatrix = Matrix(this.matrix)
        val centerX = transformInfo.rect.centerX()
        val centerY = transformInfo.rect.centerY()

        ratio?.let {
            estimateMatrix.postScale(ratio / transformInfo.scaleRatio, ratio / transformInfo.scaleRatio, pivotX ?: centerX, pivotY ?: centerY)
        }

        rotate?.let {
            estimateMatrix.postRotate(rotate, centerX, centerY)
        }

        if (transformX != null && transformY != null) {
            estimateMatrix.postTranslate(transformX, transformY)
        }

        val estimateRect = RectF(0f, 0f, transformInfo.bitmapWidth.toFloat(), transformInfo.bitmapHeight.toFloat())
        estimateMatrix.mapRect(estimateRect)
        return estimateRect
    }

    /**
     * Width falls back to the font size when the layout is zero wide, as it is for empty text.
     * Margins scaled to the font size are then added on each side.
     */
    private fun getAdjustDrawSize(fontSize: Float): SizeF {
        val layout = getAdjustStaticLayout(fontSize)
        return (layout.width.toFloat().takeIf { it > 0f } ?: fontSize).let { width ->
            SizeF(width + getMarginWidthFontRatio(fontSize) * 2, layout.height.toFloat() + getMarginHeightFontRatio(fontSize) * 2)
        }
    }

    /**
     * Chooses a direction once, from whether the framed text is taller than the usable height.
     * When shrinking, the search continues until the height fits. When growing, it stops as soon
     * as both sides reach 104, so it does not grow to fill the height. When both sides are already
     * at least 104 and the height fits, fontSize is returned unchanged. The step size of each pass
     * comes from getStepValue.
     */
    private fun getAdjustFontSize(): Float {
        var size = fontSize
        // The margin here is computed once at the starting size and is not recomputed as the size
        // changes.
        val requiredHeight: Float = targetRectHeight - getMarginHeightFontRatio(size) * 2
        val drawSize = getAdjustDrawSize(size)
        var drawSizeWidth = Math.rint(drawSize.width.toDouble()).toFloat()
        var drawSizeHeight = Math.rint(drawSize.height.toDouble()).toFloat()
        var sumValue = 0f
        // 大きいほうに調整する場合の正値
        var positiveLargeValue = 0.1f
        var positiveMiddleValue = 0.5f
        var positiveValue = 2.5f
        var isLargerAdjust = true
        // 小さいほうに調整する場合の負の値
        var negativeLargeValue = positiveLargeValue * -1
        var negativeMiddleValue = positiveMiddleValue * -1
        var negativeValue = positiveValue * -1
        // Switching to the negated set makes getStepValue and isMoreLargerTest reverse every
        // comparison.
        if (requiredHeight < drawSizeHeight) {
            // 小さい方に調整する場合の設定に切り替え
            positiveLargeValue = negativeLargeValue
            positiveMiddleValue = negativeMiddleValue
            positiveValue = negativeValue
            isLargerAdjust = false
        }
        while (needAdjustmentMatchFont(drawSizeWidth, drawSizeHeight, requiredHeight, isLargerAdjust)) {
            sumValue = getStepValue(
                size, sumValue, positiveLargeValue, positiveMiddleValue, positiveValue, isLargerAdjust, requiredHeight)
            size += sumValue
            val adjustDrawSize = getAdjustDrawSize(size)
            drawSizeWidth = Math.rint(adjustDrawSize.width.toDouble()).toFloat()
            drawSizeHeight = Math.rint(adjustDrawSize.height.toDouble()).toFloat()
        }
        return size
    }

    /**
     * The layout width is the widest line, capped at the target width less the scaled margins and
     * rounded. Lines wider than the cap wrap inside the StaticLayout, so the height grows instead
     * of the width.
     */
    private fun getAdjustStaticLayout(fontSize: Float): StaticLayout {
        val textPaint = getTextPaint(fontSize)
        // 文字数の多い行、幅の広い行を計算
        var maxTextWidth = 0f
        // Only explicit newlines split lines here, so the widest line is measured before any
        // wrapping.
        val texts = text.split("\n")
        for (result in texts) {
            val textWidth = textPaint.measureText(result)
            if (maxTextWidth < textWidth) {
                maxTextWidth = textWidth
            }
        }

        val maxRequiredLayoutWidth = (targetRectWidth - getMarginWidthFontRatio(fontSize) * 2).let {
            if (maxTextWidth > it) it else maxTextWidth
        }
        val estimateLayoutWidth = Math.rint(maxRequiredLayoutWidth.toDouble()).toInt()

        return StaticLayout.Builder.obtain(text, 0, text.length, textPaint, estimateLayoutWidth)
            .setAlignment(getTextAlignment())
            .setLineSpacing(0f, 1f)
            .setIncludePad(false)
            .build()
    }

    /**
     * Uses the unwrapped layout with no margins; getStepValue probes heights with it.
     */
    private fun getDrawSize(fontSize: Float): SizeF {
        val layout = getStaticLayout(fontSize)
        return SizeF(layout.width.toFloat(), layout.height.toFloat())
    }

    /**
     * Same framing as getAdjustDrawSize, but each side is raised to at least 104.
     */
    private fun getEditingDrawSize(fontSize: Float): SizeF {
        val layout = getEditingStaticLayout(fontSize)
        var drawWidth = layout.width.toFloat().takeIf { it > 0f } ?: fontSize
        var drawHeight = layout.height.toFloat()
        drawWidth += getMarginWidthFontRatio(fontSize) * 2
        drawHeight += getMarginHeightFontRatio(fontSize) * 2

        // 最小値は104 * 104
        if (drawWidth < DEFAULT_AREA_SIZE) drawWidth = DEFAULT_AREA_SIZE
        if (drawHeight < DEFAULT_AREA_SIZE) drawHeight = DEFAULT_AREA_SIZE

        return SizeF(drawWidth, drawHeight)
    }

    /**
     * The layout width comes from the item's current top edge (point 0 to point 1) less the scaled
     * margins, not from the text. Because of that, edits keep the on-screen width and wrap text
     * into it. An edge of 500 at initFontSize gives 436.
     */
    private fun getEditingStaticLayout(fontSize: Float): StaticLayout {
        val textPaint = getTextPaint(fontSize)

        // 文字数の多い行、幅の広い行を計算
        var maxTextWidth = 0f
        val texts = text.split("\n")
        for (result in texts) {
            val textWidth = textPaint.measureText(result)
            if (maxTextWidth < textWidth) {
                maxTextWidth = textWidth
            }
        }

        val maxRequiredLayoutWidth = calculateDistance(transformInfo.point[0].x, transformInfo.point[0].y, transformInfo.point[1].x, transformInfo.point[1].y) - getMarginWidthFontRatio(fontSize) * 2
        val estimateLayoutWidth = Math.rint(maxRequiredLayoutWidth.toDouble()).toInt()

        return StaticLayout.Builder.obtain(text, 0 ,text.length, textPaint, estimateLayoutWidth)
            .setAlignment(getTextAlignment())
            .setLineSpacing(0f, 1f)
            .setIncludePad(false)
            .build()
    }

    /**
     * Reference layout plus the fixed margins, each side rounded to a whole value.
     */
    private fun getInitialDrawSize(fontSize: Float): SizeF {
        val layout = getInitialStaticLayout(fontSize)
        val maxWidth = Math.rint((layout.width + MARGIN_WIDTH * 2).toDouble()).toFloat()
        val height = Math.rint((layout.height + MARGIN_HEIGHT * 2).toDouble()).toFloat()
        return SizeF(maxWidth, height)
    }

    /**
     * Searches for the size at which the reference string plus margins matches requiredWidth. When
     * growing, it stops at the first size at least that wide, which can overshoot by up to the
     * last step. When shrinking, it stops at the first size no wider. requiredHeight only
     * influences step selection.
     */
    private fun getInitialFontSize(requiredHeight: Float, requiredWidth: Float): Float {
        var size = initFontSize
        val drawSize = getInitialDrawSize(size)
        var drawSizeWidth = Math.rint(drawSize.width.toDouble()).toFloat()
        var sumValue = 0f
        // 大きいほうに調整する場合の正値
        var positiveLargeValue = 0.1f
        var positiveMiddleValue = 0.5f
        var positiveValue = 2.5f
        var isLargerAdjust = true
        // 小さいほうに調整する場合の負の値
        var negativeLargeValue = positiveLargeValue * -1
        var negativeMiddleValue = positiveMiddleValue * -1
        var negativeValue = positiveValue * -1
        if (requiredWidth < drawSizeWidth) {
            // 小さい方に調整する場合の設定に切り替え
            positiveLargeValue = negativeLargeValue
            positiveMiddleValue = negativeMiddleValue
            positiveValue = negativeValue
            isLargerAdjust = false
        }
        while (needAdjustmentInitialFont(drawSizeWidth, requiredWidth, isLargerAdjust)) {
            sumValue = getStepValue(
                size, sumValue, positiveLargeValue, positiveMiddleValue, positiveValue, isLargerAdjust, requiredHeight
            )
            size += sumValue
            drawSizeWidth = Math.rint(getInitialDrawSize(size).width.toDouble()).toFloat()
        }
        return size
    }

    private fun getInitialStaticLayout(fontSize: Float): StaticLayout {
        val textPaint = getTextPaint(fontSize)
        // The layout width equals the measured string width, so the reference string stays on one
        // line.
        val text = "ABCDEFGHIJKLMNOPQRST"
        val textWidth = Math.rint(textPaint.measureText(text).toDouble()).toInt()
        return StaticLayout.Builder.obtain(text, 0, text.length, textPaint, textWidth)
            .setAlignment(getTextAlignment())
            .setLineSpacing(0f, 1f)
            .setIncludePad(false)
            .build()
    }

    /**
     * 現在の [fontSize] での縦マージンを取得します。
     */
    private fun getMarginHeightFontRatio(fontSize: Float) = fontSize / initFontSize * MARGIN_HEIGHT

    /**
     * 現在の [fontSize] での横マージンを取得します。
     */
    private fun getMarginWidthFontRatio(fontSize: Float) = fontSize / initFontSize * MARGIN_WIDTH

    /**
     * Framing for the resize path, with each side raised to at least 104 as in the editing path.
     */
    private fun getResizeDrawSize(fontSize: Float): SizeF {
        val layout = getResizeStaticLayout(fontSize)
        var drawWidth = layout.width.toFloat().takeIf { it > 0f } ?: fontSize
        var drawHeight = layout.height.toFloat()
        drawWidth += getMarginWidthFontRatio(fontSize) * 2
        drawHeight += getMarginHeightFontRatio(fontSize) * 2

        // 最小値は104 * 104
        if (drawWidth < DEFAULT_AREA_SIZE) drawWidth = DEFAULT_AREA_SIZE
        if (drawHeight < DEFAULT_AREA_SIZE) drawHeight = DEFAULT_AREA_SIZE

        return SizeF(drawWidth, drawHeight)
    }

    /**
     * The width is the smaller of the current top edge less the scaled margins and the widest
     * line. A shrunken item therefore wraps the text, while a wide item does not pad it.
     */
    private fun getResizeStaticLayout(fontSize: Float): StaticLayout {
        val textPaint = getTextPaint(fontSize)

        // 文字数の多い行、幅の広い行を計算
        var maxTextWidth = 0f
        val texts = text.split("\n")
        for (result in texts) {
            val textWidth = textPaint.measureText(result)
            if (maxTextWidth < textWidth) {
                maxTextWidth = textWidth
            }
        }

        var layoutWidth = calculateDistance(transformInfo.point[0].x, transformInfo.point[0].y, transformInfo.point[1].x, transformInfo.point[1].y) - getMarginWidthFontRatio(fontSize) * 2
        layoutWidth = if (maxTextWidth > layoutWidth) layoutWidth else maxTextWidth
        val estimateLayoutWidth = Math.rint(layoutWidth.toDouble()).toInt()

        return StaticLayout.Builder.obtain(text, 0 ,text.length, textPaint, estimateLayoutWidth)
            .setAlignment(getTextAlignment())
            .setLineSpacing(0f, 1f)
            .setIncludePad(false)
            .build()
    }

    /**
     * The width is the widest unwrapped line, rounded. It serves the empty-text bitmap and the
     * height probes in getStepValue.
     */
    private fun getStaticLayout(fontSize: Float): StaticLayout {
        val textPaint = getTextPaint(fontSize)
        // 文字数の多い行、幅の広い行を計算
        var maxTextWidth = 0f
        val texts = text.split("\n")
        for (result in texts) {
            val textWidth = textPaint.measureText(result)
            if (maxTextWidth < textWidth) {
                maxTextWidth = textWidth
            }
        }
        maxTextWidth = Math.rint(maxTextWidth.toDouble()).toFloat()
        val estimateLayoutWidth = maxTextWidth.toInt()

        return StaticLayout.Builder.obtain(text, 0 ,text.length, textPaint, estimateLayoutWidth)
            .setAlignment(getTextAlignment())
            .setLineSpacing(0f, 1f)
            .setIncludePad(false)
            .build()
    }

    /**
     * Picks the next size step from the previous step and two height probes. When growing, the
     * steps run 0.1, 0.5 and 2.5. The first step is 0.6. Later steps are 2.6 while +2.5 still fits
     * and the previous step exceeded 0.5, then 0.6 while +0.5 fits, then 0.1. Once a step of 0.1
     * is taken, later steps stay at 0.1. When shrinking, the values are negated: the first step is
     * -2.6 if -2.5 still leaves the text too tall, otherwise -0.6. Later steps are -0.6 while -0.5
     * is still too tall, then -0.1.
     */
    private fun getStepValue(fontSize: Float, sumValue: Float, positiveLargeValue: Float, positiveMiddleValue: Float, positiveValue: Float, isLargerAdjust: Boolean, requiredHeight: Float): Float {
        if ((sumValue == 0f || isMoreLargerTest(isLargerAdjust, positiveLargeValue, sumValue)) && isMoreLargerTest(
                isLargerAdjust, getDrawSize(fontSize + positiveMiddleValue).height, requiredHeight)) {
            val sum = positiveMiddleValue + positiveLargeValue
            if (positiveMiddleValue < sumValue && isMoreLargerTest(isLargerAdjust, getDrawSize(fontSize + positiveValue).height, requiredHeight)) {
                return positiveValue + positiveLargeValue
            }
            return sum
        }
        return positiveLargeValue
    }

    /**
     * テキストのAlignmentを返します。
     */
    private fun getTextAlignment(): Layout.Alignment {
        // ALIGN_NORMAL and ALIGN_OPPOSITE follow the paragraph direction, so Left and Right mean
        // start and end.
        return when (fontAttribute.alignment) {
            Alignment.Left -> Layout.Alignment.ALIGN_NORMAL
            Alignment.Center -> Layout.Alignment.ALIGN_CENTER
            Alignment.Right -> Layout.Alignment.ALIGN_OPPOSITE
        }
    }

    /**
     * テキストを生成するTextPaintを返します。
     */
    private fun getTextPaint(fontSize: Float): TextPaint {
        // Bold and italic together select BOLD_ITALIC; a single flag selects its own style.
        var style = android.graphics.Typeface.NORMAL
        if (fontAttribute.isBold) style = Typeface.BOLD
        if (fontAttribute.isItalic) style = Typeface.ITALIC
        if (fontAttribute.isBold && fontAttribute.isItalic) style = android.graphics.Typeface.BOLD_ITALIC
        return TextPaint().apply {
            color = Color.BLACK
            isAntiAlias = true
            typeface = android.graphics.Typeface.create(fontAttribute.fontName, style)
            // This replaces the black set two lines above, so the text color always comes from
            // fontAttribute.
            color = fontAttribute.textColor
            textSize = fontSize
        }
    }

    /**
     * 用紙サイズの表示範囲内か判定のUtilメソッドです。
     */
    private fun isInsideLayout(
            transformX: Float? = null,
            transformY: Float? = null,
            rotate: Float? = null,
            ratio: Float? = null,
            pivotX: Float? = null,
            pivotY: Float? = null
        ): Boolean = displayArea.contains(estimateRect(transformX, transformY, rotate, ratio, pivotX, pivotY).let {
            PointF(it.centerX(), it.centerY())
    })

    /**
     * Returns true while left is still on the not-yet-reached side of right for the current search
     * direction.
     */
    private fun isMoreLargerTest(isLargerAdjust: Boolean, left: Float, right: Float) : Boolean {
        return if (isLargerAdjust) {
            // 大きいほうに調整する場合
            left < right
        } else {
            // 小さいほうに調整する場合
            right < left
        }
    }
    /**
     * Keeps the initial-size loop running until the width crosses requiredWidth in the chosen
     * direction.
     */
    private fun needAdjustmentInitialFont(drawSizeWidth: Float, requiredWidth: Float, isLargerAdjust: Boolean): Boolean {
        return if (isLargerAdjust) {
            // 大きいほうに調整する場合
            drawSizeWidth < requiredWidth
        } else {
            // 小さいほうに調整する場合
            requiredWidth < drawSizeWidth
        }
    }

    /**
     * Growing ends once both sides reach 104; shrinking ends once the height fits.
     */
    private fun needAdjustmentMatchFont(drawSizeWidth: Float, drawSizeHeight: Float, requiredHeight: Float, isLargerAdjust: Boolean): Boolean {
        return if (isLargerAdjust) {
            // 大きいほうに調整する場合
            drawSizeHeight < DEFAULT_AREA_SIZE || drawSizeWidth < DEFAULT_AREA_SIZE
        } else {
            // 小さいほうに調整する場合
            requiredHeight < drawSizeHeight
        }
    }

    /**
     * Callers poll this and call renderText when it returns true.
     */
    fun needToRender() : Boolean {
        return needToRender
    }

    /**
     * Rebuilds the cached bitmap along one of three paths: empty text, first render of new text
     * (font search), or later edits at the current size. When isMoving or isResize is set, the
     * font size is instead rescaled from the transform. Each path ends in updateBitmapPoint and
     * clears all three flags.
     */
    fun renderText() {
        val renderWidth: Float
        val renderHeight: Float
        // Points 0 to 1 give the on-screen width and points 0 to 3 the height; without points, the
        // bitmap's own size is used.
        if (transformInfo.point.isNotEmpty()) {
            renderWidth = calculateDistance(
                    transformInfo.point[0].x, transformInfo.point[0].y,
                    transformInfo.point[1].x, transformInfo.point[1].y
            )
            renderHeight = calculateDistance(
                    transformInfo.point[0].x, transformInfo.point[0].y,
                    transformInfo.point[3].x, transformInfo.point[3].y
            )
        } else {
            renderWidth = (cacheImage?.width ?: 0).toFloat()
            renderHeight = (cacheImage?.height ?: 0).toFloat()
        }

        if (!isMoving && !isResize) {
            // Empty text keeps the previous on-screen size, or 104 x 104 for the very first
            // bitmap.
            val drawArea = if (cacheImage == null) textObjectSize else SizeF(renderWidth, renderHeight)

            if (text.isEmpty()) {
                cacheImage = createTextBitmap(
                    RectF(
                        0f,
                        0f,
                        Math.rint(drawArea.width.toDouble()).toFloat(),
                        Math.rint(drawArea.height.toDouble()).toFloat()
                    ), getStaticLayout(fontSize)
                )
            } else {
                if (isInitialize) {
                    val drawSize = getEditingDrawSize(fontSize)
                    cacheImage = createTextBitmap(
                        RectF(
                            0f,
                            0f,
                            Math.rint(drawSize.width.toDouble()).toFloat(),
                            Math.rint(drawSize.height.toDouble()).toFloat()
                        ), getEditingStaticLayout(fontSize)
                    )
                } else {
                    // ここで初回サイズ調整をする
                    fontSize = getAdjustFontSize()
                    val drawSize = getAdjustDrawSize(fontSize)
                    cacheImage = createTextBitmap(
                        RectF(
                            0f,
                            0f,
                            Math.rint(drawSize.width.toDouble()).toFloat(),
                            Math.rint(drawSize.height.toDouble()).toFloat()
                        ), getAdjustStaticLayout(fontSize)
                    )
                }
                isInitialize = true
            }

            updateBitmapPoint(renderWidth, renderHeight)

            // 更新完了したらする
            isMoving = false
            isResize = false
            needToRender = false
            return
        }

        // This branch reads points 0 and 2, so the points must exist here. The diagonal ratio is
        // damped when growing and amplified when shrinking: 1.2 becomes 1.2 - 0.2 * 0.05 = 1.19,
        // and 0.8 becomes 0.8 - 1.2 * 0.03 = 0.764. A font size of 50 at ratio 1.2 becomes 59.5.
        var scale = calculateDistance(transformInfo.point[0].x,transformInfo.point[0].y, transformInfo.point[2].x, transformInfo.point[2].y)/beforeRectDiagonal
        if (scale > 1) {
            // 拡大時
            scale -= (scale-1) * ENLARGE_FONT_SIZE_COEFFICIENT
        } else if (scale < 1) {
            // 縮小時
            scale -= (2-scale) * REDUCE_FONT_SIZE_COEFFICIENT
        }
        fontSize *= scale

        val drawSize = getResizeDrawSize(fontSize)
        cacheImage = createTextBitmap(
            RectF(
                0f,
                0f,
                Math.rint(drawSize.width.toDouble()).toFloat(),
                Math.rint(drawSize.height.toDouble()).toFloat()
            ), getResizeStaticLayout(fontSize)
        )

        updateBitmapPoint(renderWidth, renderHeight)

        // 更新完了したらする
        isMoving = false
        isResize = false
        needToRender = false
    }

    /**
     * Ignores other memento types. Assigning text clears isInitialize and raises needToRender, so
     * the next render searches the font size again. The attributes are copied, so later setters
     * leave the memento untouched.
     */
    override fun restoreState(state: ILayoutItemMemento) {
        if (state !is TextItemMemento) return
        text = state.text
        fontAttribute = state.fontAttribute.let {
            FontAttribute(it.fontName, it.alignment, it.isBold, it.isItalic, it.textColor, it.backgroundColor)
        }
    }

    /**
     * The rotation is applied only when the predicted center stays inside displayArea.
     */
    override fun rotate(angle: Float) {
        if (isInsideLayout(rotate = angle)) {
            updateMatrix(rotation = angle)
        }
    }

    /**
     * Copies the attributes because the setters change fontAttribute in place.
     */
    override fun saveState(): ILayoutItemMemento =
        TextItemMemento(
            text,
            FontAttribute(
                fontAttribute.fontName,
                fontAttribute.alignment,
                fontAttribute.isBold,
                fontAttribute.isItalic,
                fontAttribute.textColor,
                fontAttribute.backgroundColor)
        )

    override val transform: TransformInfo get() = transformInfo

    /**
     * Tests against transformInfo.rect, the same rectangle estimateRect uses as its default pivot.
     */
    override fun hitTest(point: PointF) = transformInfo.rect.contains(point.x, point.y)

    /**
     * Tries the full delta first, then only the vertical part, then only the horizontal part. This
     * lets the item slide along an edge of displayArea. When none of the three keeps the center
     * inside, the move is dropped.
     */
    override fun move(delta: PointF) {
        val x = 0f
        val y = 0f

        val positionX = delta.x
        val positionY = delta.y
        when {
            isInsideLayout(transformX = positionX, transformY = positionY) -> {
                updateMatrix(dx = positionX, dy = positionY)
            }
            isInsideLayout(transformX = x, transformY = positionY) -> {
                updateMatrix(dx = x, dy = positionY)
            }
            isInsideLayout(transformX = positionX, transformY = y) -> {
                updateMatrix(dx = positionX, dy = y)
            }
        }
    }

    /**
     * Without point and pivot, the ratio is absolute. With both, it multiplies the current
     * scaleRatio, so 1.2 times 1.1 must give a total of 1.32 within bounds. When only one of the
     * two is given, nothing happens.
     */
    override fun scale(point: PointF?, pivot: PointF?, ratio: Float) {
        when {
            point == null && pivot == null -> {
                if (ratio in minScale..maxScale) {
                    if (isInsideLayout(ratio = ratio)) {
                        updateMatrix(scale = ratio)
                    }
                }
            }
            point != null && pivot != null -> {
                val totalRatio = transformInfo.scaleRatio * ratio
                if (totalRatio in minScale..maxScale) {
                    if (isInsideLayout(ratio = totalRatio, pivotX = pivot.x, pivotY = pivot.y)) {
                        updateMatrix(scale = totalRatio, pivotX = pivot.x, pivotY = pivot.y)
                    }
                }
            }
        }
    }

    /**
     * Changes the matrix in place after a rebuild so the new bitmap stays centered on the previous
     * render area. The rotate-only branch undoes the rotation about the origin, shifts by half the
     * size difference, and rotates back. A 300-wide bitmap over a 260-wide area shifts by 20.
     * Otherwise it removes the scale, resets scaleRatio to 1 (the scale now lives in the font
     * size), reapplies the stored translation, and applies the same centering shift.
     */
    private fun updateBitmapPoint(renderWidth: Float, renderHeight: Float) {
        cacheImage?.let { bitmap ->
            matrix?.let { matrix ->
                // 回転のみ, 初期描画
                if (transformInfo.scaleRatio == DEFAULT_RATIO) {
                    val rotateAngle = matrix.rotationAngle
                    matrix.postRotate(-rotateAngle)
                    val x = (bitmap.width - renderWidth) / 2f
                    val y = (bitmap.height - renderHeight) / 2f
                    matrix.postTranslate(-x, -y)
                    matrix.postRotate(rotateAngle)
                // サイズ変更
                } else {
                    matrix.postScale(DEFAULT_RATIO / transformInfo.scaleRatio,DEFAULT_RATIO / transformInfo.scaleRatio)
                    transformInfo.scaleRatio = DEFAULT_RATIO
                    // もとの位置に戻して
                    val x = -matrix.translate.x
                    val y = -matrix.translate.y
                    matrix.postTranslate(x,y)
                    // 描画サイズ内に補正する場合
                    matrix.postTranslate(transformInfo.translateX, transformInfo.translateY)
                    // 表示の中心に補正する場合
                    val drawX = (bitmap.width - renderWidth) / 2f
                    val drawY = (bitmap.height - renderHeight) / 2f
                    matrix.postTranslate(-drawX,-drawY)
                }

                val scaleX = DEFAULT_AREA_SIZE / bitmap.width
                val scaleY = DEFAULT_AREA_SIZE / bitmap.height
                // A 208 x 104 bitmap gives max(0.5, 1.0) = 1.0, so it cannot shrink below 104 on
                // any side. maxScale allows twice the target size: with a 1000 x 1400 target this
                // is min(2000/208, 2800/104) = about 9.6.
                minScale = max(scaleX, scaleY)
                maxScale = min(2 * targetRectWidth / bitmap.width, 2 * targetRectHeight / bitmap.height)

                transformInfo.updateBoundOfDisplayBitmap(matrix)
                updatePoint(bitmap, matrix)
                // 位置の更新
                transformInfo.translateX = matrix.translate.x
                transformInfo.translateY = matrix.translate.y
            }
        }
    }

    /**
     * The style setters leave isInitialize set, so the next render keeps the font size and takes
     * the editing path.
     */
    fun setAlignment(alignment: Alignment) {
        fontAttribute.alignment = alignment
        needToRender = true
    }

    fun setBackgroundColor(color: Int) {
        fontAttribute.backgroundColor = color
        needToRender = true
    }

    fun setBold(isBold: Boolean) {
        fontAttribute.isBold = isBold
        needToRender = true
    }

    fun setFontName(fontName: String) {
        fontAttribute.fontName = fontName
        needToRender = true
    }

    fun setItalic(isItalic: Boolean) {
        fontAttribute.isItalic = isItalic
        needToRender = true
    }

    fun setTextColor(color: Int) {
        fontAttribute.textColor = color
        needToRender = true
    }

    /**
     * Shifts the item by the change in the area's top-left corner. move checks the shift against
     * the new area, so it may be applied partly or not at all.
     */
    fun updateDisplayArea(paperInfo: PaperInfo) {
        val newArea = RectF().apply { setIntersect(paperInfo.printRect, paperInfo.paperSize.rect) }
        val diffX = newArea.left - displayArea.left
        val diffY = newArea.top - displayArea.top
        displayArea.set(newArea)
        move(PointF(diffX, diffY))
    }
}
