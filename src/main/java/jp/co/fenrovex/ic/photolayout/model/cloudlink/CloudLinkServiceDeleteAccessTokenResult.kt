/*
 * Sealed outcome type: Success holds a nullable URL, and ResponseError holds an integer status.
 */
package jp.co.fenrovex.ic.photolayout.model.cloudlink

sealed class CloudLinkServiceDeleteAccessTokenResult {
    data class Success(val data: URL?) : CloudLinkServiceDeleteAccessTokenResult()
    data class ResponseError(val status: Int) : CloudLinkServiceDeleteAccessTokenResult()
}
