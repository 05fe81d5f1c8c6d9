package jp.co.fenrovex.ic.photolayout.model.cloudlink

import com.google.gson.annotations.SerializedName

/**
 * クライアント登録のリクエストデータを表すクラス
 *
 * The annotations map these camelCase fields to the snake_case JSON keys, as in ClientResponse.
 */
class ClientRequest {

    @SerializedName("device_id")
    var deviceId: String? = null

    @SerializedName("application_id")
    var applicationId: String? = null

    @SerializedName("scopes")
    var scopes: List<String>? = null
}
