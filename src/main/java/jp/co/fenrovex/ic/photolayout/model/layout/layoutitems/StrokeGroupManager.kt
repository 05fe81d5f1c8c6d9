/*
 * Appends strokes into groups of at most five and composites the groups into one bitmap. getImage
 * starts from the group holding the latest ClearStroke, or from the first group if there is none.
 * It re-renders only the final group and reuses the cached images of the earlier ones.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF

class StrokeGroupManager {
    private val strokeGroups: MutableList<StrokeGroup> = mutableListOf()
    /**
     * The setter copies the given groups into this manager's own list instead of keeping the
     * caller's list.
     */
    var strokeGroup: List<StrokeGroup>
        get() = strokeGroups
        set(value) {
            strokeGroups.clear()
            strokeGroups.addAll(value)
        }

    fun addStrokeToGroup(stroke: Stroke) {
        if (strokeGroups.isEmpty()) {
            strokeGroups.add(StrokeGroup(mutableListOf(stroke)))
        } else if (strokeGroups.last().listStroke.size < 5) {
            strokeGroups.lastOrNull()?.listStroke?.add(stroke)
        } else {
            strokeGroups.add(StrokeGroup(mutableListOf(stroke)))
        }
    }

    fun clearAllGroup() {
        strokeGroups.clear()
    }

    fun getImage(printRect : RectF): Bitmap {
        val bitmap =
            Bitmap.createBitmap(printRect.width().toInt(), printRect.height().toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        val listStroke = strokeGroups.flatMap { it.listStroke }

        val lastClearStroke = listStroke.findLast { it is ClearStroke }

        // Index of the group containing the last ClearStroke, or 0 when there is none. That
        // group's own rendering also skips strokes before the clear.
        val lastFifthGroupWithOrBeforeClear = strokeGroups
            .indexOfLast { sg -> lastClearStroke != null && sg.listStroke.any { it == lastClearStroke } }
            .takeIf { it != -1 } ?: 0

        strokeGroups.forEachIndexed { index, sg ->
            if (index >= lastFifthGroupWithOrBeforeClear) {
                // Only the last group is rendered again. Earlier groups give their cached bitmap,
                // and if one was never rendered, only its eraser strokes reach the canvas.
                val image = sg.getGroupImage(index >= strokeGroups.lastIndex, printRect)
                // Eraser strokes are drawn straight onto the composite, so they clear the pixels
                // of earlier groups before this group's image goes on top.
                sg.listStroke.filter { it.style == PenStyle.ERASER }.forEach { it.drawPath(canvas, printRect) }
                if (image != null) {
                    canvas.drawBitmap(image, 0f, 0f, null)
                }
            }
        }

        return bitmap
    }

    fun removeLastStroke(stroke: Stroke?) {
        if (stroke == null) return
        // last() throws NoSuchElementException when there are no groups. The stroke is removed
        // only if it is in the last group.
        strokeGroups.last().listStroke.remove(stroke)

        if (strokeGroups.last().listStroke.isEmpty()) {
            strokeGroups.removeAt(strokeGroups.lastIndex)
        }
    }
}
