package jp.co.fenrovex.ic.photolayout.model.account

/**
 * ログアウト開始要求データ。
 *
 * @property logoutURL ログアウトURL
 * @property callbackScheme コールバックスキーム
 */
data class LogoutRequest(
    val logoutURL: String,
    val callbackScheme: String
)
