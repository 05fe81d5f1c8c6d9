/*
 * Gson model for terms of use; JSON pp maps to privacyPolicy, while eula and termsVersion use
 * their own names.
 */
package jp.co.fenrovex.ic.photolayout.model.cloudlink;

import com.google.gson.annotations.SerializedName;

/**
 * CloudLinkサービスの利用規約情報を表すクラス
 */
public final class Terms {

    private String eula;

    public final String getEula() { return this.eula; }

    @SerializedName("pp")
    private String privacyPolicy;

    public final String getPrivacyPolicy() { return this.privacyPolicy; }

    private String termsVersion;

    public final String getTermsVersion() { return this.termsVersion; }
}
