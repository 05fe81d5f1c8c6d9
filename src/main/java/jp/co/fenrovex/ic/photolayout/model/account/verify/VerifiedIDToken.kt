package jp.co.fenrovex.ic.photolayout.model.account.verify

/**
 * 署名・claims検証に成功したID Tokenから抽出した検証済み情報。
 */
data class VerifiedIDToken(
    // IDTokenJWTの「関心対象」にあたる、subject id の値
    val subject: String
)
