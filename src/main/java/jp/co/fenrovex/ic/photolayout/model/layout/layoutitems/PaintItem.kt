/*
 * Records a freehand drawing as a stack of strokes with undo and redo, and mirrors every stroke
 * into a StrokeGroupManager, which renders the final image. A stroke is drawn by calling
 * appendStroke, then addPoint for the start, then lineToPoint or quadToPoint for each move; those
 * three calls extend the top of the stack. Undo moves the top stroke to a redo stack and removes
 * it from the group manager, and redo reverses that. Adding a stroke or a clear empties the redo
 * stack. Saved state is a memento holding new stacks and copied pen and group data.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.graphics.RectF
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutItemVisitor
import jp.co.fenrovex.ic.photolayout.ui.ResourceRibbon
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import java.util.Stack
import kotlin.math.abs

class PaintItem : LayoutItem(LayoutItemOrder.PaintStampText) {

    companion object {
        /** 各線の太さ */
        const val DEFAULT_STROKE = 36.0f

        /** MAX太さ */
        const val MAX_STROKE = 66.0f

        /** Min太さ */
        const val MIN_STROKE = 6.0f

        /** 線の太さの変化 */
        const val STEP_STROKE = 6.0f

        /** 許容範囲  */
        const val TOUCH_TOLERANCE = 4f

        /** ストロークグループ化個数 */
        const val MAX_STROKE_IN_GROUP = 5
    }

    /**
     * Drawn strokes in order, including ClearStroke markers; the top element is the stroke being
     * extended.
     */
    private val strokes = Stack<Stroke>()
    /**
     * Strokes taken off by undo, waiting for redo; emptied whenever a new stroke or clear is
     * added.
     */
    private val undoStrokes = Stack<Stroke>()

    /** 直前の描画座標 */
    private var mPaintX = 0f
    /**
     * Last point accepted by addPoint or quadToPoint, used as the control point of the next curve.
     */
    private var mPaintY = 0f
    var penInfo = PenInfo()

    val paintPoint: PointF
        get() = PointF(mPaintX, mPaintY)

    /** 帯描画時のブラシインデックス */
    private var brushIndex = 0

    /** ストローク描画単位のグループ管理 */
    private val strokeGroupManager = StrokeGroupManager()

    /**
     * Four bitmaps per ribbon, keyed by resourceName; left null when no application context
     * exists, and new strokes then get a null pattern.
     */
    private var ribbonPatternImage: Map<String,List<Bitmap>>? = null
    init {
        loadRibbonImage();
    }

    /**
     * Decodes the four images of every ribbon each time a PaintItem is constructed.
     */
    private fun loadRibbonImage(){
        val context = SPLApplication.applicationContext()
        if(context != null){
            ribbonPatternImage = ResourceRibbon.entries.associate { it.resourceName to listOf(
                BitmapFactory.decodeResource(context.resources,it.image1),
                BitmapFactory.decodeResource(context.resources,it.image2),
                BitmapFactory.decodeResource(context.resources,it.image3),
                BitmapFactory.decodeResource(context.resources,it.image4)
            )}
        }
    }

    override fun accept(visitor: LayoutItemVisitor) {
        visitor.visit(this)
    }

    /**
     * ペンの始点を追加
     */
    fun addPoint(point: PointF) {
        // lastElement throws EmptyStackException if appendStroke has not pushed a stroke first.
        strokes.lastElement().path.moveTo(point.x, point.y)
        strokes.lastElement().startPoint = point
        mPaintX = point.x
        mPaintY = point.y
    }

    /**
     * ペンを追加
     */
    fun appendStroke(penStyle: PenStyle, penSize: Float, penInfo: PenInfo, scale: Float) {
        // The pattern comes from the penInfo argument, not from the penInfo field.
        val pattern = ribbonPatternImage?.get(penInfo.getRibbonInfo().resourceName)
        val stroke = Stroke(penStyle, penInfo, penSize, brushIndex, scale, pattern)
        strokes.push(stroke)
        strokeGroupManager.addStrokeToGroup(stroke)

        // ペンを追加したので、アンドゥ時に戻す情報をクリアする
        undoStrokes.clear()
    }

    fun canRedo() = undoStrokes.isNotEmpty()

    fun canUndo() = strokes.isNotEmpty()

    /**
     * Pushes a marker instead of emptying the stack, so a clear can be undone like any stroke.
     */
    fun clear() {
        val stroke = ClearStroke()
        strokes.add(stroke)
        strokeGroupManager.addStrokeToGroup(stroke)
        undoStrokes.clear()
    }

    /**
     * Unlike clear, this discards history and redo data, so it cannot be undone.
     */
    fun delete() {
        strokes.clear()
        undoStrokes.clear()
        strokeGroupManager.clearAllGroup()
    }

    /**
     * 描画されたStrokeを返す
     */
    fun getLastDrawnStroke(vararg type: PenStyle): Stroke? {
        // Scans from the top, so it returns the most recent matching stroke; it returns null if
        // none matches or no style is passed.
        return strokes.lastOrNull() { it.style in type }
    }

    fun getPaintImage(printRect: RectF): Bitmap = strokeGroupManager.getImage(printRect)

    fun getPenStyle(): PenStyle? {
        strokes.lastOrNull()?.let {
            return it.style
        }
        return null
    }

    fun getStrokes(): List<Stroke> = strokes

    fun isClearStroke(): Boolean {
        // Throws EmptyStackException when nothing has been drawn.
        return strokes.lastElement() is ClearStroke
    }

    fun isDrawn(penStyle: PenStyle): Boolean {
        // Matches strokes anywhere in the stack, including those before a ClearStroke.
        return strokes.firstOrNull{it.style == penStyle } != null
    }

    fun isEdited() = strokes.isNotEmpty()

    /**
     * 座標を追加（直線）
     */
    fun lineToPoint(point: PointF) {
        val stroke = strokes.lastElement()
        stroke.path.lineTo(point.x, point.y)
        brushIndex = stroke.drawBrushIndex
    }

    /**
     * 座標を追加（曲線）
     */
    fun quadToPoint(point: PointF) {
        // The previous point is the control point and the midpoint is the end point. From (0,0) to
        // (10,2): dx is 10, so quadTo(0,0,5,1) runs and (10,2) is stored. A move to (3,3) is
        // ignored because both distances are under 4, and the stored point stays put.
        val dx = abs(point.x - mPaintX)
        val dy = abs(point.y - mPaintY)
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            val path = strokes.lastElement().path
            path.quadTo(
                mPaintX,
                mPaintY,
                (point.x + mPaintX) / 2,
                (point.y + mPaintY) / 2
            )
            mPaintX = point.x
            mPaintY = point.y
        }
    }

    fun redo() {
        if (canRedo()) {
            val stroke = undoStrokes.pop()
            strokes.push(stroke)
            strokeGroupManager.addStrokeToGroup(stroke)
        }
    }

    /**
     * ブラシのインデックスをリセットする
     */
    fun resetRibbonBrush() {
        brushIndex = 0
    }

    /**
     * Other memento types are ignored, and brushIndex and the last paint point are not restored.
     */
    override fun restoreState(state: ILayoutItemMemento) {
        if (state is PaintItemMemento) {
            strokes.clear()
            strokes.addAll(state.strokes)
            undoStrokes.clear()
            undoStrokes.addAll(state.undoStrokes)
            penInfo = state.penInfo
            // Takes the memento's list itself, not a copy.
            strokeGroupManager.strokeGroup = state.strokeGroup
        }
    }

    /**
     * Shifts every stroke, with TOP and LEFT treated alike. For example, BOTTOM to RIGHT offsets
     * each stroke by (offset, -offset).
     */
    fun rotate(
        currentPosition: ImagePosition,
        newPosition: ImagePosition,
        offset: Float
    ) {
        // 現在の位置から新しい位置への移動量を全ストロークに適用する
        when (currentPosition) {
            ImagePosition.TOP, ImagePosition.LEFT -> {
                when (newPosition) {
                    ImagePosition.TOP, ImagePosition.LEFT -> {
                    }
                    ImagePosition.BOTTOM -> {
                        strokes.forEach { stroke ->
                            stroke.offset(0.0f,offset)
                        }
                    }
                    ImagePosition.RIGHT -> {
                        strokes.forEach { stroke ->
                            stroke.offset(offset,0.0f)
                        }
                    }
                }
            }
            ImagePosition.BOTTOM -> {
                when (newPosition) {
                    ImagePosition.TOP, ImagePosition.LEFT -> {
                        strokes.forEach { stroke ->
                            stroke.offset(0.0f,-offset)
                        }
                    }
                    ImagePosition.BOTTOM -> {
                    }
                    ImagePosition.RIGHT -> {
                        strokes.forEach { stroke ->
                            stroke.offset(offset,-offset)
                        }
                    }
                }
            }
            ImagePosition.RIGHT -> {
                when (newPosition) {
                    ImagePosition.TOP, ImagePosition.LEFT -> {
                        strokes.forEach { stroke ->
                            stroke.offset(-offset,0.0f)
                        }
                    }
                    ImagePosition.BOTTOM -> {
                        strokes.forEach { stroke ->
                            stroke.offset(-offset,offset)
                        }
                    }
                    ImagePosition.RIGHT -> {
                    }
                }
            }
        }
    }

    override fun saveState(): ILayoutItemMemento {
        // New stacks, but they hold the same Stroke objects as the live item.
        val strokes = Stack<Stroke>()
        strokes.addAll(this.strokes)
        val undoStrokes = Stack<Stroke>()
        undoStrokes.addAll(this.undoStrokes)
        val penInfo = this.penInfo.copy()
        // ストロークグループは各要素をコピーする
        val strokeGroup = strokeGroupManager.strokeGroup.map { it.copy() }
        return PaintItemMemento(
            strokes,
            undoStrokes,
            penInfo,
            strokeGroup
        )
    }

    /**
     * The matching redo re-adds the stroke to the group manager.
     */
    fun undo() {
        if (canUndo()) {
            val stroke = strokes.pop()
            undoStrokes.push(stroke)
            strokeGroupManager.removeLastStroke(stroke)
        }
    }

    class PaintItemMemento(
        val strokes: Stack<Stroke>,
        val undoStrokes: Stack<Stroke>,
        val penInfo: PenInfo,
        val strokeGroup: List<StrokeGroup>
    ) : ILayoutItemMemento
}
