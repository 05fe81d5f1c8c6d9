/*
 * Carries a stamp's type, its name and an optional download item through a Parcel. It writes the
 * fields by hand in the same order that CREATOR reads them back. A 0 or 1 flag written before the
 * item tells the reader whether the item follows.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

import jp.co.fenrovex.ic.photolayout.model.layout.DownloadContentItem

/**
 * 表示＆DLするスタンプの情報.
 */
data class StampSourceData(
    val type: StampType,
    val name: String,
    var downloadContent: DownloadContentItem? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(type, flags)
        parcel.writeString(name)
        if (downloadContent == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Writes the item's fields straight into this parcel, with no class header, which is
            // why the reader uses that type's creator directly.
            downloadContent!!.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StampSourceData> {
        override fun createFromParcel(parcel: Parcel): StampSourceData {
            // Reads in the order they were written: type, name, flag, item. The takeIf always
            // consumes the flag and reads the item only when the flag is nonzero.
            return StampSourceData(
                parcel.readParcelable(StampSourceData::class.java.classLoader)!!,
                parcel.readString()!!,
                parcelableCreator<DownloadContentItem>().takeIf { parcel.readInt() != 0 }?.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<StampSourceData?> {
            return arrayOfNulls(size)
        }
    }
}
