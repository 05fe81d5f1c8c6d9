/*
 * Holds two private retry settings: MAX_ATTEMPTS of 5 and RETRY_DELAY of 200.
 */
package jp.co.fenrovex.ic.photolayout.model.account.region;

public final class CanonIdSupportCountryCheckingKt {
    private static final int MAX_ATTEMPTS = 5;
    private static final long RETRY_DELAY = 200;
}
