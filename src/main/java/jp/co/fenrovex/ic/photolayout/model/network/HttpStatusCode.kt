/*
 * Names the HTTP status codes the app handles and maps each to its integer code. toEnum looks up
 * an enum value from an integer.
 */
package jp.co.fenrovex.ic.photolayout.model.network

enum class HttpStatusCode(val value: Int) {
    OK(200),
    Moved(301),
    Redirect(302),
    RedirectMethod(303),
    RedirectKeepVerb(307),
    Unauthorized(401),
    Forbidden(403),
    NotFound(404),
    InternalServerError(500);

    companion object {
        /**
         * Returns null for any code not listed, for example 204.
         */
        fun toEnum(code: Int): HttpStatusCode? {
            return entries.firstOrNull { it.value == code }
        }
    }
}
