/*
 * A background layout item handed to visitors, carrying a color that stays gray here and an on/off
 * flag.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems

import jp.co.fenrovex.ic.photolayout.model.layout.LayoutItemVisitor
import jp.co.fenrovex.ic.photolayout.model.util.ListColor

/**
 * スペース以外の背景アイテム
 */
class DotItem : LayoutItem(LayoutItemOrder.Dot) {
    var color: Int = ListColor.GRAY.color
        private set
    /**
     * Starts true; only setEnable changes it.
     */
    private var enable: Boolean = true

    override fun accept(visitor: LayoutItemVisitor) {
        visitor.visit(this)
    }

    val isEnabled: Boolean
        get() {
            return this.enable
        }

    fun setEnable(enable: Boolean) {
        this.enable = enable
    }
}
