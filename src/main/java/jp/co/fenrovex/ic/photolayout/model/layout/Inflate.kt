/*
 * Holds four per-side margins, remaps them when the frame is rotated, and grows a RectF outward by
 * them. As a Parcelable it writes and reads the sides in the same left, top, right, bottom order.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.RotationDirection

data class Inflate(var left: Int, var top: Int, var right: Int, var bottom: Int): Parcelable {
    fun rotate(direction: RotationDirection): Inflate {
        return when (direction) {
            RotationDirection.SAME -> Inflate(left, top, right,bottom)
            // Each margin moves one side clockwise, so Inflate(1,2,3,4) becomes (4,1,2,3) and the
            // old bottom margin ends up on the left.
            RotationDirection.RIGHT_90 -> Inflate(bottom, left, top,right)
            RotationDirection.RIGHT_180 -> Inflate(right, bottom, left,top)
            RotationDirection.RIGHT_270 -> Inflate(top, right, bottom,left)
        }
    }

    fun inflateRect(rect: RectF): RectF {
        // Positive values push each edge outward and negative ones pull it in, so rect
        // (10,10,20,20) with Inflate(1,2,3,4) gives (9,8,23,24).
        return RectF(rect.left -left,rect.top -top, rect.right + right, rect.bottom +bottom)
    }

    constructor(): this(0,0,0,0)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(left)
        dest.writeInt(top)
        dest.writeInt(right)
        dest.writeInt(bottom)
    }

    companion object CREATOR: Parcelable.Creator<Inflate> {
        override fun createFromParcel(parcel: Parcel): Inflate {
            // Kotlin evaluates arguments left to right, which keeps this read order matched to the
            // write order in writeToParcel.
            return Inflate(parcel.readInt(),parcel.readInt(),parcel.readInt(),parcel.readInt())
        }

        override fun newArray(size: Int): Array<Inflate?> {
            return arrayOfNulls(size)
        }
    }

    fun copy(): Inflate {
        return Inflate(left, top, right, bottom)
    }


}
