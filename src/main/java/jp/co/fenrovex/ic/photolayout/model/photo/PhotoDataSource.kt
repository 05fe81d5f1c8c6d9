/*
 * Every photo source implements this contract: fetchAlbums returns albums with two flags, and
 * fetchImages returns photos with one flag; all arguments have defaults.
 */
package jp.co.fenrovex.ic.photolayout.model.photo

import android.content.ContentResolver

interface PhotoDataSource {

    suspend fun fetchAlbums(
        resolver: ContentResolver?=null,
        nextPageToken: String? = null,
        pageNumber: Int = 1,
        isThirdParty: Boolean = false
    ): Triple<List<BaseAlbum>, Boolean, Boolean>

    suspend fun fetchImages(
        folderPath: String? = null,
        resolver: ContentResolver? = null,
        nextPageToken: String? = null,
        pageNumber: Int = 1
    ): Pair<List<BasePhoto>, Boolean>

}
