/*
 * Holds where the image sits, starting at TOP.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems

import jp.co.fenrovex.ic.photolayout.model.layout.LayoutItemVisitor

class ImagePositionItem(private var currentPosition: ImagePosition = ImagePosition.TOP) : LayoutItem(LayoutItemOrder.ImagePosition) {
    override fun accept(visitor: LayoutItemVisitor) {
        visitor.visit(this)
    }

    fun getImagePosition(): ImagePosition = currentPosition

    /**
     * Returns the position that was replaced so a caller can put it back later.
     */
    fun setImagePosition(imagePosition: ImagePosition): ImagePosition {
        val beforePosition = currentPosition
        currentPosition = imagePosition
        return beforePosition
    }
}
