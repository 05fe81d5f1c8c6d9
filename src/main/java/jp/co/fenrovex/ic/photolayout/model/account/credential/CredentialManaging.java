/*
 * Saves and restores the account subject string and clears all stored credentials.
 */
package jp.co.fenrovex.ic.photolayout.model.account.credential;

public interface CredentialManaging {
    void clearAll();

    String restoreSubject();

    void saveSubject(String subject);
}
