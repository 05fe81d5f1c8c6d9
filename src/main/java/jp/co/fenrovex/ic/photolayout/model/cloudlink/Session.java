/*
 * Response model for a connection, holding its session ID and address; neither has a setter.
 */
package jp.co.fenrovex.ic.photolayout.model.cloudlink;

/**
 * CloudLinkサービスへの接続情報を表すクラス
 */
public final class Session {

    /** CloudLinkサービスへの接続セッションID */
    private String sessionId;

    public final String getSessionId() { return this.sessionId; }

    /** CloudLinkサービスへの接続URL */
    private String url;

    public final String getUrl() { return this.url; }
}
