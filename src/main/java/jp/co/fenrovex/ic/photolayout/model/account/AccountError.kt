/*
 * An Exception that carries a string error code; the secondary constructor copies the code and
 * user message from an AccountErrorCode.
 */
package jp.co.fenrovex.ic.photolayout.model.account

/** アプリ内部のエラー表現。エラーコードを string のままここで保持する。 */
class AccountError(
    val code: String,
    message: String?,
) : Exception(message) {
    constructor(code: AccountErrorCode) : this(
        code = code.code,
        message = code.userMessage,
    )
}
