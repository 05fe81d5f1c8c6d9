/*
 * Describes one debug download entry read from hyphenated JSON keys. It derives the category JSON
 * file name, the save directory and an optional saved date from the type and day offset. A zero
 * offset means there is no saved date and no JSON rewrite.
 */
package jp.co.fenrovex.ic.photolayout.model.debug

import com.google.gson.annotations.SerializedName

import java.time.ZonedDateTime

import jp.co.fenrovex.ic.photolayout.model.application.DirectoryKey
import jp.co.fenrovex.ic.photolayout.model.layout.Decoration
import jp.co.fenrovex.ic.photolayout.model.serverContents.getCategoryFileName
import jp.co.fenrovex.ic.photolayout.model.util.DateTimeUtil

data class DebugDownloadContents(
    @SerializedName("type" )
    val type:Decoration? = null,

    @SerializedName("delete-category" )
    val deleteCategory:Boolean = false,

    @SerializedName("saved-day-offset" )
    val savedDayOffset:Int = 0
) {
    val categoryJsonName:String?
        get() = type?.getCategoryFileName()

    /**
     * Only stamp and frame have a directory; any other type, or a null type, gives null.
     */
    val saveDirectoryKey:DirectoryKey?
        get() = when(type) {
            Decoration.stamp -> DirectoryKey.DownloadStamp
            Decoration.frame -> DirectoryKey.DownloadFrame
            else -> null
        }

    val savedDate:ZonedDateTime?
        get() = if(savedDayOffset == 0) {
            null
        } else {
            // The offset moves the current UTC time by that many days, so -3 gives three days
            // before now.
            DateTimeUtil.utcNow.plusDays(savedDayOffset.toLong())
        }

    val rewriteJson:Boolean
        get() = savedDayOffset != 0
}
