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
) : MediaStoreSignature(mimeType, dateModified, orientation), Serializable {

    // MediaStoreSignature is not Serializable and has no no-argument constructor, so a signature
    // is written as its values and read back through the constructor.
    private fun writeReplace(): Any = SerializedForm(mimeType, dateAdded, dateModified, orientation)

    private class SerializedForm(val mimeType: String?, val dateAdded: Long, val dateModified: Long, val orientation: Int) : Serializable {
        private fun readResolve(): Any = MediaSignature(mimeType, dateAdded, dateModified, orientation)
    }
}
