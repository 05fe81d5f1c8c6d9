/*
 * Geometry on RectF and PointF for photo layout: unions, squares, aspect fit and fill,
 * tolerance-based alignment tests, centring, scaling, mapping between rectangles and rotation.
 * Functions that return a RectF build a new object, except scaleToFit when nothing overflows.
 * moveToCenterOfRect, scale, scaleCenter and both rotate overloads instead change the receiver.
 * Where a divisor rectangle has zero width or height, float division yields infinite or NaN
 * coordinates.
 */
package jp.co.fenrovex.ic.photolayout.extensions

import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import java.math.BigDecimal
import java.math.RoundingMode
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImagePosition
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.RotationDirection
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

// RectF型のList拡張関数を定義
val List<RectF>.wholeRect: RectF
    get()
    {
        // listが空の場合は、[0, 0, 0, 0]のRectFを返す
        if( this.isEmpty() )
        {
            // An empty list gives a rect of 0,0,0,0 rather than null, so it looks the same as a
            // real zero-size rect at the origin.
            return RectF()
        }

        // 最初のrectを取得
        val rect = RectF(this[0])
        // Starts from a copy of the first element and unions every element into it, including the
        // first again; the input rects are not modified.
        this.forEach{
            rect.union(it)  // 各RectのUnionを取得
        }
        return rect
    }

/**
 * RectFの縦・横で短い方に合わせた正方形のRectFを作成する
 */
fun RectF.createSquareRect(): RectF
{
    val center  = PointF(this.centerX(), this.centerY())
    // Half of the shorter side; e.g. 0,0,100,60 has centre 50,30 and half-length 30, giving
    // 20,0,80,60.
    val len     = min(this.width(), this.height()) / 2f

    return RectF().apply{
        this.left       = center.x - len
        this.top        = center.y - len
        this.right      = center.x + len
        this.bottom     = center.y + len
    }
}
/**
 * RectF(this)を containerの中の中央に収める
 * container を塗りつぶさないように、アスペクト比を保ったままsrcを最大限まで大きくして中央に表示
 */
fun RectF.fitInto(container: RectF): RectF {
    val containerWidth = container.width()
    val containerHeight = container.height()

    val srcWidth = this.width()
    val srcHeight = this.height()

    // スケーリング率を計算（幅または高さをフィットさせる）
    val scale = minOf(containerWidth / srcWidth, containerHeight / srcHeight)

    // The smaller ratio makes one side match the container and the other fit inside; e.g. 200x100
    // into 100x100 gives scale 0.5, size 100x50 and a top offset of 25.
    val scaledWidth = srcWidth * scale
    val scaledHeight = srcHeight * scale

    // 中央に配置
    val left = container.left + (containerWidth - scaledWidth) / 2f
    val top = container.top + (containerHeight - scaledHeight) / 2f

    // Only the receiver's size is used; its position is ignored and the result is centred in
    // container.
    return RectF(left, top, left + scaledWidth, top + scaledHeight)
}

/**
 * Rectが正方形とみなせるかどうかを返す
 *
 * @param tolerance 許容する誤差率（例：0.05 = 5%以内）
 * @return 長辺/短辺の比が (1 + tolerance) 以内であれば true，それ以外は false
 */
fun RectF.isApproximatelySquare(tolerance: Float = 0.05f): Boolean {
    val w = this.width()
    val h = this.height()
    // Empty or inverted rects are never treated as square.
    if (w <= 0 || h <= 0) return false

    val aspectRatio = max(w, h).toDouble() / min(w, h)
    val maxRatioLimit = (1 + tolerance).toDouble()

    // Both values are rounded half up to two decimals, which also absorbs float error in 1.05f.
    // With the default tolerance a ratio of 1.054 becomes 1.05 and passes, while 1.055 becomes
    // 1.06 and fails.
    return aspectRatio.roundHalfUp(2) <= maxRatioLimit.roundHalfUp(2)
}


/**
 * top同士が指定された以内の場合にtrueを返す
 *
 * @param other
 * @param interval
 */
fun RectF.isTopAligned(other: RectF, interval : Float = 1f): Boolean {
    // The comparison is strict, so with the default interval of 1, edges exactly 1 apart are not
    // aligned, and an interval of 0 or less never matches; the checks below follow the same rule.
    return abs(this.top - other.top) < interval
}

/**
 * left同士が指定された以内の場合にtrueを返す
 *
 * @param other
 * @param interval
 */
fun RectF.isLeftAligned(other: RectF, interval : Float = 1f): Boolean {
    return abs(this.left - other.left) < interval
}

/**
 * right同士が指定された以内の場合にtrueを返す
 *
 * @param other
 * @param interval
 */
fun RectF.isRightAligned(other: RectF, interval : Float = 1f): Boolean {
    return abs(this.right - other.right) < interval
}

/**
 * bottom同士が指定された以内の場合にtrueを返す
 *
 * @param other
 * @param interval
 */
fun RectF.isBottomAligned(other: RectF, interval : Float = 1f): Boolean {
    return abs(this.bottom - other.bottom) < interval
}

/**
 * 縦方向の中心同士が指定された以内の場合にtrueを返す
 *
 * @param other
 * @param interval
 */
fun RectF.isCenterVerticalAligned(other: RectF, interval : Float = 1f): Boolean {
    // Only centre coordinates are compared, so rects of different sizes can count as aligned.
    return abs(this.centerY() - other.centerY()) < interval
}

/**
 * 横方向の中心同士が指定された以内の場合にtrueを返す
 *
 * @param other
 * @param interval
 */
fun RectF.isCenterHorizontalAligned(other: RectF, interval : Float = 1f): Boolean {
    return abs(this.centerX() - other.centerX()) < interval
}

/**
 * RectFの中心が、目的のRectFの中心になるようにRectFを移動する
 */
fun RectF.moveToCenterOfRect(rectF: RectF)
{
    // 目的の中心を取得
    val x   = rectF.centerX()
    val y   = rectF.centerY()

    // 現在のRectF中心から、目的の中心か差分を計算してオフセットとした移動する
    this.offset(x - this.centerX(), y - this.centerY())
}

/**
 * Moves the rect in place by space according to the old and new ImagePosition. The x shift is
 * +space when only the new position is RIGHT and -space when only the old one is. The y shift
 * follows the same rule with BOTTOM. TOP and LEFT add nothing, so e.g. RIGHT to BOTTOM offsets by
 * (-space, space).
 */
fun RectF.rotate(oldPosition: ImagePosition, newPosition: ImagePosition, space: Float) {
    when(oldPosition) {
        ImagePosition.TOP -> {
            when(newPosition) {
                ImagePosition.TOP -> offset(0f, 0f)
                ImagePosition.BOTTOM -> offset(0f, space)
                ImagePosition.LEFT -> offset(0f, 0f)
                ImagePosition.RIGHT -> offset(space, 0f)
            }
        }
        ImagePosition.BOTTOM -> {
            when(newPosition) {
                ImagePosition.TOP -> offset(0f, -space)
                ImagePosition.BOTTOM -> offset(0f, 0f)
                ImagePosition.LEFT -> offset(0f, -space)
                ImagePosition.RIGHT -> offset(space, -space)
            }
        }
        ImagePosition.LEFT -> {
            when(newPosition) {
                ImagePosition.TOP -> offset(0f, 0f)
                ImagePosition.BOTTOM -> offset(0f, space)
                ImagePosition.LEFT -> offset(0f, 0f)
                ImagePosition.RIGHT -> offset(space, 0f)
            }
        }
        ImagePosition.RIGHT -> {
            when(newPosition) {
                ImagePosition.TOP -> offset(-space, 0f)
                ImagePosition.BOTTOM -> offset(-space, space)
                ImagePosition.LEFT -> offset(-space, 0f)
                ImagePosition.RIGHT -> offset(0f, 0f)
            }
        }
    }
}

/**
 * 指定された小数点以下の桁数で四捨五入（HALF_UP）する
 *
 * @param decimals 残す小数点以下の桁数
 * @return 四捨五入された Double 値
 */
private fun Double.roundHalfUp(decimals: Int): Double {
    // BigDecimal.valueOf goes through the Double's shortest decimal string, so 1.055 rounds to
    // 1.06 instead of being pulled down by its binary value.
    return BigDecimal.valueOf(this)
        .setScale(decimals, RoundingMode.HALF_UP)
        .toDouble()
}
/**
 * RectF を指定された scaleFactor で拡大縮小する
 *
 * @param scaleFactor 拡大縮小倍率（1.0 が等倍、2.0 は2倍、0.5 は0.5倍）
 */
fun RectF.scale(scaleFactor: Float) {
    // 変化なしの場合は変更しない
    if(scaleFactor == 1f) { return }

    // Coordinates are multiplied, so the rect scales about 0,0 and moves as well; e.g. 10,10,20,20
    // times 2 becomes 20,20,40,40.
    this.left *= scaleFactor
    this.top *= scaleFactor
    this.right *= scaleFactor
    this.bottom *= scaleFactor
}

/**
 * RectFの中心基準で縦横を拡大縮小する。
 * 左上が負数になる可能性が高いため使い方は要注意
 * @param xScale 縦横共通のスケール倍率
 */
fun RectF.scaleCenter(xScale: Float) {
    // The centre stays fixed; e.g. 0,0,100,50 with scale 2 becomes -50,-25,150,75, which is how
    // left and top can turn negative.
    val cx = this.centerX()
    val cy = this.centerY()

    val newWidth = this.width() * xScale
    val newHeight = this.height() * xScale

    val left = cx - newWidth / 2f
    val top = cy - newHeight / 2f

    // The values named width and height hold the new right and bottom edges.
    val width = cx + newWidth / 2f
    val height = cy + newHeight / 2f

    this.left = left
    this.top = top
    this.right = width
    this.bottom = height
}

/**
 * このRectを、指定されたcontainerRectの領域全体を塗りつぶすようにスケーリングした新しいRectを返す。
 * アスペクト比は維持され、一部が切り取られる可能性がある。
 *
 * @param containerRect スケーリングされたRectを配置する基準となる矩形
 * @return スケーリングおよび中央寄せが行われた新しいRectF
 */
fun RectF.scaleToFill(containerRect: RectF): RectF {
    val scaleX = containerRect.width() / this.width()
    val scaleY = containerRect.height() / this.height()
    // The larger ratio makes the result cover the container on both axes; e.g. 100x50 for a
    // 200x200 container gives scale 4 and size 400x200.
    val scale = max(scaleX, scaleY)

    val scaledWidth = this.width() * scale
    val scaledHeight = this.height() * scale

    // The result keeps the receiver's centre; containerRect contributes only its size.
    val centerX = this.centerX()
    val centerY = this.centerY()

    val newRect = RectF()
    newRect.left = centerX - scaledWidth / 2
    newRect.top = centerY - scaledHeight / 2
    newRect.right = centerX + scaledWidth / 2
    newRect.bottom = centerY + scaledHeight / 2

    return newRect
}

/**
 * containerRectからはみ出した分だけ、自身を中心基準で縮小した新しいRectFを返す
 * 横方向にはみ出している場合は横方向のはみ出し量を優先する
 * はみ出してない場合は自身をそのまま返す
 */
fun RectF.scaleToFit(containerRect: RectF): RectF {

    val xx = this.left - containerRect.left
    val xxx = this.right - containerRect.right
    // x and y are the larger overflow past either side on each axis, and 0 when that axis lies
    // inside the container.
    val x = max(if( xx < 0 ) { -xx } else { 0f }, if( xxx > 0 ) { xxx } else { 0f } )
    val yy = this.top - containerRect.top
    val yyy = this.bottom - containerRect.bottom
    val y = max(if( yy < 0 ) { -yy } else { 0f }, if( yyy > 0 ) { yyy } else { 0f } )

    var scale = 1f
    // Horizontal overflow takes priority when both exist. The scale removes the overflow from both
    // ends about the centre; e.g. width 100 overflowing by 10 gives (100 - 20) / 100 = 0.8.
    if( x == 0f )
    {
        if( y == 0f )
        {
            // This returns the receiver itself, not a copy, so a caller that changes the result
            // also changes the input.
            return this
        }
        else
        {
            scale = (this.height() - 2*y) / this.height()

        }
    }
    else
    {
        scale = (this.width() - 2*x) / this.width()

    }

    // The rect is copied before scaleCenter, so the receiver is not modified on this path.
    val rect = RectF( this ).also{
        it.scaleCenter( scale )
    }

    return rect
}

/**
 * RectF にある値を rectOrigin を基準とする相対座標に変換し、それを rectTarget に再配置した結果を返す。
 *
 * この関数は、ある矩形内の座標系を基準に持つ RectF を、別の矩形へ比率的にマッピングする用途に使用される。
 *
 * @param rectOrigin 相対座標の基準となる元の矩形。
 * @param rectTarget 変換後の RectF を配置するターゲット矩形。
 * @return rectOrigin 内での相対位置を rectTarget 上に再現した新しい RectF。
 */
fun RectF.transformRelative(rectOrigin: RectF, rectTarget: RectF): RectF {

    val ow = rectOrigin.width()
    val oh = rectOrigin.height()
    val tw = rectTarget.width()
    val th = rectTarget.height()

    var left = this.left
    val right = this.right
    var top = this.top
    val bottom = this.bottom

    left = (left - rectOrigin.left) / ow
    top = (top - rectOrigin.top) / oh
    // w and h hold the right and bottom edges as fractions of the origin, not sizes. E.g.
    // 25,25,50,50 in origin 0,0,100,100 mapped to target 0,0,200,400 gives 50,100,100,200.
    val w = (right - rectOrigin.left) / ow
    val h = (bottom - rectOrigin.top) / oh

    left = rectTarget.left + left * tw
    top = rectTarget.top + top * th
    val r = rectTarget.left + w * tw
    val b = rectTarget.top + h * th

    return RectF(left, top, r, b)
}

/**
 * PointF を矩形rectOriginの範囲から矩形rectTargetの範囲へ変換する
 */
fun PointF.transformToRect(rectOrigin: RectF, rectTarget: RectF): PointF {
    // 矩形rectOrigin内での相対X, Y座標を求める
    var x = (this.x - rectOrigin.left) / rectOrigin.width()
    var y = (this.y - rectOrigin.top) / rectOrigin.height()

    // X, YをrectTargetの範囲内に変換する
    x = rectTarget.left + (x * rectTarget.width())
    y = rectTarget.top + (y * rectTarget.height())
    // Points outside rectOrigin give fractions below 0 or above 1 and land proportionally outside
    // rectTarget.
    return PointF(x, y)
}

/**
 * RectF を指定方向に回転して再計算する拡張関数。
 * 回転後の左上は元の左上の位置に合わせる。
 *
 * @param direction 回転方向
 */
fun RectF.rotate(direction: RotationDirection) {
    // Rotation is about 0,0, and mapRect returns the bounding box of the turned rect. E.g.
    // 10,20,110,60 turned 90 gives -60,10,-20,110, then 0,0,40,100, and finally 10,20,50,120.
    val scaled = RectF(this)
    val matrix = Matrix()
    matrix.postRotate(direction.angle)
    matrix.mapRect(scaled)

    // 回転後に左上が0,0になるように移動する
    matrix.reset()
    // Moves the rotated box so its top-left sits at 0,0, removing the shift that rotating about
    // the origin caused.
    matrix.setTranslate(-scaled.left, -scaled.top)
    matrix.mapRect(scaled)

    // 元のoffsetを反映
    matrix.reset()
    // Reads the original top-left from this before set overwrites it.
    matrix.setTranslate(this.left, this.top)
    matrix.mapRect(scaled)

    this.set(scaled)
}
