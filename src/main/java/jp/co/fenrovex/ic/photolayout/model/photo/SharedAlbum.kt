package jp.co.fenrovex.ic.photolayout.model.photo

/**
 * シェアシートから渡された画像を格納した一時アルバムへアクセスするためのクラス
 *
 */
class SharedAlbum(
    id: String = "SharedAlbum",
    title: String?,
    parentId: String? = null,
    thumbnailUri: String?,
    signature: jp.co.fenrovex.ic.photolayout.model.photo.MediaSignature? = null,
) : BaseAlbum(id, title, parentId, thumbnailUri, signature)
