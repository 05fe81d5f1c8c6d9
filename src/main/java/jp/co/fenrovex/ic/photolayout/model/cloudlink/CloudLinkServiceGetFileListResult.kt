/*
 * Sealed outcome type: Success wraps a possibly null EntityResponse, and ResponseError wraps an
 * integer status.
 */
package jp.co.fenrovex.ic.photolayout.model.cloudlink

sealed class CloudLinkServiceGetFileListResult {
    data class Success(val data: EntityResponse?) : CloudLinkServiceGetFileListResult()
    data class ResponseError(val status: Int) : CloudLinkServiceGetFileListResult()
}
