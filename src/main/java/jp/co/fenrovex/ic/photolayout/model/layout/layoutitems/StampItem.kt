/*
 * Places a stamp bitmap on the paper, first sized to a third of the paper width with its aspect
 * kept. Move, rotate and scale gestures first predict the result with estimateRect from the
 * current matrix. They apply it through updateMatrix only if the predicted centre stays inside
 * displayArea, the overlap of the print and paper rects. Scale is clamped between minimum and
 * maximum ratios, which setupInitState multiplies by the initial fit ratio. createMatrix rebuilds
 * the matrix from transformInfo, always re-centring the stamp on the paper.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF

import jp.co.fenrovex.ic.photolayout.extensions.rotationAngle
import jp.co.fenrovex.ic.photolayout.extensions.translate
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutItemVisitor
import jp.co.fenrovex.ic.photolayout.model.layout.PaperInfo

open class StampItem(
    image: Bitmap?,
    val paperRect: RectF,
    var stampName: String,
    val printRect: RectF,
) : LayoutItem(LayoutItemOrder.PaintStampText), Transformable {

    /**
     * スタンプの画像
     */
    var stampImage: Bitmap? = image
        set(newStampImage) {
            // The setter keeps cacheImage equal to the stamp. The constructor value bypasses it,
            // which is why init sets cacheImage too.
            field = newStampImage
            cacheImage = newStampImage
        }

    /**
     * 配置情報
     */
    var transformInfo = TransformInfo()

    /**
     * 最小スケール (スケール時のバウンドを決める)
     */
    private var minScaleRatio = 0.25f

    /**
     * 最大スケール
     */
    private var maxScaleRatio = 4f

    /**
     * スタンプのオリジナルサイズ
     */
    private var originalSize = Pair(0, 0)

    /**
     * 表示エリア
     * (紙の範囲とトリミング範囲の重なり部分)
     */
    private val displayArea: RectF

    init {
        displayArea = RectF()
        // If the two rects do not overlap, setIntersect leaves displayArea empty, so no centre
        // passes the inside check and every gesture is ignored.
        displayArea.setIntersect(printRect, paperRect)
        cacheImage = stampImage
        setupInitState()
    }

    /**
     * 変形した後のスタンプの矩形を算出
     *
     * @param dx 平行移動のx
     * @param dy 平行移動のy
     * @param rotation 回転角度
     * @param scale スケール
     * @param pivotX スケールピボットのx座標
     * @param pivotY スケールピボットのy座標
     * @return 矩形
     */
    private fun estimateRect(
        dx: Float?,
        dy: Float?,
        rotation: Float?,
        scale: Float?,
        pivotX: Float?,
        pivotY: Float?
    ): RectF {
        // The copy of the current matrix is changed so that the prediction leaves the real matrix
        // untouched.
        val matrix = Matrix(this.matrix)

        val centerX = transformInfo.rect.centerX()
        val centerY = transformInfo.rect.centerY()

        // Scale pivot
        scale?.let {
            // The scale is relative to the current one. For example, scaleRatio 0.5 and a target
            // of 0.75 post-scale by 1.5. The pivot defaults to the centre of transformInfo.rect.
            matrix.postScale(
                scale / transformInfo.scaleRatio,
                scale / transformInfo.scaleRatio,
                pivotX ?: centerX,
                pivotY ?: centerY
            )
        }

        // rotate
        rotation?.let {
            matrix.postRotate(it, centerX, centerY)
        }

        // translate
        if (dx != null && dy != null) {
            // Translation applies only when both deltas are given.
            matrix.postTranslate(dx, dy)
        }

        // The result is the axis-aligned bounds of the bitmap under the predicted matrix.
        val rect = RectF(0f, 0f, transformInfo.bitmapWidth.toFloat(), transformInfo.bitmapHeight.toFloat())
        matrix.mapRect(rect)
        return rect
    }

    /**
     * スタンプのスケール範囲からスケールファクターを算出
     *
     * @param scale スケールサイズ
     * @return スケールファクター
     */
    private fun getExpectedScale(scale: Float): Float {

        if (scale < minScaleRatio)
            return minScaleRatio
        else if (scale > maxScaleRatio)
            return maxScaleRatio
        return scale
    }

    /**
     * スタンプのサイズを取得
     *
     * @return スタンプのサイズ
     */
    private fun getStampSize(): Pair<Int, Int> {
        stampImage?.let {

            // The height comes from the paper width, not its height. For example, a 1500-wide
            // paper and a 400x200 stamp give a ratio of 2 and a size of 500x250.
            val stampRatio = it.width.toFloat() / it.height.toFloat()
            val initWidth = ((paperRect.width() / 3)).toInt()
            val initHeight = ((paperRect.width() / 3 / stampRatio)).toInt()
            return Pair(initWidth, initHeight)
        } ?: run {

            return Pair(0, 0)
        }
    }

    /**
     * スタンプの中心部分が表示範囲(displayArea)内にあるかどうかを判定する
     *
     * @param dx 平行移動のx
     * @param dy 平行移動のy
     * @param rotation 回転角度
     * @param scale スケール
     * @param pivotX ピボットのx座標
     * @param pivotY ピボットのy座標
     * @return 表示範囲(displayArea)内に収まっているかどうか
     */
    private fun isInsideDisplayRect(
        dx: Float? = null,
        dy: Float? = null,
        rotation: Float? = null,
        scale: Float? = null,
        pivotX: Float? = null,
        pivotY: Float? = null
    ): Boolean {

        val estimateRect = estimateRect(dx, dy, rotation, scale, pivotX, pivotY)
        val center = PointF(estimateRect.centerX(), estimateRect.centerY())
        // Only the centre is checked, so part of the stamp may extend beyond the area.
        return displayArea.contains(center.x, center.y)
    }

    override fun accept(visitor: LayoutItemVisitor) {
        visitor.visit(this)
    }

    /**
     * 座標及び行列情報を更新
     *
     * @return スタンプの画像及び配置情報から算出した行列
     */
    fun createMatrix(): Matrix {

        stampImage?.let { stampImage ->

            val matrix = Matrix()
            val centerX = paperRect.centerX()
            val centerY = paperRect.centerY()

            var currentSize: PointF

            // A scaleRatio of 0 marks the first placement. For example, a 1500x2000 paper and a
            // 500x250 size give the rect (500, 875, 1000, 1125).
            if (transformInfo.scaleRatio == 0f) {
                val scaleRatio = originalSize.first.toFloat() / stampImage.width.toFloat()
                val diffHorizontal = paperRect.width() - originalSize.first.toFloat()
                val diffVertical = paperRect.height() - originalSize.second.toFloat()

                val initLeft = (diffHorizontal / 2f)
                val initTop = (diffVertical / 2f)
                val initRight = (paperRect.width() + originalSize.first.toFloat()) / 2f
                val initBottom = (paperRect.height() + originalSize.second.toFloat()) / 2f
                transformInfo.rect = RectF(initLeft, initTop, initRight, initBottom)

                transformInfo.scaleRatio = scaleRatio

                currentSize = PointF(originalSize.first.toFloat(), originalSize.second.toFloat())
            } else {
                currentSize = PointF(
                    stampImage.width * transformInfo.scaleRatio,
                    stampImage.height * transformInfo.scaleRatio
                )
            }

            // Each call overwrites the translation so that the scaled bitmap is centred on the
            // paper, discarding earlier moves.
            transformInfo.translateX = centerX - (currentSize.x / 2f)
            transformInfo.translateY = centerY - (currentSize.y / 2f)

            matrix.postScale(transformInfo.scaleRatio, transformInfo.scaleRatio)
            matrix.postTranslate(-matrix.translate.x, -matrix.translate.y)
            matrix.postTranslate(transformInfo.translateX, transformInfo.translateY)

            // Horizontal flip
            if (transformInfo.flipped) {

                // The mirror anchor is the bitmap centre in its current mapped position. After
                // mirroring, the matrix's rotation is cancelled and the stamp is turned by
                // -rotate, the opposite direction to the unflipped case.
                val anchor = floatArrayOf(stampImage.width / 2f, stampImage.height / 2f)
                matrix.mapPoints(anchor)
                matrix.postScale(-1f, 1f, anchor[0], anchor[1])
                matrix.postRotate(-matrix.rotationAngle, anchor[0], anchor[1])
                matrix.postRotate(-transformInfo.rotate, centerX, centerY)
            } else {

                matrix.postRotate(transformInfo.rotate, centerX, centerY)
            }

            transformInfo.updateBoundOfDisplayBitmap(matrix)
            updatePoint(stampImage, matrix)
            return matrix

        } ?: run {

            return Matrix()
        }
    }

    /**
     * 複製する
     *
     * @return 複製したスタンプ
     */
    open fun duplicate(): StampItem {

        // Only rotate, scaleRatio and flipped are carried over. The copy's init recomputes the
        // display area and scale bounds, and createMatrix re-centres it.
        val copy = StampItem(
            this.stampImage,
            this.paperRect,
            this.stampName,
            this.displayArea
        )
        copy.transformInfo.rotate = this.transformInfo.rotate
        copy.transformInfo.scaleRatio = this.transformInfo.scaleRatio
        copy.transformInfo.flipped = this.transformInfo.flipped
        return copy
    }

    /**
     * 左右反転のフラグをtrue/falseで切り替える。
     */
    fun flip() {
        transformInfo.toggleFlip()

        stampImage?.let {
            // Without a matrix, only the flag is toggled and the method returns.
            val currentMatrix = this.matrix ?: return
            val points = floatArrayOf(it.width / 2f, it.height / 2f)
            currentMatrix.mapPoints(points)
            val flipMatrix = Matrix()
            // The mirror is about the stamp's current centre, so the stamp flips in place.
            flipMatrix.postScale(-1f, 1f, points[0], points[1])
            currentMatrix.postConcat(flipMatrix)
            updateMatrix()
        }
    }

    override val transform: TransformInfo
        get() = transformInfo

    /**
     * 左右反転しているかどうかのフラグを得る。
     *
     * @return 左右反転していらtrue。していなければfalse。
     */
    fun isFlipped(): Boolean = transformInfo.flipped

    override fun hitTest(point: PointF): Boolean {
        // The hit test uses the axis-aligned transformInfo.rect, not the rotated outline.
        val hitTestRect = transformInfo.rect
        return hitTestRect.contains(point.x, point.y)
    }

    override fun move(delta: PointF) {

        val translateX = delta.x
        val translateY = delta.y

        // The full delta is tried first, then Y alone, then X alone, and the first whose centre
        // stays inside is applied. This lets a stamp slide along an edge. If none passes, nothing
        // moves.
        if (isInsideDisplayRect(dx = translateX, dy = translateY)) {

            // Move X and Y axes
            updateMatrix(dx = translateX, dy = translateY, null, null)

        } else if (isInsideDisplayRect(dx = 0f, dy = translateY)) {

            // Move Y axis
            updateMatrix(dx = 0f, dy = translateY, null, null)

        } else if (isInsideDisplayRect(dx = translateX, dy = 0f)) {

            //Move X axis
            updateMatrix(dx = translateX, dy = 0f, null, null)
        }
    }

    override fun rotate(rotateValue: Float) {

        val rotationAngle = rotateValue
        // The whole rotation is rejected if the centre would leave the area.
        if (isInsideDisplayRect(rotation = rotationAngle)) {
            updateMatrix(rotation = rotationAngle)
        }
    }

    override fun scale(startPoint: PointF?, endPoint: PointF?, scaleValue: Float) {

        // With no points, scaleValue is an absolute ratio. With both points, it multiplies the
        // current ratio around endPoint. With just one point, nothing happens.
        if (startPoint == null && endPoint == null) {

            val expectedScale = getExpectedScale(scaleValue)
            if (isInsideDisplayRect(scale = expectedScale)) {
                // Scale only
                updateMatrix(scale = expectedScale)
            }
        } else if (startPoint != null && endPoint != null) {

            val scaleVal = transformInfo.scaleRatio * scaleValue
            val expectedScale = getExpectedScale(scaleVal)
            if (isInsideDisplayRect(scale = expectedScale, pivotX = endPoint.x, pivotY = endPoint.y)) {

                // Scale around the end point
                updateMatrix(null, null, null, scale = expectedScale, pivotX = endPoint.x, pivotY = endPoint.y)
            }
        }
    }

    /**
     * 各種状態の初期化
     */
    fun setupInitState() {

        // Each call multiplies the bounds again. For example, a 1000-wide stamp on a 1500-wide
        // paper gets ratio 0.5, so the bounds become 0.125 and 2.
        val stampSize = getStampSize()
        originalSize = stampSize
        stampImage?.let {
            val scaleRatio = stampSize.first.toFloat() / it.width.toFloat()
            minScaleRatio *= scaleRatio
            maxScaleRatio *= scaleRatio
        }
    }

    /**
     * 表示エリアの更新処理
     *
     * @param paperInfo 用紙情報
     */
    fun updateDisplayArea(paperInfo: PaperInfo) {
        val rect = RectF()
        rect.setIntersect(paperInfo.printRect, paperInfo.paperSize.rect)
        val diffX = rect.left - displayArea.left
        val diffY = rect.top - displayArea.top
        // The area is replaced before moving, so the shift by the change in the top-left corner is
        // checked against the new area. If all three move attempts fail, the stamp stays where it
        // was.
        displayArea.set(rect)

        move(PointF(diffX, diffY))
    }
}
