/*
 * Gson model for a token response; fields have no setters and are filled from the snake_case JSON
 * keys named in the annotations.
 */
package jp.co.fenrovex.ic.photolayout.model.cloudlink;

import com.google.gson.annotations.SerializedName;

/**
 * アクセストークン情報が含まれるレスポンスデータを表すクラス
 */
public final class AccessTokenResponse {

    @SerializedName("access_token")
    private String accessToken;

    public final String getAccessToken() { return this.accessToken; }

    @SerializedName("token_type")
    private String tokenType;

    public final String getTokenType() { return this.tokenType; }
}
