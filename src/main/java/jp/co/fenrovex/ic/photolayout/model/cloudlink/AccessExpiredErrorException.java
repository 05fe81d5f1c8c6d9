/*
 * Checked exception with no message or cause, signalling an expired access token.
 */
package jp.co.fenrovex.ic.photolayout.model.cloudlink;

/**
 * アクセストークン有効期限切れを表す例外
 */
public final class AccessExpiredErrorException extends Exception {
    public AccessExpiredErrorException() { super(); }
}
