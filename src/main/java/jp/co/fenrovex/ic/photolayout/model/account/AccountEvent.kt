/*
 * One-off account events for the UI. Two ask it to show the login or logout screen; the others
 * report login success, login failure with its error, or logout success.
 */
package jp.co.fenrovex.ic.photolayout.model.account

sealed class AccountEvent {
    /** UIに対して分岐を命令する（ログイン画面の表示） */
    data class PresentLogin(val request: LoginRequest) : AccountEvent()

    /** UIに対して分岐を命令する（ログアウト画面の表示） */
    data class PresentLogout(val request: LogoutRequest, val reason: LogoutReason) : AccountEvent()

    /** ログインの完了 */
    data object LoginSucceeded : AccountEvent()

    /** ログインの失敗 */
    data class LoginFailed(val error: AccountError) : AccountEvent()

    /** ログアウトの完了 */
    data object LogoutSucceeded : AccountEvent()
}
