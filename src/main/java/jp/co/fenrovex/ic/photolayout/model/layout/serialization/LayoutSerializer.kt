/*
 * Saves a list of layout items as a JSON file in the temporary layout directory and reads it back
 * by key. serialize wraps the items in LayoutItemsWrapper, writes them to a file named by a random
 * UUID, and returns that UUID as the key. deserialize rebuilds the path from the same directory
 * and key, then parses the file with the same Gson instance. That instance has custom adapters
 * registered for FrameItem.FrameType and LayoutItem.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.serialization

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.File
import java.nio.file.Paths
import java.util.UUID
import jp.co.fenrovex.ic.photolayout.model.application.DirectoryKey
import jp.co.fenrovex.ic.photolayout.model.application.FilePathService
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.FrameItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.LayoutItem
import jp.co.fenrovex.ic.photolayout.model.util.JSonUtils

object LayoutSerializer {

    fun serialize(items: List<LayoutItem>): String? {
        // If the directory path is unavailable, nothing is written and null is returned, so the
        // caller gets no key.
        val cacheFolderPath = FilePathService.getDirectoryPath(DirectoryKey.TempLayout) ?: return null

        // The key is the UUID string without the extension. deserialize adds ".json" again, so the
        // returned value must be passed back unchanged.
        val fileName = UUID.randomUUID().toString()
        val path = Paths.get(cacheFolderPath, "$fileName.json").toString()
        JSonUtils.serializeToFile(path, gson, LayoutItemsWrapper(items))
        return fileName
    }

    fun deserialize(key: String): List<LayoutItem> {
        val cacheFolderPath = FilePathService.getDirectoryPath(DirectoryKey.TempLayout)

        if (cacheFolderPath != null) {
            val directory = File(cacheFolderPath)

            if (directory.exists() && directory.isDirectory) {
                val path = Paths.get(cacheFolderPath, "$key.json").toString()
                val file = File(path)

                if (file.exists()) {
                    val json = file.readText()
                    val wrapper = gson.fromJson(json, LayoutItemsWrapper::class.java)
                    // A null wrapper or a null items list falls through to the empty list below.
                    wrapper?.items?.let {
                        return it
                    }
                }
            }
        }

        // Every miss returns an empty list rather than null: no directory path, a missing
        // directory or file, or nothing parsed.
        return listOf()
    }

    private val gson: Gson

    /**
     * The Gson instance is built once for the object and shared by serialize and deserialize, so
     * both use the same adapters.
     */
    init {
        val builder = GsonBuilder()
        builder.registerTypeAdapter(FrameItem.FrameType::class.java, FrameTypeAdapter())
        builder.registerTypeAdapter(LayoutItem::class.java, LayoutItemsAdapter())
        gson = builder.create()
    }
}
