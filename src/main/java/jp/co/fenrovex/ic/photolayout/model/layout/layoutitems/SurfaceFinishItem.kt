/*
 * A layout item carrying the chosen surface finish, Gloss until it is set, that hands itself to
 * the visitor's visit overload.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems

import jp.co.fenrovex.ic.photolayout.model.layout.LayoutItemVisitor

class SurfaceFinishItem : LayoutItem(LayoutItemOrder.SurfaceFinish) {
    var surfaceFinish: SurfaceFinish = SurfaceFinish.Gloss

    override fun accept(visitor: LayoutItemVisitor) {
        visitor.visit(this)
    }

}
