/*
 * Puts one of seven AccountState transformations from CanonIdAccountFacade and its helper classes
 * behind a single Function1, chosen by caseIndex when the instance is created.
 */
package jp.co.fenrovex.ic.photolayout.model.account;

import kotlin.jvm.functions.Function1;

public final class AccountStateDispatcher implements Function1 {
    // Selects which state transformation this instance applies.
    public final int caseIndex;

    public AccountStateDispatcher(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast to AccountState, so passing any other type throws
        // ClassCastException.
        AccountState accountState = (AccountState) obj;
        switch (this.caseIndex) {
            case 0:
                return CanonIdAccountFacade$completeLogin$1$2.loginSucceededState(accountState);
            case 1:
                return CanonIdAccountFacade$initialize$4$2.serverCheckFailedState$lambda4(accountState);
            case 2:
                return CanonIdAccountFacade.startLoginState$lambda0(accountState);
            case 3:
                return CanonIdAccountFacade.cancelLoginState$lambda1(accountState);
            case 4:
                return CanonIdAccountFacade.initializeUnresolvedState$lambda6(accountState);
            case 5:
                return CanonIdAccountFacade.initializeNotRequiredState$lambda11(accountState);
            // Any index outside 0 through 5 falls through to the local-logout transformation; for
            // example, caseIndex 6 and caseIndex -1 both end here.
            default:
                return CanonIdAccountFacade.performLocalLogoutState$lambda13(accountState);
        }
    }
}
