package jp.co.fenrovex.ic.photolayout.model.account.verify

import java.math.BigInteger
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.RSAPublicKeySpec
import jp.co.fenrovex.ic.photolayout.model.account.AccountError
import jp.co.fenrovex.ic.photolayout.model.account.AccountErrorCode

/**
 *  JWKのn/eからRSA公開鍵を構築するクラス
 *
 *  1) n/e を Base64URL でデコードしてバイト配列にする
 *  2) バイト配列を符号なしのビッグエンディアン整数（BigInteger）として復元する
 *     -> modulus(n) / exponent(e)
 *  3) RSAPublicKeySpec(modulus, exponent) から KeyFactory("RSA") で PublicKey を生成する
 */
object RSAKeyBuilder {

    /**
     * RSAのモジュラス(n)と公開指数(e)を与えてRSA公開鍵(PublicKey)を構築する。
     *
     * 入力:
     *  1. modulusN : RSAモジュラス(base64url) = RSA公開鍵のmodulus値
     *  2. exponentE : RSA公開指数(base64url) = RSA公開鍵のexponent値
     * 出力:
     *  1. RSA公開鍵(PublicKey)
     */
    fun makeSecKey(modulusN: String, exponentE: String): PublicKey {
        // 1) modulus / exponent をbase64url→bytes
        //    Base64URL からデコードしたByte配列で、RSA公開鍵の modulus(n) / exponent(e) を復元する
        val modulusBytes = Base64URL.decode(modulusN)
            ?: throw AccountError(AccountErrorCode.RSA_MODULUS_BASE64_DECODE_FAILED)
        // Base64URL.decode returns null on failure, so n and e each get their own error code.
        val exponentBytes = Base64URL.decode(exponentE)
            ?: throw AccountError(AccountErrorCode.RSA_EXPONENT_BASE64_DECODE_FAILED)

        // 2) BigInteger化→RSA公開鍵を生成
        try {
            // Signum 1 reads the bytes as unsigned, so a modulus starting with byte 0x80 does not
            // become negative. For example, bytes [0x01, 0x00, 0x01] give e = 65537.
            val modulusInt = BigInteger(1, modulusBytes)
            val exponentInt = BigInteger(1, exponentBytes)

            val spec = RSAPublicKeySpec(modulusInt, exponentInt)
            val kf = KeyFactory.getInstance("RSA")

            return kf.generatePublic(spec)

        } catch (e: Exception) {
            // Any failure while building the key is reported as RSA_KEY_BUILD_FAILED, and the
            // original cause is dropped.
            throw AccountError(AccountErrorCode.RSA_KEY_BUILD_FAILED)
        }
    }
}
