/*
 * Keeps a local disk cache of downloadable stamp and frame decorations and fills it from
 * ServerContentsService. Category lists and per-category content lists are stored as JSON under
 * the directory that FilePathService gives for each decoration. A stored list is reused when it
 * was saved today; otherwise the server copy replaces it, and a newer updated value wipes the
 * older files first. Content lists are then matched against the files on disk, so each item's
 * thumbnailSavePath and hasImage reflect what is already downloaded. The printImageSize field
 * decides which items count as available and which content name and server path each item uses, so
 * it should be set before lists are fetched or images are loaded.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import android.graphics.Bitmap
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import jp.co.fenrovex.ic.photolayout.model.application.DirectoryKey
import jp.co.fenrovex.ic.photolayout.model.application.FilePathService
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.printer.PrintImageSize
import jp.co.fenrovex.ic.photolayout.model.serverContents.ContentsServiceError
import jp.co.fenrovex.ic.photolayout.model.serverContents.DownloadImageInfo
import jp.co.fenrovex.ic.photolayout.model.serverContents.ServerCategoryResponse
import jp.co.fenrovex.ic.photolayout.model.serverContents.ServerContentResponse
import jp.co.fenrovex.ic.photolayout.model.serverContents.ServerContentsService
import jp.co.fenrovex.ic.photolayout.model.serverContents.getCategoryFileName
import jp.co.fenrovex.ic.photolayout.model.util.ImageUtil
import jp.co.fenrovex.ic.photolayout.model.util.JSonUtils
import jp.co.fenrovex.ic.photolayout.model.util.isTodayLocal
import jp.co.fenrovex.ic.photolayout.model.util.serialization.ZonedDateTimeAdapter
import java.io.IOException
import java.nio.file.Files
import java.nio.file.NotDirectoryException
import java.nio.file.Path
import java.nio.file.Paths
import java.time.ZonedDateTime
import kotlin.io.path.listDirectoryEntries
import kotlin.io.path.readText

/**
 * Shared through getInstance in the companion. Its only mutable state is printImageSize, which
 * every availability filter and content name lookup reads.
 */
class DownloadItemManager {
    /**
     * Null until setPrintImageSize runs. It is passed unchanged to the items' isAvailable,
     * getContentPath and getContentName.
     */
    private var printImageSize: PrintImageSize? = null

    /**
     * Only these two decorations have a download directory in getDirectoryKey. Any other
     * Decoration makes the methods below return empty lists or null, or do nothing.
     */
    fun supportedDecorations(): List<Decoration> {
        return listOf(Decoration.stamp, Decoration.frame)
    }

    private fun getDirectoryKey(decoration: Decoration): DirectoryKey? {
        return when (decoration) {
            Decoration.stamp -> DirectoryKey.DownloadStamp
            Decoration.frame -> DirectoryKey.DownloadFrame
            else -> null
        }
    }

    /**
     * A new Gson is built on every call. ZonedDateTime fields of the cached lists are read and
     * written through ZonedDateTimeAdapter.
     */
    private fun getGson(): Gson {
        val gsonBuilder = GsonBuilder()
        gsonBuilder.registerTypeAdapter(ZonedDateTime::class.java, ZonedDateTimeAdapter())

        return gsonBuilder.create()
    }

    /**
     * Resolves name under base and returns it only when, after both are made absolute and
     * normalised, the result lies strictly inside base. For base /cache, the name "a/b.png" gives
     * /cache/a/b.png, while "../x" becomes /x and "." becomes /cache itself, so both give null.
     * Path.startsWith compares whole name elements, so /cache2 is not inside /cache. The path
     * returned is the unnormalised one.
     */
    private fun resolveWithin(base: Path, name: String): Path? {
        val resolved = base.resolve(name)
        val normalizedBase = base.toAbsolutePath().normalize()
        val normalized = resolved.toAbsolutePath().normalize()
        return resolved.takeIf { normalized != normalizedBase && normalized.startsWith(normalizedBase) }
    }

    fun setPrintImageSize(printImageSize: PrintImageSize) {
        this.printImageSize = printImageSize
    }

    //--------------------------------------------------
    // Category
    //--------------------------------------------------
    fun categories(type: Decoration): DownloadCategoryList {
        // Each early exit returns a fresh empty list, not null, when the decoration has no
        // directory key, no category file name or no directory path.
        val directoryKey = getDirectoryKey(type) ?: return DownloadCategoryList()
        val categoryFileName = type.getCategoryFileName() ?: return DownloadCategoryList()
        val directoryPath =
            FilePathService.getDirectoryPath(directoryKey) ?: return DownloadCategoryList()
        val rootPath = Paths.get(directoryPath)
        val categoryFile = rootPath.resolve(categoryFileName)

        var categoryModel: DownloadCategoryList = DownloadCategoryList()

        try {
            // A missing file leaves categoryModel at the default set above, and a parse failure is
            // only logged with the same result.
            val localPath = categoryFile.takeIf { Files.exists(it) }
            localPath?.let {
                try {
                    val json = it.readText()
                    val itemType = object : TypeToken<DownloadCategoryList?>() {}.type
                    @Suppress("BlockingMethodInNonBlockingContext")
                    categoryModel = getGson().fromJson<DownloadCategoryList>(json, itemType)
                } catch (e: Exception) {
                    DebugLog.out(e)
                }
            }

            // The cached list is returned without any server call when it was saved on the current
            // local day. For example, a list saved yesterday is refreshed on the first call today.
            if (categoryModel.saved.isTodayLocal()) {
                return categoryModel
            }
        } catch (e: Exception) {
            DebugLog.out(e)
        }

        val newModel: DownloadCategoryList = try {
            val categoryRes: ServerCategoryResponse =
                ServerContentsService.instance.getCategories(type)
            DownloadCategoryList(categoryRes).also {
                // When the server's updated value is later than the cached one, the whole
                // decoration directory is removed before the new list is saved. That includes
                // every category folder, the icons and the old category file, so they are
                // downloaded again later.
                if (categoryModel.updated < it.updated) {
                    deleteContentFiles(rootPath)
                }
            }
        } catch (e: Exception) {
            DebugLog.out(e)
            // A server failure falls back to whatever was read from disk, even if it was saved on
            // an earlier day, or else to the empty default.
            return categoryModel
        }

        // The new list is returned even when it cannot be saved
        categoryModel = newModel

        try {
            JSonUtils.serializeToFile(categoryFile, getGson(), newModel)
        } catch (e: Exception) {
            DebugLog.out(e)
        }

        return categoryModel
    }

    /**
     * Keeps, in their original order, the categories whose isAvailable accepts the current
     * printImageSize.
     */
    fun getAvailableCategoryItems(categoryList: DownloadCategoryList): List<DownloadCategoryItem> {
        return categoryList.categoryItems.filter { it.isAvailable(printImageSize) }
    }

    fun getCategoryIcon(type: Decoration, categoryItem: DownloadCategoryItem): String? {
        val directoryKey = getDirectoryKey(type) ?: return null
        val directoryPath = FilePathService.getDirectoryPath(directoryKey) ?: return null
        // The icon name comes from the category item. A name that would leave the decoration
        // directory gives null without any download.
        val iconSavePath = resolveWithin(Paths.get(directoryPath), categoryItem.icon) ?: return null
        if (!Files.exists(iconSavePath)) {
            try {
                val imageInfo =
                    DownloadImageInfo(categoryItem.iconPath, iconSavePath)
                // A download failure is only logged. The existence check below then decides the
                // result, so a path is returned only when the file is on disk.
                ServerContentsService.instance.downloadImage(imageInfo)
            } catch (e: Exception) {
                DebugLog.out(e)
            }
        }
        if (Files.exists(iconSavePath)) {
            return iconSavePath.toAbsolutePath().toString()
        }
        return null
    }


    //--------------------------------------------------
    // Content
    //--------------------------------------------------
    @Throws(
        IOException::class,
        ContentsServiceError.EmptyResponseError::class,
        ContentsServiceError.ResponseError::class
    )
    /**
     * Reads the cached content list from <directory>/<item.id>/<contentInfo> and reuses it when it
     * was saved today. Otherwise it loads the list from contentInfosPath on the server, saves it
     * over the cache and marks which images are already on disk. Unlike categories, a server or
     * write failure is logged and rethrown, and the older local list is not returned.
     */
    private fun fetchContentsItem(
        decoration: Decoration, item: DownloadCategoryItem
    ): DownloadContentList {
        val directoryKey = getDirectoryKey(decoration) ?: return DownloadContentList()
        val contentInfo = item.contentInfo ?: return DownloadContentList()
        val directoryPath =
            FilePathService.getDirectoryPath(directoryKey) ?: return DownloadContentList()
        val rootPath = Paths.get(directoryPath)
        val categoryPath = resolveWithin(rootPath, item.id) ?: return DownloadContentList()
        val contentsFile = resolveWithin(categoryPath, contentInfo) ?: return DownloadContentList()

        var contentsModel = DownloadContentList()

        try {
            val localPath = contentsFile.takeIf { Files.exists(it) }
            localPath?.let {
                try {
                    val json = it.readText()
                    val itemType = object : TypeToken<DownloadContentList?>() {}.type
                    @Suppress("BlockingMethodInNonBlockingContext")
                    contentsModel = getGson().fromJson<DownloadContentList>(json, itemType)

                    // If parsing or this folder scan throws, the model is reset to empty, so the
                    // partly read list is not the one returned.
                    loadLocalContentImage(
                        categoryPath,
                        contentsModel
                    )
                } catch (e: Exception) {
                    DebugLog.out(e)
                    contentsModel = DownloadContentList()
                }
            }

            if (contentsModel.saved.isTodayLocal()) {
                return contentsModel
            }
        } catch (e: Exception) {
            DebugLog.out(e)
        }

        try {
            val contentsRes: ServerContentResponse =
                ServerContentsService.instance.getContents(item.contentInfosPath)
            val newModel = DownloadContentList(contentsRes)

            // A later updated value on the server clears the whole category folder, including the
            // old list file and all downloaded thumbnails and images, before the new list is
            // written.
            if (contentsModel.updated < newModel.updated) {
                deleteContentFiles(categoryPath)
            }

            // A failure here or in the scan below reaches the catch and is rethrown, so callers
            // get the exception rather than a list.
            JSonUtils.serializeToFile(contentsFile, getGson(), newModel)

            loadLocalContentImage(categoryPath, newModel)

            return newModel
        } catch (e: Exception) {
            DebugLog.out(e)
            throw e
        }
    }

    @Throws(
        IOException::class,
        ContentsServiceError.EmptyResponseError::class,
        ContentsServiceError.ResponseError::class
    )
    fun fetchFrames(
        categoryItem: DownloadCategoryItem
    ): DownloadContentList {
        return fetchContentsItem(Decoration.frame, categoryItem)
    }

    /**
     * Reads only the stored frame list, with no server call and no today check.
     */
    fun fetchCachedFrames(
        categoryItem: DownloadCategoryItem
    ): DownloadContentList? {
        return fetchCachedContentsItem(Decoration.frame, categoryItem)
    }

    @Throws(
        IOException::class,
        ContentsServiceError.EmptyResponseError::class,
        ContentsServiceError.ResponseError::class
    )
    fun fetchStamps(
        categoryItem: DownloadCategoryItem
    ): DownloadContentList {
        return fetchContentsItem(Decoration.stamp, categoryItem)
    }

    fun fetchCachedStamps(
        categoryItem: DownloadCategoryItem
    ): DownloadContentList? {
        return fetchCachedContentsItem(Decoration.stamp, categoryItem)
    }

    /**
     * The same filter as getAvailableCategoryItems, applied to content items.
     */
    fun getAvailableContentItems(contentList: DownloadContentList): List<DownloadContentItem> {
        return contentList.contentItems.filter { it.isAvailable(printImageSize) }
    }

    fun getContentPath(contentInfo: DownloadContentItem): String? {
        return contentInfo.getContentPath(printImageSize)
    }

    fun getContentName(contentInfo: DownloadContentItem): String? {
        return contentInfo.getContentName(printImageSize)
    }

    /**
     * Downloads the item's content image into path under its size-specific name when the file is
     * absent, then decodes it. Returns null when printImageSize gives no server path or name, or
     * when the name would leave path. A download failure is logged and rethrown, so loadFrame and
     * loadStamp callers receive it.
     */
    private suspend fun loadContentImage(
        path: Path, item: DownloadContentItem
    ): Bitmap? {
        val serverPath = item.getContentPath(printImageSize)
        val contentName = item.getContentName(printImageSize)
        if (serverPath != null && contentName != null) {
            val savePath = resolveWithin(path, contentName) ?: return null
            if (!Files.exists(savePath)) {
                val imageInfo =
                    DownloadImageInfo(serverPath, savePath)
                try {
                    ServerContentsService.instance.downloadImage(imageInfo)
                } catch (e: Exception) {
                    DebugLog.out(e)
                    throw e
                }
            }
            // Checked again after the download, so null is returned if the file is still missing.
            if (Files.exists(savePath)) {
                return ImageUtil.loadBitmapFromFile(savePath)
            }
        }

        return null
    }

    suspend fun loadFrame(
        folderName: String, item: DownloadContentItem
    ): Bitmap? {
        val directoryKey = getDirectoryKey(Decoration.frame) ?: return null
        val folderPath =
            FilePathService.getDirectoryPath(directoryKey) ?: return null
        // The image is looked up in the folderName subfolder of the frame directory. A folder name
        // that would leave that directory gives null.
        val rootPath = resolveWithin(Paths.get(folderPath), folderName) ?: return null

        return loadContentImage(rootPath, item)
    }

    /**
     * Builds the path where the frame content file would be saved, without checking that it exists
     * and without downloading it. Returns null when printImageSize yields no server path or
     * content name.
     */
    fun getFrameContentPath(categoryId: String, contentItem: DownloadContentItem): String? {
        val directoryKey = getDirectoryKey(Decoration.frame) ?: return null
        val folderPath =
            FilePathService.getDirectoryPath(directoryKey) ?: return null
        val rootPath = resolveWithin(Paths.get(folderPath), categoryId) ?: return null

        val serverPath = contentItem.getContentPath(printImageSize)
        val contentName = contentItem.getContentName(printImageSize)
        if (serverPath != null && contentName != null) {
            val savePath = resolveWithin(rootPath, contentName) ?: return null

            return savePath.toAbsolutePath().toString()
        }

        return null
    }

    /**
     * The stamp counterpart of loadFrame, using the stamp directory.
     */
    suspend fun loadStamp(
        folderName: String, item: DownloadContentItem
    ): Bitmap? {
        val directoryKey = getDirectoryKey(Decoration.stamp) ?: return null
        val folderPath =
            FilePathService.getDirectoryPath(directoryKey) ?: return null
        val rootPath = resolveWithin(Paths.get(folderPath), folderName) ?: return null

        return loadContentImage(rootPath, item)
    }

    // ファイル取得
    private fun loadLocalContentImage(path: Path, model: DownloadContentList) {
        // Matches every item against a single listing of path. thumbnailSavePath is set when a
        // file with the thumbnail's name is present, and hasImage becomes true or false by whether
        // the size-specific content name is present. An empty folder leaves every item unchanged.
        // Only NotDirectoryException is caught here; other listing errors reach the caller.
        try {
            val fileArray = path.listDirectoryEntries()
            if (fileArray.isNotEmpty()) {
                for (item in model.contentItems) {
                    try {
                        // An item whose thumbnail file is absent keeps its earlier
                        // thumbnailSavePath; it is not cleared.
                        if (fileArray.any { it.fileName.toString() == item.thumbnail }) {
                            item.thumbnailSavePath =
                                path.resolve(item.thumbnail).toAbsolutePath().toString()
                        }
                        item.getContentName(
                            printImageSize
                        )?.let {
                            // Items for which getContentName returns null keep their previous
                            // hasImage.
                            item.hasImage =
                                fileArray.any { file -> file.fileName.toString() == it }
                        }
                    } catch (e: Exception) {
                        DebugLog.out(e)
                    }
                }
            }
        } catch (e: NotDirectoryException) {
            DebugLog.out(e)
            return
        }
    }

    /**
     * Fetches, in one batch, the thumbnails of items that have no thumbnailSavePath yet and saves
     * them in the folder named by model.categoryId. It then rescans that folder to update the
     * items. Nothing happens when the model has no type or the decoration has no directory.
     */
    suspend fun downloadThumbnails(model: DownloadContentList) {
        val decoration = model.type ?: return
        val directoryKey = getDirectoryKey(decoration) ?: return
        val directoryPath = FilePathService.getDirectoryPath(directoryKey) ?: return
        val rootPath = resolveWithin(Paths.get(directoryPath), model.categoryId) ?: return
        val items = model.contentItems.filter { it.thumbnailSavePath == null }
        // Items whose thumbnail name would leave the category folder are dropped from the batch.
        val imageInfo = items.mapNotNull { item ->
            resolveWithin(rootPath, item.thumbnail)?.let { savePath ->
                DownloadImageInfo(
                    item.thumbnailPath, savePath
                )
            }
        }

        try {
            ServerContentsService.instance.downloadThumbnails(imageInfo)
        } catch (e: Exception) {
            DebugLog.out(e)
            // On a batch failure the rescan is skipped, so no item is updated, not even for files
            // that did arrive.
            return
        }

        try {
            loadLocalContentImage(rootPath, model)
        } catch (e: Exception) {
            DebugLog.out(e)
        }
    }

    /**
     * Downloads one item's thumbnail into <decoration directory>/<categoryId> and updates only
     * that item. Unlike downloadThumbnails, it downloads even when thumbnailSavePath is already
     * set. Any failure is logged and not passed on.
     */
    fun downloadSingleThumbnail(
        decoration: Decoration, categoryId: String, contentItem: DownloadContentItem
    ) {
        val directoryKey = getDirectoryKey(decoration) ?: return
        val directoryPath = FilePathService.getDirectoryPath(directoryKey) ?: return
        val rootPath = resolveWithin(Paths.get(directoryPath), categoryId) ?: return
        val savePath: Path =
            resolveWithin(rootPath, contentItem.thumbnail) ?: return
        val imageInfo =
            DownloadImageInfo(contentItem.thumbnailPath, savePath)

        try {
            ServerContentsService.instance.downloadImage(imageInfo)
            val fileList = rootPath.listDirectoryEntries()

            // thumbnailSavePath is set once the download returns without throwing, the folder
            // listing is non-empty and the thumbnail file exists.
            if (fileList.isNotEmpty()) {
                if (Files.exists(savePath)) {
                    contentItem.thumbnailSavePath = savePath.toAbsolutePath().toString()
                }
                // hasImage is recomputed from the same listing, so it can also turn false when the
                // content file is absent.
                contentItem.getContentName(printImageSize)?.let {
                    contentItem.hasImage =
                        fileList.any { file -> file.fileName.toString() == it }
                }
            }
        } catch (e: Exception) {
            DebugLog.out(e)
        }
    }

    //--------------------------------------------------
    // Cache
    //--------------------------------------------------
    private fun fetchCachedContentsItem(
        decoration: Decoration, item: DownloadCategoryItem
    ): DownloadContentList? {
        // Reads the stored content list without any server call or today check, then matches it
        // against the folder. Missing directory data, a name that would leave the folders, or a
        // missing or unreadable file all give an empty list. Null is returned only when the scan
        // at the end throws.
        val directoryKey = getDirectoryKey(decoration) ?: return DownloadContentList()
        val contentInfo = item.contentInfo ?: return DownloadContentList()
        val directoryPath =
            FilePathService.getDirectoryPath(directoryKey) ?: return DownloadContentList()
        val rootPath = Paths.get(directoryPath)
        val categoryPath = resolveWithin(rootPath, item.id) ?: return DownloadContentList()
        val contentsFile = resolveWithin(categoryPath, contentInfo) ?: return DownloadContentList()

        var contentsModel = DownloadContentList()

        try {
            val localPath = contentsFile.takeIf { Files.exists(it) }
            localPath?.let {
                try {
                    val json = it.readText()
                    val itemType = object : TypeToken<DownloadContentList?>() {}.type
                    @Suppress("BlockingMethodInNonBlockingContext")
                    contentsModel = getGson().fromJson<DownloadContentList>(json, itemType)

                    loadLocalContentImage(categoryPath, contentsModel)
                } catch (e: Exception) {
                    DebugLog.out(e)
                    contentsModel = DownloadContentList()
                }
            }

            loadLocalContentImage(categoryPath, contentsModel)

            return contentsModel
        } catch (e: Exception) {
            DebugLog.out(e)
            return null
        }
    }

    //--------------------------------------------------
    // Delete
    //--------------------------------------------------
    private fun deleteContentFiles(path: Path) {
        // Removes path and everything below it. A path that does not exist is skipped.
        path.toFile().takeIf { it.exists() }?.let {
            it.deleteRecursively()
        }
    }

    companion object {
        private var instance: DownloadItemManager? = null
        /**
         * Creates the shared instance lazily. The outer null check avoids locking once it exists,
         * and the second check inside synchronized keeps two first callers from each creating one.
         */
        fun getInstance() =
            instance ?: synchronized(this) {
                instance ?: DownloadItemManager().also { instance = it }
            }
    }
}
