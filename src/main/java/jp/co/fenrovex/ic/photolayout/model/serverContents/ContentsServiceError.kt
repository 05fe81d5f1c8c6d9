/*
 * Defines a sealed set of contents-service exceptions, so a when over them can be exhaustive; each
 * builds its errorDescription text from its own fields.
 */
package jp.co.fenrovex.ic.photolayout.model.serverContents

import jp.co.fenrovex.ic.photolayout.model.network.HttpStatusCode

sealed class ContentsServiceError : Exception() {
    data class ParamError(val name: String, val value: String) : ContentsServiceError() {
        override val errorDescription: String
            get() = "Param error. (param: $name value: $value)"
    }

    /**
     * With the default empty details, the description ends right after the status text and a
     * space.
     */
    data class ResponseError(val status: HttpStatusCode, val details: String = "") : ContentsServiceError() {
        override val errorDescription: String
            get() = "Response error. (HTTP status: $status) $details"
    }

    data class InternalError(val details: String) : ContentsServiceError() {
        override val errorDescription: String
            get() = "Internal error. ($details)"
    }

    class EmptyResponseError : ContentsServiceError() {
        override val errorDescription: String
            get() = "Response is empty."
    }

    /**
     * Each exception is built with no message, so callers read this property instead.
     */
    abstract val errorDescription: String
}
