/*
 * Saves a list of layout items to a JSON file in the temporary layout directory and reads it back
 * by the id returned. Items are wrapped in LayoutItemsWrapper, and the LayoutItem adapters handle
 * the item type in both directions. Writing names the file with a random UUID, and that UUID is
 * the id later passed to deserialize.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import com.google.gson.GsonBuilder

import java.io.File
import java.nio.file.Paths
import java.util.UUID

import jp.co.fenrovex.ic.photolayout.model.application.DirectoryKey
import jp.co.fenrovex.ic.photolayout.model.application.FilePathService
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.LayoutItem
import jp.co.fenrovex.ic.photolayout.model.util.JSonUtils

// レイアウト項目の一時ファイルへの保存・読み込み
object LayoutSerializer {
    private val gson = GsonBuilder()
        .registerTypeAdapter(LayoutItem::class.java, ItemSerializer())
        .registerTypeAdapter(LayoutItem::class.java, ItemDeserializer())
        .create()

    fun deserialize(layoutId: String): List<LayoutItem> {
        // A null directory path, a missing directory or a missing file each give an empty list
        // rather than an error.
        FilePathService.getDirectoryPath(DirectoryKey.TempLayout)?.also { tmpLayoutPath ->
            val directory = File(tmpLayoutPath)
            if (directory.exists() && directory.isDirectory) {
                val filePath = Paths.get(tmpLayoutPath, "$layoutId.json")
                val file = File(filePath.toString())
                if (file.exists()) {
                    val layoutJson = file.readText()
                    return gson.fromJson(layoutJson, LayoutItemsWrapper::class.java)?.items ?: listOf()
                }
            }
        }

        return listOf()
    }

    fun serialize(items: List<LayoutItem>): String? {
        FilePathService.getDirectoryPath(DirectoryKey.TempLayout)?.also { tmpImagePath ->
            val imageId: String = UUID.randomUUID().toString()
            val filePath = Paths.get(tmpImagePath, "$imageId.json").toString()
            JSonUtils.serializeToFile(filePath, gson, items = LayoutItemsWrapper(items))
            return imageId
        }
        // Null only when the temporary layout directory path is unavailable.
        return null
    }
}
