package jp.co.fenrovex.ic.photolayout.model.account.verify

import com.google.gson.annotations.SerializedName

/**
 * OpenID Connect Discovery の設定値のうち、JWKSの取得に必要なURLを保持する。
 */
data class OpenIDConfiguration(
    @SerializedName("jwks_uri") val jwksURI: String
)
