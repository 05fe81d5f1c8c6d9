/*
 * Carries the outcome of parsing an auth redirect: either the validated redirect result or the
 * account error that explains the rejection.
 */
package jp.co.fenrovex.ic.photolayout.model.account.auth

import jp.co.fenrovex.ic.photolayout.model.account.AccountError
import jp.co.fenrovex.ic.photolayout.model.account.AuthRedirectResult

sealed class AuthRedirectParserResult {
    data class Success(val result: AuthRedirectResult) : AuthRedirectParserResult()
    data class Failure(val error: AccountError) : AuthRedirectParserResult()
}
