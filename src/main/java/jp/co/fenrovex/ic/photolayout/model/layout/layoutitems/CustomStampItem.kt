/*
 * A stamp whose color, opacity, type and image are loaded by name from CustomItemManager while it
 * is being constructed. Its memento covers only color, opacity and type. duplicate makes a copy
 * through the same constructor, which loads the stored data again, and then carries over the
 * current values.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems

import android.graphics.RectF
import jp.co.fenrovex.ic.photolayout.model.layout.CustomItemManager
import jp.co.fenrovex.ic.photolayout.model.layout.CustomStampInfo
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutItemVisitor

/**
 * Custom stamp data.
 */
class CustomStampItem(name: String, paperRect: RectF, printRect: RectF) :
    StampItem(null, paperRect, name, printRect) {

    var color: Int = 0
    var opacity: Double = 0.0
    var type: CustomStampType = CustomStampType.PHOTO

    init {
        // If the name is not found, color stays 0, opacity 0.0 and type PHOTO, and neither the
        // image nor setupInitState is applied.
        val customStamp: CustomStampInfo? = CustomItemManager.getInstance().loadStamp(name)
        if (customStamp != null) {
            this.color = customStamp.color
            this.opacity = customStamp.opacity
            this.type = customStamp.type

            // 画像を設定
            this.stampImage = customStamp.image

            // 初期状態を設定
            setupInitState()
        }
    }

    /**
     * Custom stamp data memento.
     */
    class CustomStampItemMemento(
        var color: Int,
        var opacity: Double,
        var type: CustomStampType
    ) : ILayoutItemMemento

    override fun accept(visitor: LayoutItemVisitor) {
        visitor.visit(this)
    }

    /**
     * Restore the state of the custom stamp item from the memento.
     */
    override fun restoreState(memento: ILayoutItemMemento) {
        // Other memento types are ignored; the image and transformInfo are never restored from
        // here.
        if (memento is CustomStampItemMemento) {
            this.color = memento.color
            this.opacity = memento.opacity
            this.type = memento.type
        }
    }

    /**
     * Save the state of the custom stamp item to the memento.
     */
    override fun saveState(): ILayoutItemMemento {
        return CustomStampItemMemento(
            this.color,
            this.opacity,
            this.type
        )
    }

    /**
     * Duplicate the custom stamp item.
     */
    override fun duplicate(): CustomStampItem {
        // The constructor reloads the stored stamp by name; afterwards color, opacity, type and
        // rotate, scale and flip are overwritten with this item's current values.
        val copy = CustomStampItem(
            this.stampName,
            this.paperRect,
            this.printRect
        )
        copy.color = this.color
        copy.opacity = this.opacity
        copy.type = this.type
        copy.transformInfo.rotate = transformInfo.rotate
        copy.transformInfo.scaleRatio = transformInfo.scaleRatio
        copy.transformInfo.flipped = transformInfo.flipped
        return copy
    }

}
