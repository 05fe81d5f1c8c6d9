/*
 * Holds the privacy policy page addresses as constants, one default and one marked CN, behind a
 * single INSTANCE.
 */
package jp.co.fenrovex.ic.photolayout.model.application;

public final class ExternalURLs {

    public static final ExternalURLs INSTANCE = new ExternalURLs();

    public static final String CANON_PRIVACY_POLICY_URL = "https://policy.example/privacy";
    public static final String CANON_PRIVACY_POLICY_CN_URL = "https://policy-cn.example/privacy";

    private ExternalURLs() {}
}
