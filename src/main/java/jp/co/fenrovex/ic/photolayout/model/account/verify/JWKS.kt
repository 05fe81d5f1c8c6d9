package jp.co.fenrovex.ic.photolayout.model.account.verify

/**
 * JWKS container that holds multiple [JWK] entries.
 */
data class JWKS(val keys: List<JWK>)
