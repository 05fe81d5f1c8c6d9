/*
 * Holds a list of integer values in colors and carries it through Java serialization and Parcel,
 * where it is written as a count followed by that many ints. The copy constructor builds a new
 * ArrayList, so changing the copy's list does not change the source's list.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class UserDefinedColorInfo(
    var colors: MutableList<Int> = ArrayList()
) : Parcelable, Serializable {

    constructor(info: UserDefinedColorInfo) : this(ArrayList(info.colors))

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(colors.size)
        colors.forEach { dest.writeInt(it) }
    }

    class Creator : Parcelable.Creator<UserDefinedColorInfo> {
        override fun createFromParcel(source: Parcel): UserDefinedColorInfo {
            // The leading count sizes the list; a parcel holding 2, a, b yields colors [a, b].
            val size = source.readInt()
            val colors = ArrayList<Int>(size)
            for (i in 0 until size) colors.add(source.readInt())
            return UserDefinedColorInfo(colors)
        }

        override fun newArray(size: Int): Array<UserDefinedColorInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserDefinedColorInfo> = Creator()
    }
}
