/*
 * Response model carrying a single file address, null until filled.
 */
package jp.co.fenrovex.ic.photolayout.model.cloudlink;

/**
 * CloudLinkサービス上のファイルURL情報を含むレスポンスデータを表すクラス
 */
public final class FileResponse {

    private String url;

    public final String getUrl() { return this.url; }
}
