/*
 * Camera Connect album whose id defaults to "CameraConnect" and whose path and signature default
 * to null.
 */
package jp.co.fenrovex.ic.photolayout.model.photo

class CCAlbum(
        id: String = "CameraConnect",
        name: String?,
        path: String? = null,
        thumbnail: String?,
        signature: MediaSignature? = null

): BaseAlbum(id, name, path, thumbnail, signature)
