/*
 * Suspends while checking an ID token against the expected nonce and resumes with a
 * VerifiedIDToken, or throws AccountError or a java.security key, algorithm or signature error.
 */
package jp.co.fenrovex.ic.photolayout.model.account.verify;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;

import jp.co.fenrovex.ic.photolayout.model.account.AccountError;

import kotlin.coroutines.Continuation;

public interface IDTokenVerifier {
    Object verify(String idToken, String nonce, Continuation<? super VerifiedIDToken> continuation) throws InvalidKeyException, NoSuchAlgorithmException, SignatureException, AccountError;
}
