/*
 * Models one downloadable layout content item: server metadata, an expiry date, and per-print-size
 * content URLs with matching file names. Items are built either from a ServerContentItem or by
 * copying another item. Size-based lookups first try the size's key and then the CONTENT_NO_KEY
 * entry. Availability combines the expiry check with whether such an entry exists.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.time.ZonedDateTime
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.printer.PrintImageSize
import jp.co.fenrovex.ic.photolayout.model.serverContents.ServerContentItem
import jp.co.fenrovex.ic.photolayout.model.util.DateTimeUtil
import jp.co.fenrovex.ic.photolayout.model.util.isBeforeTodayLocal
import kotlinx.parcelize.Parcelize

@Parcelize
data class DownloadContentItem(
    @SerializedName("id")
    val id: String,
    @SerializedName("subcategoryId")
    val subcategoryId: String,
    @SerializedName("thumbnailPath")
    val thumbnailPath: String,
    @SerializedName("thumbnail")
    val thumbnail: String,
    @SerializedName("canonId")
    val canonId: Boolean,
    @SerializedName("limited")
    val limited: ZonedDateTime,
    var thumbnailSavePath: String?,
    var hasImage: Boolean = false,
    var contentPathSet: Map<String, String>,
    var contentSet: Map<String, String>
) : Parcelable {
    /**
     * Copies every field from item, but rebuilds both maps with toMutableMap so the copy does not
     * share map instances with item.
     */
    constructor(item: DownloadContentItem) : this(
        id = item.id,
        subcategoryId = item.subcategoryId,
        thumbnailPath = item.thumbnailPath,
        thumbnail = item.thumbnail,
        canonId = item.canonId,
        limited = item.limited,
        thumbnailSavePath = item.thumbnailSavePath,
        hasImage = item.hasImage,
        contentPathSet = item.contentPathSet.toMutableMap(),
        contentSet = item.contentSet.toMutableMap()
    )

    /**
     * A null canonId becomes false, and a null limited becomes DateTimeUtil.futureDate, which
     * isUnlimitedUsePeriod checks for. contentSet has the same keys as contentPathSet, with each
     * value passed through getFileName.
     */
    constructor(subcategoryId: String, item: ServerContentItem) : this(
        id = item.id,
        subcategoryId = subcategoryId,
        thumbnailPath = item.thumbnailPath,
        thumbnail = item.thumbnailPath.getFileName(),
        canonId = item.canonId ?: false,
        limited = item.limited?.toDate() ?: DateTimeUtil.futureDate,
        thumbnailSavePath = null,
        hasImage = false,
        contentPathSet = item.contentPathSet.getContentPathSet(item.contentPath),
        contentSet = item.contentPathSet.getContentPathSet(item.contentPath)
            .mapValues { (_, value) -> value.getFileName() },
    )

    // 利用可能なURL
    fun getContentPath(size: PrintImageSize?): String? {
        // A null size can only match the sizeless entry.
        if (size == null) {
            return contentPathSet[CONTENT_NO_KEY]
        }

        val key = size.getContentPathSetKey()
        // For example, if the size's key is missing but "none" maps to a URL, that URL is
        // returned, so content without size variants serves every size.
        return contentPathSet[key] ?: contentPathSet[CONTENT_NO_KEY]
    }

    // コンテンツ名称
    fun getContentName(size: PrintImageSize?): String? {
        if (size == null) {
            return contentSet[CONTENT_NO_KEY]
        }

        val key = size.getContentPathSetKey()
        return contentSet[key] ?: contentSet[CONTENT_NO_KEY]
    }

    fun isAvailable(size: PrintImageSize?): Boolean {
        // isExpired is evaluated once for the log and again in the return.
        val key = size?.getContentPathSetKey() ?: ""
        if (isExpired()) {
            DebugLog.outObjectMethod(
                2,
                this,
                "isAvailable",
                "content expired. id:${id} limited:${DateTimeUtil.isoFormat(limited)}"
            )
        }
        // Available only when not expired and the map has either the sizeless entry or this size's
        // key.
        return !isExpired() && (contentPathSet.containsKey(CONTENT_NO_KEY) || contentPathSet.containsKey(key))
    }

    fun isExpired(): Boolean {
        return limited.isBeforeTodayLocal()
    }

    /**
     * Pairs with the futureDate default assigned when the server item gives no limited value.
     */
    fun isUnlimitedUsePeriod(): Boolean {
        return DateTimeUtil.isFutureDate(limited)
    }

    override fun toString(): String {
        // Every entry is non-null, and the separators are embedded in the strings, so they are
        // joined with an empty separator.
        val parts = listOfNotNull(
            "id: $id",
            ",subcategoryId: $subcategoryId",
            ",thumbnailPath: $thumbnailPath",
            ",thumbnail: $thumbnail",
            "\n,contentPathSet: $contentPathSet",
            "\n,contentSet: $contentSet",
            "\n,limited: $limited",
            ",canonId: $canonId",
            ",hasImage: $hasImage",
        )
        return parts.joinToString("")
    }

    companion object {
        private const val CONTENT_NO_KEY = "none"

        // Falls back to a single-entry map keyed by CONTENT_NO_KEY when no path set is given
        private fun Map<String, String>?.getContentPathSet(contentPath: String?): Map<String, String> {
            // A non-null map is returned unchanged and contentPath is ignored. If both are null,
            // the map is empty, so isAvailable returns false for every size.
            return this ?: linkedMapOf<String, String>().apply {
                if (contentPath != null) {
                    put(CONTENT_NO_KEY, contentPath)
                }
            }
        }
    }
}
