/*
 * Holds a user-made frame for a printer and paper pair, with its image and a path to its
 * thumbnail. Parceling writes and reads the same five fields in the same order, while Java
 * serialization skips the @Transient name, image and thumbnail path. The copy constructor calls
 * deepCopy on the image but reuses the thumbnail path string.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

import jp.co.fenrovex.ic.photolayout.extensions.deepCopy
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId

data class CustomFrameInfo(
    @Transient
    var name: String = "",
    @Transient
    var image: Bitmap? = null,
    @Transient
    var thumbnailPath: String? = null,
    val printerId: PrinterId,
    val paperId: PaperId
) : Parcelable, Serializable {

    // コピーコンストラクタ
    constructor(info: CustomFrameInfo):
            this(info.name, info.image?.deepCopy(), info.thumbnailPath, info.printerId, info.paperId)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeParcelable(image, flags)
        // thumbnailPath may be null; writeString accepts null and createFromParcel reads this
        // field without !!, so a null path survives the trip.
        dest.writeString(thumbnailPath)
        dest.writeString(printerId.name)
        dest.writeString(paperId.name)
    }

    class Creator : Parcelable.Creator<CustomFrameInfo> {
        override fun createFromParcel(parcel: Parcel): CustomFrameInfo {
            // Reads must follow the order used by writeToParcel: name, image, thumbnail path,
            // printer id, then paper id.
            return CustomFrameInfo(
                parcel.readString()!!,
                parcel.readParcelable(CustomFrameInfo::class.java.classLoader),
                parcel.readString(),
                PrinterId.valueOf(parcel.readString()!!),
                PaperId.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<CustomFrameInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object{

        @JvmField
        val CREATOR: Parcelable.Creator<CustomFrameInfo> = Creator()
    }
}
