/*
 * Base class of every layout item, fixing its layoutItemOrder at construction and holding a cached
 * bitmap and a Matrix. Transform work applies only to items that also implement Transformable: the
 * cacheImage setter, updateMatrix and updatePoint forward to its transform and do nothing for
 * other items. Subclasses override saveState, restoreState, accept and hitTest, whose defaults
 * return null, do nothing and return false.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PointF
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutItemVisitor

abstract class LayoutItem(val layoutItemOrder: LayoutItemOrder): LayoutItemAcceptor {
    var cacheImage:Bitmap? = null
        set(value) {
            field = value

            // Every time the cache changes, a Transformable item's transform gets the new bitmap
            // size, and a null bitmap reports 0 by 0.
            when (this) {
                is Transformable -> {
                    transform?.setBitmapSize(value?.width ?: 0, value?.height ?: 0)
                }
            }
        }

    var matrix: Matrix? = null
    /**
     * A null memento means the item has no state to undo.
     */
    open fun saveState(): ILayoutItemMemento? {
        return null
    }

    open fun restoreState(memento: ILayoutItemMemento) {
    }

    override fun accept(visitor: LayoutItemVisitor) {
    }

    open fun updateMatrix(
        dx: Float? = null,
        dy: Float? = null,
        rotation: Float? = null,
        scale: Float? = null,
        pivotX: Float? = null,
        pivotY: Float? = null
    ) {
        when (this) {
            is Transformable -> {
                // Passes the item's own matrix, which can still be null, together with only the
                // arguments the caller gave.
                transform?.updateMatrix(
                    matrix,
                    dx, dy,
                    rotation, scale,
                    pivotX, pivotY
                )
            }
        }
    }

    /**
     * Uses the matrix passed in, not the matrix field, and records the bitmap size before the
     * points are updated.
     */
    fun updatePoint(bitmap: Bitmap, matrix: Matrix) {
        when (this) {
            is Transformable -> {
                transform?.let {
                    it.setBitmapSize(bitmap.width, bitmap.height)
                    it.updatePoint(matrix)
                }
            }
        }
    }

    open fun hitTest(point: PointF): Boolean {
        return false
    }
}
