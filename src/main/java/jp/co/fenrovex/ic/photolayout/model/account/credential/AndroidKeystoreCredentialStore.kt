/*
 * Keeps one subject string in app preferences, encrypted with an AES-GCM key held in the Android
 * keystore. Saving fetches or generates the key, encrypts the UTF-8 text with a fresh IV, and
 * writes "<version>:<Base64(IV + ciphertext)>" under one preference key. Loading parses that form,
 * splits off the IV and decrypts with the existing key. A failed load is logged, wipes the stored
 * value and returns an empty string, while a failed save is logged and leaves the old value in
 * place.
 */
package jp.co.fenrovex.ic.photolayout.model.account.credential

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.security.GeneralSecurityException
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * AndroidKeyStoreを使用してCanonIDサブジェクトを暗号化するCredentialStore実装。
 */
class AndroidKeystoreCredentialStore(
    appContext: Context
) : CredentialStore {

    /**
     * MIN_ENCRYPTED_LENGTH is 12 + 128 / 8 = 28 bytes, the IV plus the GCM tag, so even an empty
     * subject encrypts to at least this many bytes.
     */
    companion object {
        private const val ANDROID_KEYSTORE = "AndroidKeyStore"
        private const val KEY_ALIAS = "CanonIdSubjectKey"
        private const val TRANSFORMATION = "AES/GCM/NoPadding"
        private const val KEY_SIZE_BITS = 256
        private const val GCM_TAG_SIZE_BITS = 128
        private const val GCM_TAG_SIZE_BYTES = GCM_TAG_SIZE_BITS / 8
        private const val IV_SIZE = 12
        private const val MIN_ENCRYPTED_LENGTH = IV_SIZE + GCM_TAG_SIZE_BYTES
    }

    private val appContext: Context = appContext.applicationContext ?: appContext

    private val preferences = Preferences.getInstance(this.appContext)

    override fun loadSubject(): String {
        val storedValue = preferences.loadString(PreferenceKeys.CANON_ID_SUBJECT)
        // clearSubject writes an empty string, so empty means nothing is stored and decryption is
        // skipped.
        if (storedValue.isEmpty()) return ""

        // Each caught failure clears the stored value, so a corrupt entry is not decrypted again
        // on the next load, while other exception types propagate.
        return try {
            decryptStoredSubject(storedValue)
        } catch (throwable: IllegalArgumentException) {
            handleDecryptionFailure(throwable.message ?: "StoredSubjectInvalid", throwable)
        } catch (throwable: GeneralSecurityException) {
            handleDecryptionFailure("SubjectDecryptionFailed", throwable)
        } catch (throwable: IOException) {
            handleDecryptionFailure("SubjectDecryptionFailed", throwable)
        }
    }

    override fun saveSubject(subject: String) {
        // Each stage yields null on a caught failure, and the elvis return then skips writing
        // anything.
        val secretKey = runEncryptionStage("keyPreparation") {
            getOrCreateSecretKey()
        } ?: return

        val encoded = runEncryptionStage("encryptSubject") {
            encryptSubject(subject, secretKey)
        } ?: return

        val scopedValue = determineAppVersion() + ":" + encoded
        preferences.save(PreferenceKeys.CANON_ID_SUBJECT, scopedValue)
    }

    override fun clearSubject() {
        preferences.save(PreferenceKeys.CANON_ID_SUBJECT, "")
    }

    // 保存形式: <アプリバージョン>:<Base64(IV + 暗号文)>
    private fun decryptStoredSubject(storedValue: String): String {
        // The first colon separates version from payload, and Base64 has no colon, so input such
        // as ":abc" or "v:" is rejected here.
        val separatorIndex = storedValue.indexOf(':', startIndex = 0)
        require(separatorIndex > 0 && separatorIndex != storedValue.lastIndex) { "StoredSubjectFormatInvalid" }

        val appVersion = storedValue.substring(0, separatorIndex)
        val encoded = storedValue.substring(separatorIndex + 1)

        require(appVersion.isNotEmpty()) { "StoredSubjectVersionMissing" }
        require(encoded.isNotEmpty()) { "StoredSubjectPayloadMissing" }

        val payload = try {
            Base64.decode(encoded, Base64.NO_WRAP)
        } catch (error: IllegalArgumentException) {
            throw IllegalArgumentException("StoredSubjectBase64Invalid", error)
        }
        require(payload.size >= MIN_ENCRYPTED_LENGTH) { "StoredSubjectLengthInvalid" }

        // The IV comes first, as written by encryptSubject, and the ciphertext carries the 16-byte
        // tag that doFinal checks, throwing a GeneralSecurityException on mismatch.
        val iv = payload.copyOfRange(0, IV_SIZE)
        val ciphertext = payload.copyOfRange(IV_SIZE, payload.size)

        val cipher = Cipher.getInstance(TRANSFORMATION)
        val spec = GCMParameterSpec(GCM_TAG_SIZE_BITS, iv)
        // Only an existing key is used, because a newly generated key could not decrypt this
        // payload.
        cipher.init(Cipher.DECRYPT_MODE, getExistingSecretKey(), spec)
        val plainBytes = cipher.doFinal(ciphertext)
        return plainBytes.toString(StandardCharsets.UTF_8)
    }

    private fun encryptSubject(subject: String, secretKey: SecretKey): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // No IV is passed, so the cipher generates one and it is read back from cipher.iv. For
        // example, a 5-byte subject gives 12 + 5 + 16 = 33 bytes before Base64.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey)
        val cipherText = cipher.doFinal(subject.toByteArray(StandardCharsets.UTF_8))
        val iv = cipher.iv
        val payload = iv + cipherText
        return Base64.encodeToString(payload, Base64.NO_WRAP)
    }

    private fun getExistingSecretKey(): SecretKey {
        val keyStore = KeyStore.getInstance(ANDROID_KEYSTORE).apply { load(null) }
        val entry = keyStore.getEntry(KEY_ALIAS, null)
        if (entry is KeyStore.SecretKeyEntry) {
            return entry.secretKey
        }
        throw IllegalArgumentException("KeystoreEntryMissingOrInvalid")
    }

    /**
     * An entry of another kind under the alias raises IllegalArgumentException and is not
     * overwritten, so a key is generated only when no entry exists.
     */
    private fun getOrCreateSecretKey(): SecretKey {
        val keyStore = KeyStore.getInstance(ANDROID_KEYSTORE).apply { load(null) }
        val entry = keyStore.getEntry(KEY_ALIAS, null)
        if (entry is KeyStore.SecretKeyEntry) {
            return entry.secretKey
        }
        entry?.let {
            throw IllegalArgumentException("KeystoreEntryInvalid")
        }
        return createSecretKey()
    }

    /**
     * The logged detail looks like "SubjectDecryptionFailed:AEADBadTagException".
     */
    private fun handleDecryptionFailure(reason: String, throwable: Throwable?): String {
        val detail = throwable?.javaClass?.simpleName?.let { "$reason:$it" } ?: reason
        DebugLog.outObjectMethod(9, this, "loadSubject", detail)
        clearSubject()
        return ""
    }

    /**
     * The version prefix is the last recorded launch version, or a fixed string when none is
     * stored, and decryption only checks that it is non-empty.
     */
    private fun determineAppVersion(): String {
        val stored = preferences.loadString(PreferenceKeys.RECENT_LAUNCH_VERSION)
        return if (stored.isNotEmpty()) stored else "4.4.0"
    }

    /**
     * The four caught exception types are logged with the stage label and turned into null.
     */
    private inline fun <T> runEncryptionStage(label: String, block: () -> T): T? {
        return try {
            block()
        } catch (throwable: GeneralSecurityException) {
            recordEncryptionFailure(label, throwable)
            null
        } catch (throwable: IOException) {
            recordEncryptionFailure(label, throwable)
            null
        } catch (throwable: IllegalArgumentException) {
            recordEncryptionFailure(label, throwable)
            null
        } catch (throwable: IllegalStateException) {
            recordEncryptionFailure(label, throwable)
            null
        }
    }

    private fun recordEncryptionFailure(stage: String, throwable: Throwable) {
        DebugLog.outObjectMethod(
            9,
            this,
            "saveSubject",
            stage + ":" + throwable.javaClass.simpleName
        )
    }

    /**
     * The key is AES-256, GCM only, unpadded, for encrypt and decrypt, matching TRANSFORMATION.
     * Randomized encryption rules out caller-supplied IVs.
     */
    private fun createSecretKey(): SecretKey {
        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEYSTORE)
        val builder = KeyGenParameterSpec.Builder(
            KEY_ALIAS,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(KEY_SIZE_BITS)
            .setRandomizedEncryptionRequired(true)

        keyGenerator.init(builder.build())
        return keyGenerator.generateKey()
    }
}
