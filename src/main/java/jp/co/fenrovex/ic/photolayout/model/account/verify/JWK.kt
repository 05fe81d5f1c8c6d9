package jp.co.fenrovex.ic.photolayout.model.account.verify

/**
 * JSON Web Key with the RSA fields.
 */
data class JWK(
    val kty: String,
    val kid: String,
    val alg: String?,
    val use: String?,
    val n: String?,
    val e: String?
)
