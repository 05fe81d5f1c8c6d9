/*
 * Declares the account login and logout operations. It also exposes flows that publish the current
 * account state, the presentation state of the account feature, and one-off account events.
 */
package jp.co.fenrovex.ic.photolayout.model.account;

import android.net.Uri;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.StateFlow;

public interface AccountFacade {
    void cancelLogin();

    void completeLogin(Uri uri);

    void completeLogout(Uri uri, LogoutReason logoutReason);

    void failLogin(AccountError accountError);

    StateFlow<AccountFeaturePresentationState> getAccountFeaturePresentationState();

    SharedFlow<AccountEvent> getEvents();

    StateFlow<AccountState> getState();

    void initialize(Function0<Unit> onInitialized);

    void logout();

    void startLogin();
}
