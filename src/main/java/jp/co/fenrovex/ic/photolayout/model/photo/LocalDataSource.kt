/*
 * Reads the device's MediaStore image collection to build a folder album list and a per-folder
 * photo list, keeping only images whose MIME type MimeType accepts. fetchAlbums finds each
 * distinct RELATIVE_PATH, then calls getAlbumPreviewPath once per new folder to find its newest
 * supported image, and puts a combined entry first that carries the newest preview of all folders.
 * fetchImages lists images directly inside one folder, or in every folder when the path is null,
 * and sorts them newest first. A null resolver or a null cursor gives empty results, and the
 * paging arguments are not read.
 */
package jp.co.fenrovex.ic.photolayout.model.photo

import android.content.ContentResolver
import android.content.ContentUris
import android.os.Bundle
import android.provider.MediaStore
import jp.co.fenrovex.ic.photolayout.model.util.MimeType

class LocalDataSource : PhotoDataSource {

    /**
     * 获取相册最后添加的一张支持类型的图片
     */
    private fun getAlbumPreviewPath(resolver: ContentResolver?, folderPath: String): Pair<String, MediaSignature>? {
        val projection = arrayOf(MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.MIME_TYPE, MediaStore.Images.ImageColumns.DATE_ADDED, MediaStore.Images.ImageColumns.DATE_MODIFIED, MediaStore.Images.ImageColumns.ORIENTATION)
        // The first pattern keeps paths that start with the folder. The second drops any path with
        // another segment after it, so subfolders are excluded.
        val selection = "${MediaStore.Images.ImageColumns.RELATIVE_PATH} LIKE ? AND ${MediaStore.Images.ImageColumns.RELATIVE_PATH} NOT LIKE ? "
        // For folderPath "DCIM/Camera", a stored path "DCIM/Camera/" matches "DCIM/Camera/%" and
        // fails "%DCIM/Camera/%/%", but "DCIM/Camera/Trip/" matches both and is dropped.
        val selectionArgs = arrayOf("${folderPath}/%", "%${folderPath}/%/%")

        // Rows come newest first, so the first supported row is the folder's latest image; use
        // closes the cursor even on the early return inside the loop.
        resolver?.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, "${MediaStore.Images.ImageColumns.DATE_ADDED} DESC")?.use { cursor ->
            val mimeTypeCol = cursor.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE)
            while (cursor.moveToNext()) {
                val mimeType = cursor.getString(mimeTypeCol)
                // Unsupported rows are skipped and the loop moves on to the next older image.
                if (MimeType.isSupportImageType(mimeType)) {
                    val id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID))
                    val orientation = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION))
                    // The URI is the external images URI with the row id appended, and the
                    // signature keeps DATE_ADDED in raw seconds.
                    return Pair(
                        ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id).toString(),
                        MediaSignature(
                            mimeType,
                            cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_ADDED)),
                            cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_MODIFIED)),
                            orientation
                        )
                    )
                }
            }
        }
        // Reached when the resolver or cursor is null, or when no image in the folder has a
        // supported type.
        return null
    }

    /**
     * 获取手机相册列表
     */
    override suspend fun fetchAlbums(
        resolver: ContentResolver?,
        nextPageToken: String?,
        pageNumber: Int,
        isThirdParty: Boolean
    ): Triple<List<BaseAlbum>, Boolean, Boolean> {

        val folders = mutableListOf<LocalAlbum>()
        var recentFolderPreviewImageUri: String? = null
        var recentFolderPreviewSignature: MediaSignature? = null
        // Only the id and path are needed here; previews come from the separate per-folder query.
        val projection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.RELATIVE_PATH)
        val args = Bundle().apply {
            // The grouping is requested through the query Bundle, and seenFolders below still
            // removes repeated paths after trimming.
            putString(ContentResolver.QUERY_ARG_SQL_GROUP_BY, MediaStore.Images.Media.RELATIVE_PATH)
        }
        //获取不重复的相册列表
        resolver?.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, args, null)?.use { cursor ->
            val idCol = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID)
            val pathCol = cursor.getColumnIndex(MediaStore.Images.ImageColumns.RELATIVE_PATH)
            // Holds trimmed paths, so each folder is added and queried at most once.
            val seenFolders = mutableSetOf<String>()
            repeat(cursor.count) {
                cursor.moveToPosition(it)
                // The id of whichever row represents the group becomes the album id.
                val id = cursor.getString(idCol)
                var relativePath = cursor.getString(pathCol)
                if (relativePath.endsWith('/')) {
                    // Trims one trailing slash, so "DCIM/Camera/" becomes "DCIM/Camera" with
                    // folder name "Camera"; this trimmed form is also what getAlbumPreviewPath
                    // expects.
                    relativePath = relativePath.substring(0, (relativePath.length - 1).coerceAtLeast(0))
                }
                val folderName = relativePath.substringAfterLast('/')
                if (!seenFolders.contains(relativePath)) {
                    seenFolders.add(relativePath)
                    // Runs one extra MediaStore query for every distinct folder.
                    val preview = getAlbumPreviewPath(resolver, relativePath)
                    if (preview != null){
                        val (previewImageUri, previewSignature) = preview
                        // A missing recent preview counts as 0. With ">=", a later folder wins
                        // ties; previews added at 100 and 200 leave the one at 200 as the recent
                        // preview.
                        if (previewSignature.dateAdded >= recentFolderPreviewSignature?.dateAdded ?: 0L) {
                            recentFolderPreviewImageUri = previewImageUri
                            recentFolderPreviewSignature = previewSignature
                        }
                        // Folders without any supported image get no album.
                        folders.add(LocalAlbum(id, folderName, relativePath, previewImageUri, previewSignature))
                    }
                }
            }
            //如果找到相册，添加一个最近
            if (folders.isNotEmpty()) {
                // Prepended entry with an empty id and null name and path; passing its null path
                // to fetchImages lists images from all folders.
                folders.add(0, LocalAlbum("", null, null, recentFolderPreviewImageUri, recentFolderPreviewSignature))
            }
        }
        // Both flags are always false for this source.
        return Triple(folders, false, false)
    }

    /**
     * 获取手机图片列表
     */
    override suspend fun fetchImages(
        folderPath: String?,
        resolver: ContentResolver?,
        nextPageToken: String?,
        pageNumber: Int
    ): Pair<List<BasePhoto>, Boolean> {
        // Photos are collected in cursor order and sorted by dateAdded descending before
        // returning; the cast in that sort holds because only LocalPhoto is added.
        val photos = mutableListOf<BasePhoto>()
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.ImageColumns.MIME_TYPE,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.ImageColumns.ORIENTATION,
            MediaStore.Images.ImageColumns.WIDTH,
            MediaStore.Images.ImageColumns.HEIGHT,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.Media.SIZE
        )
        // A null folderPath means no filter, so every external image is scanned.
        val selection = if (folderPath != null) {
            "${MediaStore.Images.ImageColumns.RELATIVE_PATH} LIKE ? AND ${MediaStore.Images.ImageColumns.RELATIVE_PATH} NOT LIKE ? "
        } else null
        val selectionArgs = if (folderPath != null) {
            // Same direct-children patterns as getAlbumPreviewPath.
            arrayOf("$folderPath/%", "%$folderPath/%/%")
        } else null
        //获取当前相册下的图片
        resolver?.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null)?.use { cursor ->
            val dateAddedCol = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)
            val idCol = cursor.getColumnIndex(MediaStore.Images.Media._ID)
            val mimeTypeCol = cursor.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE)
            val dateModifiedCol = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)
            val orientationCol = cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION)
            val widthCol = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH)
            val heightCol = cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT)
            val dateTakenCol = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN)
            val sizeCol = cursor.getColumnIndex(MediaStore.Images.Media.SIZE)
            repeat(cursor.count) {
                cursor.moveToPosition(it)
                val mimeType = cursor.getString(mimeTypeCol)
                //获取支持类型的图片
                if (MimeType.isSupportImageType(mimeType)) {
                    // DATE_ADDED is in seconds; multiplying by 1000 puts it in milliseconds like
                    // DATE_TAKEN, so 1700000000 becomes 1700000000000.
                    val dateAddedCtl = cursor.getLong(dateAddedCol)*1000
                    val orientation = cursor.getInt(orientationCol)
                    val dateTaken = cursor.getLong(dateTakenCol)
                    val imgId = cursor.getLong(idCol)
                    val imgUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imgId).toString()
                    photos.add(LocalPhoto().apply {
                        id = imgId.toString()
                        imageUri = imgUri
                        thumbnailUri = imgUri
                        //dateTaken为0时使用DateAdded
                        if (dateTaken != 0L){
                            // Only photos with a nonzero dateTaken get dateTimeOriginal set.
                            this.dateAdded = dateTaken
                            dateTimeOriginal = dateTaken
                        }else{
                            this.dateAdded = dateAddedCtl
                        }
                        this.width = cursor.getInt(widthCol)
                        this.height = cursor.getInt(heightCol)
                        this.fileSize = cursor.getLong(sizeCol)
                        // The signature keeps DATE_ADDED in seconds, unlike dateAdded above, which
                        // is in milliseconds.
                        signature = MediaSignature(
                            mimeType,
                            cursor.getLong(dateAddedCol),
                            cursor.getLong(dateModifiedCol),
                            orientation
                        )
                    })
                }
            }
        }
        //按照添加时间排序
        return Pair(photos.sortedByDescending { (it as LocalPhoto).dateAdded }, false)
    }
}
