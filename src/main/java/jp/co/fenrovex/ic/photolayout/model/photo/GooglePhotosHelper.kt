/*
 * Process-wide state that GooglePhotosDataSource reads and replaces: the browser flag, album and
 * photo caches, and imported photos.
 */
package jp.co.fenrovex.ic.photolayout.model.photo

class GooglePhotosHelper {

    companion object {
        var isShowingBrowser = false
        var cachedAlbums: List<RemoteAlbum> = ArrayList()
        var cachedPhotos: List<RemotePhoto> = ArrayList()
        var lastImportedPhotos: MutableList<RemotePhoto> = ArrayList()
    }

}
