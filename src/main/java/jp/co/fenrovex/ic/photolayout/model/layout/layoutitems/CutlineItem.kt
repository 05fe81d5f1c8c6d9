/*
 * Holds the chosen cut line style for a layout and works out evenly spaced mark positions along
 * one edge, centring the run so leftover space is split between both ends.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems

import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.application.Cutline
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutItemVisitor
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication

/**
 * 基本カットライン
 */
class CutlineItem : LayoutItem(LayoutItemOrder.Cutline) {
    companion object {
        const val LINE_LENGTH = 18
        const val LINE_WIDTH = 2
        const val DOT_SIZE = 6
        const val MIN_MARGIN = DOT_SIZE / 2
        const val LINE_SPACE = 9
    }

    var cutline: Cutline = Cutline.None

    val color: Int
        get() {
            // Falls back to 0 when no application context is available.
            return SPLApplication.applicationContext()?.getColor(R.color.free_size_cut_line_color) ?: 0
        }

    /**
     * Fits as many items of itemSize plus itemSpace as the edge allows after both margins, then
     * shifts the run by half the remainder; a non-positive period is rejected. Example: size 100,
     * itemSize 18, itemSpace 9, minMargin 3 gives blankSize 76, offset 22/2=11, start 14 and 3
     * repeats, so points 14, 41, 68; with leftOrBottom they become 86, 59, 32, measured back from
     * size.
     */
    fun getPoints(size: Int, itemSize: Int, itemSpace: Int, minMargin: Int, leftOrBottom: Boolean): MutableList<Int> {
        val result: MutableList<Int> = mutableListOf()

        val blankSize = size - itemSize - (2 * minMargin)
        if (itemSize + itemSpace <= 0) {
            throw ArithmeticException("Modulus ${itemSize + itemSpace} must be > 0")
        }
        val offset = blankSize.mod(itemSize + itemSpace) / 2
        val startPos = minMargin + offset
        val repeats = (blankSize / (itemSize + itemSpace)) + 1;
        if (leftOrBottom) {
            repeat(repeats) { index -> result.add(size - (index * (itemSize + itemSpace)) - startPos) }
        } else {
            repeat(repeats) { index -> result.add((index * (itemSize + itemSpace)) + startPos) }
        }

        return result
    }

    override fun accept(visitor: LayoutItemVisitor) {
        visitor.visit(this)
    }
}
