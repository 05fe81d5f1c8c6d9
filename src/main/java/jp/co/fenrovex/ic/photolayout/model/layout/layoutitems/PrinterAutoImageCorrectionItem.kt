/*
 * Layout item holding a single on/off flag for printer automatic image correction, off until
 * setEnable changes it.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems

import jp.co.fenrovex.ic.photolayout.model.layout.LayoutItemVisitor

class PrinterAutoImageCorrectionItem : LayoutItem(LayoutItemOrder.PrinterAutoImageCorrection) {

    private var enable = false

    override fun accept(visitor: LayoutItemVisitor) {
        visitor.visit(this)
    }

    fun isEnabled(): Boolean = enable

    fun setEnable(enable: Boolean) {
        this.enable = enable
    }
}
