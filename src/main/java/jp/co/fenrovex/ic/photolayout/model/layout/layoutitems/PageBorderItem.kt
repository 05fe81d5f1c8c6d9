/*
 * Starts as ModeA and Borderless, fixed values that do not consult PageBorder.default, so a caller
 * that needs the printer-based default must assign it.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems

import jp.co.fenrovex.ic.photolayout.model.layout.LayoutItemVisitor

/**
 * ページ全体のボーダー
 */
class PageBorderItem : LayoutItem(LayoutItemOrder.PageBorderItem) {
    var pageBorderMode :PageBorderMode = PageBorderMode.ModeA
    var pageBorder: PageBorder = PageBorder.Borderless

    override fun accept(visitor: LayoutItemVisitor) {
        visitor.visit(this)
    }
}
