package jp.co.fenrovex.ic.photolayout.model.account.verify

import com.google.gson.Gson
import com.google.gson.JsonObject
import jp.co.fenrovex.ic.photolayout.model.account.AccountError
import jp.co.fenrovex.ic.photolayout.model.account.AccountErrorCode
import jp.co.fenrovex.ic.photolayout.model.account.auth.CanonIdAuthConfig
import jp.co.fenrovex.ic.photolayout.model.account.network.CanonIdHTTPExecutor
import okhttp3.Request

/**
 *  OpenID 設定と JWKS を HTTP で取得する、ネットワークベースのJWKSProvider
 *
 *  認証要求JWTの署名者の取得(ID Token の署名を検証するための公開鍵一覧 (JWKS) を
 *  ネットワークから実際に取得するクラス)
 *
 *  NetworkJWKSProvider は、`config.makeOpenIdConfigurationUrl()` で OpenID 設定 URL を作り、
 *  `http.perform(...)` で実際にアクセスする。
 *  その HTTP レスポンスから `jwks_uri` を取り出し、次にそのURLへアクセスして JWKS を取得し、
 *  最後に JSON デシリアライザで JSON を JWKS 型へデシリアライズする。
 *
 *  OpenIDConfiguration と JWKS の対応は、
 *  まず「OpenID 設定 endpoint から得た JSON 文字列」を「OpenID設定モデル」に変換し、
 *  次にその中の `jwks_uri` をもとに「JWKS endpoint から得た JSON 文字列」を「JWKSモデル」に変換する、
 *  という 2 段階の対応になっている。
 */
class NetworkJWKSProvider(
    private val http: CanonIdHTTPExecutor,
    private val config: CanonIdAuthConfig
) : JWKSProvider {

    /**
     *  JWKS JSON を取得して JWKS にデコードする。
     *
     *  JWTの署名検証に使う公開鍵情報(JWKS set)をネットワークから取得して返す。
     *  ネットワーク層 (HTTP) から取得したJSON(JWKS)をパース→JWKSモデルへデコードする。
     *  (IDプロバイダからJWKSを取得し、
     *  それを、JWKSモデルにデコードするのが、このクラスの役割)
     */
    override suspend fun fetchJWKS(): JWKS {
        // 1) OpenID 設定 URL を作る
        val openIdConfigurationUrl = config.makeOpenIdConfigurationUrl()
        //    リクエストビルダーを生成し、urlを設定し、
        //    method("GET")を設定してリクエストを組み立てる。
        val openidReqBuilder = Request.Builder()
        // The JWKS location is not fixed but comes from the discovery document, so this request
        // must finish before the key-set request.
        openidReqBuilder.url(openIdConfigurationUrl)
        openidReqBuilder.method("GET", null)
        val openidReq = openidReqBuilder.build()
        // 1a) ネットワーク層に HTTP GET を実行させる
        //     HTTP実行の委譲先「CanonIdHTTPExecutor」に、リクエストを渡して、
        //     HTTP実行　委譲！ first = response（ヘッダーなど）、 ByteArray（JSON本文）
        val (openIdHttpResponse, openIdData) = http.perform(openidReq)

        // 1b) HTTP ステータスを検証（200～299のみ成功）
        val openIdStatusCode = openIdHttpResponse.code
        // Only 2xx counts as success; any other status that reaches here fails with
        // OPENID_HTTP_ERROR.
        if (openIdStatusCode !in 200..299) {
            throw AccountError(AccountErrorCode.OPENID_HTTP_ERROR)
        }
        // 1c) OpenID 設定 JSON 文字列を取り出す
        val openIdConfigurationString = String(openIdData, Charsets.UTF_8)
        // An empty body is rejected before parsing, with its own decode error code.
        if (openIdConfigurationString.isEmpty()) {
            throw AccountError(AccountErrorCode.OPENID_JSON_DECODE_FAILED)
        }
        // 1d) OpenID 設定 JSON から jwks_uri だけを取り出す
        //    openIdConfigurationString を JSON オブジェクトにデコードし、
        //    その中の jwks_uri だけを取り出して OpenIDConfiguration を組み立てる。
        val openIdJsonConverter = Gson()
        val openIdJSONObject =
            openIdJsonConverter.fromJson(openIdConfigurationString, JsonObject::class.java)
        // Only jwks_uri is read from the discovery document; every other field is ignored.
        val openIdConfiguration =
            OpenIDConfiguration(openIdJSONObject.get("jwks_uri").asString)
        // 2) jwks_uri を使って JWKS JSON を取得する
        val jwksReqBuilder = Request.Builder()
        jwksReqBuilder.url(openIdConfiguration.jwksURI)
        jwksReqBuilder.method("GET", null)
        val jwksReq = jwksReqBuilder.build()
        //    JWKS JSON を取得する
        val (jwksHttpResponse, jwksData) = http.perform(jwksReq)
        //    JWKS HTTPステータスを検証する（200～299のみ成功）
        val jwksStatusCode = jwksHttpResponse.code
        // A non-2xx status here reports JWKS_URL_INVALID, so callers can tell a key-set failure
        // from a discovery failure.
        if (jwksStatusCode !in 200..299) {
            throw AccountError(AccountErrorCode.JWKS_URL_INVALID)
        }
        //    JWKS のモデルにデコードする
        //    JWKS JSON文字列を取り出す
        val stringBody = String(jwksData, Charsets.UTF_8)
        //    JWKSデコーダを生成
        val jwksJsonConverter = Gson()
        //    JWKS JSON を JWKS のモデルにデコードして返す。
        return jwksJsonConverter.fromJson(stringBody, JWKS::class.java)
    }
}
