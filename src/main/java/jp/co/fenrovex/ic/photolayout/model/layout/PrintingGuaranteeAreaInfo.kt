package jp.co.fenrovex.ic.photolayout.model.layout

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class PrintingGuaranteeAreaInfo(
    @SerializedName("print_image_type") val printImageType: String,
    @SerializedName("size") val size: Size
): Parcelable {
    class Creator: Parcelable.Creator<PrintingGuaranteeAreaInfo> {
        /**
         * Returns a [PrintingGuaranteeAreaInfo] instance with data read from the [Parcel]
         * @param parcel [Parcel] object to read information about the [PrintingGuaranteeAreaInfo] from
         * @return A [PrintingGuaranteeAreaInfo] instance with data read from the [Parcel]
         */
        override fun createFromParcel(parcel: Parcel): PrintingGuaranteeAreaInfo {
            // The read order must match writeToParcel. A null type string throws.
            val type = parcel.readString()!!
            val size = parcelableCreator<Size>().createFromParcel(parcel)
            return PrintingGuaranteeAreaInfo(type, size)
        }

        /**
         * Returns a new array of type [PrintingGuaranteeAreaInfo]
         * @param size Size of the array to be created
         * @return A new array of type [PrintingGuaranteeAreaInfo]
         */
        override fun newArray(size: Int): Array<PrintingGuaranteeAreaInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 「印刷保証領域」エリアサイズ を RectF で表す
     */
    fun getRect(): RectF {
        // This holds only the size, placed at the origin. A size of 100 x 150 gives 0,0,100,150.
        return RectF(0f, 0f, size.width, size.height)
    }

    /**
     * Returns a value discriminating the object
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Flattens the object into the [Parcel]
     * @param dest The [Parcel] that will receive the class' data
     * @param flags Flags to be used to flatten the data from the object into the parcel
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order must match createFromParcel: type first, then size.
        dest.writeString(printImageType)
        size.writeToParcel(dest, flags)
    }

    companion object {
        /**
         * Used to generate an instance of [PrintingGuaranteeAreaInfo] as deserialized from a [Parcel]
         */
        @JvmField val CREATOR: Parcelable.Creator<PrintingGuaranteeAreaInfo> = PrintingGuaranteeAreaInfo.Creator()
    }
}
