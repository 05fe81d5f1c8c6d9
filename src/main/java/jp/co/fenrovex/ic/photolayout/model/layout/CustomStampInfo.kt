/*
 * Holds one custom stamp's settings so it can be passed through an Android Parcel or through Java
 * serialization. writeToParcel and CREATOR handle the fields in one fixed order. A copy
 * constructor builds a new instance whose image goes through deepCopy.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import jp.co.fenrovex.ic.photolayout.extensions.deepCopy
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CustomStampType

data class CustomStampInfo constructor(
    @Transient var name: String = "",
    @Transient var image: Bitmap? = null,
    @Transient var thumbnail: String? = null,
    var type: CustomStampType,
    var opacity: Double = 0.0,
    var color: Int = 0,
    var temporary: Boolean? = null
) : Parcelable, Serializable {

    /**
     * Copies each field. Only the image goes through deepCopy; the other values are assigned as
     * they are.
     */
    constructor(info: CustomStampInfo) : this(
        info.name,
        info.image?.deepCopy(),
        info.thumbnail,
        info.type,
        info.opacity,
        info.color,
        info.temporary,
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeParcelable(image, flags)
        dest.writeString(thumbnail)
        // The type is stored by its enum name, so valueOf in CREATOR throws if the name is not a
        // CustomStampType constant.
        dest.writeString(type.name)
        dest.writeDouble(opacity)
        dest.writeInt(color)

        // The nullable Boolean is written as a presence flag, then its value only when present:
        // null gives 0, true gives 1,1 and false gives 1,0.
        dest.writeInt(temporary?.let { 1 } ?: 0)
        temporary?.also {
            dest.writeInt(if (it) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<CustomStampInfo> {
        override fun createFromParcel(parcel: Parcel): CustomStampInfo {
            return CustomStampInfo(
                parcel.readString()!!,
                parcel.readParcelable(CustomStampInfo::class.java.classLoader),
                parcel.readString(),
                CustomStampType.valueOf(parcel.readString()!!),
                parcel.readDouble(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<CustomStampInfo?> {
            return arrayOfNulls(size)
        }
    }
}
