package jp.co.fenrovex.ic.photolayout.model.cloudlink;

import serialization.JsonName;

/**
 * クライアント情報が含まれるレスポンスデータを表すクラス
 */
public final class ClientResponse {

    /**
     * The annotations map snake_case JSON keys to these camelCase fields.
     */
    @JsonName("client_id")
    private String clientID;

    public final String getClientID() { return this.clientID; }

    @JsonName("client_secret")
    private String clientSecret;

    public final String getClientSecret() { return this.clientSecret; }
}
