package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import jp.co.fenrovex.ic.photolayout.extensions.createSquareRect
import jp.co.fenrovex.ic.photolayout.extensions.wholeRect
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutItemVisitor

open class BorderItem(
    borderWidth: Float = 0f,
    roundRatio: Float = 0f,
    // 各枠の 縁（空白） を同じにするかのフラグ
    private var useSameImageSpacing: Boolean
) : LayoutItem(LayoutItemOrder.Border), Parcelable {

    open var width: Float = borderWidth
        set(value) {
            field = value
            // A zero width drops the shrink rects, so getBorderRect returns null until they are
            // set again.
            if (field == 0f) {
                shrinkRectFs = listOf()
            }
        }
    open var round: Float = roundRatio

    var shrinkRectFs: List<RectF> = mutableListOf()

    fun getBorderRect(idx: Int): RectF? {
        // An index out of range gives null. At the maximum corner radius the rect is turned into a
        // square.
        return if (isCornerRadiusMax()) shrinkRectFs.getOrNull(idx)?.createSquareRect() else shrinkRectFs.getOrNull(
            idx
        )
    }

    val isEnabled: Boolean
        get() = (width != 0f || round != 0f)

    /**
     * Corner radius max: drawing the border corner radius is max
     */
    fun isCornerRadiusMax(): Boolean {
        // Only an exact float match of 110 counts as the maximum radius.
        return round == 110f
    }

    /**
     * 各枠のサイズにフットプリントと枠の幅の指定をしたものを返す
     *
     * @param baseRectFs 各枠のサイズ
     * @param baseRectFWithoutBlanks シェイプ枠
     * @param spaceLineWidth フットプリントの枠線の幅
     * @return フットプリントと枠の幅の指定をしたもの
     */
    fun createShrinkPhotoRectFs(
        baseRectFs: List<RectF>,
        baseRectFWithoutBlanks: List<RectF>,
        spaceLineWidth: Float
    ): List<RectF> {
        // With no line width, the photo rects are returned as the same list, and baseRectFs is not
        // used.
        if (spaceLineWidth == 0f) return baseRectFWithoutBlanks
        val frameAreaRects: List<RectF> = baseRectFs
        val photoAreaRects: List<RectF> = baseRectFWithoutBlanks

        val shrinkShapeRectFs = mutableListOf<RectF>()

        val wholeShapeRect = frameAreaRects.wholeRect
        if (useSameImageSpacing) {
            for (photoAreaRect in photoAreaRects) {
                // 自動適応
                val shrinkShapeRect = RectF(photoAreaRect)

                // フットプリントと枠の幅の指定をしたものを作成する
                if (wholeShapeRect.width() != 0f) {
                    // 線幅 × 横幅比率で幅指定をする
                    val xMax =
                        (spaceLineWidth * (wholeShapeRect.right - photoAreaRect.left)) / wholeShapeRect.width()
                    shrinkShapeRect.left += xMax

                    val xMin =
                        (spaceLineWidth * (photoAreaRect.right - wholeShapeRect.left)) / wholeShapeRect.width()
                    shrinkShapeRect.right -= xMin
                }
                if (wholeShapeRect.height() != 0f) {
                    // 線幅 × 縦幅比率で幅指定をする
                    val yMax =
                        (spaceLineWidth * (wholeShapeRect.bottom - photoAreaRect.top)) / wholeShapeRect.height()
                    shrinkShapeRect.top += yMax

                    val yMin =
                        (spaceLineWidth * (photoAreaRect.bottom - wholeShapeRect.top)) / wholeShapeRect.height()
                    shrinkShapeRect.bottom -= yMin
                }
                shrinkShapeRectFs.add(shrinkShapeRect)
            }
        } else {
            // Every side is inset by the full width, so the gap between neighbouring frames is
            // twice the outer margin.
            for (photoAreaRect in photoAreaRects) {
                val shrinkShapeRect = RectF(photoAreaRect)
                // 外側に配置する
                shrinkShapeRect.left += spaceLineWidth
                shrinkShapeRect.right -= spaceLineWidth
                shrinkShapeRect.top += spaceLineWidth
                shrinkShapeRect.bottom -= spaceLineWidth
                shrinkShapeRectFs.add(shrinkShapeRect)
            }
        }

        return shrinkShapeRectFs
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     * @return a bitmask indicating the set of special object types marshaled
     * by this Parcelable object instance.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write the object's data to the passed-in {@link Parcel}.
     *
     * @param parcel The Parcel in which the object should be written.
     * @param flags  Additional flags about how the object should be written.
     * @see .describeContents
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order (width, round, flag) must match the reads in createFromParcel. shrinkRectFs is
        // not written, so an unparcelled item starts with an empty list.
        parcel.writeFloat(width)
        parcel.writeFloat(round)
        parcel.writeInt(if (useSameImageSpacing) 1 else 0)
    }

    /**
     * Width goes through its setter, so restoring a zero width also clears shrinkRectFs. Any other
     * memento type is ignored.
     */
    override fun restoreState(memento: ILayoutItemMemento) {
        if (memento is BorderItemMemento) {
            this.width = memento.borderWidth
            this.round = memento.roundRatio
            this.useSameImageSpacing = memento.useSameImageSpacing
        }
    }

    override fun saveState(): ILayoutItemMemento {
        return BorderItemMemento(
            width,
            round,
            useSameImageSpacing
        )
    }

    override fun accept(visitor: LayoutItemVisitor) {
        visitor.visit(this)
    }

    /**
     * Memento class for the border item.
     * This class holds the state of the border item.
     */
    class BorderItemMemento(
        var borderWidth: Float = 0f,
        var roundRatio: Float = 0f,
        var useSameImageSpacing: Boolean
    ) : ILayoutItemMemento

    companion object CREATOR : Parcelable.Creator<BorderItem> {
        override fun createFromParcel(parcel: Parcel): BorderItem {
            return BorderItem(parcel.readFloat(), parcel.readFloat(), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<BorderItem?> {
            return arrayOfNulls(size)
        }
    }
}
