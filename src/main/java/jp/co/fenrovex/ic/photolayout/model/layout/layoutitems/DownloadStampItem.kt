/*
 * Adds nothing to StampItem except dispatching to the visitor overload for DownloadStampItem,
 * letting visitors treat it separately.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems

import android.graphics.Bitmap
import android.graphics.RectF

import jp.co.fenrovex.ic.photolayout.model.layout.LayoutItemVisitor

/**
 * ダウンロードスタンプ
 */
class DownloadStampItem(image: Bitmap?, paperFrame: RectF, layoutName: String, printableFrame: RectF) : StampItem(image, paperFrame, layoutName, printableFrame) {
    override fun accept(visitor: LayoutItemVisitor) {
        visitor.visit(this)
    }
}
