/*
 * Pairs a fill color string with a rectangle, which can be turned into JSON through Gson field
 * names and also sent through a Parcel.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AdditionalDrawInfo(@field:SerializedName("fill_color") val fillColor : String,
                              @field:SerializedName("draw_rect") val drawRect : BaseRect) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fillColor)
        // The rectangle's four floats are written right after the color, so createFromParcel must
        // read the string first and then let BaseRect.CREATOR read the floats that follow.
        drawRect.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<AdditionalDrawInfo> {
        override fun createFromParcel(parcel: Parcel): AdditionalDrawInfo {
            return AdditionalDrawInfo(
                parcel.readString()!!,
                BaseRect.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<AdditionalDrawInfo?> {
            return arrayOfNulls(size)
        }
    }
}
