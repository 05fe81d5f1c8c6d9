/*
 * A Function1 that applies one of two AccountState transformations, each also given the
 * CanonIdAvailability and string captured at construction; caseIndex picks which one.
 */
package jp.co.fenrovex.ic.photolayout.model.account;

import kotlin.jvm.functions.Function1;

public final class AccountStateHandler implements Function1 {
    // Selects which state transformation this instance applies.
    public final int caseIndex;
    public final CanonIdAvailability availability;
    public final String value;

    public AccountStateHandler(CanonIdAvailability canonIdAvailability, String value, int caseIndex) {
        this.caseIndex = caseIndex;
        this.availability = canonIdAvailability;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.caseIndex) {
            case 0:
                return CanonIdAccountFacade$initialize$4$1.restoreLoginState$lambda2(this.availability, this.value, (AccountState) obj);
            // Every index except 0 selects the initialize-with-availability transformation, so
            // caseIndex 1 and caseIndex 7 behave the same.
            default:
                return CanonIdAccountFacade.initializeWithAvailabilityState$lambda7(this.availability, this.value, (AccountState) obj);
        }
    }
}
