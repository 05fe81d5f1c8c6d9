/*
 * Batches strokes so their combined drawing can be rendered into a bitmap once and then reused.
 * getGroupImage redraws and caches the bitmap when render is true, and otherwise returns the
 * cached one, which may be null.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF

class StrokeGroup(val listStroke: MutableList<Stroke>) {
    private var groupImage: Bitmap? = null

    /**
     * The new list holds the same Stroke objects and shares the cached bitmap. Adding to or
     * removing from either list does not touch the other.
     */
    fun copy(): StrokeGroup {
        return StrokeGroup(listStroke.toMutableList()).apply {
            this.groupImage = this@StrokeGroup.groupImage
        }
    }

    fun getGroupImage(render: Boolean, printRect : RectF): Bitmap? {
        if (render) {
            val bitmap = Bitmap.createBitmap(
                printRect.width().toInt(),
                printRect.height().toInt(),
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)

            // indexOfLast gives -1 when there is no ClearStroke, so drawing starts at 0. Otherwise
            // it starts just after the last ClearStroke, skipping every stroke before it.
            val clearIndex = listStroke.indexOfLast { it is ClearStroke } + 1

            for (i in clearIndex until listStroke.size) {
                listStroke[i].drawPath(canvas, printRect)
            }

            this.groupImage = bitmap
            return bitmap
        } else {
            return this.groupImage
        }
    }
}
