/*
 * Describes how a layout is split: the border mode and the number of sheets across and down. Gson
 * reads and writes it under snake_case keys, and Parcel writes it in a fixed field order.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class SplitSetting(

    /**
     * 分割レイアウトの枠線
     */
    @SerializedName("split_border")
    var splitBorder: SplitBorder,

    /**
     * 横の枚数
     */
    @SerializedName("columns")
    var columns: Int,

    /**
     * 縦の枚数
     */
    @SerializedName("rows")
    var rows: Int,
) : Parcelable, Serializable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The border is written as its enum name, followed by columns and then rows, and
        // createFromParcel must read them back in that same order.
        parcel.writeString(splitBorder.name)
        parcel.writeInt(columns)
        parcel.writeInt(rows)
    }

    /**
     * The companion must be named CREATOR for Parcelable to find it.
     */
    companion object CREATOR : Parcelable.Creator<SplitSetting> {
        override fun createFromParcel(parcel: Parcel): SplitSetting {
            // valueOf throws on a name that matches no SplitBorder value, and !! throws if the
            // string read back is null.
            return SplitSetting(
                SplitBorder.valueOf(parcel.readString()!!),
                parcel.readInt(),
                parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<SplitSetting?> {
            return arrayOfNulls(size)
        }
    }
}
