/*
 * Gson model for client credentials, read from client_id and client_secret; with no setters,
 * values come only from parsing.
 */
package jp.co.fenrovex.ic.photolayout.model.cloudlink;

import com.google.gson.annotations.SerializedName;

/**
 * クライアント情報が含まれるレスポンスデータを表すクラス
 */
public final class ClientResponse {

    @SerializedName("client_id")
    private String clientID;

    public final String getClientID() { return this.clientID; }

    @SerializedName("client_secret")
    private String clientSecret;

    public final String getClientSecret() { return this.clientSecret; }
}
