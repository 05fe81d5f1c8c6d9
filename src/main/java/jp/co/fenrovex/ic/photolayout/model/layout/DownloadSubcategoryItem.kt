/*
 * Holds one subcategory: an id and a map of display names keyed by string. It is built from a
 * server SubcategoryItem or copied from another instance, and both ways take a fresh copy of the
 * name map through toMap. It is parcelled by hand, with writeToParcel and CREATOR sharing one
 * field order.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import jp.co.fenrovex.ic.photolayout.model.serverContents.SubcategoryItem

data class DownloadSubcategoryItem(

    /** サブカテゴリID */
    @SerializedName("id") val id: String,

    /** カテゴリ表示名 */
    @SerializedName("name") val name: Map<String, String>,

) : Parcelable {

    /** 別のモデルに変換するコンストラクタ (複製) */
    constructor(source: DownloadSubcategoryItem) : this(
        id = source.id,
        name = source.name.toMap()
    )

    /** 別のモデルに変換するコンストラクタ (レスポンス→保存用) */
    constructor(response: SubcategoryItem) : this(
        id = response.id,
        name = response.name.toMap()
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the id, then the number of name entries, then each key followed by its value. An
     * empty map is written as a single 0 and reads back as an empty map.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(name.size)
        for ((key, value) in name) {
            parcel.writeString(key)
            parcel.writeString(value)
        }
    }

    companion object CREATOR : Parcelable.Creator<DownloadSubcategoryItem> {
        override fun createFromParcel(parcel: Parcel): DownloadSubcategoryItem {
            return DownloadSubcategoryItem(
                id = parcel.readString()!!,
                name = mutableMapOf<String, String>().apply {
                    // The count written before the pairs decides how many pairs are read. Each put
                    // reads the key before the value, because Kotlin evaluates arguments left to
                    // right, and this matches the write order.
                    repeat(parcel.readInt()) {
                        put(parcel.readString()!!, parcel.readString()!!)
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<DownloadSubcategoryItem?> {
            return arrayOfNulls(size)
        }
    }
}
