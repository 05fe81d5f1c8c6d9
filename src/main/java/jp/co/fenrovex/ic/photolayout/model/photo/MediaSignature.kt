package jp.co.fenrovex.ic.photolayout.model.photo

import java.io.Serializable
import w5.d_2

/**
 * 图片唯一标识
 */
data class MediaSignature(
    val mimeType: String?,
    val dateAdded: Long,
    val dateModified: Long,
    val orientation: Int
) : d_2(mimeType, orientation, dateModified), Serializable
