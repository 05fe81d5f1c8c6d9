/*
 * Turns a redirect Uri into a parser result, checking it against the session context of the
 * pending login.
 */
package jp.co.fenrovex.ic.photolayout.model.account.auth;

import android.net.Uri;

import jp.co.fenrovex.ic.photolayout.model.account.AuthSessionContext;

public interface AuthRedirectParser {
    AuthRedirectParserResult parse(Uri uri, AuthSessionContext authSessionContext);
}
