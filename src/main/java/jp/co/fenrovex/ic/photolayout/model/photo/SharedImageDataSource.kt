/*
 * Reads images that the share sheet placed in TempShareManager's temporary directory and presents
 * them as one shared album and its photos. fetchAlbums returns that single SharedAlbum only while
 * the directory holds files. fetchImages turns each file into a SharedPhoto, reading its size and
 * MIME type from the image header and its orientation and DateTime from EXIF. Every file is
 * returned in one call, the boolean results are always false, and the sort, paging and resolver
 * parameters are never read.
 */
package jp.co.fenrovex.ic.photolayout.model.photo

import android.content.ContentResolver
import android.graphics.BitmapFactory
import androidx.exifinterface.media.ExifInterface
import java.text.SimpleDateFormat
import java.util.Locale
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication

/**
 * シェアシートから渡された画像データのアクセスを提供するクラス
 *
 */
class SharedImageDataSource : PhotoDataSource {

    /**
     * 一時ディレクトリにファイルが存在していれば定形の共有アルバムを返します。
     * 存在しない場合は空のアルバムリストを返します。
     */
    override suspend fun fetchAlbums(
        resolver: ContentResolver?,
        sortKey: String?,
        pageSize: Int,
        isDescending: Boolean
    ): Triple<List<BaseAlbum>, Boolean, Boolean> {

        val albums = mutableListOf<BaseAlbum>()

        // シェアシートから受け渡されたファイルが存在する場合、共有アルバムのみのリストにする
        if (TempShareManager.getInstance().hasFileInTempShareDir()) {
            // アルバムリストは一つ
            val album = SharedAlbum(
                title = SPLApplication.applicationContext()?.getString(R.string.gl_Shared_Photos) ?: "",
                thumbnailUri = TempShareManager.getInstance().thumbnailSharedAlbum
            )
            // The title falls back to an empty string when no application context is available.
            albums.add(album)
        }

        return Triple(albums, false, false)
    }

    override suspend fun fetchImages(
        albumId: String?,
        resolver: ContentResolver?,
        sortKey: String?,
        pageSize: Int
    ): Pair<List<BasePhoto>, Boolean> {

        val photos = mutableListOf<BasePhoto>()

        // A missing directory, or a listing that returns null, yields an empty photo list.
        TempShareManager.getInstance().getTempShareDir()?.also { shareDir ->
            shareDir.listFiles()?.forEach { file ->
                val uri = file.absolutePath     // 一時ファイルは自アプリのファイルなのでFileUri
                val fileSize = file.length()
                // lastModified is later stored in the MediaSignature.
                val lastModified = file.lastModified()
                var width = 0
                var height = 0
                var dateTaken = 0L
                var mimeType: String?
                var orientation = 0

                BitmapFactory.Options().apply {
                    // 画像のオプションのみを取得するためにtrueにセット
                    inJustDecodeBounds = true

                    // 画像ファイルの読み込み
                    BitmapFactory.decodeFile(uri, this)

                    width = outWidth
                    height = outHeight
                    // outMimeType stays null when the file cannot be decoded as an image, which
                    // skips the EXIF read below; width and height are then -1.
                    mimeType = outMimeType
                }

                // 画像ファイルの場合、 exifからメタ情報を読み取る
                if (mimeType != null) {
                    if (mimeType?.startsWith("image/") == true) {
                        try {
                            // Any EXIF read or parse error is caught below and only printed,
                            // leaving whatever values were read before the failure, which start at
                            // 0.
                            val exif = ExifInterface(uri)
                            // 回転角度
                            orientation = exif.getAttributeInt(
                                "Orientation",
                                0
                            )
                            // 撮影日時
                            val dateTime = exif.getAttribute("DateTime")
                            // DateTime is parsed in the device's default time zone, with a US
                            // locale so that parsing does not depend on the user's language
                            // settings.
                            if (dateTime != null) {
                                val date =
                                    SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(
                                        dateTime
                                    )
                                if (date != null) {
                                    dateTaken = date.time
            }
        }
    } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                val photo = SharedPhoto().apply {
                    id = file.nameWithoutExtension
                    imageUri = uri
                    thumbnailUri = uri
                    // Without an EXIF date, dateAdded is 0 and dateTimeOriginal keeps
                    // SharedPhoto's default, so such photos sort last.
                    if (dateTaken != 0L) {
                        dateAdded = dateTaken
                        dateTimeOriginal = dateTaken
        } else {
                        dateAdded = 0
                    }
                    this.width = width
                    this.height = height
                    this.fileSize = fileSize
                    signature = MediaSignature(
                        mimeType,
                        0,
                        lastModified,
                        orientation
                    )
                }
                photos.add(photo)
            }
        }

        // Sorted newest first by dateAdded; the cast holds because every element is created as a
        // SharedPhoto above.
        return Pair(photos.sortedByDescending { (it as SharedPhoto).dateAdded }, false)
    }
}
