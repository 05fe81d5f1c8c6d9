/*
 * Asks, as a suspending call through a Kotlin Continuation, whether a country is supported;
 * failures are thrown as AccountError.
 */
package jp.co.fenrovex.ic.photolayout.model.account.region;

import jp.co.fenrovex.ic.photolayout.model.account.AccountError;

import kotlin.coroutines.Continuation;

public interface CanonIdSupportCountryChecking {
    Object fetchIsSupportedCountry(Continuation<? super Boolean> continuation) throws AccountError;
}
