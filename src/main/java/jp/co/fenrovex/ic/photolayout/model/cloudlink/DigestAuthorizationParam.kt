/*
 * Immutable value holder for the username, realm, password, method, request URI, nonce and qop
 * strings of a digest authorization.
 */
package jp.co.fenrovex.ic.photolayout.model.cloudlink

data class DigestAuthorizationParam(
    val username: String,
    val realm: String,
    val password: String,
    val method: String,
    val requestUri: String,
    val nonce: String,
    val nc:String,
    val cnonce:String,
    val qop: String)
