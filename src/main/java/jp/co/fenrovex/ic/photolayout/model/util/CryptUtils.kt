/*
 * Encrypts bytes or UTF-8 text with AES in CBC mode with PKCS5 padding under a caller-supplied raw
 * key and a fresh random IV. It packs a four-digit IV length, the IV and the ciphertext into one
 * Base64 string, and decryption takes that string apart in the same order. The IV is held in one
 * field of the object, and both encrypt and decrypt overwrite it. Failures are logged and come
 * back as null, while the MD5 and SHA-512 helpers return lowercase hex digests.
 */
package jp.co.fenrovex.ic.photolayout.model.util

import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.Base64
import java.util.Locale

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog

/**
 * 暗号化関連ユーティリティ
 */
object CryptUtils {
    /** IV生成に必要なサイズ */
    private const val CRYPT_BLOCK_SIZE = 128

    /** 暗号キーに必要なサイズ */
    private const val CRYPT_KEY_SIZE = 256

    /** Lengthを保持する為にバイナリに変換した際の固定サイズ(UTF-8) */
    private const val IV_LENGTH_SIZE = 4

    /** 初期化ベクター */
    private lateinit var iv: ByteArray

    /**
     * 初期化ベクターの生成(AESのブロックサイズ128bit=16Byteのランダムなバイト列)
     */
    private fun generateIV() {
        // Replaces the shared iv field, so encrypt reads it right after this call to build the
        // cipher and the output.
        iv = ByteArray(CRYPT_BLOCK_SIZE / 8)
        SecureRandom().nextBytes(iv)
    }

    /**
     * 暗号化に必要なパラメータを生成する(生のバイト列対応)
     *
     * @param data 暗号化する為のパラメータ
     * @return 暗号化パラメータ
     */
    fun generateParam(data: Array<Int>): ByteArray {
        // Flips every bit of each value's low byte: 0x12 becomes 0xED, and for 0x112 the bits
        // above the low eight are dropped by toByte, giving 0xED too.
        return data.map {
            ((it xor 0xFF).toByte())
        }.toByteArray()
    }

    /**
     * 暗号化
     *
     * @param data 暗号化対象データ
     * @param passwd 暗号化パスワード
     * @return 暗号化後の文字列(Base64変換済)
     */
    fun encrypt(data: ByteArray?, passwd: ByteArray?): String? {
        // If either argument is null, the cipher is skipped and the result is null.
        if (data != null && passwd != null) {
            try {
                val c = Cipher.getInstance("AES/CBC/PKCS5Padding")
                // 初期化ベクタの生成
                generateIV()
                // The key bytes go to AES as they are, so they must be 16, 24 or 32 bytes long;
                // any other length makes init throw, and the catch turns that into null.
                c.init(
                    Cipher.ENCRYPT_MODE,
                    SecretKeySpec(passwd, "AES"),
                    IvParameterSpec(iv))
                // 暗号化データを作成
                val encData = c.doFinal(data)
                // 初期ベクタサイズを変換する
                val lenByteArray = String.format(Locale.ROOT, "%04d", iv.size)
                // The result is four ASCII digits for the IV length ("0016" for a 16-byte IV),
                // then the IV, then the ciphertext. A 5-byte input pads to one 16-byte block,
                // which gives 36 bytes and 48 Base64 characters.
                val encDataByteArray = byteArrayOf()
                // （ 「初期ベクタのサイズ」 結合 「初期ベクタ」 ）結合 「暗号化データ」
                val returnData = (encDataByteArray
                    + lenByteArray.toByteArray(StandardCharsets.UTF_8)) + iv + encData

                return Base64.getEncoder().encodeToString(returnData)
            } catch (e: Exception) {
                DebugLog.out(e)
            }
        }

        return null
    }

    /**
     * 暗号化
     *
     * @param data 暗号化対象データ
     * @param passwd 暗号化パスワード
     * @return 暗号化後の文字列(Base64変換済)
     */
    fun encrypt(data: String?, passwd: ByteArray?): String? {
        return if (data != null) {
            data.toByteArray(StandardCharsets.UTF_8).let{encrypt(it, passwd)}
        } else {
            null
        }
    }

    /**
     * 復号化
     *
     * @param data 暗号化されたデータ
     * @param passwd 暗号化パスワード
     * @return 復号化させたデータ
     */
    private fun decrypt(data: ByteArray?, passwd: ByteArray?): String? {
        if (data != null && passwd != null) {
            try {
                // 新しい配列を生成
                val lenIV = ByteArray(IV_LENGTH_SIZE)
                // 指定したインデックスから指定したサイズコピーする
                System.arraycopy(data, 0, lenIV, 0, lenIV.size)
                // The first four bytes are read as a decimal number that gives the IV length;
                // non-digit text makes toInt throw, which ends in null.
                val lenIvLength = String(lenIV, StandardCharsets.UTF_8).toInt()
                // 初期ベクタを抽出
                iv = ByteArray(lenIvLength)

                System.arraycopy(data, lenIV.size, iv, 0, iv.size)
                // 暗号化したデータを抽出する
                val encData = ByteArray(data.size - (lenIV.size + iv.size))

                // Everything after the four-byte length field and the IV is the ciphertext.
                System.arraycopy(data, (lenIV.size + iv.size), encData, 0, encData.size)

                // A wrong key or damaged ciphertext usually fails the padding check in doFinal and
                // comes back as null.
                val c = Cipher.getInstance("AES/CBC/PKCS5Padding")
                c.init(
                    Cipher.DECRYPT_MODE,
                    SecretKeySpec(passwd, "AES"),
                    IvParameterSpec(iv)
                )
                // 暗号化データを復号化
                val decryptedData = c.doFinal(encData)

                // The plaintext is decoded as UTF-8, matching the String overload of encrypt.
                return String(decryptedData, StandardCharsets.UTF_8)
            } catch (e: Exception) {
                DebugLog.out(e)
            }
        }

        return null
    }

    /**
     * 復号化
     *
     * @param data 暗号化されたデータ
     * @param passwd 暗号化パスワード
     * @return 復号化させたデータ
     */
    fun decrypt(data: String?, passwd: ByteArray?): String? {
        return if (data != null) {
            // Base64 decoding comes first, then the byte overload splits the result and decrypts
            // it.
            Base64.getDecoder().decode(data)?.let { decrypt(it, passwd) }

        } else {
            null
        }
    }

    /**
     * 指定したパラメータからMD5でハッシュ値を生成する
     *
     * @param sourceString ハッシュ値を取得したい対象文字列
     * @return 生成したハッシュ値
     */
    fun createMD5Hash(sourceString: String): String {
        var md5Hash = ""
        val stringBuilder = StringBuilder()
        val md = MessageDigest.getInstance("MD5")
        val bytes = md.digest(sourceString.toByteArray(StandardCharsets.UTF_8))
        for (i in bytes.indices) {
            // Masking with 0xff turns a negative byte into 0 to 255, so -1 becomes "ff" rather
            // than a sign-extended string.
            val tempStr = Integer.toHexString(0xff.and(bytes[i].toInt()))
            // toHexString drops leading zeros, so a value such as 0x0a, shown as "a", gets a "0"
            // prefix; this keeps the digest at 32 characters.
            if (tempStr.length % 2 > 0) {
                stringBuilder.append("0").append(tempStr)
            } else {
                stringBuilder.append(tempStr)
            }
        }
        md5Hash = stringBuilder.toString()

        return md5Hash
    }

    /**
     * SHA-512でハッシュを作成する
     *
     * @param baseString ハッシュ状態にしたい文字列
     * @return String ハッシュ状態
     */
    @Throws(NoSuchAlgorithmException::class)
    fun getSha256String(baseString : String) : String {
        val digest: MessageDigest
        val stringBuilder = StringBuilder()

        // Hashes with SHA-512, so the 64-byte digest becomes 128 hex characters.
        val bytes = baseString.toByteArray(Charset.forName("UTF-8"))
        // MessageDigestのインスタンスを取得
        digest = MessageDigest.getInstance("SHA-512")
        // ハッシュ値を取得
        val hash = digest.digest(bytes)
        for (item in hash.indices) {
            // %02x on a Byte prints its unsigned value in two digits, so -1 becomes "ff" and 5
            // becomes "05".
            stringBuilder.append(String.format("%02x", hash[item]))
        }
        // 16進出力
        return stringBuilder.toString()
    }
}
