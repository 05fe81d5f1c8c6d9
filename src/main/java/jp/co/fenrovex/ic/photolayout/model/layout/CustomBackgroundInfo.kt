/*
 * Holds a user-made background for a printer and paper pair, with its image, thumbnail and blur
 * radius. It can be passed through a Parcel, where writeToParcel and Creator must agree on field
 * order. It is also Serializable, and Java serialization skips the @Transient name, image and
 * thumbnail, keeping the two ids and the blur radius. The copy constructor calls deepCopy on each
 * non-null bitmap rather than passing the same references.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

import jp.co.fenrovex.ic.photolayout.extensions.deepCopy
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId

data class CustomBackgroundInfo (
    @Transient
    var name: String = "",
    @Transient
    var image: Bitmap? = null,
    @Transient
    var thumbnail: Bitmap? = null,
    val printerId: PrinterId,
    val paperId: PaperId,
    var blurRadius: Float = 0f
) : Parcelable, Serializable {

    // コピーコンストラクタ
    constructor(info: CustomBackgroundInfo):
            this(info.name, info.image?.deepCopy(), info.thumbnail?.deepCopy(), info.printerId, info.paperId, info.blurRadius)

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here must match the reads in Creator.createFromParcel, so adding or moving a
     * field means changing both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeParcelable(image, flags)
        dest.writeParcelable(thumbnail, flags)
        // Enums are written by constant name and read back through valueOf, which throws
        // IllegalArgumentException for a name that no constant has, so both sides must share the
        // same enum constants.
        dest.writeString(printerId.name)
        dest.writeString(paperId.name)
        dest.writeFloat(blurRadius)
    }

    class Creator : Parcelable.Creator<CustomBackgroundInfo> {
        override fun createFromParcel(parcel: Parcel): CustomBackgroundInfo {
            return CustomBackgroundInfo(
                parcel.readString()!!,
                parcel.readParcelable(CustomBackgroundInfo::class.java.classLoader),
                parcel.readParcelable(CustomBackgroundInfo::class.java.classLoader),
                PrinterId.valueOf(parcel.readString()!!),
                PaperId.valueOf(parcel.readString()!!),
                parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<CustomBackgroundInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object{

        @JvmField
        val CREATOR: Parcelable.Creator<CustomBackgroundInfo> = Creator()
    }
}
