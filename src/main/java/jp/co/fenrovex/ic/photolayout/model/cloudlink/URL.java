/*
 * Model wrapping one address; a separate class from java.net.URL.
 */
package jp.co.fenrovex.ic.photolayout.model.cloudlink;

/**
 * CloudLinkサービスのURL情報を表すクラス
 */
public final class URL {

    private String url;

    public final String getUrl() { return this.url; }
}
