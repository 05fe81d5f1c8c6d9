/*
 * Stores a single subject string through save, load and clear operations.
 */
package jp.co.fenrovex.ic.photolayout.model.account.credential;

public interface CredentialStore {
    void clearSubject();

    String loadSubject();

    void saveSubject(String subject);
}
