/*
 * An album for a cloud service entry, with mutable service id and icon URL fields; its own id is
 * passed to BaseAlbum twice.
 */
package jp.co.fenrovex.ic.photolayout.model.photo

//----------------------------------------------
// RemoteAlbumクラス
class RemoteAlbum(id: String,
                  name: String,
                  thumbnailUri: String?,
                  signature: MediaSignature? = null,
                  serviceId: String,
                  serviceIconUrl: String? = null
) : BaseAlbum(id, name, id, thumbnailUri, signature) {
    var serviceId: String = serviceId
        set(value) { field = value }

    var serviceIconUrl: String? = serviceIconUrl
        set(value) { field = value }
}
