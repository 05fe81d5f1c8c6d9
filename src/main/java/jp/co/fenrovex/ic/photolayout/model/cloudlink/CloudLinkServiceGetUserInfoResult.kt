/*
 * Sealed outcome type with three cases: a payload-free Unauthenticated singleton, a Success
 * holding a nullable UserInfo, and a ResponseError holding an integer status.
 */
package jp.co.fenrovex.ic.photolayout.model.cloudlink

sealed class CloudLinkServiceGetUserInfoResult {
    data object Unauthenticated : CloudLinkServiceGetUserInfoResult()
    data class Success(val data: UserInfo?) : CloudLinkServiceGetUserInfoResult()
    data class ResponseError(val status: Int) : CloudLinkServiceGetUserInfoResult()
}
