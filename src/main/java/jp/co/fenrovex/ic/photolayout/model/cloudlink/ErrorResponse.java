/*
 * Response model for an error reply, exposing code, fields and message strings, each null unless
 * filled by a parser.
 */
package jp.co.fenrovex.ic.photolayout.model.cloudlink;

/**
 * CloudLinkサービスからエラーが返送された場合のレスポンスデータを表すクラス
 */
public final class ErrorResponse {

    private String code;

    public final String getCode() { return this.code; }

    private String fields;

    public final String getFields() { return this.fields; }

    private String message;

    public final String getMessage() { return this.message; }
}
