/*
 * Renders a photo frame's content for a layout page. It builds the matrix that places a source
 * bitmap inside a frame rectangle and draws the bitmap into a frame-sized bitmap. It also draws
 * the dashed selection outline and the add-photo icon. The matrix is computed once per ImageItem
 * and cached in lastMatrix; the first computation also sets the item's base scale ratio, zoom
 * limits, inflateRect and displayed size. Colour correction maps four 0–1 slider values onto
 * per-adjustment ranges held in shared mutable maps, and the resulting adjust string plus the
 * filter name is passed to CGENativeLibrary.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.VectorDrawable
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.extensions.px
import jp.co.fenrovex.ic.photolayout.extensions.translate
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CorrectionInfo
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.FillFitState
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TransformInfo
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import org.wysaid.nativePort.CGENativeLibrary
import kotlin.math.max
import kotlin.math.min

object ImageItemCreator {

    private const val DASH_WIDTH = 4f
    private const val DASH_PATH_MARGIN = 8f
    private const val DASH_INTERVAL = DASH_PATH_MARGIN
    private const val DASH_STROKE_WIDTH = 2f
    /**
     * Multipliers on the initial fit/fill scale that give the item's zoom limits, from 0.25x to
     * 4x.
     */
    private const val MIN_SCALE = 0.25f
    private const val MAX_SCALE = 4f

    // 明るさ
    private var brightnessConfig = hashMapOf(
        "index" to 0f,
        "minValue" to -0.6f,
        "originalValue" to 0f,
        "maxValue" to 0.6f,
        "intensity" to 0f
    )

    // コントラスト
    private var contrastConfig = hashMapOf(
        "index" to 1f,
        "minValue" to 0.6f,
        "originalValue" to 1f,
        "maxValue" to 1.5f,
        "intensity" to 1f
    )

    // 彩度
    private var saturationConfig = hashMapOf(
        "index" to 2f,
        "minValue" to 0f,
        "originalValue" to 1f,
        "maxValue" to 2f,
        "intensity" to 1f
    )

    // 色温度
    private var colorTemperatureConfig = hashMapOf(
        "index" to 3f,
        "minValue" to -0.4f,
        "originalValue" to 0f,
        "maxValue" to 0.4f,
        "intensity" to 0f
    )

    /**
     * Returns a new bitmap the size of rect, with width and height truncated to Int.
     * Bitmap.createBitmap rejects a zero size, so a rect narrower or shorter than 1 px fails here.
     */
    fun createDisplayBitmap(
        originalBitmap: Bitmap,
        rect: RectF,
        imageItem: ImageItem
    ): Bitmap {
        val displayBitmap =
            Bitmap.createBitmap(
                rect.width().toInt(),
                rect.height().toInt(),
                Bitmap.Config.ARGB_8888
            )
        val imageMatrix = getImageItemMatrix(originalBitmap, imageItem, rect)
        val displayCanvas = Canvas(displayBitmap)
        // The matrix holds the item's stored scale, rotation and offset relative to the frame's
        // own top-left, so the frame's position on the page plays no part here.
        displayCanvas.drawBitmap(originalBitmap, imageMatrix, Paint())

        return displayBitmap
    }

    /**
     * Draws nothing if there is no application context or if the drawable is not a VectorDrawable.
     */
    fun drawAddBitmap(pageCanvas: Canvas, rect: RectF, isFilterBitmap: Boolean) {
        val drawable =
            SPLApplication.applicationContext()
                ?.getDrawable(R.drawable.photo_add_nml) as? VectorDrawable

        if (drawable != null) {
            // The icon is a square one third of the frame width, so a 300-wide rect gives a 100 px
            // icon drawn at centerX - 50, centerY - 50.
            val size = (rect.width() / 3).toInt()
            val addBitmap =
                Bitmap.createBitmap(
                    size,
                    size,
                    Bitmap.Config.ARGB_8888
                )
            val addBitmapCanvas = Canvas(addBitmap)
            drawable.setBounds(0, 0, addBitmapCanvas.width, addBitmapCanvas.height)
            drawable.draw(addBitmapCanvas)
            val paint = Paint()
            paint.isFilterBitmap = isFilterBitmap
            val addBitmapX =
                rect.centerX() - addBitmap.width / 2
            val addBitmapY =
                rect.centerY() - addBitmap.height / 2
            pageCanvas.drawBitmap(addBitmap, addBitmapX, addBitmapY, paint)
        }
    }

    /**
     * Dividing every size by scale cancels a canvas scale of the same factor, so the outline keeps
     * the same stroke, dash and margin on screen at any zoom. Nothing is drawn without an
     * application context.
     */
    fun drawDashPath(
        canvas: Canvas,
        rect: RectF,
        scale: Float = 1f
    ) {
        SPLApplication.applicationContext()?.let { context ->
            val selectedRect =
                RectF(rect)
            // The stroke is centred on the rectangle's edge, so insetting by the margin plus half
            // the stroke puts the stroke's outer edge exactly one margin inside rect.
            val insetSize = (DASH_PATH_MARGIN.px + DASH_STROKE_WIDTH.px / 2f) / scale
            selectedRect.inset(insetSize, insetSize)
            val selectedColor = context.getColor(R.color.foreground_text_3)
            val paint = Paint()
            paint.strokeWidth = DASH_STROKE_WIDTH.px / scale
            paint.color = selectedColor
            paint.style = Paint.Style.STROKE
            paint.pathEffect =
                DashPathEffect(
                    floatArrayOf(DASH_WIDTH.px / scale, DASH_PATH_MARGIN.px / scale),
                    0f
                )
            canvas.drawRect(selectedRect, paint)
        }
    }

    fun getBitmapByAdjustFilter(imageItem: ImageItem, originalBitmap: Bitmap): Bitmap {
        val currentBitmap =
            CGENativeLibrary.filterImage_MultipleEffects(
                originalBitmap,
                getMergeConfig(
                    brightness = imageItem.correctionInfo.brightness,
                    contrast = imageItem.correctionInfo.contrast,
                    saturation = imageItem.correctionInfo.saturation,
                    colorTemperature = imageItem.correctionInfo.colorTemperature,
                    filter = imageItem.filterName
                ),
                1f
            )
        return currentBitmap
    }

    /**
     * Gives the same output as getBitmapByAdjustFilter, but takes the correction values and filter
     * name directly instead of reading them from an ImageItem.
     */
    fun getBitmapByCorrectionInfo(
        correctionInfo: CorrectionInfo,
        filterName: String,
        originalBitmap: Bitmap
    ): Bitmap {
        val currentBitmap =
            CGENativeLibrary.filterImage_MultipleEffects(
                originalBitmap,
                getMergeConfig(
                    brightness = correctionInfo.brightness,
                    contrast = correctionInfo.contrast,
                    saturation = correctionInfo.saturation,
                    colorTemperature = correctionInfo.colorTemperature,
                    filter = filterName
                ),
                1f
            )
        return currentBitmap
    }

    /**
     * Once computed, the matrix is cached on the item and the same instance is returned. Later
     * changes to the transform have no effect until lastMatrix is set back to null, and any caller
     * that mutates the returned matrix changes the cached one.
     */
    fun getImageItemMatrix(
        originalBitmap: Bitmap,
        imageItem: ImageItem,
        rect: RectF
    ): Matrix {
        if (imageItem.lastMatrix != null) {
            return imageItem.lastMatrix!!
        }
        val newMatrix =
            createNewMatrix(
                originalBitmap,
                imageItem,
                rect
            )
        imageItem.lastMatrix = newMatrix
        return newMatrix
    }

    /**
     * Each call overwrites the intensity entry in the four shared config maps and then reads them
     * back into the string. The defaults of 0.5 map every adjustment to its originalValue, which
     * is the neutral setting.
     */
    fun getMergeConfig(
        brightness: Float = 0.5f,
        contrast: Float = 0.5f,
        saturation: Float = 0.5f,
        colorTemperature: Float = 0.5f,
        filter: String = ""
    ): String {
        // 0.0～1.0が渡ってくる想定のため変換
        // 明るさ
        brightnessConfig["intensity"] = calcIntensity(brightnessConfig, brightness)
        // コントラスト
        contrastConfig["intensity"] = calcIntensity(contrastConfig, contrast)
        // 彩度
        saturationConfig["intensity"] = calcIntensity(saturationConfig, saturation)
        // 色温度
        colorTemperatureConfig["intensity"] =
            calcIntensity(colorTemperatureConfig, colorTemperature)
        // The four intensities are written in a fixed order, and the filter name is appended
        // directly after the trailing "1".
        return "@adjust brightness ${brightnessConfig["intensity"]} " +
                "@adjust contrast ${contrastConfig["intensity"]} " +
                "@adjust saturation ${saturationConfig["intensity"]} " +
                "@adjust whitebalance ${colorTemperatureConfig["intensity"]} " +
                "1" +
                filter
    }

    /**
     * This is piecewise linear: 0 maps to minValue, 0.5 to originalValue, 1 to maxValue, and
     * values outside 0–1 are clamped. For example, brightness 0.25 gives -0.6 + 0.5 × 0.6 = -0.3,
     * and contrast 0.75 gives 1.5 + 0.5 × (1 - 1.5) = 1.25. A missing key reads as 0.
     */
    private fun calcIntensity(config: MutableMap<String, Float>, value: Float): Float {
        return when {
            value <= 0f     -> config["minValue"] ?: 0f
            value >= 1f     -> config["maxValue"] ?: 0f
            value <= 0.5f   -> {
                (config["minValue"] ?: 0f) + (2 * value *
                        ((config["originalValue"] ?: 0f) - (config["minValue"] ?: 0f)))
            }
            else            -> {
                (config["maxValue"] ?: 0f) + (2 * (1 - value) *
                        ((config["originalValue"] ?: 0f) - (config["maxValue"] ?: 0f)))
            }
        }
    }

    // getImageItemMatrixで呼び出されるメソッドで、
    // 保存されているMatrix情報が無い場合に表示用ビットマップに設定するためのMatrixを新規に生成する
    private fun createNewMatrix(
        originalBitmap: Bitmap,
        imageItem: ImageItem,
        baseRect: RectF
    ): Matrix {
        val matrix = Matrix()
        val selectedRect = RectF(0f, 0f, baseRect.width(), baseRect.height())
        val transformInfo = imageItem.transform
        val isInitState = transformInfo.isInitState
        val focus =
            PointF(
                selectedRect.centerX(),
                selectedRect.centerY()
            )
        // A scaleRatio of 0 marks an item that has never been scaled, so only then are the base
        // scale, zoom limits and inflateRect set.
        if (transformInfo.scaleRatio == 0f) {
            // 最初のスケール率設定
            // 枠のサイズとビットマップのサイズの拡縮比を求める
            // 枠の幅で考えた場合に必要な拡縮
            val scaleNeededByWidth =
                selectedRect.width() / originalBitmap.width
            // 枠の高さで考えた場合に必要な拡縮
            val scaleNeededByHeight =
                selectedRect.height() / originalBitmap.height
            // FILL takes the larger ratio so the image covers the whole frame and may be cropped;
            // otherwise the smaller ratio fits the whole image inside. For a 300x200 frame and a
            // 600x200 bitmap, the ratios are 0.5 and 1.0: FILL uses 1.0 and fit uses 0.5.
            val initialScaleRatio =
                if (imageItem.fillFitState == FillFitState.FILL) {
                    max(scaleNeededByWidth, scaleNeededByHeight)
                } else {
                    min(scaleNeededByWidth, scaleNeededByHeight)
                }
            // 基準となる拡縮比を設定する
            transformInfo.scaleRatio = initialScaleRatio
            // 最大倍率・最小倍率を基準となる拡縮比を基に作成
            imageItem.maxScale = initialScaleRatio * MAX_SCALE
            imageItem.minScale = initialScaleRatio * MIN_SCALE

            imageItem.inflateRect = selectedRect
        }
        // 初期表示の大きさの拡縮結果を取得
        val displayBitmapWidth =
            originalBitmap.width * transformInfo.scaleRatio
        val displayBitmapHeight =
            originalBitmap.height * transformInfo.scaleRatio
        // ビットマップを枠中央に嵌め込むための始点座標を指定
        val left = selectedRect.centerX() - displayBitmapWidth / 2
        val top = selectedRect.centerY() - displayBitmapHeight / 2

        // スケール・回転・平行移動の順にマトリクス変換をかける
        matrix.postScale(
            transformInfo.scaleRatio,
            transformInfo.scaleRatio
        )
        // The rotation pivots on the frame's centre and not the bitmap's, which can add a
        // translation to the matrix.
        matrix.postRotate(transformInfo.rotate, focus.x, focus.y)
        // Only in the initial state are the stored offsets replaced by the centring position
        // computed from the unrotated scaled size.
        if (isInitState) {
            // 初期状態の場合は枠中央を始点とする
            transformInfo.translateX = left
            transformInfo.translateY = top
        }
        // 現在のTransformInfoの情報でマトリクスを更新
        // matrix変換情報を取得
        val dx = matrix.translate.x
        // Together with dx, this is the offset that matrix.translate reports after scaling and
        // rotating. The two postTranslate calls below cancel it and then apply the stored
        // translateX/Y, so the final offset is the stored value. A scale-only matrix has no
        // offset, so both values are 0.
        val dy = matrix.translate.y
        // 取得したx、y座標に平行移動を行い、元の座標に戻す
        matrix.postTranslate(-dx, -dy)
        // 指定したx、y座標に平行移動
        matrix.postTranslate(
            transformInfo.translateX,
            transformInfo.translateY
        )

        // This is the unrotated size after scaling, stored on the item on every rebuild.
        imageItem.displayBitmapWidth = displayBitmapWidth
        imageItem.displayBitmapHeight = displayBitmapHeight
        return matrix
    }
}
