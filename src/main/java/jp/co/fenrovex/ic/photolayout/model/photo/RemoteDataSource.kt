/*
 * A base PhotoDataSource that lists cloud albums and photos through CloudLinkService. fetchAlbums
 * and fetchImages both call query, which fetches one page of children. query turns directories
 * into RemoteAlbum objects with addRemoteAlbum and supported images into RemotePhoto objects with
 * addRemotePhoto. It puts a root album first when the page held photos. Both fetch methods invert
 * isLast, so their Boolean means another page may follow. ServiceRepository supplies icon URLs and
 * is updated with each photo.
 */
package jp.co.fenrovex.ic.photolayout.model.photo

import android.content.ContentResolver
import android.util.Log
import java.time.ZonedDateTime
import jp.co.fenrovex.ic.photolayout.model.cloudlink.Child
import jp.co.fenrovex.ic.photolayout.model.cloudlink.CloudLinkService
import jp.co.fenrovex.ic.photolayout.model.cloudlink.CloudLinkServiceGetFileListResult
import jp.co.fenrovex.ic.photolayout.model.cloudlink.QueryResult
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.util.MimeType
import jp.co.fenrovex.ic.photolayout.model.util.toLocalEpochMilli
import jp.co.fenrovex.ic.photolayout.model.util.toZonedDateTime

//----------------------------------------------
// リモートデータソースベース
abstract class RemoteDataSource : PhotoDataSource {
    companion object {
        /**
         * The page size for every getFileList call. A page shorter than this is treated as the
         * last one.
         */
        const val ITEM_COUNT_PER_PAGE = 300
    }

    //----------------------------------------------
    // 外部フォルダ一覧を取得する
    override suspend fun fetchAlbums(
        resolver: ContentResolver?,
        serviceId: String?,
        page: Int,
        flagOfCloudDataSource: Boolean
    ): Triple<List<RemoteAlbum>, Boolean, Boolean> {
        serviceId ?: return Triple(ArrayList(), true, false)

        val result = query(serviceId, page = page, flag = flagOfCloudDataSource)
        // アルバムIDで重複を除去する
        val distinctAlbums: MutableList<RemoteAlbum> = mutableListOf()
        val exists: HashSet<String> = HashSet()
        for (album in result.first.albums) {
            // HashSet.add returns false for an id already seen, so the first album with each id is
            // kept in its order. For example, ids a, b, a become a, b.
            if (exists.add(album.id)) {
                distinctAlbums.add(album)
            }
        }
        return Triple(distinctAlbums, !result.first.isLast, result.second)
    }

    //----------------------------------------------
    // 外部フォルダの中身写真一覧を取得する
    override suspend fun fetchImages(
        albumId: String?,
        resolver: ContentResolver?,
        serviceId: String?,
        page: Int
    ) : Pair<List<RemotePhoto>, Boolean> {
        serviceId ?: return Pair(ArrayList(), true)
        albumId ?: return Pair(ArrayList(), true)
        // photosOnly is true here, so directories are skipped and only images of the album entry
        // are returned.
        val result = query(serviceId, albumId, page, true)
        return Pair(result.first.photos, !result.first.isLast)
    }

    //----------------------------------------------
    // HTTPリクエスト出す
    open suspend fun query(serviceId: String,
                      entryId: String = "",
                      page: Int,
                      photosOnly: Boolean = false,
                      flag: Boolean = false
    ): Pair<QueryResult, Boolean> {
        val getFileListResult = CloudLinkService.getInstance().getFileList(serviceId, ITEM_COUNT_PER_PAGE, page, entryId)
        when (getFileListResult) {
            is CloudLinkServiceGetFileListResult.Success -> {
                val data = getFileListResult.data ?: throw Exception("GetFileList Failed.")
                // 300 children means more may follow, and 120 means last. A final page of exactly
                // 300 costs one more request that returns fewer.
                val isLast = (data.children?.size ?: 0) < ITEM_COUNT_PER_PAGE
                // With no children list, the result is empty and marked as the last page.
                val children = data.children ?: return Pair(QueryResult(isLast = true), false)

                val albums: MutableList<RemoteAlbum> = mutableListOf()
                val photos: MutableList<RemotePhoto> = mutableListOf()
                children.forEach { child ->
                    if (child.mimeType == "text/directory") {
                        if (!photosOnly) {
                            addRemoteAlbum(albums, child, serviceId)
                        }
                        return@forEach
                    }

                    addRemotePhoto(photos, child, serviceId, entryId)
                }

                if (photos.isNotEmpty()) {
                    // ルートディレクトリ直下のPhotoデータのデータ構造をAlbumに加える
                    val thumbnail = photos.firstOrNull()?.thumbnailUri
                    val photoLocation = ServiceRepository.photoLocations.firstOrNull { it.id  == serviceId }
                    val serviceIconUrl = photoLocation?.serviceIconUrl
                    // The root album has id "" and the name Photo, uses the first photo's
                    // thumbnail, and is inserted at index 0 so it comes before the folders.
                    val rootAlbum = RemoteAlbum("", "Photo", thumbnailUri = thumbnail, serviceId = serviceId, serviceIconUrl = serviceIconUrl)
                    albums.add(0, rootAlbum)

                }

                // The second value is false on every path that returns from query.
                return Pair(QueryResult(albums, photos, isLast), false)
            }
            is CloudLinkServiceGetFileListResult.ResponseError -> {
                // The exception passes through fetchAlbums and fetchImages to their callers.
                throw Exception("GetFileList Failed.")
            }
        }
    }



    //----------------------------------------------
    // 外部フォルダ情報追加
    open fun addRemoteAlbum(albums: MutableList<RemoteAlbum>, child: Child, serviceId: String) {
        val coverId = child.entryId ?: return
        // Folders without an entryId, and folders with no children, produce no album.
        if (!child.hasChildren) return
        val coverName = child.name ?: ""
        val coverUri = child.thumbnail?.firstOrNull()

        // The icon URL is null when no PhotoLocation has a matching id.
        val photoLocation = ServiceRepository.photoLocations.firstOrNull { it.id  == serviceId }
        val serviceIconUrl = photoLocation?.serviceIconUrl

        val album = RemoteAlbum(coverId, coverName, coverUri, serviceId = serviceId, serviceIconUrl = serviceIconUrl)

        albums.add(album)
    }

    //----------------------------------------------
    // 外部写真情報追加
    fun addRemotePhoto(photos: MutableList<RemotePhoto>, child: Child, serviceId: String, entryId: String): RemotePhoto? {
        DebugLog.outObjectMethod(Log.DEBUG, this, "addRemotePhoto","serviceId: " + serviceId + ", entryId: " + entryId)
        // child.mimeTypeからSupport外チェック
        if (!MimeType.isSupportImageType(child.mimeType) || child.entryId == null || (child.entryId?.length ?: 0) <= 0) {
            return null
        }

        val photo = RemotePhoto()
        photo.id = child.entryId
        photo.imageUri = null
        photo.thumbnailUri = child.thumbnail?.firstOrNull()
        photo.name = child.name
        photo.mimeType = child.mimeType
        photo.locationId = serviceId
        // The album id is the parent entryId, which is "" when the root is queried.
        photo.albumId = entryId

        // Service dataにあるPhotoLocationのサービス情報とPhotoのCloudEntryIdを紐づける
        ServiceRepository.updatePhotoInfo(photo)

        photos.add(photo)
        return photo
    }

    /**
     * Returns 0 when the string is null or when the parse or the millisecond conversion yields
     * null.
     */
    fun convertDateStringToTimeStamp(dateString: String?): Long {
        if (dateString != null) {
            val zonedDateTime: ZonedDateTime? = dateString.toZonedDateTime()
            if (zonedDateTime != null) {
                val millis: Long? = zonedDateTime.toLocalEpochMilli()
                if (millis != null) {
                    return millis
                }
            }
        }
        return 0
    }
}
