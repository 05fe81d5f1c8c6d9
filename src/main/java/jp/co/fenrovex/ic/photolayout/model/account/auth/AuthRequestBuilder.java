/*
 * Builds logout requests, and login requests each paired with the AuthSessionContext that
 * AuthRedirectParser.parse later receives.
 */
package jp.co.fenrovex.ic.photolayout.model.account.auth;

import jp.co.fenrovex.ic.photolayout.model.account.AuthSessionContext;
import jp.co.fenrovex.ic.photolayout.model.account.LoginRequest;
import jp.co.fenrovex.ic.photolayout.model.account.LogoutRequest;

import kotlin.Pair;

public interface AuthRequestBuilder {
    Pair<LoginRequest, AuthSessionContext> makeLoginRequest();

    LogoutRequest makeLogoutRequest();
}
