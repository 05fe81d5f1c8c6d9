/*
 * A border item whose width is pinned at 0 and round ratio at 10; only the same-spacing flag
 * varies between instances.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems

import android.os.Parcel
import android.os.Parcelable

class FixedBorderItem(val useSameImageSpacing: Boolean) : BorderItem(FIXED_BORDER_WIDTH, FIXED_ROUND_RATIO, useSameImageSpacing), Parcelable {
    companion object {
        const val FIXED_BORDER_WIDTH = 0.0f
        const val FIXED_ROUND_RATIO = 10.0f

        @JvmField
        val CREATOR: Parcelable.Creator<FixedBorderItem> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Assignments are ignored, so the value passed to BorderItem at construction always remains.
     */
    override var width: Float
        get() = super.width
        set(value) {
            // nop
        }

    override var round: Float
        get() = super.round
        set(value) {
            // nop
        }

    /**
     * Writes only the flag as 1 or 0; createFromParcel reads it back and rebuilds the item with
     * the fixed width and ratio.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (this.useSameImageSpacing) 1 else 0)
    }

    class Creator : Parcelable.Creator<FixedBorderItem> {
        override fun createFromParcel(parcel: Parcel): FixedBorderItem {
            return FixedBorderItem(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<FixedBorderItem?> {
            return arrayOfNulls(size)
        }
    }
}
