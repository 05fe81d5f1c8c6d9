/*
 * Bundles a required idToken and state with three nullable token fields.
 */
package jp.co.fenrovex.ic.photolayout.model.account

data class AuthRedirectResult(
    val idToken: String,
    val accessToken: String?,
    val state: String,
    val expiresIn: Int?,
    val tokenType: String?
)
