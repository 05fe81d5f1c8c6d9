/*
 * Holds a versioned set of download categories with a server updated time, a local saved time and
 * an optional Decoration type. It can be built empty, as a deep copy with an optional replacement
 * saved time, or from a server response stamped with the current UTC time as saved. For
 * parcelling, the type is written as a presence flag followed by its enum name. The item list is
 * written as a count followed by each item's own parcel form, and createFromParcel reads it back
 * in the same order.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import android.os.Parcel
import android.os.Parcelable

import java.time.ZonedDateTime

import com.google.gson.annotations.SerializedName
import jp.co.fenrovex.ic.photolayout.model.serverContents.ServerCategoryResponse
import jp.co.fenrovex.ic.photolayout.model.util.DateTimeUtil

data class DownloadCategoryList(
    @SerializedName("version")
    val version: Float,
    @SerializedName("updated")
    val updated: ZonedDateTime,
    @SerializedName("saved")
    var saved: ZonedDateTime,
    @SerializedName("type")
    val type: Decoration?,
    @SerializedName("categoryItems")
    val categoryItems: List<DownloadCategoryItem>
) : Parcelable {
    /**
     * An empty list has version 0, both timestamps at DateTimeUtil.pastDate, no type and no items.
     */
    constructor(): this (
        0f,
        DateTimeUtil.pastDate,
        DateTimeUtil.pastDate,
        null,
        listOf()
    )
    /**
     * Each item is copied through its copy constructor. A non-null customSaved replaces the
     * source's saved time.
     */
    constructor(source: DownloadCategoryList, customSaved: ZonedDateTime? = null) : this(
        source.version,
        source.updated,
        customSaved ?: source.saved,
        source.type,
        source.categoryItems.map { DownloadCategoryItem(it) }
    )

    /**
     * saved records when the response was converted, not a server value. A missing or unparsable
     * updated value falls back to pastDate.
     */
    constructor(response: ServerCategoryResponse) : this (
        response.version,
        response.updated.toDate() ?: DateTimeUtil.pastDate,
        DateTimeUtil.utcNow,
        Decoration.toEnum(response.type),
        response.categoryItems.map { DownloadCategoryItem(it) }
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeFloat(version)
        writeSerializable(updated)
        writeSerializable(saved)
        // A 0 flag means no type. A 1 flag is followed by the enum name, which createFromParcel
        // restores with Decoration.valueOf.
        type.let {
            if (it == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeString(type?.name)
            }
        }
        // The count is written first so the reader knows how many items to parse, since each item
        // writes no length of its own.
        writeInt(categoryItems.count())
        categoryItems.forEach {
            it.writeToParcel(this, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DownloadCategoryList) return false
        if (this.version.compareTo(other.version) != 0) return false
        if (this.updated != other.updated) return false
        if (this.saved != other.saved) return false
        if (this.type != other.type) return false
        if (this.categoryItems != other.categoryItems) return false
        return true
    }

    override fun hashCode(): Int {
        // saved takes part in the hash and in equals, so two lists with the same content but
        // different saved times are unequal.
        var result = version.hashCode()
        result = 31 * result + updated.hashCode()
        result = 31 * result + saved.hashCode()
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + categoryItems.hashCode()
        return result
    }

    override fun toString(): String {
        var result = StringBuilder()
        result.append("version: $version")
        result.append(",updated: $updated")
        result.append(",saved: $saved")
        result.append(",type: $type")
        result.append(",categoryItems: $categoryItems")

        return result.toString()
    }

    companion object CREATOR : Parcelable.Creator<DownloadCategoryList> {
        override fun createFromParcel(parcel: Parcel): DownloadCategoryList {
            return DownloadCategoryList(
                parcel.readFloat(),
                parcel.readSerializable() as ZonedDateTime,
                parcel.readSerializable() as ZonedDateTime,
                if (parcel.readInt() == 0) null else Decoration.valueOf(parcel.readString()!!),
                mutableListOf<DownloadCategoryItem>().apply {
                    // Example: a count of 2 makes two item reads, each consuming that item's seven
                    // values in turn.
                    repeat(parcel.readInt()) {
                        add(DownloadCategoryItem.CREATOR.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<DownloadCategoryList?> {
            return arrayOfNulls(size)
        }
    }
}
