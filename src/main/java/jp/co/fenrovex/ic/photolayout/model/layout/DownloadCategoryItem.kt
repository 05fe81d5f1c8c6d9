/*
 * Holds one downloadable category: its id, icon path and derived icon file name, expiry time,
 * supported print size keys, and content-info path and file name. Instances come from a server
 * item, a copy of another item, or a Parcel. The server constructor derives both file names with
 * getFileName and puts DateTimeUtil.futureDate in place of a missing limit, which
 * isUnlimitedUsePeriod then reports as unlimited. isAvailable combines isExpired with a size-key
 * check. writeToParcel and CREATOR.createFromParcel must keep the same field order.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import android.os.Parcel
import android.os.Parcelable

import java.time.ZonedDateTime

import com.google.gson.annotations.SerializedName
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.printer.PrintImageSize
import jp.co.fenrovex.ic.photolayout.model.serverContents.ServerCategoryItem
import jp.co.fenrovex.ic.photolayout.model.util.DateTimeUtil
import jp.co.fenrovex.ic.photolayout.model.util.isBeforeTodayLocal

data class DownloadCategoryItem(
    @SerializedName("id")
    val id: String,
    @SerializedName("iconPath")
    val iconPath: String,
    val icon: String,
    val limited: ZonedDateTime,
    @SerializedName("supportedSizes")
    val supportedSizes: List<String>,
    @SerializedName("contentInfosPath")
    val contentInfosPath: String,
    @SerializedName("contentInfos")
    val contentInfo: String?
) : Parcelable {
    /**
     * supportedSizes is rebuilt with toList, so the copy does not hold the source's list instance.
     */
    constructor(source: DownloadCategoryItem) : this(
        source.id,
        source.iconPath,
        source.icon,
        source.limited,
        source.supportedSizes.toList(),
        source.contentInfosPath,
        source.contentInfo
    )

    /**
     * A missing limit becomes the future sentinel date. A missing size list becomes empty, which
     * isAvailable treats as accepting every size.
     */
    constructor(response: ServerCategoryItem) : this(
        response.id,
        response.iconPath,
        response.iconPath.getFileName(),
        response.limited?.toDate() ?: DateTimeUtil.futureDate,
        response.supportedSizes ?: listOf(),
        response.contentInfosPath,
        response.contentInfosPath.getFileName()
    )

    fun isAvailable(size: PrintImageSize?): Boolean {

        // A null size gives an empty key, which still passes when supportedSizes is empty.
        val key = size?.getContentPathSetKey() ?: ""

        // The expiry is only logged here; the check is repeated in the return expression.
        if (isExpired()) {
            DebugLog.outObjectMethod(
                2, this, "isAvailable",
                "category expired. id:$id limited:${
                    DateTimeUtil.isoFormat(limited)
                }"
            )
        }

        // Example: with sizes ["A","B"], not expired, key "B" gives true and key "C" gives false.
        // With sizes [] any key gives true, and an expired item always gives false.
        return !isExpired() && (supportedSizes.isEmpty() || supportedSizes.contains(key))
    }

    /**
     * An item is expired once limited falls before the current local day, as decided by
     * isBeforeTodayLocal.
     */
    fun isExpired() = limited.isBeforeTodayLocal()
    /**
     * This is true for the sentinel set when the server sent no limit, unless
     * DateTimeUtil.isFutureDate matches other dates too.
     */
    fun isUnlimitedUsePeriod(): Boolean =
        DateTimeUtil.isFutureDate(limited)

    /**
     * There are seven values in a fixed order, and createFromParcel reads them back in exactly
     * this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(iconPath)
        writeString(icon)
        writeSerializable(limited)
        writeStringList(supportedSizes)
        writeString(contentInfosPath)
        writeString(contentInfo)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * All seven fields are compared, so two items with the same id but, for example, a different
     * limited time are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DownloadCategoryItem) return false
        if (this.id != other.id) return false
        if (this.iconPath != other.iconPath) return false
        if (this.icon != other.icon) return false
        if (this.limited != other.limited) return false
        if (this.supportedSizes != other.supportedSizes) return false
        if (this.contentInfosPath != other.contentInfosPath) return false
        if (this.contentInfo != other.contentInfo) return false
        return true
    }

    /**
     * The hash mixes the fields with a multiplier of 31 in the order equals compares them, and a
     * null contentInfo adds 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + iconPath.hashCode()
        result = 31 * result + icon.hashCode()
        result = 31 * result + limited.hashCode()
        result = 31 * result + supportedSizes.hashCode()
        result = 31 * result + contentInfosPath.hashCode()
        result = 31 * result + (contentInfo?.hashCode() ?: 0)
        return result
    }


    override fun toString(): String {
        var result = StringBuilder()
        result.append("id: $id")
        result.append(",iconPath: $iconPath")
        result.append(",icon: $icon")
        result.append(",limited: $limited")
        result.append("\n,supportedSizes: ${supportedSizes.joinToString()}")
        result.append("\n,contentInfosPath: $contentInfosPath")
        result.append(",contentInfo: $contentInfo")

        return result.toString()
    }

    companion object CREATOR : Parcelable.Creator<DownloadCategoryItem> {
        override fun createFromParcel(parcel: Parcel): DownloadCategoryItem {
            // The first six reads use !! or a cast and throw if the parcel holds null there. Only
            // contentInfo may come back null.
            return DownloadCategoryItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readSerializable() as ZonedDateTime,
                parcel.createStringArrayList()!!,
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DownloadCategoryItem?> {
            return arrayOfNulls(size)
        }
    }
}
