/*
 * Passes album and image requests to one PhotoDataSource chosen from the nextPageToken string. A
 * new source is created only when the chosen type differs from the current one, so an instance is
 * reused across consecutive calls of the same type. Both fetch methods run this check before using
 * dataSource, which stays unset until the first fetch.
 */
package jp.co.fenrovex.ic.photolayout.model.photo

import android.content.ContentResolver

/**
 * 数据源，提供图片和相册的列表
 */
class PhotoRepository {

    /**
     * Assigned only in changeDataSource, which both fetch methods call before first use.
     */
    private lateinit var dataSource: PhotoDataSource
    /**
     * Null until the first fetch, which forces the first source to be created.
     */
    private var currentDataSourceType :DataSourceType? = null

    /**
     * 切换数据源
     */
    private fun changeDataSource(type:DataSourceType){
        currentDataSourceType = type
        // Each switch creates a fresh instance and drops the previous one along with anything it
        // held.
        dataSource = when(type){
            DataSourceType.LOCAL -> LocalDataSource()
            DataSourceType.CAMERA_CONNECT -> CCDataSource()
            DataSourceType.GOOGLE_PHOTOS -> GooglePhotosDataSource()
            DataSourceType.CANON_IMAGE -> CanonImageDataSource()
            DataSourceType.SHARED_IMAGE -> SharedImageDataSource()
        }
    }

    /**
     * 根据传入的数据源标识获取数据源类型
     */
    private fun getDataSourceType(sourceType:String?): DataSourceType {
        // Any token that matches no known value, including null, selects LOCAL.
        return when (sourceType) {
            DataSourceType.CAMERA_CONNECT.value -> DataSourceType.CAMERA_CONNECT
            DataSourceType.GOOGLE_PHOTOS.value -> DataSourceType.GOOGLE_PHOTOS
            DataSourceType.CANON_IMAGE.value -> DataSourceType.CANON_IMAGE
            DataSourceType.SHARED_IMAGE.value -> DataSourceType.SHARED_IMAGE
            else -> DataSourceType.LOCAL
        }
    }

    /**
     * 获取相册列表
     */
    suspend fun fetchAlbums(resolver: ContentResolver? = null,
                            nextPageToken: String? = null,
                            pageNumber: Int = 1,
                            isThirdParty: Boolean = false
    ):Triple<List<BaseAlbum>, Boolean, Boolean>{
        // The token chooses the source and is then passed to that source unchanged.
        val sourceType = getDataSourceType(nextPageToken)
        //判断数据源是否需要切换
        if (currentDataSourceType!= null){
            if (currentDataSourceType!= sourceType){
                changeDataSource(sourceType)
            }
        }else {
            changeDataSource(sourceType)
        }
        // The Triple is returned exactly as the active source builds it.
        return dataSource.fetchAlbums(resolver,nextPageToken,pageNumber, isThirdParty)
    }

    /**
     * 获取图片列表
     */
    suspend fun fetchImages(folderPath:String? = null,
                            resolver: ContentResolver? = null,
                            nextPageToken: String? = null,
                            pageNumber: Int = 1
    ):Pair<List<BasePhoto>, Boolean>{
        val sourceType = getDataSourceType(nextPageToken)
        //判断数据源是否需要切换
        if (currentDataSourceType!= null){
            if (currentDataSourceType!= sourceType){
                changeDataSource(sourceType)
            }
        }else {
            changeDataSource(sourceType)
        }
        // Requests go to whichever source the token just selected, which may differ from the one
        // that served the albums.
        return dataSource.fetchImages(folderPath,resolver,nextPageToken,pageNumber)
    }
}
