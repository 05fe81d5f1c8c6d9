/*
 * Adds nothing to BaseAlbum and passes every constructor argument straight through.
 */
package jp.co.fenrovex.ic.photolayout.model.photo

class LocalAlbum(id: String, name: String?, thumbnailUri: String?, path: String?, signature: MediaSignature?) :
    BaseAlbum(id, name, thumbnailUri, path, signature)
