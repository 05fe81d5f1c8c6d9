/*
 * Sealed outcome type: Success holds a nullable string, and ResponseError holds an integer status.
 */
package jp.co.fenrovex.ic.photolayout.model.cloudlink

sealed class CloudLinkServiceGetFilePickerResult {
    data class Success(val data: String?) : CloudLinkServiceGetFilePickerResult()
    data class ResponseError(val status: Int) : CloudLinkServiceGetFilePickerResult()
}
