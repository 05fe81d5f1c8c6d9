/*
 * Holds the state of a layout's background: a color, optional custom background info, an optional
 * design resource with the bitmap made from it, a blur radius and a type. Assigning designResource
 * loads that resource's preview drawable and scales it to the size of imageRect's draw rect.
 * saveState and restoreState move all six values through BackgroundItemMemento, and
 * getDefaultState gives the white, empty starting state. hasChanged looks only at the color, the
 * custom info and the design, so a changed blur radius or type alone does not count as a change.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Parcel
import android.os.Parcelable
import jp.co.fenrovex.ic.photolayout.extensions.getResizedBitmap
import jp.co.fenrovex.ic.photolayout.model.layout.BaseRect
import jp.co.fenrovex.ic.photolayout.model.layout.CustomBackgroundInfo
import jp.co.fenrovex.ic.photolayout.model.layout.ImageRect
import jp.co.fenrovex.ic.photolayout.model.layout.Inflate
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutItemVisitor
import jp.co.fenrovex.ic.photolayout.model.layout.TemplateRectInfo
import jp.co.fenrovex.ic.photolayout.ui.ResourceDesignBackground
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication

class BackgroundItem(
    baseRect: BaseRect,
    drawInflate: Inflate,
    clipInflate: Inflate,
    templateRectInfo: TemplateRectInfo?
) : LayoutItem(LayoutItemOrder.Background) {

    // 背景色
    data class BackgroundColorInfo(val color: Int, val isUserDefined: Boolean) : Parcelable {

        /**
         * True only for white that was not chosen by the user, so a white picked explicitly by the
         * user still counts as a change.
         */
        fun isDefaultColor(): Boolean =
            this.color == Color.WHITE && !this.isUserDefined

        /**
         * Color is written first, then the flag as 1 or 0, and createFromParcel reads them back in
         * the same order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(color)
            parcel.writeInt(if (isUserDefined) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<BackgroundColorInfo> {
            override fun createFromParcel(parcel: Parcel): BackgroundColorInfo =
                BackgroundColorInfo(parcel.readInt(), parcel.readInt() != 0)

            override fun newArray(size: Int): Array<BackgroundColorInfo?> =
                arrayOfNulls(size)
        }
    }
    /**
     * Starts with the same value that getDefaultState uses.
     */
    var backgroundColorInfo: BackgroundColorInfo = BackgroundColorInfo(Color.WHITE, false)

    // 背景カスタム
    var customBackgroundInfo: CustomBackgroundInfo? = null

    // 背景デザイン
    var designResource: ResourceDesignBackground? = null
        set(resource) {
            field = resource
            // Runs on every assignment, so setting null also clears the image; the size comes from
            // imageRect at that moment, and later changes to imageRect do not resize it.
            backgroundDesignImage = getBackgroundDesignBitmap()
        }

    /**
     * Get the bitmap of the design background.
     *
     * @return The bitmap of the design background. If the design resource is not set, return null.
     */
    private fun getBackgroundDesignBitmap(): Bitmap? {
        // Yields null when no resource is set, no application context is available, or the
        // drawable is not a BitmapDrawable; sizes are truncated, so a width of 120.7 becomes 120.
        return designResource?.let { _resource ->
            (SPLApplication.applicationContext()
                ?.getDrawable(_resource.prevResourceId) as? BitmapDrawable)?.bitmap?.let { _bitmap ->
                _bitmap.getResizedBitmap(
                    imageRect.drawInflateRect.width().toInt(),
                    imageRect.drawInflateRect.height().toInt()
                )
            }
        }
    }

    /**
     * Only the designResource setter and restoreState assign this.
     */
    var backgroundDesignImage: Bitmap? = null
        private set

    // ぼかしの強度
    var blurRadius: Float = 0f

    // 利用可能な背景タイプ
    enum class CustomBackgroundType(val value: String) {
        NONE(""), COLOR("color"), DESIGN("design"), PHOTO("photo")
    }

    var type: CustomBackgroundType = CustomBackgroundType.NONE

    // 背景フレームの形状データ
    var imageRect = ImageRect(
        0,
        baseRect,
        drawInflate,
        clipInflate,
        templateRectInfo
    )

    // レイアウトの変更があるか
    fun hasChanged(): Boolean =
        !backgroundColorInfo.isDefaultColor() ||
                customBackgroundInfo != null ||
                designResource != null

    /**
     * Get the default state of the background item.
     */
    fun getDefaultState(): ILayoutItemMemento {
        // Restoring this clears the design, the custom info, the blur and the image, and sets the
        // type back to NONE.
        return BackgroundItemMemento(
            BackgroundColorInfo(Color.WHITE, false),
            null,
            null,
            0f,
            CustomBackgroundType.NONE,
            null
        )
    }

    /**
     * Save the current state of the background item.
     */
    override fun saveState(): ILayoutItemMemento {
        // The memento holds the current objects themselves, including the same Bitmap instance;
        // nothing is copied.
        return BackgroundItemMemento(
            this.backgroundColorInfo,
            this.designResource,
            this.customBackgroundInfo,
            this.blurRadius,
            this.type,
            this.backgroundDesignImage
        )
    }

    /**
     * Restore the state of the background item from the given memento.
     * @param memento The memento to restore the state from.
     */
    override fun restoreState(memento: ILayoutItemMemento) {
        // A memento of any other item type is ignored and leaves the state unchanged.
        if (memento !is BackgroundItemMemento) return

        this.backgroundColorInfo = memento.backgroundColorInfo
        this.designResource = memento.designResource
        this.customBackgroundInfo = memento.customBackgroundInfo
        this.blurRadius = memento.blurRadius
        this.type = memento.backgroundType
        this.backgroundDesignImage = memento.backgroundDesignImage
    }

    /**
     * Accept the visitor to visit the background item.
     * @param visitor The visitor to accept.
     */
    override fun accept(visitor: LayoutItemVisitor) {
        // Calls back the visitor overload for BackgroundItem.
        visitor.visit(this)
    }

    /**
     * Memento class for the background item.
     * This class holds the state of the background item.
     */
    class BackgroundItemMemento(
        val backgroundColorInfo: BackgroundColorInfo,
        val designResource: ResourceDesignBackground?,
        val customBackgroundInfo: CustomBackgroundInfo?,
        val blurRadius: Float,
        val backgroundType: CustomBackgroundType = CustomBackgroundType.NONE,
        val backgroundDesignImage: Bitmap?
    ) : ILayoutItemMemento
}
