package jp.co.fenrovex.ic.photolayout.model.account.auth;

import jp.co.fenrovex.ic.photolayout.model.account.LogoutRequest;

import ub.g_2;

/**
 * Builds the requests used to start login and to log out.
 */
public interface AuthRequestBuilder {
    g_2 makeLoginRequest();

    LogoutRequest makeLogoutRequest();
}
