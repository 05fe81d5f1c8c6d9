package jp.co.fenrovex.ic.photolayout.model.account.verify

import ba.b_2

/**
 * OpenID Connect Discovery の設定値のうち、JWKSの取得に必要なURLを保持する。
 */
data class OpenIDConfiguration(
    @b_2("jwks_uri") val jwksURI: String
)
