/*
 * Holds one layout item's bitmap size, its four mapped corner points, its axis-aligned bounds, and
 * the rotation, translation, scale and flip values taken from a Matrix, plus two trimming flags.
 * updateMatrix is the main entry point: it applies the requested scale, translate and rotate to
 * the caller's Matrix, then refreshes the bounds, the corners and the stored rotation and
 * translation from that Matrix. setBitmapSize must be called before updateMatrix, because the
 * corners and bounds are computed from bitmapWidth and bitmapHeight.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems

import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import jp.co.fenrovex.ic.photolayout.extensions.rotationAngle
import jp.co.fenrovex.ic.photolayout.extensions.translate

/**
 * レイアウトアイテムの傾き、移動、拡大縮小情報と判断に必要な数値情報を持つクラスです。
 */
class TransformInfo {

  /**
   * Layoutアイテムを構成するPoint
   */
  val point: ArrayList<PointF> = ArrayList()
  /**
   * Layoutアイテムを構成するBitmapの幅 px
   */
  var bitmapWidth: Int = 0
  /**
   * Layoutアイテムを構成するBitmapの高さ px
   */
  var bitmapHeight: Int = 0
  /**
   * 軸の矩形
   */
  var rect = RectF()
  /**
   * 移動量 X
   */
  var translateX: Float = 0f
  /**
   * 移動量 Y
   */
  var translateY: Float = 0f
  /**
   * 回転量
   */
  var rotate: Float = 0f
  /**
   * 拡大縮小倍率
   */
  var scaleRatio: Float = 0f
  /**
   * 左右反転
   */
  var flipped: Boolean = false
  /**
   * トリミング画面からトリミングされているかどうか
   */
  var trimmingFromTrimmingView: Boolean = false
  /**
   * 選択画面からトリミングされているかどうか
   */
  var trimmingFromSelectedView: Boolean = false

  /**
   * 指定のサイズ情報を割り当てます。
   * @param w Int 幅
   * @param h Int 高さ
   */
  fun setBitmapSize(w: Int, h: Int) {
    bitmapWidth = w
    bitmapHeight = h
  }

  /**
   * 反転フラグを反転します。
   */
  fun toggleFlip() {
    flipped = !flipped
  }

  /**
   * 座標を割り当てます。
   * @param matrix Matrix 元の位置を適用するMatrix
   */
  fun updatePoint(matrix: Matrix) {
    val w = bitmapWidth.toFloat()
    val h = bitmapHeight.toFloat()
    // The corners run clockwise from the unmapped bitmap's top-left: (0,0), (w,0), (w,h), (0,h).
    // mapPoints overwrites the array in place with the mapped x,y pairs.
    val floatArr = floatArrayOf(0f, 0f, w, 0f, w, h, 0f, h)
    matrix.mapPoints(floatArr)
    val p1 = PointF(floatArr[0], floatArr[1])
    val p2 = PointF(floatArr[2], floatArr[3])
    val p3 = PointF(floatArr[4], floatArr[5])
    val p4 = PointF(floatArr[6], floatArr[7])
    point.clear()
    // When flipped, the left and right vertices swap places. With the identity matrix and a 100x50
    // bitmap, the list becomes (100,0), (0,0), (0,50), (100,50).
    if (flipped) {
      point.add(p2)
      point.add(p1)
      point.add(p4)
      point.add(p3)
    } else {
      point.add(p1)
      point.add(p2)
      point.add(p3)
      point.add(p4)
    }
  }

  /**
   * 矩形情報を割り当てます。
   * @param matrix Matrix
   */
  fun updateBoundOfDisplayBitmap(matrix: Matrix) {
    val displayRect =
      RectF(0f, 0f, bitmapWidth.toFloat(), bitmapHeight.toFloat())
    // mapRect stores the axis-aligned bounding box of the mapped rectangle. After a rotation this
    // box is larger than the bitmap.
    matrix.mapRect(displayRect)
    rect.set(displayRect)
  }

  /**
   * コンストラクター
   */
  constructor() {}

  /**
   * 非nilを含む引数で各種値を変更します。
   * @param matrix Matrix?
   * @param transX Float?
   * @param transY Float?
   * @param degrees Float? nilの場合は0として扱います。
   * @param scale Float? nilの場合は1として扱います。
   * @param pivotX Float?
   * @param pivotY Float?
   */
  fun updateMatrix(
    matrix: Matrix?,
    transX: Float?,
    transY: Float?,
    degrees: Float?,
    scale: Float?,
    pivotX: Float?,
    pivotY: Float?
  ) {
    if (matrix != null) {
      // The centre is captured before any step runs. So when no pivot is given, both the scale and
      // the rotation pivot on the centre from before this call.
      val sx = rect.centerX()
      val sy = rect.centerY()
      if (scale != null) {
        // scale is an absolute factor, and only the change from the stored factor is applied. For
        // example, stored 2 and requested 3 gives postScale(1.5).
        val ratio = scale / scaleRatio
        matrix.postScale(ratio, ratio, pivotX ?: sx, pivotY ?: sy)
        scaleRatio = scale
      }
      // A translation is applied only when both offsets are given.
      if (transX != null && transY != null) {
        matrix.postTranslate(transX, transY)
      }
      if (degrees != null) {
        matrix.postRotate(degrees, sx, sy)
      }
      // 表示矩形、頂点、回転量、移動量を更新
      updateBoundOfDisplayBitmap(matrix)
      updatePoint(matrix)
      rotate = matrix.rotationAngle
      translateX = matrix.translate.x
      translateY = matrix.translate.y
    }
  }

  /**
   * 保持する値要素をクリアします。
   */
  fun clearInfo() {
    // Flip, bitmap size, rect and points are left as they are. Afterwards isInitState returns
    // true.
    rotate = 0f
    scaleRatio = 0f
    translateX = 0f
    translateY = 0f
    trimmingFromSelectedView = false
    trimmingFromTrimmingView = false
  }

  /**
   * 値コピーを返します。
   * @return TransformInfo
   */
  fun copy(): TransformInfo {
    val copy = TransformInfo()
    copy.bitmapWidth = bitmapWidth
    copy.bitmapHeight = bitmapHeight
    copy.rect.set(rect)
    copy.translateX = translateX
    copy.translateY = translateY
    copy.rotate = rotate
    copy.scaleRatio = scaleRatio
    // The copy's list holds the same PointF instances, while the rect values go into the copy's
    // own RectF.
    copy.point.addAll(point)
    copy.flipped = flipped
    copy.trimmingFromSelectedView = trimmingFromSelectedView
    copy.trimmingFromTrimmingView = trimmingFromTrimmingView
    return copy
  }

  /**
   * 初期状態かどうかを返します。
   * @return Boolean
   */
  val isInitState: Boolean get() {
    // A scaleRatio of 0, not 1, marks the initial state, which matches what clearInfo resets.
    return rotate == 0f && scaleRatio == 0f && translateX == 0f && translateY == 0f
  }

  /**
   * 領域切り抜き中かどうかを返します。
   * @return Boolean
   */
  val isTrimming: Boolean get() {
    return trimmingFromSelectedView || trimmingFromTrimmingView
  }

}
