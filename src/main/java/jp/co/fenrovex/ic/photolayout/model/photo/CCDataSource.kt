/*
 * Reads the image URIs held by CameraConnectHelper through the content resolver and turns them
 * into at most one album and a list of photos. Both fetch methods walk the same URI list and query
 * each URI with their own projection. They skip rows whose MIME type MimeType does not support and
 * close each cursor once it is read. fetchAlbums keeps only the newest image as the album
 * thumbnail, while fetchImages builds one CCPhoto per row and sorts the result newest first. A
 * null resolver or a null query result skips that URI, so either method can return empty results.
 */
package jp.co.fenrovex.ic.photolayout.model.photo

import android.content.ContentResolver
import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore
import java.util.Date
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.application.CameraConnectHelper
import jp.co.fenrovex.ic.photolayout.model.util.MimeType
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication

class CCDataSource: PhotoDataSource {
    override suspend fun fetchAlbums(
            contentResolver: ContentResolver?,
            bucketId: String?,
            limit: Int,
            ascending: Boolean
    ): Triple<ArrayList<BaseAlbum>, Boolean, Boolean> {
        val albums: ArrayList<BaseAlbum> = arrayListOf()
        // The album's date comes only from scanning every row of every URI; bucketId, limit and
        // ascending play no part in it.
        val ccImages = CameraConnectHelper.getInstance().receiveCcImageUri
        var latestImage: Uri? = null
        var latestDate: Date? = null
        val projection = arrayOf(MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.DATE_TAKEN)

        for (uri in ccImages) {
            val cursor = contentResolver?.query(uri, projection, null, null, null) ?: continue

            val dateAddedColumn =
                    cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)
            val mimeTypeColumn =
                    cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)
            val dateTakenColumn =
                    cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN)

            val count = cursor.count

            for (i in 0 until count) {
                cursor.moveToPosition(i)
                val mimeType = cursor.getString(mimeTypeColumn)
                if (!MimeType.isSupportImageType(mimeType)) {
                    continue
                }
                val dateAdded = cursor.getLong(dateAddedColumn)
                val dateTaken = cursor.getLong(dateTakenColumn)

                val msAddedTime = dateAdded * 1000
                // DATE_TAKEN is in milliseconds and DATE_ADDED is in seconds, hence the
                // multiplication by 1000. A zero DATE_TAKEN falls back to the added time; for
                // example, 1,700,000,000 s becomes 1,700,000,000,000 ms.
                val latestDateTempNew: Date = if (dateTaken != 0L) {
                    Date(dateTaken)
                } else {
                    Date(msAddedTime)
                }

                // after() is strict, so when dates are equal the URI seen first keeps the
                // thumbnail.
                if (latestDate == null || latestDateTempNew.after(latestDate)) {
                    latestDate = latestDateTempNew
                    latestImage = uri
                }
            }
            cursor.close()
        }

        // When no supported image is found, no album is added and the list comes back empty.
        latestImage?.let {
            val name = SPLApplication.applicationContext()?.getString(R.string.gl_Imported_Image) ?: ""
            albums.add(CCAlbum(
                    name = name,
                    thumbnail = it.toString()
            ))
        }

        // Both flags are always false here.
        return Triple(albums, false, false)
    }

    override suspend fun fetchImages(
            bucketId: String?,
            contentResolver: ContentResolver?,
            lastAddedTime: String?,
            limit: Int
    ): Pair<List<BasePhoto>, Boolean> {
        val imageList: ArrayList<CCPhoto> = arrayListOf()
        val ccImages = CameraConnectHelper.getInstance().receiveCcImageUri
        val projection = arrayOf(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.ORIENTATION,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.SIZE
        )

        for (uri in ccImages) {
            val cursor = contentResolver?.query(uri, projection, null, null, null) ?: continue

            val dateAddedColumn =
                    cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)
            val idColumn =
                    cursor.getColumnIndex(MediaStore.Images.Media._ID)
            val mimeTypeColumn =
                    cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)
            val modifiedColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)
            val orientationColumn = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION)
            val widthColumn = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH)
            val heightColumn = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT)
            val dateTakenColumn =
                    cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN)
            val sizeColumn =
                    cursor.getColumnIndex(MediaStore.Images.Media.SIZE)

            val count = cursor.count

            for (i in 0 until count) {
                cursor.moveToPosition(i)

                val mimeType = cursor.getString(mimeTypeColumn)
                if (!MimeType.isSupportImageType(mimeType)) {
                    continue
                }
                val dateAdded = cursor.getLong(dateAddedColumn)
                val orientation = cursor.getInt(orientationColumn)
                val dateTaken = cursor.getLong(dateTakenColumn)
                val id = cursor.getLong(idColumn)

                // The image URI is rebuilt from the row's _ID under the external images collection
                // instead of being taken from the queried URI, and the same URI also serves as the
                // thumbnail.
                val photoUri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        id
                ).toString()
                val photo = CCPhoto()
                photo.id = id.toString()
                photo.imageUri = photoUri
                photo.thumbnailUri = photoUri

                // A nonzero capture time sets both dateAdded and dateTimeOriginal. Otherwise only
                // dateAdded is set, converted from seconds, and dateTimeOriginal stays 0.
                if (dateTaken != 0L) {
                    photo.dateAdded = dateTaken
                    photo.dateTimeOriginal = dateTaken
                } else {
                    photo.dateAdded = dateAdded * 1000
                }

                photo.width = cursor.getInt(widthColumn)
                photo.height = cursor.getInt(heightColumn)
                photo.fileSize = cursor.getLong(sizeColumn)
                // The signature keeps DATE_ADDED in seconds, unlike photo.dateAdded, which holds
                // milliseconds.
                photo.signature = MediaSignature(mimeType, dateAdded, cursor.getLong(modifiedColumn), orientation)
                imageList.add(photo)
            }
            cursor.close()
        }
        // Sorting by the millisecond dateAdded puts the newest photo first across all URIs; the
        // returned flag is always false.
        return Pair(imageList.sortedByDescending { it.dateAdded }, false)
    }
}
