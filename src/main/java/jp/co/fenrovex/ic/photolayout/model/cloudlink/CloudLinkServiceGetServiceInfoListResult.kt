/*
 * Sealed outcome type: Success carries a nullable ServicesResponse and ResponseError an integer
 * status, so a when over it needs only two branches.
 */
package jp.co.fenrovex.ic.photolayout.model.cloudlink

sealed class CloudLinkServiceGetServiceInfoListResult {
    data class Success(val data: ServicesResponse?) : CloudLinkServiceGetServiceInfoListResult()
    data class ResponseError(val status: Int) : CloudLinkServiceGetServiceInfoListResult()
}
