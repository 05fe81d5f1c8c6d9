/*
 * Fetches a JWKS key set as a suspending call, throwing AccountError when it cannot be obtained.
 */
package jp.co.fenrovex.ic.photolayout.model.account.verify;

import jp.co.fenrovex.ic.photolayout.model.account.AccountError;

import kotlin.coroutines.Continuation;

public interface JWKSProvider {
    Object fetchJWKS(Continuation<? super JWKS> continuation) throws AccountError;
}
