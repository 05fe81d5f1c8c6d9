package jp.co.fenrovex.ic.photolayout.model.util

/**
 * Maps the MIME types the app handles to file extensions.
 */
object MimeType {
    const val JPEG = "image/jpeg"
    const val PNG = "image/png"
    const val HEIC = "image/heic"
    const val HEIF = "image/heif"
    const val DIRECTORY = "text/directory"
    /**
     * HEIF is not listed, so it is unsupported even though it has an extension; null gives false.
     */
    fun isSupportImageType(mimeType: String?) = listOf(JPEG, PNG, HEIC).contains(mimeType)
    fun getFileExtension(mimeType: String): String? {
        return when (mimeType) {
            JPEG -> ".jpg"
            PNG -> ".png"
            HEIC, HEIF -> ".heic"
            DIRECTORY -> null

            else -> {
                null
            }
        }
    }
}
