/*
 * Checks a login callback URI against the session context saved when the request was built, and
 * turns it into a token result or an account error. Checks run in a fixed order: scheme, host,
 * provider error, state, then ID token, and the first failure is returned. Query and fragment
 * parameters are merged into one map before the later checks, so tokens can arrive in either
 * place.
 */
package jp.co.fenrovex.ic.photolayout.model.account.auth

import android.net.Uri
import jp.co.fenrovex.ic.photolayout.model.account.AccountError
import jp.co.fenrovex.ic.photolayout.model.account.AccountErrorCode
import jp.co.fenrovex.ic.photolayout.model.account.AuthRedirectResult
import jp.co.fenrovex.ic.photolayout.model.account.AuthSessionContext
import jp.co.fenrovex.ic.photolayout.model.account.auth.AuthRedirectParserResult.Failure
import jp.co.fenrovex.ic.photolayout.model.account.auth.AuthRedirectParserResult.Success

class CanonIdAuthRedirectParser :
    AuthRedirectParser {

    /** リダイレクト URI を解析し、検証した結果を返す。 */
    private fun parseAndValidateRedirect(
        uri: Uri,
        context: AuthSessionContext,
    ): AuthRedirectParserResult {
        // Scheme and host are compared before any parameter is read, so a URI not aimed at this
        // callback is rejected without looking at its contents.
        if (uri.scheme != context.callbackScheme) {
            return Failure(AccountError(AccountErrorCode.INVALID_SCHEME))
        }
        if (uri.host != context.callbackHost) {
            return Failure(AccountError(AccountErrorCode.INVALID_HOST))
        }

        // キーが同名の場合は後勝ちになる
        val params = buildMap<String, String> {
            uri.queryParameterNames.forEach { name ->
                uri.getQueryParameter(name)?.let {
                    // 値はデコード済み
                    put(name, it)
                }
            }

            // Fragment pairs are added after query ones, so they override query values with the
            // same key. A pair with no '=' or with a blank value is skipped, and for "a=b=c" only
            // "b" is kept as the value.
            uri.encodedFragment?.let {
                it.split("&").forEach { pairString ->
                    val pair = pairString.split("=")
                    val name = Uri.decode(pair[0])
                    val value = pair.getOrNull(1)
                    if (!name.isBlank() && !value.isNullOrBlank()) put(name, Uri.decode(value))
                }
            }
        }

        // A provider error takes precedence over every later check, even when a token is also
        // present. A blank description falls back to the default message.
        params[KEY_ERROR]?.let {
            return Failure(
                AccountError(
                    it,
                    params[KEY_ERROR_DESCRIPTION].nonEmptyOrDefault(
                        "ログインに失敗しました。",
                    ),
                ),
            )
        }

        val state = params[KEY_STATE]
        if (state.isNullOrEmpty()) {
            return Failure(AccountError(AccountErrorCode.MISSING_STATE))
        }
        // Only the state generated for this session is accepted, which ties the callback to the
        // login attempt that created it.
        if (state != context.state) {
            return Failure(AccountError(AccountErrorCode.STATE_MISMATCH))
        }
        val idToken = params[KEY_ID_TOKEN]
        if (idToken.isNullOrEmpty()) {
            return Failure(AccountError(AccountErrorCode.MISSING_ID_TOKEN))
        }
        // Access token, expiry and type are optional. An expires_in that is not an integer becomes
        // null instead of failing, e.g. "3600s" gives null.
        return Success(
            AuthRedirectResult(
                idToken = idToken,
                accessToken = params[KEY_ACCESS_TOKEN],
                state = state,
                expiresIn = params[KEY_EXPIRES_IN]?.toIntOrNull(),
                tokenType = params[KEY_TOKEN_TYPE],
            ),
        )
    }

    override fun parse(
        uri: Uri,
        expected: AuthSessionContext,
    ): AuthRedirectParserResult = parseAndValidateRedirect(uri, expected)

    private companion object {
        const val KEY_ID_TOKEN = "id_token"
        const val KEY_ACCESS_TOKEN = "access_token"
        const val KEY_TOKEN_TYPE = "token_type"
        const val KEY_EXPIRES_IN = "expires_in"
        const val KEY_STATE = "state"
        const val KEY_ERROR = "error"
        const val KEY_ERROR_DESCRIPTION = "error_description"

        // Blank counts as missing here, so "  " returns the default.
        fun String?.nonEmptyOrDefault(default: String): String {
            return if (this == null || isBlank()) default else this
        }
    }
}
