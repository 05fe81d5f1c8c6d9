package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems

import android.graphics.PointF

/**
 * Layoutアイテムに移動や回転、拡大縮小の処理を定めるインターフェースです。
 */
interface Transformable {

  /**
   * 頂点、移動量、回転量、拡大縮小率などの変形情報
   */
  val transform: TransformInfo

  /**
   * Layoutアイテムの移動処理を行います。
   * @param diffPt
   */
  fun move(diffPt: PointF)

  /**
   * Layoutアイテムの回転処理（単位：度）を行います。
   * @param angle
   */
  fun rotate(angle: Float)

  /**
   * Layoutアイテムの拡大縮小処理を行います。
   *
   * 対象 PointF が nil の場合は画像センターが参照されます。
   * @param basePt nullable
   * @param targetPt nullable
   * @param ratio
   */
  fun scale(basePt: PointF? = null, targetPt: PointF? = null, ratio: Float)
}
