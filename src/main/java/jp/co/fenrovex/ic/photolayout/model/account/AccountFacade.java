package jp.co.fenrovex.ic.photolayout.model.account;

import android.net.Uri;

import callbacks.a_2;

import xc.f0_2;
import xc.q0_2;

/**
 * Drives the login and logout flow. completeLogin and completeLogout take the redirect Uri that
 * ends each step.
 */
public interface AccountFacade {
    void cancelLogin();

    void completeLogin(Uri uri);

    void completeLogout(Uri uri, LogoutReason logoutReason);

    void failLogin(AccountError accountError);

    q0_2 getAccountFeaturePresentationState();

    f0_2 getEvents();

    q0_2 getState();

    void initialize(a_2 onInitialized);

    void logout();

    void startLogin();
}
