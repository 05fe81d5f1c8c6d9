/*
 * Sealed outcome type whose Success requires a non-null CloudLinkLoginInfo, while ResponseError
 * holds an integer status.
 */
package jp.co.fenrovex.ic.photolayout.model.cloudlink

sealed class CloudLinkServiceGetLoginUrlResult {
    data class Success(val data: CloudLinkLoginInfo) : CloudLinkServiceGetLoginUrlResult()
    data class ResponseError(val status: Int) : CloudLinkServiceGetLoginUrlResult()
}
