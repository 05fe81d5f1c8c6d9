package jp.co.fenrovex.ic.photolayout.model.account

/**
 * ログイン開始要求データ。
 *
 * @property loginURL ログイン画面URL
 * @property callbackScheme コールバックスキーム
 */
data class LoginRequest(
    val loginURL: String,
    val callbackScheme: String
)
