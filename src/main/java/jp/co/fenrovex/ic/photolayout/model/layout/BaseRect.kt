/*
 * Holds a mutable rectangle as an origin plus a size, converts it to and from RectF's edge form,
 * and writes it to a Parcel as four floats.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

data class BaseRect(var x : Float, var y : Float, var width : Float, var height : Float) : Parcelable {
    constructor(rect : RectF) : this(rect.left, rect.top, rect.width(), rect.height())

    /**
     * Each get builds a new RectF, so changing the returned object does not change this rect; for
     * example x=10 and width=5 give right=15.
     */
    var rect: RectF
        get() = RectF(x, y, x + width, y + height)
        set(rect) {
            x = rect.left
            y = rect.top
            width = rect.width()
            height = rect.height()
        }

    /**
     * Returns a separate instance, so the caller can change it without affecting this one.
     */
    fun copy() : BaseRect {
        return BaseRect(this.x, this.y, this.width, this.height)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(x)
        dest.writeFloat(y)
        dest.writeFloat(width)
        dest.writeFloat(height)
    }

    companion object CREATOR : Parcelable.Creator<BaseRect> {
        override fun createFromParcel(parcel: Parcel): BaseRect {
            // Reads x, y, width and height in the same order that writeToParcel writes them.
            return BaseRect(
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<BaseRect?> {
            return arrayOfNulls(size)
        }
    }
}
