/*
 * Response model holding only the user's email address, null until filled.
 */
package jp.co.fenrovex.ic.photolayout.model.cloudlink;

/**
 * CloudLinkサービスのユーザー情報を表すクラス
 */
public final class UserInfo {

    private String email;

    public final String getEmail() { return this.email; }
}
