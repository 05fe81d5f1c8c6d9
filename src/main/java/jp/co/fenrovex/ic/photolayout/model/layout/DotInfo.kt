/*
 * Holds dot-pattern values that Gson maps to snake_case JSON keys and that pass between Android
 * components as a Parcelable.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DotInfo(
    @SerializedName("fill_color")
    val fillColor: String,
    @SerializedName("start_x")
    val startX: Int,
    @SerializedName("start_y")
    val startY: Int,
    @SerializedName("count_x")
    val countX: Int,
    @SerializedName("count_y")
    val countY: Int,
    @SerializedName("interval_x")
    val intervalX: Int,
    @SerializedName("interval_y")
    val intervalY: Int,
    @SerializedName("dot_width")
    val dotWidth: Int,
    @SerializedName("dot_height")
    val dotHeight: Int,
    ) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the color string, then eight ints. A Parcel keeps no field names, so createFromParcel
     * must read them in this exact order, and swapping two writes would silently exchange values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fillColor)
        dest.writeInt(startX)
        dest.writeInt(startY)
        dest.writeInt(countX)
        dest.writeInt(countY)
        dest.writeInt(intervalX)
        dest.writeInt(intervalY)
        dest.writeInt(dotWidth)
        dest.writeInt(dotHeight)
    }

    companion object CREATOR : Parcelable.Creator<DotInfo> {
        /**
         * Reads the nine values by position in the order writeToParcel wrote them. The !! throws
         * if the color string comes back null.
         */
        override fun createFromParcel(parcel: Parcel): DotInfo {
            return DotInfo(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<DotInfo?> {
            return arrayOfNulls(size)
        }
    }
}
