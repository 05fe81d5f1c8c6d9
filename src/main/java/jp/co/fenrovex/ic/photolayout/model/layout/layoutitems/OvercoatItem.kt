/*
 * Holds the overcoat type and color for the layout. The image and binary are getters with no
 * cache, so each access asks OvercoatResource again based on the current values. saveState and
 * restoreState copy only the type and color.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutItemVisitor
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatColor
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatResource
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatType

class OvercoatItem(
    var overcoatName: OvercoatType? = null,
    var overcoatColor: OvercoatColor = OvercoatColor.BLANK
) : LayoutItem(LayoutItemOrder.Overcoat) {

    /**
     * The field named overcoatImage holds the OvercoatType, not a bitmap.
     */
    class OvercoatItemMemento(
        val overcoatImage: OvercoatType?,
        val overcoatColor: OvercoatColor = OvercoatColor.BLANK
    ) : ILayoutItemMemento

    override fun accept(visitor: LayoutItemVisitor) {
        visitor.visit(this)
    }

    /**
     * Depends on both the type and the color, so changing either changes what the next read
     * returns.
     */
    val overcoatImage: Bitmap?
        get() = OvercoatResource.getOvercoatImage(overcoatName, overcoatColor)

    /**
     * Depends only on the type; the color plays no part in it.
     */
    val overcoatBinary: Pair<String, ByteArrayOutputStream?>?
        get() = OvercoatResource.getOvercoatBinary(overcoatName)

    override fun saveState(): ILayoutItemMemento {
        return OvercoatItemMemento(this.overcoatName, this.overcoatColor)
    }


    override fun restoreState(memento: ILayoutItemMemento) {
        // A memento of any other type leaves both values as they are.
        if (memento is OvercoatItemMemento) {
            this.overcoatName = memento.overcoatImage
            this.overcoatColor = memento.overcoatColor
        }
    }
}
