/*
 * Reads the rotation, scale and translation of a Matrix by copying its nine values on every
 * access, leaving the matrix unchanged.
 */
package jp.co.fenrovex.ic.photolayout.extensions

import android.graphics.Matrix
import android.graphics.PointF
import kotlin.math.atan2

/**
 * For a pure postRotate(90), MSKEW_X is -sin 90 = -1 and MSCALE_X is 0, so atan2 gives -90
 * degrees; negating and rounding yields 90.
 */
val Matrix.rotationAngle: Float
    get()
    {
        val values = FloatArray(9)
        this.getValues(values)
        // 上方向となすx軸との正の向きの角度を求める
        val y = atan2(values[Matrix.MSKEW_X],values[Matrix.MSCALE_X]) * (180 / Math.PI)
        // 適正な回転値を求めるため、四捨五入する
        val rotation = -kotlin.math.round(y).toFloat()

        return rotation
    }

val Matrix.scale: Float
    get()
    {
        val values = FloatArray(9)
        this.getValues(values)
        // Only the x scale is read, so under rotation it carries the cosine factor; at 90 degrees
        // it is 0.
        return values[Matrix.MSCALE_X]
    }

val Matrix.translate: PointF
    get()
    {
        val values = FloatArray(9)
        this.getValues(values)
        return PointF(values[Matrix.MTRANS_X] , values[Matrix.MTRANS_Y])
    }
