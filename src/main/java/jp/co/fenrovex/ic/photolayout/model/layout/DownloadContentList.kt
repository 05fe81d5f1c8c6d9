/*
 * Stores a downloaded content catalogue: a version, update and save timestamps, a decoration type,
 * a category id with its subcategories, and one flat list of content items. It can be built empty,
 * copied with an optional new save time, or built from a ServerContentResponse. It moves between
 * Android components as a Parcelable, and writeToParcel and CREATOR must keep exactly the same
 * field order. The Gson names come from the SerializedName annotations, so contentItems is stored
 * under the name contentInfos.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.time.ZonedDateTime
import jp.co.fenrovex.ic.photolayout.model.serverContents.ServerContentResponse
import jp.co.fenrovex.ic.photolayout.model.util.DateTimeUtil
import kotlinx.parcelize.parcelableCreator

/**
 * The response constructor flattens every subcategory's content items into contentItems and tags
 * each one with its subcategory id, so subcategories holding 2 and 3 items give 5 entries. It sets
 * saved to the current UTC time. If toDate cannot parse the updated string, the date becomes the
 * past date, and 9999-99-99 becomes the future date. The copy constructor rebuilds both lists item
 * by item through their own copy constructors. It keeps the source's saved time unless a new one
 * is passed.
 */
data class DownloadContentList(

    /** バージョン */
    @SerializedName("version") val version: Float,

    /** 更新日 */
    @SerializedName("updated") val updated: ZonedDateTime,

    /** 保存日 */
    @SerializedName("saved") var saved: ZonedDateTime,

    /** コンテンツ種別 */
    @SerializedName("type") val type: Decoration?,

    /** カテゴリID */
    @SerializedName("categoryId") val categoryId: String,

    @SerializedName("canonId") val canonId: Boolean,

    /** サブカテゴリのリスト */
    @SerializedName("subcategoryItems") val subcategoryItems: List<DownloadSubcategoryItem>,

    /** コンテンツのリスト */
    @SerializedName("contentInfos") val contentItems: List<DownloadContentItem>
) : Parcelable {

    /** 初期値で生成するコンストラクタ */
    constructor() : this(
        version = 0f,
        updated = DateTimeUtil.pastDate,
        saved = DateTimeUtil.pastDate,
        type = null,
        categoryId = "",
        canonId = false,
        subcategoryItems = emptyList(),
        contentItems = emptyList()
    )

    /** 別のモデルに変換するコンストラクタ (複製) */
    constructor(source: DownloadContentList, saved: ZonedDateTime? = null) : this(
        version = source.version,
        updated = source.updated,
        saved = saved ?: source.saved,
        type = source.type,
        categoryId = source.categoryId,
        canonId = source.canonId,
        subcategoryItems = source.subcategoryItems.map { DownloadSubcategoryItem(it) },
        contentItems = source.contentItems.map { DownloadContentItem(it) }
    )

    /** 別のモデルに変換するコンストラクタ (レスポンス→保存用) */
    constructor(response: ServerContentResponse) : this(
        version = response.version,
        updated = response.updated.toDate() ?: DateTimeUtil.pastDate,
        saved = DateTimeUtil.utcNow,
        type = Decoration.toEnum(response.type),
        categoryId = response.categoryId,
        canonId = response.canonId ?: false,
        subcategoryItems = response.subcategoryItems.map { DownloadSubcategoryItem(it) },
        contentItems = response.subcategoryItems.flatMap { subcategoryItem ->
            subcategoryItem.contentItems.map { DownloadContentItem(subcategoryItem.id, it) }
        }
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Builds a debug string that puts each list on its own line; each item is rendered by its own
     * toString through joinToString.
     */
    override fun toString(): String {
        return "version: $version" +
                ",updated: $updated" +
                ",saved: $saved" +
                ",type: $type" +
                ",categoryId: $categoryId" +
                ",canonId: $canonId" +
                "\n,subcategoryItems: ${subcategoryItems.joinToString()}" +
                "\n,contentItems: ${contentItems.joinToString()}"
    }

    /**
     * Fields are written in a fixed order that createFromParcel reads back one for one. Any field
     * that is added, removed or moved here must change the same way there, or every later read is
     * misaligned.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(version)
        parcel.writeSerializable(updated)
        parcel.writeSerializable(saved)
        // The nullable type is written as a flag: 0 for null, or 1 followed by the enum name. The
        // reader checks the flag before it tries to read a string.
        when (type) {
            null -> {
                parcel.writeInt(0)
            }

            else -> {
                parcel.writeInt(1)
                parcel.writeString(type.name)
            }
        }
        parcel.writeString(categoryId)
        parcel.writeInt(if (canonId) 1 else 0)
        // Each list starts with its size so the reader knows how many items to read. The items are
        // written by their own writeToParcel with the same flags.
        parcel.writeInt(subcategoryItems.size)
        for (item in subcategoryItems) {
            item.writeToParcel(parcel, flags)
        }
        parcel.writeInt(contentItems.size)
        for (item in contentItems) {
            item.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<DownloadContentList> {
        /**
         * Rebuilds the object from positional arguments in write order. The timestamps are cast
         * back from Serializable. The type name is resolved with Decoration.valueOf, which throws
         * if the name is not an enum entry.
         */
        override fun createFromParcel(parcel: Parcel): DownloadContentList {
            return DownloadContentList(
                parcel.readFloat(),
                parcel.readSerializable() as ZonedDateTime,
                parcel.readSerializable() as ZonedDateTime,
                when (parcel.readInt()) {
                    0 -> null
                    else -> Decoration.valueOf(parcel.readString()!!)
                },
                parcel.readString()!!,
                parcel.readInt() != 0,
                mutableListOf<DownloadSubcategoryItem>().apply {
                    repeat(parcel.readInt()) {
                        add(DownloadSubcategoryItem.CREATOR.createFromParcel(parcel))
                    }
                },
                mutableListOf<DownloadContentItem>().apply {
                    repeat(parcel.readInt()) {
                        // Content items are read through the creator that parcelableCreator finds,
                        // so it must consume exactly what DownloadContentItem.writeToParcel
                        // produced.
                        add(parcelableCreator<DownloadContentItem>().createFromParcel(parcel))
                    }
                },
            )
        }

        override fun newArray(size: Int): Array<DownloadContentList?> {
            return arrayOfNulls(size)
        }
    }

}
