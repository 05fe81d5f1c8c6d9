package jp.co.fenrovex.ic.photolayout.model.account.verify

import java.security.Signature
import jp.co.fenrovex.ic.photolayout.model.account.AccountError
import jp.co.fenrovex.ic.photolayout.model.account.AccountErrorCode
import jp.co.fenrovex.ic.photolayout.model.account.auth.CanonIdAuthConfig

/**
 *  JWKS による署名検証・claim検証を行う、JWTベースのIDTokenVerifier
 *
 *  IDtokenを検証するクラス。
 *  JWT の形式、署名を JWKS と RSA で検証し、claims も確認する。
 *
 *  JwtIDTokenVerifier は ID Token 検証処理をまとめた、
 *  ID Token の検証を担当する。
 *  JWTをパースして、JWKSで署名を検証し、claims を確認してから、最終的に sub を VerifiedIDToken に
 *  まとめ上げる。
 */
class JwtIDTokenVerifier(
    private val jwksProvider: JWKSProvider,
    private val config: CanonIdAuthConfig,
    private val clockSkew: Double = 60.0
) : IDTokenVerifier {

    /**
     * IDToken を JWT検証して subject取得 と nonce検証を行う（claim検証を含む）
     * 成功時は VerifiedIDToken.subject(sub) を返す。
     * 用途
     * - ID Token が改ざんされていないことを、JWKS と RSA で検証する。
     * - iss / aud / exp / iat / nbf / nonce などの claim を検証する。
     * 入力
     * - idToken: 署名・claim を検証したい ID Token の文字列。
     * - nonce: 検証時に照合するnonce。
     * 出力
     * - 成功時は「VerifiedIDToken.subject(sub)」を返す。
     * 失敗時は AccountError を投げる。
     */
    override suspend fun verify(idToken: String, nonce: String): VerifiedIDToken {
        // 1) JWT の解析をする
        // JWT をパースする（ヘッダー・ペイロード・署名の抽出）
        val jwt = JWT.parse(idToken)
        // 2) header.alg が RS256 か（RFC7518 3.1）
        if (jwt.header.alg != "RS256") {
            // Only RS256 passes, because step 7 is fixed to SHA256withRSA. Rejecting other
            // algorithms here also stops a token from choosing a weaker or unsigned scheme.
            throw AccountError(AccountErrorCode.UNSUPPORTED_ALG)
        }
        // 3) header.kid が複数鍵から 対象公開鍵を選ぶためにあるかどうか
        if (jwt.header.kid.isNullOrEmpty()) throw AccountError(AccountErrorCode.MISSING_KID)

        // 4) JWKS取得(実体は JWKSProvider へ委譲)
        val jwks: JWKS = try {
            // The key set is requested on every verify call, so any caching is up to the provider.
            jwksProvider.fetchJWKS()
        } catch (e: Exception) {
            // Any exception from the fetch, whatever its cause, is reported only as VERIFY_FAILED.
            throw AccountError(AccountErrorCode.VERIFY_FAILED)
        }

        // 5) JWKS内の公開鍵をkidで特定
        val jwk: JWK = jwks.keys.firstOrNull { it.kid == jwt.header.kid }
            ?: throw AccountError(AccountErrorCode.JWKS_KEY_NOT_FOUND)

        // 6) RSA公開鍵を生成（n/e→PublicKey）
        // 6a) JWKの必須項目が存在しない場合は署名検証に進めない
        if (jwk.kty != "RSA" || jwk.n == null || jwk.e == null) {
            throw AccountError("invalid_jwk_parameters", AccountErrorCode.VERIFY_FAILED.userMessage)
        }

        // 6b) JWK の n/e から RSA 公開鍵を構築
        val publicKey = RSAKeyBuilder.makeSecKey(modulusN = jwk.n, exponentE = jwk.e)

        // 7) 署名検証
        //    SHA256RSA（PKCS#1 v1.5）で、ID Token の署名対象データを検証する。
        //    署名対象データ: header.payload（"." を挟んだ ASCII）
        val signatureValid = Signature.getInstance("SHA256withRSA").run {
            // A fresh Signature instance is made per call, since a Signature object holds state
            // between initVerify, update and verify.
            initVerify(publicKey)
            update(jwt.getSigningInputData())
            verify(jwt.getSignatureData())
        }
        if (!signatureValid) throw AccountError(AccountErrorCode.INVALID_SIGNATURE)

        // 8) claims検証
        try {
            // 8a) iss/aud/exp/iat/nbf/nonce を検証
            //     iss/aud：自分宛で、期待するプロバイダから発行されたトークンかを判定する
            //     nonce：認証要求に含めたnonceと一致するか（リプレイ対策）
            //     exp,iat,nbf：
            //  大前提：JWTは、ヘッダー領域+ペイロード領域+署名（header.payload.sig）の3つの領域からなる
            //  iat：発行時間
            //  exp：JWT有効期限
            //  nbf：有効期間開始時間を検証する
            ClaimsValidator.validate(
                claims = jwt.claims,
                expectedNonce = nonce,
                expectedAud = config.clientId,
                expectedIss = config.baseUrl,
                leewaySeconds = clockSkew
            )
        } catch (e: AccountError) {
            // An AccountError from the validator keeps its specific code; any other exception
            // becomes VERIFY_FAILED.
            throw e
        } catch (_: Exception) {
            throw AccountError(AccountErrorCode.VERIFY_FAILED)
        }

        // 9) subjectを必須とする
        //    返却する subject の必須化（キー不足/欠落は失敗）
        val sub = jwt.claims["sub"] as? String
        // A sub that is absent, not a String, or empty fails here in the same way.
        if (sub.isNullOrEmpty()) {
            throw AccountError(AccountErrorCode.MISSING_SUB)
        }

        return VerifiedIDToken(subject = sub)
    }
}
