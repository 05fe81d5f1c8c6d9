/*
 * Forwards subject save, restore and clear one-to-one to the injected CredentialStore, so storage
 * format and failure handling depend entirely on that store.
 */
package jp.co.fenrovex.ic.photolayout.model.account.credential

/**
 * CanonIDサブジェクトの永続化を担う実装。
 *
 * - CredentialStoreに処理を委譲し、平文／暗号化値の扱いは注入された実装が担う。
 */
class CanonIdCredentialManager(
    private val store: CredentialStore
) : CredentialManaging {
    override fun saveSubject(subject: String) {
        store.saveSubject(subject)
    }

    override fun restoreSubject(): String {
        return store.loadSubject()
    }

    override fun clearAll() {
        store.clearSubject()
    }
}
