/*
 * Exposes the overcoat type, color and image of the OvercoatItem it wraps, read-only. Each getter
 * reads that item at call time, so later changes to the OvercoatItem show up here.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems

import android.graphics.Bitmap
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutItemVisitor
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatColor
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatType

class OvercoatClearItem(private val overcoatItem: OvercoatItem) : LayoutItem(LayoutItemOrder.OvercoatClear) {
    override fun accept(visitor: LayoutItemVisitor) {
        visitor.visit(this)
    }

    fun getOvercoatType(): OvercoatType? {
        return overcoatItem.overcoatName
    }

    fun getOvercoatColor(): OvercoatColor {
        return overcoatItem.overcoatColor
    }

    /**
     * The image is rebuilt by OvercoatItem's getter on every call.
     */
    fun getOvercoatImage(): Bitmap? {
        return overcoatItem.overcoatImage
    }
}
