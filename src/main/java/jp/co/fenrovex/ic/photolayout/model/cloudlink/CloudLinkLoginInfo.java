/*
 * Mutable holder pairing the sign-in page address with the redirect address; both stay null until
 * their setters are called.
 */
package jp.co.fenrovex.ic.photolayout.model.cloudlink;

/**
 *  CloudLinkサービスにログインするためのサービス連携画面URL、リダイレクトURLの保持クラス
 */
public final class CloudLinkLoginInfo {

    private String pickerURL;

    public final String getPickerURL() {
        return this.pickerURL;
    }

    public final void setPickerURL(String pickerURL) {
        this.pickerURL = pickerURL;
    }

    private String redirectURL;

    public final String getRedirectURL() {
        return this.redirectURL;
    }

    public final void setRedirectURL(String redirectURL) {
        this.redirectURL = redirectURL;
    }
}
