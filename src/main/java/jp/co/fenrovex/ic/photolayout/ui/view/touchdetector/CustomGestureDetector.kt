/*
 * Turns raw touch events into move, scale and rotate deltas, plus down, long-press, double-tap and
 * release callbacks. Two platform GestureDetectors see each event first, and the double-tap
 * detector can consume it. Other events update a pair of GestureInfo snapshots, previous and
 * current, and onTouchEvent compares them. Each down, pointer change and move replaces the pair,
 * and up or cancel zeroes both, so each move is measured against the event before it.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.touchdetector

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import jp.co.fenrovex.ic.photolayout.extensions.px
import kotlin.math.abs
import kotlin.math.atan2

class CustomGestureDetector(
    context: Context,
    private val callback: CustomGestureDetectorListener
) {

    companion object {
        const val MIN_SPACE = 100F
    }

    private var longPressDetector: GestureDetector? = null
    private var doubleTapDetector: GestureDetector? = null
    private var info: GestureInfo = GestureInfo()
    private var oldInfo: GestureInfo = GestureInfo()
    /**
     * A finger spread at or below this value, after the px conversion, keeps the previous
     * distance, so close or single fingers do not cause scaling.
     */
    private var minSpace:Float = MIN_SPACE.px

    /**
     * Snapshot of the fingers still down: their centroid, their spread and the angle of one finger
     * around the centroid.
     */
    data class GestureInfo(
        var focalPointX: Float = 0F,
        var focalPointY: Float = 0F,
        var distance: Float = 0F,
        var rotation: Float = 0F,
    ) {
        constructor(motionEvent: MotionEvent) : this() {
            val pointerCount = motionEvent.pointerCount

            // アクティブなポインタの座標を平均化し、中心点を計算
            var indexOfLeavingFinger = -1
            // On ACTION_POINTER_UP the lifting finger is still in the event, so its index is
            // skipped and the values describe only the remaining fingers.
            if (motionEvent.actionMasked == MotionEvent.ACTION_POINTER_UP) {
                indexOfLeavingFinger = motionEvent.actionIndex
            }
            var sumOfX = 0F
            var sumOfY = 0F
            var validCount = 0
            for (i in 0 until pointerCount) {
                if (i!=indexOfLeavingFinger) {
                    sumOfX += motionEvent.getX(i)
                    sumOfY += motionEvent.getY(i)
                    validCount++
                }
            }
            focalPointX = sumOfX / validCount
            focalPointY = sumOfY / validCount

            // ポインタの中心点から各ポインタまでの平均距離を計算
            var sumOfDiffX = 0F
            var sumOfDiffY = 0F
            for (i in 0 until pointerCount) {
                if (i!=indexOfLeavingFinger) {
                    sumOfDiffX += abs((motionEvent.getX(i) - focalPointX))
                    sumOfDiffY += abs((motionEvent.getY(i) - focalPointY))
                }
            }
            // The mean absolute offset per axis is doubled and combined with hypot. For fingers at
            // (0,0) and (100,0), the focal point is (50,0) and sumOfDiffX is 100, giving 100*2/2 =
            // 100, which is the gap between the fingers.
            distance = Math.hypot((sumOfDiffX * 2F / validCount).toDouble(),
                                    (sumOfDiffY * 2F / validCount).toDouble()).toFloat()

            // いずれか1つのポインタを回転角度の基準とする
            for (i in 0 until pointerCount) {
                if (i!=indexOfLeavingFinger) {
                    val deltaX =  (focalPointX - motionEvent.getX(i)).toDouble()
                    val deltaY =  (focalPointY - motionEvent.getY(i)).toDouble()
                    // The angle of the first remaining finger, as seen from the focal point, in
                    // degrees from atan2. For the two fingers above, the delta (50,0) gives 0.
                    // With one finger the delta is (0,0) and atan2 returns 0.
                    rotation = Math.toDegrees(atan2(deltaY, deltaX)).toFloat()
                    break
                }
            }
        }
    }

    init {
        // 単一タップ検出用GestureDetectorを生成
        longPressDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(event: MotionEvent): Boolean {
                callback.onDown(event, event.x, event.y)
                return false
            }
            override fun onLongPress(event: MotionEvent) {
                // タッチを長押しすると呼び出される。
                callback.onLongPress(event.x, event.y)
            }
        })
        // ダブルタップ検出用GestureDetectorを生成
        doubleTapDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(event: MotionEvent): Boolean {
                // 2回目のタップ(down)で呼び出される。
                return true
            }
        })
    }

    private fun updateGestureInfo(motionEvent: MotionEvent) {
        oldInfo = info
        val newInfo = GestureInfo(motionEvent)
        // oldInfo already holds the previous snapshot here, so keeping its distance makes the next
        // scale ratio exactly 1.
        if (newInfo.distance <= minSpace) {
            info = newInfo.copy(distance = oldInfo.distance)
        } else {
            info = newInfo
        }
    }

    fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        // 2回目のタップ(down)の場合、本イベントのみ処理して終了
        if (doubleTapDetector!!.onTouchEvent(motionEvent)) {
            callback.onDoubleTap()
            return false
        }
        // 長押し(単一タップ)の場合、本イベントのみ処理して終了
        if (longPressDetector!!.onTouchEvent(motionEvent)) {
            return false
        }

        // 画面タッチ開始、中指が追加されたとき、 ★ジェスチャー検知
        when (motionEvent.action.and(MotionEvent.ACTION_MASK)) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_POINTER_DOWN,
            MotionEvent.ACTION_POINTER_UP-> {
                // Re-basing on a finger change stops the next move from seeing a jump in centroid,
                // spread or angle when the finger set changes.
                updateGestureInfo(motionEvent)
                return true
            }
        }

        // 一部の指が離れたとき、タッチがキャンセルされるとき
        when (motionEvent.action.and(MotionEvent.ACTION_MASK)) {
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Zeroed snapshots give distance 0, so the first scale of the next gesture falls
                // back to 1 through the oldInfo.distance check.
                oldInfo = GestureInfo()
                info = GestureInfo()
                callback.unUp(motionEvent)
                return true
            }
        }

        // 画面タッチ中、 ★ジェスチャー検知
        when (motionEvent.action.and(MotionEvent.ACTION_MASK)) {
            MotionEvent.ACTION_MOVE -> {
                updateGestureInfo(motionEvent)

                val focalPointXDistance = info.focalPointX - oldInfo.focalPointX
                val focalPointYDistance = info.focalPointY - oldInfo.focalPointY
                callback.onMove(motionEvent, info.focalPointX, info.focalPointY, focalPointXDistance,focalPointYDistance)

                // This is the ratio of spreads. An old distance of 200 and a new one of 300 give a
                // scale of 1.5.
                val scale = if (oldInfo.distance > 0) info.distance / oldInfo.distance else 1F
                val posX = info.focalPointX
                val posY = info.focalPointY
                callback.onScale(posX, posY, scale)

                val posX1 = info.focalPointX
                val posY1 = info.focalPointY
                // The raw difference lies in (-360, 360), and adding 540 keeps the operand of %
                // positive. The result wraps into [-180, 180). From 170 to -170, this gives
                // (−340+540)%360−180 = 20 degrees instead of −340.
                val rotationDiff = ((info.rotation - oldInfo.rotation + 540F) % 360F) - 180F
                callback.onRotate(posX1, posY1, rotationDiff)

                return true
            }
        }

        return true
    }

    interface CustomGestureDetectorListener {
        fun onDown(motionEvent: MotionEvent, posX: Float, posY: Float)
        fun onMove(motionEvent: MotionEvent, posX: Float, posY: Float, posXDistance: Float, posYDistance:Float)
        fun onScale(posX: Float, posY: Float, diff: Float)
        fun onRotate(posX: Float, posY: Float, diff: Float)
        fun onDoubleTap()
        fun onLongPress(posX: Float, posY: Float)
        fun unUp(motionEvent: MotionEvent)
    }
}
