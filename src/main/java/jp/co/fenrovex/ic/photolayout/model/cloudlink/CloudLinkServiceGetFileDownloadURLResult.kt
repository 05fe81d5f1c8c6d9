/*
 * Sealed outcome type with three cases: Success carries a nullable string, AccessExpiredError is a
 * payload-free singleton, and ResponseError carries an integer status.
 */
package jp.co.fenrovex.ic.photolayout.model.cloudlink

sealed class CloudLinkServiceGetFileDownloadURLResult {
    data class Success(val data: String?) : CloudLinkServiceGetFileDownloadURLResult()
    data object AccessExpiredError : CloudLinkServiceGetFileDownloadURLResult()
    data class ResponseError(val status: Int) : CloudLinkServiceGetFileDownloadURLResult()
}
