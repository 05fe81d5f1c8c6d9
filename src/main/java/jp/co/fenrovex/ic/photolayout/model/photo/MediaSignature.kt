package jp.co.fenrovex.ic.photolayout.model.photo

import com.bumptech.glide.signature.MediaStoreSignature
import java.io.Serializable

/**
 * 图片唯一标识
 */
data class MediaSignature(
    val mimeType: String?,
    val dateAdded: Long,
    val dateModified: Long,
    val orientation: Int
) : MediaStoreSignature(mimeType, dateModified, orientation), Serializable
