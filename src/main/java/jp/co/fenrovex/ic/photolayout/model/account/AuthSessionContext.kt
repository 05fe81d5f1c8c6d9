/*
 * Groups state, nonce, callback scheme and callback host as non-null strings.
 */
package jp.co.fenrovex.ic.photolayout.model.account

data class AuthSessionContext(
    val state: String,
    val callbackScheme: String,
    val callbackHost: String,
    val nonce: String
)
